/*
 * Builds URLs for billing requests against two fixed hosts, the billing service and the
 * condominium API, and sends them through the inherited getRequest or postRequest. Results go to
 * the caller's RequestInterceptor. Query filters go into a Bundle, except in the older
 * listarCobrancas overload, which appends its dates straight to the URL string.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.enums.SituacaoCobranca;

public class CobrancaApi extends Api {

    private String cobrancaUrl = "https://financeiro.example/financeiro-web/api_cobranca/rest/cobrancas";
    private String cobrancaApiUrl = "https://financeiro.example/financeiro-web/api_cobranca/rest";
    private String apiUrl = "https://condominio.example/web/api/rest/clientes";

    public CobrancaApi(Context context) {
        super(context);
    }

    public void enviarBoletoSegundaViaParaEmail(String email, int idCobranca, RequestInterceptor callback){
        // The email string itself is posted as the request body. It goes to the same URL that
        // solicitarSegundaVia uses, for example .../rest/cobrancas/42/segundaVia for charge 42.
        String url =  cobrancaUrl + "/" + idCobranca + "/segundaVia";
        postRequest(url, email, callback);
    }

    public void verificarTipoDeSolicitacaoSegundaVia(Integer idCobranca, RequestInterceptor callback) {
        // This builds the same URL as tipoSolicitacaoSegundaVia. Because the id here is an
        // Integer, a null id yields "null" in the path.
        String urlCobranca = cobrancaUrl.concat("/").concat(String.valueOf(idCobranca).concat("/tipoSolicitacaoSegundaVia"));
        getRequest(urlCobranca, callback);
    }
    public void obterTotalCobrancasDisponiveis(int idContrato, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        String url = cobrancaUrl + "/totalRegistros?";
        Bundle params = new Bundle();
        params.putInt("idClienteGroup", idClienteGroup);
        params.putInt("idEmpresa", idEmpresa);
        params.putInt("idContrato", idContrato);
        getRequest(url, params,  callback);
    }

    public void obterConfiguracaoCobranca(int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        // Example: group 3 and company 8 give .../api_cobranca/rest/clientes/3/empresas/8.
        getRequest(cobrancaApiUrl + "/" + "clientes" + "/" + idClienteGroup + "/empresas" + "/" + idEmpresa, callback);
    }

    public void obterInadimplencias(int idContrato, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        getRequest(apiUrl + "/" + idClienteGroup + "/empresas" + "/" + idEmpresa + "/contratos" + "/" + idContrato + "/inadimplencias",  callback);
    }

    public void listarCobrancas(int idClienteGroup, int idEmpresa, Integer idContrato, Long dataInicial, Long dataFinal, Long mesReferencia, RequestInterceptor callback) {
        String url = cobrancaUrl + "?";
        Bundle params = new Bundle();
        params.putInt("idClienteGroup", idClienteGroup);
        params.putInt("idEmpresa", idEmpresa);

        // The contract filter is optional. Without it, only the group and company narrow the list.
        if(idContrato != null) params.putInt("idContrato", idContrato);

        // The date filters are appended to the URL text rather than put into the Bundle, so both
        // routes feed the same request.
        if(dataInicial != null) url += "&dataInicio=" + dataInicial;
        if(dataFinal != null) url += "&dataFim=" + dataFinal;
        if(mesReferencia != null) url += "&mesReferencia=" + mesReferencia;

        getRequest(url, params, callback);
    }

    public void listarCobrancas(int idClienteGroup, int idEmpresa, Integer idContrato, Long dataInicial, Long dataFinal, Long mesReferencia, int pagina, SituacaoCobranca situacaoCobranca, RequestInterceptor callback) {
        Bundle params = new Bundle();

        if (situacaoCobranca != null && situacaoCobranca != SituacaoCobranca.TODOS)
            params.putInt("situacao", situacaoCobranca.getSituacao());

        params.putInt("idClienteGroup", idClienteGroup);
        params.putInt("idEmpresa", idEmpresa);

        if(idContrato != null) params.putInt("idContrato", idContrato);
        if(dataInicial != null) params.putLong("dataInicio", dataInicial);
        if(dataFinal != null) params.putLong("dataFim", dataFinal);
        if(mesReferencia != null) params.putLong("mesReferencia", mesReferencia);

        // The page size is fixed at 10. pagina chooses which block of 10 is returned.
        params.putInt("registrosPorPagina", 10);
        params.putInt("pagina", pagina);

        getRequest(cobrancaUrl, params, callback);
    }

    public void obterDetalheCobranca(int idCobranca, RequestInterceptor callback) {
        getRequest((cobrancaUrl +"/"+ idCobranca), callback);
    }

    public void obterDadosSegundaVia(int idSegundaVia, RequestInterceptor callback) {
        Bundle params = new Bundle();
        params.putInt("idSegundaVia", idSegundaVia);

        // Only the id embedded in the path identifies the second copy for this GET.
        getRequest(cobrancaUrl + "/segundaVia/" + idSegundaVia, callback);
    }

    public void solicitarSegundaVia(String json, int idCobranca, RequestInterceptor callback) {
        postRequest((cobrancaUrl + "/" + idCobranca + "/segundaVia"), json, callback);
    }

    public void tipoSolicitacaoSegundaVia(int idCobranca, RequestInterceptor callback) {
        getRequest(cobrancaUrl + "/" +idCobranca+ "/tipoSolicitacaoSegundaVia" , callback);
    }

}
