/*
 * Builds REST URLs for atendimentos under a client group and sends them through the inherited Api
 * request methods, which report to the given RequestInterceptor. Most listing calls build their
 * query string by hand with a page size of 10 and detalhe=true, adding each filter only when it is
 * set. Write calls pass a caller-prepared string unchanged as the body.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.enums.StatusAtendimento;
import br.com.galvodor.enums.StatusAvaliacao;

import java.util.List;

public class AtendimentoApi extends Api {
    /**
     * Ends with a slash, so the client group id follows directly.
     */
    private String baseUrl = "https://servidor.example/web/api/rest/clientes/";
    public AtendimentoApi(Context context) {
        super(context);
    }

    /**
     * The query is built by hand with a page size of 10. LISTAR_TODOS_CONDOMINIOS sends no status
     * filter, the same as null. Example: group 2, company 5, page 1 gives
     * .../clientes/2/atendimentos?idEmpresa=5&pagina=1&registrosPorPagina=10...&detalhe=true.
     */
    public void listarAtendimentos(int idClienteGroup, int idEmpresa, Integer idContrato, int pagina, StatusAtendimento statusAtendimento, RequestInterceptor requestInterceptor){
        StringBuilder urlBuilder = new StringBuilder(this.baseUrl);
        urlBuilder.append(idClienteGroup).append("/atendimentos?idEmpresa=").append(idEmpresa);
        urlBuilder.append("&pagina=").append(pagina).append("&registrosPorPagina=10");
        //Se for a lista de todos em comum não vai ter statusAtendimento
        if (statusAtendimento != null && statusAtendimento != StatusAtendimento.LISTAR_TODOS_CONDOMINIOS){
            urlBuilder.append("&statusAtendimento=").append(statusAtendimento.getValor());
        }
        // The contract filter is optional and comes after the status.
        if (idContrato != null){
            urlBuilder.append("&idContrato=").append(idContrato);
        }

        String urlFinal = urlBuilder + "&detalhe=true";
        getRequest(urlFinal, requestInterceptor);
    }

    //Possui mesma necessidade de lista de Atendimentos, porém não se exige idContrato e idEmpresa;
    public void listarAtendimentos(int idClienteGroup, int pagina, StatusAtendimento statusAtendimento, RequestInterceptor requestInterceptor) {
        StringBuilder urlBuilder = new StringBuilder(this.baseUrl);
        // This overload leaves out idEmpresa and idContrato. Example: group 2, page 1 gives
        // .../clientes/2/atendimentos?&pagina=1&registrosPorPagina=10&detalhe=true.
        urlBuilder.append(idClienteGroup).append("/atendimentos?");
        urlBuilder.append("&pagina=").append(pagina).append("&registrosPorPagina=10");
        //Se for a lista de todos em comum não vai ter statusAtendimento
        if (statusAtendimento != null && statusAtendimento != StatusAtendimento.LISTAR_TODOS_CONDOMINIOS){
            urlBuilder.append("&statusAtendimento=").append(statusAtendimento.getValor());
        }

        String urlFinal = urlBuilder + "&detalhe=true";
        getRequest(urlFinal, requestInterceptor);
    }



    public void listarAtendimentosFiltrado(boolean isTodosOsCondominios, Integer idClientGroup, Integer idEmpresa, Integer idContrato,  Integer codigoAtendimento, Long dataInicial, Long dataFinal, String autor, Integer assunto,List<StatusAvaliacao>  avaliacoes,Integer pagina, StatusAtendimento statusAtendimento, RequestInterceptor requestInterceptor){
        //Montando a URL
        StringBuilder url = new StringBuilder(baseUrl).append(idClientGroup).append("/atendimentos?pagina=");
        // Paging and detalhe=true come first, so every later filter can start with &.
        url.append(pagina).append("&registrosPorPagina=10&detalhe=true");

        // -1 means no code filter. The parameter must be non-null, because it is unboxed for the
        // comparison.
        if (codigoAtendimento != -1){
            url.append("&codigoAtendimento=").append(codigoAtendimento);
        }

        // When isTodosOsCondominios is true, the contract and company filters are ignored;
        // otherwise a null or 0 value also means no filter.
        if (!isTodosOsCondominios) {
            if (idContrato != null && idContrato != 0) {
                url.append("&idContrato=").append(idContrato);
            }

            if (idEmpresa != null && idEmpresa != 0) {
                url.append("&idEmpresa=").append(idEmpresa);
            }
        }

        // Dates use 0 as the unset value and are sent as raw longs. Like the other boxed
        // sentinels, they must not be null.
        if (dataInicial != 0){
            url.append("&dataInicio=").append(dataInicial);
        }

        if (dataFinal != 0){
            url.append("&dataFim=").append(dataFinal);
        }

        // -1 means no subject filter.
        if (assunto != -1){
            url.append("&idAtendimentoAssunto=").append(assunto);
        }

        // LISTAR_TODOS_CONDOMINIOS acts like null and adds no status.
        if (statusAtendimento != null && statusAtendimento!=StatusAtendimento.LISTAR_TODOS_CONDOMINIOS) {
            url.append("&statusAtendimento=").append(statusAtendimento.getValor());
        }

        if (avaliacoes != null){
            //O enum de StatusAvaliação já tem os valor correspondente
            for (StatusAvaliacao filtro: avaliacoes) {
                url.append("&avaliacao=").append(filtro.getValor());
            }
        }

        //Montado parametro
        Bundle parameter = new Bundle();

        // The author name goes in the Bundle rather than the hand-built query, and only when it
        // has non-blank text. It is passed untrimmed.
        if (autor != null){
            if (!autor.trim().isEmpty()) {
                parameter.putString("nomePessoa", autor);
            }
        }
        //Fazendo requisição
        getRequest(url.toString(), parameter, requestInterceptor);
    }

    public void criarSolicitacao(int idClienteGroup, String dados, RequestInterceptor callback){
        StringBuilder stringBuilder = new StringBuilder(this.baseUrl);
        stringBuilder.append(idClienteGroup).append("/atendimentos");

        // dados is posted unchanged as the request body.
        postRequest(stringBuilder.toString(), dados, callback);
    }

    public void listarAssuntos(int idClienteGroup, int idEmpresa,RequestInterceptor callback){
        StringBuilder stringBuilder = new StringBuilder(this.baseUrl);
        // Requests a single page of 100 subjects without detail, e.g.
        // .../clientes/2/atendimentos/assuntos?idEmpresa=5&pagina=1&registrosPorPagina=100&detalhe=false.
        stringBuilder.append(idClienteGroup).append("/atendimentos/assuntos?idEmpresa=").append(idEmpresa).append("&pagina=1&registrosPorPagina=100&detalhe=false");

        getRequest(stringBuilder.toString(), callback);
    }

    public void obterConfiguracao(int idClienteGroup, RequestInterceptor callback){
        StringBuilder stringBuilder = new StringBuilder(this.baseUrl);
        stringBuilder.append(idClienteGroup).append("/atendimentos/configuracao");

        getRequest(stringBuilder.toString(), callback);
    }

    public void novaMensagem(int idClienteGroup, int idAtendimento, boolean isMorador, String body, RequestInterceptor callback){
        StringBuilder stringBuilder = new StringBuilder(this.baseUrl);
        // isMorador is written as aguardandoSolicitante=true or aguardandoSolicitante=false in the
        // query string.
        stringBuilder.append(idClienteGroup).append("/atendimentos/").append(idAtendimento).append("/mensagens?aguardandoSolicitante=").append(isMorador);

        postRequest(stringBuilder.toString(), body, callback);
    }

    public void alterarStatusAtendimento(int idClienteGroup, int idAtendimento, String body, RequestInterceptor callback){
        StringBuilder stringBuilder = new StringBuilder(this.baseUrl);
        stringBuilder.append(idClienteGroup).append("/atendimentos/").append(idAtendimento).append("/statusAtendimento");

        // The new status travels in the caller's body, sent by PUT to /statusAtendimento.
        putRequest(stringBuilder.toString(), body, callback);
    }

    public void avaliarAtendimento(int idClientGroup, int idAtendimento, String body,  RequestInterceptor requestInterceptor){
        StringBuilder url = new StringBuilder(baseUrl).append(idClientGroup).append("/atendimentos/").append(idAtendimento).append("/avaliacaoAtendimento");

        // The rating is sent by PUT with the caller's body to /avaliacaoAtendimento.
        putRequest(url.toString(), body, requestInterceptor);
    }

    public void obterAtendimentoEspecifico(int idClientGroup, int idAtendimento ,RequestInterceptor requestInterceptor){
        StringBuilder url = new StringBuilder(baseUrl).append(idClientGroup).append("/atendimentos/").append(idAtendimento);

        getRequest(url.toString(), requestInterceptor);
    }
}
