/*
 * Reacts to a notification whose target cannot be opened by showing the notification's own message
 * in a short toast.
 */
package br.com.galvodor.listener;

import android.widget.Toast;

import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.models.Notificacao;

public class NotificacaoNaoEncontradaListener extends BaseNotificacaoListener {

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        Toast.makeText(activity, notificacao.getMensagem(), Toast.LENGTH_SHORT).show();
    }
}
