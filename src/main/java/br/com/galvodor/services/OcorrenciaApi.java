/*
 * Builds REST calls for the occurrences (ocorrencias) of a company inside a client group. Every
 * endpoint comes from getUrl, which uses the contract-scoped template when a contract id is given
 * and the administrative /adm template otherwise, then fills in the group and company ids. Request
 * bodies are Gson-serialized models. List filters travel in a Bundle that holds only the values
 * actually set.
 */
package br.com.galvodor.services;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.enums.OcorrenciaStatus;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.models.RespostaFechamento;

import com.google.gson.Gson;

public class OcorrenciaApi extends Api {
    private String url;
    private String urlCond;

    public OcorrenciaApi(Activity context) {
        super(context);
        // Placeholders in braces are replaced by getUrl; only urlCond carries a contract segment.
        url = "https://api.service.example/web/api/rest/adm/clientes/{idClienteGroup}/empresas/{idEmpresa}/ocorrencias";
        urlCond = "https://api.service.example/web/api/rest/clientes/{idClienteGroup}/empresas/{idEmpresa}/contratos/{idContrato}/ocorrencias";
    }

    /**
     * Example: idContrato 7, group 1 and company 2 give
     * .../clientes/1/empresas/2/contratos/7/ocorrencias. A null idContrato gives
     * .../adm/clientes/1/empresas/2/ocorrencias. The contract is substituted first, then the group
     * and company are replaced in whichever template was chosen.
     */
    private String getUrl(int idClienteGroup, int idempresa, Integer idContrato){

        String baseUrl = (Boolean.valueOf(idContrato != null))
                ? urlCond.replace("{idContrato}", Integer.toString(idContrato))
                : url;

        return baseUrl
                .replace("{idClienteGroup}", Integer.toString(idClienteGroup))
                .replace("{idEmpresa}", Integer.toString(idempresa));
    }

    /**
     * Paging values are put into the Bundle unconditionally, while each filter is added only when
     * it has a value.
     */
    public void listarOcorrencias(int idClienteGroup, int idempresa, Integer idContrato, Long idTipo,
                                  Long idSegmentoNotificante, Integer idContratoNotificante,
                                  Long idSegmentoInfrator, Integer idContratoInfrator, Long dataInicial, Long dataFinal,
                                  int pagina, int registrosPorPagina, Long dataFechamento, Long dataFechamentoFinal, OcorrenciaStatus status,
                                  RequestInterceptor callback) {
        String url = getUrl(idClienteGroup, idempresa, idContrato);

        Bundle data = new Bundle();
        if (idTipo != null)
            data.putLong("idTipoOcorrencia", idTipo);
        // A notifier contract takes precedence, so the segment is sent only when no contract is
        // given. The offender pair below follows the same rule.
        if (idContratoNotificante != null)
            data.putInt("idContratoNotificante", idContratoNotificante);
        else if (idSegmentoNotificante != null)
            data.putLong("idSegmentoNotificante", idSegmentoNotificante);
        if (idContratoInfrator != null)
            data.putInt("idContratoInfrator", idContratoInfrator);
        else if (idSegmentoInfrator != null)
            data.putLong("idSegmentoInfrator", idSegmentoInfrator);
        if (dataInicial != null)
            data.putLong("dataInicial", dataInicial);
        if (dataFinal != null)
            data.putLong("dataFinal", dataFinal);
        // Closing dates are sent only when positive, so 0 counts as unset, unlike dataInicial and
        // dataFinal, which are sent whenever they are non-null.
        if (dataFechamento != null && dataFechamento > 0)
            data.putLong("dataFechamentoInicio", dataFechamento);
        if (dataFechamentoFinal != null && dataFechamentoFinal > 0)
            data.putLong("dataFechamentoFim", dataFechamentoFinal);
        // The enum is sent as its numeric code from getCodigo, not as its name.
        if (status != null)
            data.putInt("status", status.getCodigo());
        data.putInt("pagina", pagina);
        data.putInt("registrosPorPagina", registrosPorPagina);

        getRequest(url, data, callback);
    }

    public void listarTipos(int idClienteGroup, int idempresa, Integer idContrato, RequestInterceptor callback) {
        // Passes null for the contract, so types are read from the /adm form of the URL.
        getRequest(getUrl(idClienteGroup, idempresa, null) + "/tipos", callback);
    }

    /**
     * idClienteGroup and idempresa are unboxed into getUrl's int parameters, so they must not be
     * null. The reply text is wrapped in RespostaFechamento and posted to .../{id}/fechar.
     */
    public void fecharOcorrencia(String resposta, Long id, Integer idClienteGroup, Integer idempresa, Integer idContrato, RequestInterceptor callback) {
        RespostaFechamento respostaFechamento = new RespostaFechamento(resposta);
        String urlRequest = getUrl(idClienteGroup, idempresa, idContrato) + "/" + id + "/fechar";
        String jsonResposta = new Gson().toJson(respostaFechamento);

        Log.i("RESPOSTA_FECHAMENTO", jsonResposta);
        postRequest(urlRequest, jsonResposta, callback);
    }

    /**
     * Only builds and returns the attachment-authorization URL; no request is sent.
     */
    public String autorizacaoAnexosUrl(int idClienteGroup, int idempresa, Integer idContrato) {
       return getUrl(idClienteGroup, idempresa, idContrato) + "/autorizacoesAnexos";
    }

    public void criarOcorrencia(Ocorrencia ocorrencia, int idClienteGroup, int idempresa, Integer idContrato, RequestInterceptor callback) {
        postRequest(getUrl(idClienteGroup, idempresa, idContrato), new Gson().toJson(ocorrencia), callback);
    }

    public void excluirOcorrencia(Ocorrencia ocorrencia, int idClienteGroup, int idempresa, Integer idContrato, RequestInterceptor callback) {
        // The id segment comes from ocorrencia.getIDOcorrencia(), so only that field of the model
        // matters here.
        deleteRequest(getUrl(idClienteGroup, idempresa, idContrato) + "/" + ocorrencia.getIDOcorrencia(), callback);
    }

    public void obterOcorrencia(long id, int idClienteGroup, int idempresa, Integer idContrato, RequestInterceptor callback) {
        getRequest(getUrl(idClienteGroup, idempresa, idContrato) + "/" + id, callback);
    }

    /**
     * Sends the whole serialized occurrence as a PUT to its own id path.
     */
    public void editarOcorrencia(Ocorrencia ocorrencia, int idClienteGroup, int idempresa, Integer idContrato, RequestInterceptor callback) {
        String urlRequest = getUrl(idClienteGroup, idempresa, idContrato) + "/" + ocorrencia.getIDOcorrencia();
        String json = new Gson().toJson(ocorrencia);

        Log.e("EDITAR_OCORRENCIA", json);
        putRequest(urlRequest, json, callback);
    }

}
