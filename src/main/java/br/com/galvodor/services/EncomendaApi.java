/*
 * Builds REST URLs for orders (encomendas) under a client group and company on the portal API, and
 * hands each one to the inherited getRequest, postRequest or putRequest with the caller's
 * RequestInterceptor. Reads use GET, and creation and notification use POST. Edits, status changes
 * and cancellation use PUT, with the order serialized to JSON by Gson. Every method first
 * overwrites the shared encomendasUrl field and then sends one request built from it.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.models.Encomenda;

import com.google.gson.Gson;

public class EncomendaApi extends Api {

  private Context context;
  /**
   * Holds the URL last built by any method; each method rewrites it completely before sending, so
   * nothing from an earlier call carries into the next URL.
   */
  private String encomendasUrl;

  public EncomendaApi(Context context) {
    super(context);
    this.context = context;
  }

  /**
   * String.valueOf turns a null Integer into the text "null", so every Integer here should be set.
   * Example: pagina 1, registrosPorPagina 10, status 2 gives
   * "...encomendas?pagina=1&registrosPorPagina=10&status=2".
   */
  public void obterEncomendasPorStatus(int idClienteGroup, int idEmpresa, Integer idContrato,
                                       Integer registrosPorPagina, Integer pagina, Integer status, RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/contratos/").concat(String.valueOf(idContrato))
        .concat("/encomendas?")
        .concat("pagina=").concat(String.valueOf(pagina))
        .concat("&registrosPorPagina=").concat(String.valueOf(registrosPorPagina))
        .concat("&status=").concat(String.valueOf(status));
    getRequest(encomendasUrl, requestInterceptor);
  }

  /**
   * Same listing as obterEncomendasPorStatus but with no /contratos/{id} segment, so the query
   * covers the whole company; ids 3 and 7 with pagina 1, registrosPorPagina 10 and status 2 give
   * .../clientes/3/empresas/7/encomendas?pagina=1&registrosPorPagina=10&status=2.
   */
  public void obterEncomendasPorStatusADM(int idClienteGroup, int idEmpresa, Integer registrosPorPagina, Integer pagina, Integer status,
                                          RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/encomendas?")
        .concat("pagina=").concat(String.valueOf(pagina))
        .concat("&registrosPorPagina=").concat(String.valueOf(registrosPorPagina))
        .concat("&status=").concat(String.valueOf(status));
    getRequest(encomendasUrl, requestInterceptor);
  }


  /**
   * Builds only the base URL ending in '?' and leaves every filter to the params Bundle, which
   * goes to the three-argument getRequest; the argument order puts idContrato before idEmpresa,
   * while the path puts empresas before contratos.
   */
  public void obterEncomendasPorFiltro(Bundle params, int idClienteGroup, int idContrato, int idEmpresa, RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/contratos/").concat(String.valueOf(idContrato))
        .concat("/encomendas?");
    getRequest(encomendasUrl, params, requestInterceptor);
  }

  /**
   * Company-wide form of the filter search: the path has no contract segment, and the filters
   * again travel only in the Bundle.
   */
  public void obterEncomendasPorFiltroAdm(Bundle params, int idClienteGroup, int idEmpresa, RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/encomendas?");
    getRequest(encomendasUrl, params, requestInterceptor);
  }

  /**
   * Fetches one order by id; ids 3, 7 and 42 give .../clientes/3/empresas/7/encomendas/42.
   */
  public void obterEncomenda(int idClienteGroup, int idEmpresa, int idEncomenda, RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/encomendas/").concat(String.valueOf(idEncomenda));
    getRequest(encomendasUrl, requestInterceptor);
  }

  public void criarEncomenda(Encomenda encomenda, int idClienteGroup, int idEmpresa, Integer idContrato,
                             RequestInterceptor requestInterceptor) {
    // Posts the whole order as JSON to the collection URL, which carries no order id.
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/encomendas");
    postRequest(encomendasUrl, new Gson().toJson(encomenda), requestInterceptor);
  }

  /**
   * Addresses the order by its own getIdEncomenda() value, so the Encomenda must already carry its
   * id; the same object is the PUT body.
   */
  public void editarEncomenda(Encomenda encomenda, int idClienteGroup, int idEmpresa, Integer idContrato,
                              RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/encomendas/").concat(String.valueOf(encomenda.getIdEncomenda()));
    putRequest(encomendasUrl, new Gson().toJson(encomenda), requestInterceptor);
  }

  /**
   * Unlike editarEncomenda, the id goes in the query string of a fixed /encomendas/status path; id
   * 42 gives .../encomendas/status?idEncomenda=42.
   */
  public void editarStatusEncomenda(Encomenda encomenda, int idClienteGroup, int idEmpresa,
                                    RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/encomendas/status")
        .concat("?idEncomenda=").concat(String.valueOf(encomenda.getIdEncomenda()));
    putRequest(encomendasUrl, new Gson().toJson(encomenda), requestInterceptor);
  }

  /**
   * Cancellation is a PUT to .../encomendas/{id}/removida with the full order as body, not a
   * DELETE.
   */
  public void cancelarEncomenda(Encomenda encomenda, int idClienteGroup, int idEmpresa, RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/encomendas/").concat(String.valueOf(encomenda.getIdEncomenda()))
            .concat("/removida");
    putRequest(encomendasUrl, new Gson().toJson(encomenda), requestInterceptor);
  }

  /**
   * POSTs the order to .../encomendas/{id}/notificacoes, a sub-path of that order, again with the
   * full object as JSON body.
   */
  public void notificarEncomenda(Encomenda encomenda, int idClienteGroup, int idEmpresa, RequestInterceptor requestInterceptor) {
    encomendasUrl = "https://portal.example/web/api"
        .concat("/rest/clientes/").concat(String.valueOf(idClienteGroup))
        .concat("/empresas/").concat(String.valueOf(idEmpresa))
        .concat("/encomendas/").concat(String.valueOf(encomenda.getIdEncomenda()))
        .concat("/notificacoes");
    postRequest(encomendasUrl, new Gson().toJson(encomenda), requestInterceptor);
  }
}
