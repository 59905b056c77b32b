/*
 * Handles assembly voting notifications by permission: viewers are taken to the assembly list,
 * holders of the management view only see the notification text, and others see a no-permission
 * toast.
 */
package br.com.galvodor.listener;

import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.enums.CategoriaNotificacao;
import br.com.galvodor.fragments.AssembleiaListFragment;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.util.Util;

public class NotificacaoVotacaoAssembleiaListener extends BaseNotificacaoListener {

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        // Only notifications in the VOTACAO category trigger anything; every other category is
        // ignored silently.
        if(notificacao.getCategoriaNotificacao()== CategoriaNotificacao.VOTACAO) {
            // The plain view permission is checked first, so a user holding both permissions is
            // sent to the list and not shown the toast.
            if (Util.usuarioPossuiPermissao("O_VER_ASSEMBLEIA", "F_ASSEMBLEIA", activity)) {
                activity.mudarFragment(new AssembleiaListFragment(), "frag_inicio");
            } else if (Util.usuarioPossuiPermissao("O_VER_ASSEMBLEIA_GES", "F_ASSEMBLEIA", activity)) {
                Toast.makeText(activity, notificacao.getMensagem(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.sem_permissao_notificacao, Toast.LENGTH_SHORT).show();
            }
        }


    }
}
