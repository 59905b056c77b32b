/*
 * Wraps the condominium REST API under one fixed base address. It covers client group
 * configuration, segments, condominium and company listings, units, residents, contracts and
 * roles. Each method builds the URL, optionally fills a Bundle of request parameters, and calls
 * the inherited getRequest. The RequestInterceptor passed in receives the result. Listing calls
 * use a fixed page size of 30.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import br.com.galvodor.models.Segmento;

/**
 * Serviço para condominio
 */

public class CondominioApi extends Api {

    private String baseUrl = "https://condominio.example/web/api/rest";

    public CondominioApi(Context context) {
        super(context);
    }

    public void obterConfiguracoesClienteGroup(int idClienteGroup, RequestInterceptor interceptor) {
        // Example: group 4 gives .../rest/clientes/4/configuracao.
        getRequest(baseUrl + "/" + "clientes" + "/" + idClienteGroup + "/configuracao", interceptor);
    }

    public void obterListDeSegmentos(Integer idClienteGroup, Integer idEmpresa, RequestInterceptor interceptor) {
        String endPoint = baseUrl
                .concat("/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/segmentos");

        getRequest(endPoint, interceptor);
    }

    public void obterListDeSegmentosPorNome(Integer idClienteGroup, Integer idEmpresa, String nomeSeguimento, RequestInterceptor interceptor) {
        // The name is URI-encoded so that spaces and reserved characters stay inside the nome
        // query value. For example, Bloco A becomes Bloco%20A.
        String endPoint = baseUrl
                .concat("/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/segmentos")
                .concat("?nome=")
                .concat(Uri.encode(nomeSeguimento));

        getRequest(endPoint, interceptor);
    }

    public void obterTotalRegistrosDeSegmentos(Integer idClienteGroup, Integer idEmpresa, RequestInterceptor interceptor) {
        // This counts segments for the same group and company that obterListDeSegmentos lists,
        // which a caller can use to size the list.
        String endPoint = baseUrl
                .concat("/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/segmentos")
                .concat("/totalRegistros");

        getRequest(endPoint, interceptor);
    }

    public void listarCondominios(int pagina, RequestInterceptor callback) {
        Bundle params = new Bundle();
        // obterIdPessoa is always sent as false here, and 30 condominiums are requested per page.
        params.putBoolean("obterIdPessoa", false);
        params.putInt("pagina", pagina);
        params.putInt("registrosPorPagina", 30);

        getRequest(baseUrl + "/condominio",
                params, callback);
    }

    public void obterDadosDetalhadosContrato(int idContrato, RequestInterceptor callback) {
        getRequest(baseUrl + "/condominio/" + idContrato,
                callback);
    }

    public void listarEmpresas(int pagina, String perfilSelecionado, RequestInterceptor callback) {
        Bundle params = new Bundle();
        // The selected profile is sent as the perfil parameter to filter the company list, 30
        // records per page.
        params.putString("perfil", perfilSelecionado);
        params.putInt("pagina", pagina);
        params.putInt("registrosPorPagina", 30);


        getRequest(baseUrl + "/empresas",
                params, callback);
    }

    public void listarUnidadesReservaAdmin(int idEmpresa, String textoPesquisa, RequestInterceptor callback) {
        Bundle params = new Bundle();
        params.putInt("idEmpresa", idEmpresa);

        // The search text is sent as objeto only when it is non-empty, so null and empty strings
        // both list every unit of the company.
        if(textoPesquisa != null && textoPesquisa.length() > 0)
            params.putString("objeto", textoPesquisa);

        getRequest(baseUrl + "/listarUnidadesGerenciamento",
                params, callback);
    }

    public void listarUnidadesReservaAdmin(int idEmpresa, int idClienteGroup, Segmento seguimento, String textoPesquisa, RequestInterceptor callback) {

        Bundle params = new Bundle();
        if (textoPesquisa != null && textoPesquisa.length() > 0)
            params.putString("objeto", textoPesquisa);

        // seguimento must be non-null, because its segment id is read to build the path. The URL
        // ends with a trailing slash after contratos.
        getRequest(baseUrl
                .concat("/clientes/").concat(String.valueOf(idClienteGroup))
                .concat("/empresas/").concat(String.valueOf(idEmpresa))
                .concat("/segmentos/").concat(String.valueOf(seguimento.getIDSegmentoEmpresa()))
                .concat("/contratos/"), params, callback);
    }

    public void listarPessoasUnidade(int idClienteGroup, int idEmpresa, int idContrato, boolean semProprietarios, RequestInterceptor callback) {
        String url = baseUrl +
                "/" + "clientes" + "/" + idClienteGroup +
                "/" + "empresas" + "/" + idEmpresa +
                "/" + "contratos" + "/" + idContrato + "/" +
                "pessoas";


        // When semProprietarios is true, the query semProprietarios=true is appended. Otherwise
        // the URL has no query string.
        if (semProprietarios) {
            url = url + "?semProprietarios=true";

        }
        getRequest(url, callback);
    }

    public void obterContratos(int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        // No request parameters are passed. The group and company ids in the path choose the
        // contracts.
        getRequest(baseUrl +
                "/" + "clientes" + "/" + idClienteGroup +
                "/" + "empresas" + "/" + idEmpresa +
                "/" + "contratos" , null, callback);
    }

    public void obterPapeis(int idClienteGroup, RequestInterceptor callback) {
        // Roles are scoped only by client group, with no company in the path.
        getRequest(baseUrl +
                "/" + "clientes" + "/" + idClienteGroup +
                "/" + "papeis", null, callback);
    }

    public void obterSegmentos(int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        // Uses the same path as obterListDeSegmentos, but takes int ids in the opposite order,
        // with company first.
        getRequest(baseUrl +
                "/" + "clientes" + "/" + idClienteGroup +
                "/" + "empresas" + "/" + idEmpresa +
                "/" + "segmentos", null, callback);
    }

}
