/*
 * Opens a chooser for composing an email to the address in R.string.email_ouvidoria, with subject
 * and body taken from string resources.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.galvodor.R;

public class OuvidoriaEmailUtil {

    private OuvidoriaEmailUtil(){}

    public static void ouvidoriaEmailUtil(Context context) {
        // ACTION_SENDTO with mailto: data limits the choices to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email_ouvidoria)});
        // The subject joins the app name and a second string with " - ".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " - " + context.getString(R.string.login_duvidas_sugestao));
        emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.corpo_texto_email_ouvidoria));

        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.contactando_ouvidoria)));
    }
}
