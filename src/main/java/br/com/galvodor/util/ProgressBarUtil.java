/*
 * Builds a modal AlertDialog around the progress_bar layout once, in the constructor, and lets
 * callers show, dismiss and retitle it later. Every operation that touches the dialog first checks
 * that the context is an Activity that is not finishing. With any other context, show, dismiss and
 * setProgressCancelavel do nothing.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.galvodor.R;

import java.lang.ref.WeakReference;

public class ProgressBarUtil {
    private Context context;
    private AlertDialog alertDialog;
    private TextView progressBarText;
    private String messagem;

    public ProgressBarUtil(Context context, String messagem){
        this.context = context;
        this.messagem = messagem;

        criarDialog(true);
    }

    public ProgressBarUtil(Context context, int messagem){
        this.context = context;
        this.messagem = context.getString(messagem);

        criarDialog(true);
    }

    public ProgressBarUtil(Context context) {
        this.context = context;
        this.messagem = context.getString(R.string.aguarde);

        criarDialog(true);
    }

    /**
     * No message is set, so show leaves the layout's own text in place until setMensagem is
     * called.
     */
    public ProgressBarUtil(Context context, boolean cancelavel) {
        this.context = context;

        criarDialog(cancelavel);
    }

    /**
     * The three constructors that take a message always pass true here.
     */
    private void criarDialog(boolean cancelavel) {
        alertDialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).create();
        alertDialog.setCancelable(cancelavel);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.progress_bar, null);

        progressBarText = layout.findViewById(R.id.txtProgressBarPadrao);
        alertDialog.setView(layout);
    }

    public boolean mesmoContexto(Context context) {
        return alertDialog != null && alertDialog.getContext().equals(context);
    }

    public boolean estaAtivo() {
        return (alertDialog != null && alertDialog.isShowing());
    }

    /**
     * The text is copied into the view only here, so a message from setMensagem appears at the
     * next show and not while the dialog is already visible.
     */
    public void show() {
        if (messagem != null) {
            progressBarText.setText(messagem);
        }

        if (contextoValido()) {
            alertDialog.show();
        }
    }

    public void setMensagem(String mensagem) {
        this.messagem = mensagem;
    }

    public void dismiss() {
        if (contextoValido()) {
            alertDialog.dismiss();
        }
    }

    public void setProgressCancelavel(boolean cancelavel) {
        if (contextoValido()) {
            alertDialog.setCancelable(cancelavel);
        }
    }

    private boolean contextoValido() {
        WeakReference<Context> currentContext = new WeakReference<>(context);
        return currentContext.get() != null && currentContext.get() instanceof Activity && !((Activity) currentContext.get()).isFinishing() && alertDialog != null;
    }
}
