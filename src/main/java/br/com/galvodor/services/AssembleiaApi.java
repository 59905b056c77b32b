/*
 * Builds REST URLs for assemblies under a client group and company and sends them through the
 * inherited Api request methods, which deliver results to the given RequestInterceptor. Each
 * method starts from baseUrl and appends path segments in a fixed order. List calls add paging and
 * optional filters as a Bundle, and write calls send Gson JSON bodies. The getUrlDownload methods
 * only return URLs and issue no request.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.enums.StatusAssembleia;
import br.com.galvodor.enums.StatusVotoAssembleia;
import br.com.galvodor.models.ContratoAssembleia;
import br.com.galvodor.models.RequisicaoProcuracao;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class AssembleiaApi extends Api {

    /**
     * Ends with a slash, so the client group id is appended directly.
     */
    private String baseUrl = "https://servidor.example/web/api/rest/clientes/";

    public AssembleiaApi(Context context) {
        super(context);
    }

    public void listarAssembleias(Integer idContrato, int idEmpresa, int idClienteGroup, Long dataInicial, Long dataFinal,String nome, StatusAssembleia statusAssembleia,int pagina, RequestInterceptor callback) {

        // Example: group 2, company 5 and contract 7 give
        // .../clientes/2/empresas/5/contratos/7/assembleias. With a null contract the /contratos
        // segment is skipped and the URL ends .../empresas/5/assembleias.
        StringBuilder urlBuilder = new StringBuilder(this.baseUrl);

        urlBuilder.append(idClienteGroup).append("/empresas/").append(idEmpresa);
        if(idContrato != null) {
            urlBuilder.append("/contratos/").append(idContrato);
        }
        urlBuilder.append("/assembleias");


        // Paging is sent in a Bundle with a fixed page size of 10. Each filter is added only when
        // non-null, so an unset filter leaves no key in the Bundle.
        Bundle parametros = new Bundle();
        parametros.putInt("pagina", pagina);
        parametros.putInt("registrosPorPagina", 10);

        if (dataInicial != null) {
            parametros.putLong("dataInicio", dataInicial);
        }

        if (dataFinal != null) {
            parametros.putLong("dataFim", dataFinal);
        }
        if(nome != null){
            parametros.putString("nome",nome);
        }


        if (statusAssembleia != null) {
            // Sends the enum's numeric value, not its name.
            parametros.putInt("status", statusAssembleia.value);
        }



        getRequest(urlBuilder.toString(),parametros, callback);
    }

    public void obterStatusPessoaAssembleia(long idAssembleia, int idPessoa, int idContrato, int idEmpresa, int idClienteGroup , RequestInterceptor callback) {
        // The person id travels as a query parameter while the contract is a path segment, e.g.
        // .../assembleias/40/contratos/7/status?idPessoa=9.
        String url = (baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/assembleias/" + idAssembleia + "/contratos/" + idContrato + "/status?idPessoa=" + idPessoa);
        getRequest(url, callback);
    }

    public void marcarPresencaAssembleia(long idAssembleia, int idPessoa, long idContrato, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        String url = (baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/assembleias/" + idAssembleia + "/contratos/" + idContrato + "/presenca?idPessoa=" + idPessoa);
        // Same path shape as the status lookup, but sent as a POST with no body.
        postRequest(url, callback);
    }

    public void obterDetalhesAssembleia(long idAssembleia, Integer idContrato, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        // Unlike listarAssembleias, the optional contract segment here comes before
        // /assembleias/{id}.
        StringBuilder urlBuilder = new StringBuilder(this.baseUrl + idClienteGroup + "/empresas/" + idEmpresa);

        if (idContrato != null){
            urlBuilder.append("/contratos/").append(idContrato);
        }

        urlBuilder.append("/assembleias/").append(idAssembleia);

        getRequest(urlBuilder.toString(), callback);
    }

    public void obterContratosVinculado(long idAssembleia, Integer idContrato, int idEmpresa, int idClienteGroup, RequestInterceptor<List<ContratoAssembleia>> requestInterceptor){
        StringBuilder url = new StringBuilder(baseUrl);

        url.append(idClienteGroup).append("/empresas/").append(idEmpresa);
        url.append("/assembleias/").append(idAssembleia);
        url.append("/contratos/").append(idContrato);
        url.append("/contratosVinculados");

        getRequest(url.toString(), requestInterceptor);
    }

    public void listarProcuracoesAssembleia(long idAssembleia, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        String url = baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/assembleias/" + idAssembleia + "/procuracoes";
        // Lists proxies with a POST that carries no body.
        postRequest(url, callback);
    }

    public void gerarProcuracaoAssembleia(RequisicaoProcuracao requisicao, long idAssembleia, int idContrato, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        String url = baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/assembleias/" + idAssembleia + "/procuracoes?idContrato=" + idContrato;
        // The request object is serialized with a default Gson as the body; the contract id goes
        // in the query string.
        String content = new Gson().toJson(requisicao);
        postRequest(url, content, callback);
    }

    public void listarProcuradoresAssembleia(long idAssembleia, int idContrato, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        // Here the contract is a path segment and the assembly id is a query parameter, the
        // reverse of the proxy creation call.
        String url = baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/contratos/" + idContrato + "/procuracoes/procuradores?idAssembleia=" + idAssembleia;
        getRequest(url, callback);
    }

    public void obterListaDePresenca(long idAssembleia, int idEmpresa, int idClienteGroup, StatusVotoAssembleia statusVoto, String filtro, int pagina, RequestInterceptor callback) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append(idClienteGroup).append("/empresas/").append(idEmpresa).append("/assembleias/");
        urlBuilder.append(idAssembleia).append("/contratos");

        // Same paging rules as listarAssembleias; the text filter is sent under the key objeto.
        Bundle parametros = new Bundle();
        parametros.putInt("pagina", pagina);
        parametros.putInt("registrosPorPagina", 10);

        if (filtro != null) {
            parametros.putString("objeto", filtro);
        }

        if (statusVoto != null) {
            parametros.putInt("status", statusVoto.value);
        }

        getRequest(urlBuilder.toString(), parametros, callback);
    }

    public void alterarAssembleia(StatusAssembleia status, long idAssembleia, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        // The new status is sent twice, as the status query parameter and as the JSON body
        // {"status": n}. status must be non-null, because its value is read directly.
        String url = baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/assembleias/" + idAssembleia + "/status?status=" + status.value;

        JsonObject json = new JsonObject();
        json.addProperty("status", status.value);

        putRequest(url, json.toString(), callback);
    }

    public void excluirAssembleia(long idAssembleia, int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        String url = baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/assembleias";

        JsonArray json = new JsonArray();
        // Deletion targets the collection URL with a one-element JSON array of ids as the body,
        // e.g. [40].
        json.add(idAssembleia);

        deleteRequest(url, json.toString(), callback);
    }

    public String getUrlDownloadProcuracao(long idProcuracao, long idContrato, int idEmpresa, int idClienteGroup) {
        // Returns the report URL only; the caller performs the download.
        return baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/contratos/" + idContrato + "/procuracoes/" + idProcuracao + "/relatorio";
    }

    public String getUrlDownloadAta(long idAssembleia, int idEmpresa, int idClienteGroup) {
        return baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/assembleias/" + idAssembleia + "/relatorios/ata";
    }

    public String getUrlDownloadListaPresenca(boolean isApenasAdimplente, long idAssembleia, int idEmpresa, int idClienteGroup) {
        // The flag becomes the literal soAdimplentes=true or soAdimplentes=false.
        return baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/assembleias/" + idAssembleia + "/relatorios/presenca?soAdimplentes=" + (isApenasAdimplente ? "true" : "false");
    }
}
