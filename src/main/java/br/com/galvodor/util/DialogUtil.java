package br.com.galvodor.util;

import android.app.Activity;

import br.com.galvodor.R;

/**
 * Alerts of the identifier checks, shared by the screens that associate or register an identifier.
 */
public class DialogUtil<T> {

    /**
     * The identifier is unknown; the alert also offers the ombudsman e-mail.
     */
    public void alertIdentificadorInvalido(Activity activity) {
        Util.exibirAlertaOvidoria(activity.getString(R.string.msgIdentificadorInvalidotitulo),
                activity.getString(R.string.msgIdentificadorInvalido), activity);
    }

    /**
     * The identifier already belongs to the account of the given e-mail, or to an account not named
     * (Minha conta reads the e-mail of a not yet validated account only).
     */
    public void alertIdentificadorJaUtilizado(Activity activity, String email) {
        AlertDialogUtil.simplesDialog(activity, email == null ? activity.getString(R.string.identificador_em_uso)
                : activity.getString(R.string.identificador_ja_utilizado, email));
    }
}
