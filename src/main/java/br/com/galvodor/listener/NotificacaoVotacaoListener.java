/*
 * Sends a voting notification to the voting screen when the user may vote on or manage
 * questionnaires; otherwise a no-permission dialog is shown.
 */
package br.com.galvodor.listener;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.fragments.VotacaoFragment;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Util;

public class NotificacaoVotacaoListener extends BaseNotificacaoListener {
    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
            // The fragment is created before the permission check and is simply dropped when
            // access is denied.
            VotacaoFragment votacaoFragment = new VotacaoFragment();

            // Either the voting permission or the questionnaire-management permission is enough to
            // open the screen.
            if (Util.usuarioPossuiPermissao("O_VOTAR_QUESTIONARIO", "F_VOTACAO", activity) ||
                Util.usuarioPossuiPermissao("O_GER_QUESTIONARIO", "F_VOTACAO", activity)){
                activity.mudarFragment(votacaoFragment, "frag_inicio");
            }else{
                AlertDialogUtil.simplesDialog(activity, R.string.alerta_app_sem_permissao2);
            }
    }
}
