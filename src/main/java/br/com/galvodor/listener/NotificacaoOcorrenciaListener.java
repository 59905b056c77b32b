/*
 * Opens the occurrence behind a notification. It first checks that the user holds any one of three
 * occurrence permissions, then resolves the company ids from the user's role and fetches the
 * occurrence through OcorrenciaApi. A found occurrence opens its detail screen. A null result or
 * an HTTP 400 is reported as a deleted occurrence, and other errors get a generic alert. A
 * progress indicator covers the request.
 */
package br.com.galvodor.listener;

import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.services.OcorrenciaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

public class NotificacaoOcorrenciaListener extends BaseNotificacaoListener {

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        inicializar(activity);

        // Creating, managing or administering occurrences each suffice; without any of them, only
        // the no-permission dialog is shown.
        if (Util.usuarioPossuiPermissao("O_CRIAR_OCORRENCIA", "F_OCORRENCIA", activity) ||
            Util.usuarioPossuiPermissao("O_GER_OCORRENCIA", "F_OCORRENCIA", activity) ||
            Util.usuarioPossuiPermissao("O_ADM_OCORRENCIA", "F_OCORRENCIA", activity)){
            obterDetalhesOcorrencia(notificacao);
        } else {
            AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
        }
    }

    /**
     * Resident profiles take their ids from the stored contract; other profiles take them from the
     * stored company and send no contract id.
     */
    private void obterDetalhesOcorrencia(final Notificacao notificacao) {
        Integer idClienteGroup = null;
        Integer idEmpresa = null;
        Integer idContrato = null;

        if (Util.ehPerfilCondomino(Armazenamento.obterPapel(activity))) {
            Contrato contrato = Armazenamento.obterContrato(activity);

            if (contrato != null) {
                idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
                idEmpresa = contrato.getEmpresa().getIdEmpresa();
                idContrato = contrato.getIdContrato();
            }
        } else {
            Empresa empresa = Armazenamento.obterEmpresa(activity);

            if (empresa != null) {
                idClienteGroup = empresa.getIdClienteGroup();
                idEmpresa = empresa.getIdEmpresa();
            }
        }

        // A null client group means neither source was stored, so no request is made and the
        // notification text is shown as a long toast.
        if (idClienteGroup != null) {
            mostrarProgress();
            new OcorrenciaApi(activity).obterOcorrencia(notificacao.getIdObjetoNotificacao(), idClienteGroup, idEmpresa, idContrato, new RequestInterceptor<Ocorrencia>(activity) {
                @Override
                public void postRequest() {
                    esconderProgress();
                }

                @Override
                public void onSuccess(Ocorrencia ocorrencia) {
                    // A successful response with no body is treated the same as a deleted
                    // occurrence.
                    if (ocorrencia == null) {
                        exibirAlerta(activity.getString(R.string.notificacoes_ocorrencia_excluida));
                    } else {
                        activity.detalhesOcorrenciaActivity(ocorrencia);
                    }
                }

                @Override
                public void onUnauthorised(String resultado) {
                    AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
                }

                @Override
                public void onError(int status, String resultado) {
                    // Status 400 is read as the occurrence having been deleted; any other error
                    // status gets the generic error alert.
                    if (status == 400) {
                        exibirAlerta(R.string.notificacoes_ocorrencia_excluida);
                    } else {
                        exibirAlerta(R.string.notificacoes_erro_postagem);
                    }
                }
            });
        } else {
            Toast.makeText(activity, notificacao.getMensagem(), Toast.LENGTH_LONG).show();
        }
    }
}
