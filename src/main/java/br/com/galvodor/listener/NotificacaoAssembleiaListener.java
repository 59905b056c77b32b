/*
 * Handles selection of assembly notifications by permission. Users with O_VER_ASSEMBLEIA on
 * F_ASSEMBLEIA open the assembly detail screen, users with only the management view permission see
 * the message as a toast, and everyone else gets a no-permission toast. Notifications of any other
 * category are ignored.
 */
package br.com.galvodor.listener;

import android.content.Intent;
import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.activities.AssembleiaDetalhesActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.enums.CategoriaNotificacao;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.util.Util;

public class NotificacaoAssembleiaListener extends BaseNotificacaoListener {

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        if (notificacao.getCategoriaNotificacao() == CategoriaNotificacao.ASSEMBLEIA) {
            if (!Util.usuarioPossuiPermissao("O_VER_ASSEMBLEIA", "F_ASSEMBLEIA", activity)) {
                if (Util.usuarioPossuiPermissao("O_VER_ASSEMBLEIA_GES", "F_ASSEMBLEIA", activity)) {
                    Toast.makeText(activity, notificacao.getMensagem(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.sem_permissao_notificacao, Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(activity, AssembleiaDetalhesActivity.class);
                // The int object id is widened, so the extra is stored as a long, not an int.
                intent.putExtra("ARG_ID_ASSEMBLEIA", (long) notificacao.getIdObjetoNotificacao());
                activity.startActivity(intent);
            }
        }
    }
}
