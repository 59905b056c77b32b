/*
 * Requests utility consumption data, either as paged lists or as chart data, for a client group
 * and company. It can narrow the request by segment or contract. Each method fills a Bundle with
 * paging, the consumption type and optional filters, builds a URL on a fixed base, and calls the
 * inherited getRequest. The RequestInterceptor receives the result. tipoConsumo must be non-null
 * in every method, because getTipo is called on it.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.enums.TipoConsumo;

public class ConsumoApi extends Api {

    public ConsumoApi(Context context) {
        super(context);
    }

    public void obterListaConsumo(int pagina, int registrosPorPagina, TipoConsumo tipoConsumo, long idSegmento, int idClienteGroup, int idEmpresa, long dataIncio, long dataFim,  RequestInterceptor callBack) {
        Bundle params = new Bundle();
        params.putInt("pagina", pagina);
        params.putInt("registrosPorPagina", registrosPorPagina);
        params.putInt("tipoConsumo", tipoConsumo.getTipo());

        // Zero acts as "no filter" for the segment and both dates. As a result, a date equal to
        // the epoch start can never be sent.
        if (idSegmento != 0)
            params.putLong("idSegmento", idSegmento);
        if (dataIncio != 0)
            params.putLong("dataInicio", dataIncio);
        if (dataFim != 0)
            params.putLong("dataFim", dataFim);


        // In this path, consumos comes before empresas, for example
        // .../clientes/2/consumos/empresas/6/contratos. The other list calls put empresas first.
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/consumos/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/contratos");

        getRequest(endPoint, params, callBack);
    }
    public void obterListaConsumoIndividual(int pagina, int registrosPorPagina, TipoConsumo tipoConsumo, int idClienteGroup, int idEmpresa, long dataIncio, long dataFim,  RequestInterceptor callBack) {
        Bundle params = new Bundle();
        params.putInt("pagina", pagina);
        params.putInt("registrosPorPagina", registrosPorPagina);
        params.putInt("tipoConsumo", tipoConsumo.getTipo());

        if (dataIncio != 0)
            params.putLong("dataInicio", dataIncio);
        if (dataFim != 0)
            params.putLong("dataFim", dataFim);


        // Example: group 2 and company 6 give .../rest/clientes/2/empresas/6/consumos.
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/consumos");

        getRequest(endPoint, params, callBack);
    }
    public void obterListaConsumoPorContrato(int pagina, int registrosPorPagina, TipoConsumo tipoConsumo, int idClienteGroup, int idEmpresa, long idContrato, long dataIncio, long dataFim,  RequestInterceptor callBack){
        Bundle params = new Bundle();
        params.putInt("pagina", pagina);
        params.putInt("registrosPorPagina", registrosPorPagina);
        params.putInt("tipoConsumo", tipoConsumo.getTipo());

        if (dataIncio != 0)
            params.putLong("dataInicio", dataIncio);
        if (dataFim != 0)
            params.putLong("dataFim", dataFim);


        // The contract id goes into the path, so only that contract's consumption is listed.
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/contratos/")
                .concat(String.valueOf(idContrato))
                .concat("/consumos");

        getRequest(endPoint, params, callBack);
    }


    public void obterEmpresaConfiguracaoConsumo(int idClienteGroup, int idEmpresa, RequestInterceptor callBack) {
        // This returns the company's consumption configuration at
        // .../clientes/{group}/consumos/empresas/{company}, with no request parameters.
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/consumos/")
                .concat("empresas/")
                .concat(String.valueOf(idEmpresa));

        getRequest(endPoint, callBack);
    }

    public void obterDadosDoGraficoConsumoPorContrato(TipoConsumo tipoConsumo, int idClienteGroup, long idContrato, int idEmpresa, RequestInterceptor callBack){
        Bundle params = new Bundle();
        // Chart requests send only the consumption type, with no paging or date filters.
        params.putInt("tipoConsumo", tipoConsumo.getTipo());

        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/contratos/")
                .concat(String.valueOf(idContrato))
                .concat("/consumos/grafico");

        getRequest(endPoint, params, callBack);
    }
    public void obterDadosDoGraficoConsumoGeral(TipoConsumo tipoConsumo, int idClienteGroup, int idEmpresa, RequestInterceptor callBack){
        Bundle params = new Bundle();
        params.putInt("tipoConsumo", tipoConsumo.getTipo());

        // This is the company-wide chart. It has the same path as
        // obterDadosDoGraficoConsumoPorContrato, but without the contratos/{id} segment.
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/consumos/grafico");

        getRequest(endPoint, params, callBack);
    }
}
