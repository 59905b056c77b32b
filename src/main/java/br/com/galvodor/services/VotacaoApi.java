/*
 * Sends the requests for questionnaires (votes): delete, cancel, change the closing date,
 * paginated filtered listing, details, and the votes of an assembly. Most paths sit under the
 * company-scoped "questionarios" URL set in the constructor. Results go to the VotacaoCallback's
 * item, questionnaire-list or item-list handlers, all with code 0. For the condomino role,
 * requests are narrowed to the user's contract ID, read from stored data through Util and
 * Armazenamento.
 */
package br.com.galvodor.services;

import android.os.Bundle;

import br.com.galvodor.callback.VotacaoCallback;
import br.com.galvodor.enums.StatusVotacao;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class VotacaoApi extends BaseApi<VotacaoCallback> {

    private String url;

    public VotacaoApi(VotacaoCallback callback) {
        super(callback);
        EmpresaApiUrl empresaApiUrl = getEmpresaApiUrl();
        this.url = empresaApiUrl.url("questionarios");
    }

    public void excluirVotacao(String guidQuestionario) {
        deleteRequest(
                url + "/" + guidQuestionario,
                callback.getCallbackItem(0)
        );
    }

    /**
     * Cancelling sends the whole serialized questionnaire as the PUT body to the collection URL,
     * with no GUID in the path.
     */
    public void cancelarVotacao(Questionario questionario) {
        Gson gson = new Gson();
        String parametros = gson.toJson(questionario);
        putRequest(url, parametros, callback.getCallbackItem(0));
    }

    public void alterarDataEncerramento(String guidQuestionario, Integer diasAlertaNotificacao, String motivoAlteracao, long novaDataEncerramento) {
        String urlEncerramento = url + "/" + guidQuestionario + "/dataEncerramento";

        // diasAlertaNotificacao is left out when null, and the other two properties are always
        // added.
        JsonObject parametrosAlteracaoEncerramento = new JsonObject();

        if (diasAlertaNotificacao != null) {
            parametrosAlteracaoEncerramento.addProperty("diasAlertaNotificacao", diasAlertaNotificacao);
        }

        parametrosAlteracaoEncerramento.addProperty("motivoAlteracao", motivoAlteracao);
        parametrosAlteracaoEncerramento.addProperty("novaDataEncerramento", novaDataEncerramento);

        String parametros = parametrosAlteracaoEncerramento.toString();
        putRequest(urlEncerramento, parametros, callback.getCallbackItem(0));
    }

    public void listarQuestionarios(int pagina, boolean soRespondidas, StatusVotacao statusVotacao, String titulo, Long dataInicioDe, Long dataInicioAte, Long dataFimDe, Long dataFimAte) {
        Bundle bundle = new Bundle();

        // A condomino without the O_GER_QUESTIONARIO/F_VOTACAO permission sees only their own
        // contract. Other roles, and condominos who have the permission, get no contract filter.
        if (Util.ehPerfilCondomino(Armazenamento.obterPapel(callback.context()))) {
            if (!Util.usuarioPossuiPermissao("O_GER_QUESTIONARIO", "F_VOTACAO", callback.context())) {
                bundle.putInt("idContrato", Util.getIdContrato(callback.context()));
            }
        }

        // The page size is fixed at 10.
        bundle.putInt("registrosPorPagina", 10);
        bundle.putInt("pagina", pagina);

        // The answered-only flag takes precedence, so any status passed is ignored when it is set.
        if (soRespondidas) {
            bundle.putBoolean("soRespondidas", true);
        } else {
            if (statusVotacao != null) {
                bundle.putInt("idStatus", statusVotacao.getIdStatusVotacao());
            }
        }

        if (titulo != null) {
            bundle.putString("titulo", titulo);
        }

        if (dataInicioDe != null) {
            bundle.putLong("dataInicioDe", dataInicioDe);
        }

        if (dataInicioAte != null) {
            bundle.putLong("dataInicioAte", dataInicioAte);
        }

        if (dataFimDe != null) {
            bundle.putLong("dataFimDe", dataFimDe);
        }

        if (dataFimAte != null) {
            bundle.putLong("dataFimAte", dataFimAte);
        }

        getRequest(url, bundle, callback.getCallbackListaQuestionario());
    }

    public void listarQuestionarios(int pagina, StatusVotacao statusVotacao, Long dataInicioAte) {
        // RESPONDIDO is mapped to the soRespondidas flag, and any other status becomes an idStatus
        // filter. Of the dates, only dataInicioAte is passed on.
        listarQuestionarios(pagina, statusVotacao == StatusVotacao.RESPONDIDO, statusVotacao, null, null, dataInicioAte, null, null);
    }

    public void obterDadosQuestionario(String guidQuestionario) {
        String urlObterDados = url + "/" + guidQuestionario;

        // Unlike the listing, a condomino always gets idContrato here, whatever their permissions.
        if(Util.ehPerfilCondomino(Armazenamento.obterPapel(callback.context()))) {
            urlObterDados += "?idContrato=" + Util.getIdContrato(callback.context());
        }

        getRequest(urlObterDados, null, callback.getCallbackItem(0));
    }

    public void buscarVotacoesAssembleia(long idAssembleia) {
        ContratoApiUrl contratoApiUrl = getContratoApiUrl();

        // A contract ID of 0 counts as no contract, so an error is published with null and 0 and
        // no request is sent.
        if(contratoApiUrl.getIdContrato() == 0) {
            callback.publicarErro(null, 0);
        } else {
            // The path uses the company base, and only the contract ID comes from ContratoApiUrl.
            // Assembly 8 gives ".../assembleias/8/votacoes".
            String url = getEmpresaApiUrl().url("assembleias/").concat(String.valueOf(idAssembleia)).concat("/votacoes");

            Bundle bundle = new Bundle();
            bundle.putInt("idContrato", contratoApiUrl.getIdContrato());

            getRequest(url, bundle, callback.getCallbackItemList(0));
        }
    }
}
