/*
 * Asks for a guest-list description in a non-cancelable dialog. Confirming with non-empty text
 * opens ActivityReservaListaConvidados with the description, a link-created flag, the reservation
 * and its id. It then reports the choice through the optional OnSelectOption.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityReservaListaConvidados;
import br.com.galvodor.models.GerenciamentoReserva;

public class ConfiguracaoReservaUtil {

    public static void configuraListConvidados(final GerenciamentoReserva gerenciamentoReserva,
                                               final Context context, final ConfiguracaoReservaUtil.OnSelectOption onSelectOption) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // Back presses and outside taps cannot close it, so the dialog ends only through its
        // buttons.
        builder.setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_config_descricao_lista_convidados,null);
        TextView validaDescricao =  view.findViewById(R.id.validaDescricao);

        AutoCompleteTextView listaConvidadosDescricao = view.findViewById(R.id.listaConvidadosDescricao);
        builder.setView(view);

        // Not given to the builder; it is attached to the shown button so that an empty
        // description only reveals validaDescricao and leaves the dialog open for another try.
        DialogInterface.OnClickListener onConfirmar = (dialog, which) -> {
            String descricao = listaConvidadosDescricao.getText().toString();
            if (!descricao.isEmpty()) {
                Intent intent = new Intent(context, ActivityReservaListaConvidados.class);
                Bundle parametros = new Bundle();
                parametros.putString("RESERVA_DESCRICAO_KEY", descricao);
                parametros.putBoolean("INFORMAR_LINK_CRIADO", true);
                parametros.putSerializable("GERENCIAMENTO_RESERVA", gerenciamentoReserva);
                parametros.putInt("ID_RESERVA_KEY", gerenciamentoReserva.getIdReserva());
                intent.putExtras(parametros);
                context.startActivity(intent);
                dialog.dismiss();
                // Runs only when confirm closes the dialog, so one callback runs per dialog.
                if (onSelectOption != null) {
                    onSelectOption.onPositiveClick();
                }
            }else {
                validaDescricao.setVisibility(View.VISIBLE);
            }
        };
        // A null listener here, since the builder's button handling would dismiss the dialog on
        // every click, empty text included.
        builder.setPositiveButton(R.string.confirmar, null);

        builder.setNegativeButton(R.string.cancelar, (dialog, which) -> {
            dialog.dismiss();
            if (onSelectOption != null) {
                onSelectOption.onNegativeClick();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton yields the button only once the dialog is shown, so this must follow show();
        // setting the listener directly bypasses the automatic dismiss.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onConfirmar.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Notified after the dialog closes: onPositiveClick after a confirmed description,
     * onNegativeClick after cancel.
     */
    public interface OnSelectOption {
        void onPositiveClick();

        void onNegativeClick();
    }
}
