/*
 * Opens the digital mail-pouch detail screen when a notification of category MALOTE_DIGITAL is
 * selected, passing the notification's object id as the pouch code. Any other category only shows
 * the notification's message in a short toast.
 */
package br.com.galvodor.listener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.MaloteDetalhesActivity;
import br.com.galvodor.enums.CategoriaNotificacao;
import br.com.galvodor.models.Notificacao;

public class MaloteDigitalNotificacaoListener extends BaseNotificacaoListener {

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        // Calling equals on the constant sends a null category to the toast branch instead of
        // throwing.
        if (CategoriaNotificacao.MALOTE_DIGITAL.equals(notificacao.getCategoriaNotificacao())) {
            Intent intent = new Intent(activity, MaloteDetalhesActivity.class);
            Bundle bundle = new Bundle();
            // The id is stored as an int extra under CODIGO_MALOTE_KEY.
            bundle.putInt("CODIGO_MALOTE_KEY", notificacao.getIdObjetoNotificacao());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, notificacao.getMensagem(), Toast.LENGTH_SHORT).show();
        }
    }
}
