/*
 * Shows a dialog that offers two ways to contact, a direct message or a message to a group, and
 * reports the tapped option to a FaleComListener.
 */
package br.com.galvodor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import br.com.galvodor.R;

public class FaleComAlertDialogUtil {

    public static void mostrarDialog(Context context, FaleComListener listener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_layout_fale_com_condomino_layout, null, false);

        View mensgemDirelta = dialogView.findViewById(R.id.dialog_fale_com_mensagem_direta);
        View mensgemParaGrupo = dialogView.findViewById(R.id.dialog_fale_com_mensagem_para_grupo);

        builder.setView(dialogView);
        // The dialog is created before the click listeners are set so they can dismiss it. Each
        // listener closes the dialog first and then calls exactly one listener method; closing it
        // any other way calls neither.
        final AlertDialog alertDialog = builder.create();

        mensgemDirelta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.mensgemDireta();
            }
        });

        mensgemParaGrupo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.mensagemParaGrupo();
            }
        });

        alertDialog.show();
    }

    public interface FaleComListener {
        void mensgemDireta();
        void mensagemParaGrupo();
    }
}
