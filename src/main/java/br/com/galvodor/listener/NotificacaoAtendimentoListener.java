/*
 * Handles selection of service-request notifications. It checks the locally stored features for
 * view or reply permission, then fetches the request from the server and opens its detail screen.
 * The progress indicator is shown before the call and hidden in postRequest. An empty result falls
 * back to a long toast with the notification message, and both an unauthorised reply and a missing
 * permission show the same no-permission dialog.
 */
package br.com.galvodor.listener;

import android.content.Intent;
import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DetalhesSolicitacaoActivity;
import br.com.galvodor.models.Atendimento;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.services.AtendimentoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.List;

public class NotificacaoAtendimentoListener extends BaseNotificacaoListener {

    public NotificacaoAtendimentoListener() {
    }

    @Override
    public void notificaoSelecionada(final ContainerActivity activity, final Notificacao notificacao) {
        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(activity);
        List<Funcionalidade> funcionalidades = funcionalidadeRepo.obterFuncionalidadesFull();
        // Either permission on F_ATENDIMENTO is enough, and both are read from the local
        // repository before any server call.
        if (Util.usuarioPossuiPermissao("O_VER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", funcionalidades)
                || Util.usuarioPossuiPermissao("O_RESPONDER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", funcionalidades)) {

            // This must run before mostrarProgress, which uses the progress helper created here.
            this.inicializar(activity);
            // The client group id and the notification's object id together identify the request
            // to fetch.
            int idGroup = Util.obterIdClienteGroup(activity);
            mostrarProgress();
            AtendimentoApi atendimentoApi = new AtendimentoApi(activity);
            atendimentoApi.obterAtendimentoEspecifico(idGroup, notificacao.getIdObjetoNotificacao(), new RequestInterceptor<Atendimento>(activity) {
                @Override
                public void onSuccess(Atendimento solicitacao) {
                    // When the response has no request, the notification text is shown instead of
                    // opening the detail screen.
                    if (solicitacao != null) {
                        Intent intent = new Intent(activity, DetalhesSolicitacaoActivity.class);
                        intent.putExtra("solicitacao_selecionada", solicitacao);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, notificacao.getMensagem(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onUnauthorised(String resultado) {
                    AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
                }

                @Override
                public void postRequest() {
                    // Hides the indicator that was shown before the call was made.
                    esconderProgress();
                }
            });
        } else {
            AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
        }
    }
}
