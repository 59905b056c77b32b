/*
 * Manages access releases, visitors and vehicles on the gatehouse endpoints, building URLs from
 * the base addresses and the getFormatedUrl helper inherited from PortariaAcessosApi. Each request
 * goes out with the caller's RequestInterceptor. Release and visitor saves act as upserts: a
 * missing id means POST to the collection, and a present id means PUT to that item. List and
 * search calls put paging and optional filters in a Bundle, while single-item calls put the id in
 * the path.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.models.AcessoLiberadoModel;
import br.com.galvodor.models.LiberacaoDeAcessoModel;
import br.com.galvodor.models.VeiculoModel;
import br.com.galvodor.models.Visitante;
import br.com.galvodor.services.retrofit.acessoportaria.PortariaAcessosApi;

import com.google.gson.Gson;

public class LiberacaoDeAcessoApi extends PortariaAcessosApi {

    public LiberacaoDeAcessoApi(Context context) {
        super(context);
    }

    public void listarLiberacaoAcesso(int idClienteGroup, int idEmpresa, Integer idContrato, String nome, String numeroDocumento, Long dataInicioComecoLiberacao,
                                      Long dataFimComecoLiberacao, int pagina, int registrosPorPagina, RequestInterceptor requestInterceptor) {
        // Each filter is added only when non-null, so null means no constraint; page and page size
        // are always sent.
        String url = getFormatedUrl(libercaoUrl, idClienteGroup, idEmpresa, idContrato) + "?";
        Bundle params = new Bundle();
        if (nome != null) {
            params.putString("nome", nome);
        }
        if (numeroDocumento != null) {
            params.putString("numeroDocumento", numeroDocumento);
        }
        if (dataInicioComecoLiberacao != null) {
            params.putLong("dataInicioComecoLiberacao", dataInicioComecoLiberacao);
        }
        if (dataFimComecoLiberacao != null) {
            params.putLong("dataFimComecoLiberacao", dataFimComecoLiberacao);
        }
        params.putInt("pagina", pagina);
        params.putInt("registrosPorPagina", registrosPorPagina);

        getRequest(url, params, requestInterceptor);
    }

    public void cadastrarLiberacaoAcesso(int idClienteGroup, int idEmpresa, Integer idContrato,
                                         AcessoLiberadoModel acessoLiberado, RequestInterceptor requestInterceptor) {
        Gson gson = new Gson();
        // A null release id creates a new record at the collection URL; otherwise the id is
        // appended and sent as a PUT, so id 12 gives .../12?.
        if (acessoLiberado.getIdLiberacaoAcesso() == null) {
            postRequest(getFormatedUrl(libercaoUrl, idClienteGroup, idEmpresa, idContrato) + "?", gson.toJson(acessoLiberado), requestInterceptor);
        } else {
            String url = getFormatedUrl(libercaoUrl, idClienteGroup, idEmpresa, idContrato) + "/" + acessoLiberado.getIdLiberacaoAcesso() + "?";
            putRequest(url, gson.toJson(acessoLiberado), requestInterceptor);
        }
    }

    public void excluirLiberacaoAcesso(int idClienteGroup, int idEmpresa, Integer idContrato,
                                       LiberacaoDeAcessoModel acessoLiberado, RequestInterceptor requestInterceptor) {
        // Delete and detail lookup use this same URL and differ only in the HTTP method.
        String url = getFormatedUrl(libercaoUrl, idClienteGroup, idEmpresa, idContrato) + "/" + acessoLiberado.getIDLiberacaoAcesso();
        deleteRequest(url, requestInterceptor);
    }

    public void mostrarDetalhesLiberacaoAcesso(int idClienteGroup, int idEmpresa, Integer idContrato,
                                               LiberacaoDeAcessoModel acessoLiberado, RequestInterceptor requestInterceptor) {
        String url = getFormatedUrl(libercaoUrl, idClienteGroup, idEmpresa, idContrato) + "/" + acessoLiberado.getIDLiberacaoAcesso();
        getRequest(url, requestInterceptor);
    }

    public void obterTotalRegistroLiberacaoAcesso(int idClienteGroup, int idEmpresa, Integer idContrato, RequestInterceptor requestInterceptor) {
        // Asks for the count of releases under the same contract-scoped URL.
        String url = getFormatedUrl(libercaoUrl, idClienteGroup, idEmpresa, idContrato) + "/totalRegistros";
        getRequest(url, requestInterceptor);
    }

    public void liberacaoAcessoPesquisarVisitante(int idClienteGroup, int idEmpresa, int idContrato,
                                                  String pesquisa, int pagina, int registrosPorPagina,
                                                  RequestInterceptor requestInterceptor) {
        // The ids appear both in the path and again as Bundle parameters, and pesquisa is sent
        // only when non-null.
        String url = baseUrl + "/rest/clientes/" + idClienteGroup + "/empresas/" + idEmpresa + "/visitantes";
        Bundle params = new Bundle();
        params.putInt("idClienteGroup", idClienteGroup);
        params.putInt("idEmpresa", idEmpresa);
        params.putInt("idContrato", idContrato);
        params.putInt("pagina", pagina);
        params.putInt("registrosPorPagina", registrosPorPagina);
        if (pesquisa != null) {
            params.putString("pesquisa", pesquisa);
        }
        getRequest(url, params, requestInterceptor);
    }

    public void liberadoPor(int idClienteGroup, int idEmpresa, Integer idContrato, RequestInterceptor requestInterceptor) {
        // Targets the authorisation URL rather than the release URL; putInt unboxes idContrato, so
        // it must not be null here, and semProprietarios is always true.
        String url = getFormatedUrl(urlAutoriacao, idClienteGroup, idEmpresa, idContrato) + "/pessoas?";
        Bundle params = new Bundle();
        params.putInt("idClienteGroup", idClienteGroup);
        params.putInt("idEmpresa", idEmpresa);
        params.putInt("idContrato", idContrato);
        params.putBoolean("semProprietarios", true);
        getRequest(url, params, requestInterceptor);
    }

    public void cadastrarVisitante(Visitante visitante, int idClienteGroup, int idEmpresa, RequestInterceptor requestInterceptor) {
        String url = baseUrl + "/rest/clientes/" + idClienteGroup + "/empresas/" + idEmpresa + "/visitantes";
        Gson gson = new Gson();
        // Same upsert rule as releases, keyed on getIdVisitante: a set id sends a PUT to
        // .../visitantes/{id}, otherwise a POST goes to .../visitantes.
        if (visitante.getIdVisitante() != null) {
            putRequest(url.concat("/").concat(String.valueOf(visitante.getIdVisitante())), gson.toJson(visitante), requestInterceptor);
        } else {
            postRequest(url, gson.toJson(visitante), requestInterceptor);
        }
    }

    public void veiculo(VeiculoModel veiculo, Long idVisitante, Long idVeiculo, Integer idContrato, RequestInterceptor requestInterceptor) {
        String url = baseUrl + "/rest/veiculos";
        // idVeiculo is unboxed for the comparison, so it must be non-null; a positive id selects
        // .../rest/veiculos/{id}? and any other value selects the bare .../rest/veiculos?.
        url = idVeiculo > 0 ? url.concat("/").concat(String.valueOf(idVeiculo)).concat("?") : url.concat("?");
        Gson gson = new Gson();
        Bundle params = new Bundle();
        if (idVeiculo > 0) {
            // The model is changed before serialization so the PUT body carries the contract id
            // and, when given, the visitor id; the POST branch sends the model unchanged with an
            // empty Bundle.
            if(idVisitante != null) veiculo.setIdVisitante(idVisitante);
            veiculo.setIdContrato(idContrato);
            putRequest(url, gson.toJson(veiculo), requestInterceptor);
        } else {
            postRequest(url, gson.toJson(veiculo), params, requestInterceptor);
        }
    }

    public void existeVeiculo(int idClienteGroup, Integer idEmpresa, String placa, RequestInterceptor requestInterceptor) {
        // Looks up vehicles by plate within the client group and company, with all three sent as
        // Bundle parameters.
        String url = baseUrl + "/rest/veiculos?";
        Bundle params = new Bundle();
        params.putInt("idClienteGroup", idClienteGroup);
        params.putInt("idEmpresa", idEmpresa);
        params.putString("placa", placa);
        getRequest(url, params, requestInterceptor);
    }
}
