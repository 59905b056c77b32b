/*
 * Handles selection of billing notifications by fetching the bill from the server and routing on
 * what comes back. A bill with no barcode is reported as not existing, a bill without second
 * copies opens the bill view, and a bill with second copies opens the second-copy view. No local
 * permission check runs before the call, and server errors and unauthorised replies are shown as
 * dialogs.
 */
package br.com.galvodor.listener;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.services.CobrancaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.Util;

public class NotificacaoCobrancaListener extends BaseNotificacaoListener {

    public NotificacaoCobrancaListener() {
    }

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {

        // This sets up the activity and the progress helper that obterDetalheCobranca relies on.
        this.inicializar(activity);
        obterDetalheCobranca(notificacao);
    }

    private void obterDetalheCobranca(final Notificacao notificacao) {
        mostrarProgress();
        CobrancaApi cobrancaApi = new CobrancaApi(activity);

        cobrancaApi.obterDetalheCobranca(notificacao.getIdObjetoNotificacao(), new RequestInterceptor<Cobranca>(activity) {
            @Override
            public void postRequest() {
                esconderProgress();
            }

            @Override
            public void onUnauthorised(String resultado) {
                // This calls AlertDialogUtil directly, so unlike exibirAlerta it does not first
                // check whether the activity is finishing.
                AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
            }

            @Override
            public void onSuccess(Cobranca cobranca) {
                if (cobranca.getCodigoBarra() == null) {
                    exibirAlerta(R.string.cobranca_nao_existe);
                } else {
                    // A null list and an empty list both lead to the plain bill view.
                    if (cobranca.getListaSegundaVia() == null || cobranca.getListaSegundaVia().isEmpty()) {
                        NavigationService.getInstancia().irParaVerCobranca(activity, cobranca);
                    } else {
                        boolean isGerenciaCobranca = false;
                        // Management mode needs both no stored contract and O_VER_COBRANCA_GER on
                        // F_GES_COBRANCA; for example, a user with that permission but a stored
                        // contract still gets false.
                        if (Armazenamento.obterContrato(activity) == null && Util.usuarioPossuiPermissao("O_VER_COBRANCA_GER", "F_GES_COBRANCA", activity)) {
                            isGerenciaCobranca = true;
                        }
                        NavigationService.getInstancia().irParaVerSegundaVia(activity, cobranca, isGerenciaCobranca);
                    }
                }
            }

            @Override
            public void onError(int status, String resultado) {
                exibirAlerta(R.string.notificacoes_erro_cobranca);
            }
        });

    }
}
