/*
 * Redirects a reservation notification to the reservations area, choosing the category from the
 * notification identifier's code through the reservation controller. Users without a view
 * permission get a no-permission dialog.
 */
package br.com.galvodor.listener;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ReservaFactory;
import br.com.galvodor.util.Util;

public class NotificacaoReservasListener extends BaseNotificacaoListener {


    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        // Either the plain view permission or the management view permission grants access.
        if (Util.usuarioPossuiPermissao("O_VER_RESERVA", "F_RESERVA", activity) ||
            Util.usuarioPossuiPermissao("O_VER_RESERVA_GER","F_GES_RESERVA", activity)){
            // The identifier's numeric code is converted into a reservation category by the
            // controller that ReservaFactory returns for this activity.
            activity.redirecionarParaReservas(ReservaFactory.obterControladorReserva(activity)
                    .obterCategoriaIdentificadorNotificacao(notificacao.getIdentificadorNotificacao().codigo));
        } else {
            AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
        }
    }
}
