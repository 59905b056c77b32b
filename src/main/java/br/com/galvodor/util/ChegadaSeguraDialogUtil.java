/*
 * Builds and shows two AlertDialogs that display a safe-arrival type's icon and name from the same
 * inflated layout. mostrarDialog asks for confirmation and reports a Confirm tap to the Delegate
 * held from the constructor. mostrarChegadaSeguraConcluida reports the completion acknowledgement
 * to a Delegate passed with the call instead.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoChegadaSegura;

public class ChegadaSeguraDialogUtil {

    /**
     * Set only by the one-argument constructor and read only by mostrarDialog.
     */
    private Delegate delegate;

    public ChegadaSeguraDialogUtil(Delegate delegate) {
        this.delegate = delegate;
    }

    public ChegadaSeguraDialogUtil() {}

    public void mostrarDialog(Activity activity, TipoChegadaSegura tipoChegadaSegura){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflated with a null parent because setView makes the dialog the view's container.
        View dialogView = layoutInflater.inflate(R.layout.layout_chegada_segura_chegada, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.imageViewTipoDeChegada);
        TextView nomeView = dialogView.findViewById(R.id.nomeDoTipoDaChegada);

        imageView.setImageResource(tipoChegadaSegura.getIdIcone());
        nomeView.setText(tipoChegadaSegura.getIdNomeString());

        // The negative button has no listener, so Cancel only dismisses the dialog and never
        // reaches the delegate.
        builder.setPositiveButton(R.string.confirmar ,((dialog, which) -> {delegate.confirmar();}))
        .setNegativeButton(R.string.cancelar, null)
        .show();
    }

    public void mostrarChegadaSeguraConcluida(Context contexto, TipoChegadaSegura tipoChegadaSegura, Delegate delegate){
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        // Not cancelable, so a back press or an outside tap cannot close it; the OK button is the
        // only way out, and it always reaches the delegate.
        builder.setCancelable(false);

        LayoutInflater layoutInflater = LayoutInflater.from(contexto);
        View dialogView = layoutInflater.inflate(R.layout.layout_chegada_segura_chegada, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.imageViewTipoDeChegada);
        TextView nomeView = dialogView.findViewById(R.id.nomeDoTipoDaChegada);

        imageView.setImageResource(tipoChegadaSegura.getIdIcone());
        nomeView.setText(tipoChegadaSegura.getIdNomeString());
        // Only this dialog makes the notificaoContainer section visible; mostrarDialog leaves it
        // as the layout defines it.
        dialogView.findViewById(R.id.notificaoContainer).setVisibility(View.VISIBLE);

        builder.setPositiveButton(R.string.ok , ((dialog, which) -> delegate.confirmar()))
                .show();
    }

    public interface Delegate{
        void confirmar();
    }
}
