/*
 * Base for notification handlers: it holds the activity the notification was opened from and a
 * non-cancelable progress indicator. Alerts and progress are shown only while that activity is
 * still running and not finishing. Subclasses must call inicializar before mostrarProgress or
 * esconderProgress, because the progress helper is created there.
 */
package br.com.galvodor.listener;

import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.interfaces.NotificacaoListener;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ProgressBarUtil;

import java.lang.ref.WeakReference;

public abstract class BaseNotificacaoListener implements NotificacaoListener {

    public static int CODIGO_SOLICITACAO_NAO_AUTORIZADA = -1000;

    protected ContainerActivity activity;
    private ProgressBarUtil progressBarUtil;

    /**
     * The activity is replaced on each call, but the progress helper is built only on the first
     * call, so it stays tied to the first activity passed in.
     */
    void inicializar(ContainerActivity activity) {
        this.activity = activity;
        if (progressBarUtil == null) {
            progressBarUtil = new ProgressBarUtil(activity);
            progressBarUtil.setProgressCancelavel(false);
        }
    }

    protected void exibirAlerta(String mensagem) {
        if (activityValida()) {
            AlertDialogUtil.simplesDialog(activity, mensagem);
        }
    }

    protected void exibirAlerta(int idMensagem) {
        if (activityValida()) {
            AlertDialogUtil.simplesDialog(activity, idMensagem);
        }
    }

    void mostrarProgress() {
        if (activityValida()) {
            progressBarUtil.show();
        }
    }

    void esconderProgress() {
        if (activityValida()) {
            progressBarUtil.dismiss();
        }
    }

    /**
     * Returns false when no activity was set or it is finishing, so dialogs and progress are not
     * shown on a closing screen.
     */
    private boolean activityValida() {
        WeakReference<ContainerActivity> weakActivity = new WeakReference<>(activity);
        return activity != null && weakActivity.get() != null && !weakActivity.get().isFinishing();
    }
}
