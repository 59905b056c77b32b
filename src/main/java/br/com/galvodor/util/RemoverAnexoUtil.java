/*
 * Asks the user to confirm removing an attachment and, on confirmation, passes the Anexo back
 * through the caller's Delegate, which performs the removal itself.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;
import br.com.galvodor.models.Anexo;

public class RemoverAnexoUtil {

    public interface Delegate {
        void removerAnexo(Anexo anexo);
    }

    public void removerAnexo(Context context, final Anexo model, final Delegate delegate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirmacao)
                .setMessage(R.string.criacaoComunicado_del_anexo)
                .setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button calls the delegate; the negative button, and
                        // any other way of closing the dialog, leave the attachment untouched.
                        delegate.removerAnexo(model);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.popup_rejeicao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


}
