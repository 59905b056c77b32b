/*
 * Builds REST endpoint URLs for the safe-arrival feature and its chat with the doorman. It
 * concatenates a fixed base address with the client group, company and contract ids, then hands
 * the URL, and a JSON body for posts, to the inherited getRequest or postRequest. The caller's
 * RequestInterceptor receives the outcome. Passing a null Integer id puts the text "null" into the
 * path, because String.valueOf(Object) maps null that way. The nested NovaChegadaSeguraApi uses
 * the BaseApi style instead, building URLs from the contract URL helper and reporting through a
 * ChegadaSeguraCallback.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.callback.ChegadaSeguraCallback;
import br.com.galvodor.enums.TipoChegadaSegura;
import br.com.galvodor.models.ChegadaSeguraModel;
import br.com.galvodor.models.Mensagem;

import com.google.gson.Gson;

/**
 * Serviço para chegada segura
 */

public class ChegadaSeguraApi extends Api {

    public ChegadaSeguraApi(Context context) {
        super(context);
    }

    public void obterChegadaSegura(Integer idClienteGroup, Integer idEmpresa, Integer idContrato,  RequestInterceptor callback) {
        // Example: group 5, company 7, contract 9 gives
        // .../rest/clientes/5/empresas/7/contratos/9/chegadaSegura/statusChegadaSegura/andamento.
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/contratos/")
                .concat(String.valueOf(idContrato))
                .concat("/chegadaSegura/statusChegadaSegura/andamento");

        getRequest(endPoint, callback);
    }

    public void solicitarChegaSegura(Integer idContrato, TipoChegadaSegura tipoChegadaSegura, Integer idVeiculo , Integer idClienteGroup, Integer idEmpresa,  RequestInterceptor callback) {
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/contratos/")
                .concat(String.valueOf(idContrato))
                .concat("/chegadaSegura");

        String json;
        // A null vehicle id picks the two-argument model constructor, so the vehicle is left out
        // of the request. tipoChegadaSegura must not be null, because getValor is called on it in
        // both branches.
        if(idVeiculo != null){
            ChegadaSeguraModel chegadaSeguraModel = new ChegadaSeguraModel(idContrato, tipoChegadaSegura.getValor(), idVeiculo);
            Gson gson = new Gson();
            json = gson.toJson(chegadaSeguraModel);
        }else{
            json = new Gson().toJson(new ChegadaSeguraModel(idContrato, tipoChegadaSegura.getValor()));
        }
        Log.e("CHEGADA_JSON", json);
        Log.e("CHEGADA_END_POINT", endPoint);

        postRequest(endPoint, json, callback);
    }

    public void obterMensagensDaChegadaSegura(Integer idClienteGroup, Integer idMensagem, Integer idEmpresa, RequestInterceptor requestInterceptor) {
        // The paging values are fixed at 100 records starting from zero, so this call returns at
        // most the first 100 messages. Here idMensagem is placed after faleComPorteiro in the
        // path.
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup)).concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/faleComPorteiro/")
                .concat(String.valueOf(idMensagem)).concat("?registrosPorPagina=100")
                .concat("&quantidadeJaRetornadas=0");
        getRequest(endPoint, requestInterceptor);
    }

    public void mensagemFaleComOPorterio(Integer idClienteGroup, Integer idEmpresa, Integer idChegadaSegura, Mensagem mensagem, RequestInterceptor requestInterceptor) {
        String endPoint = "https://condominio.example/web/api".concat("/rest/clientes/")
                .concat(String.valueOf(idClienteGroup))
                .concat("/empresas/")
                .concat(String.valueOf(idEmpresa))
                .concat("/chegadaSegura/")
                .concat(String.valueOf(idChegadaSegura))
                .concat("/faleComPorteiro");

        Gson gson = new Gson();
        // The Mensagem object is serialized as it stands with a default Gson, so its field names
        // become the JSON keys.
        String json = gson.toJson(mensagem);

        postRequest(endPoint, json, requestInterceptor);
    }

    public static class NovaChegadaSeguraApi extends BaseApi<ChegadaSeguraCallback> {

        public NovaChegadaSeguraApi(ChegadaSeguraCallback callback) {
            super(callback);
        }

        /**
         * Listar histórico de chegadas seguras.
         */
        public void listarChegadaSegura(int pagina, Long dataHorarioSolicitacaoFim, Long dataHorarioSolicitacaoInicio,
                                        Integer status) {
            // Each filter is added only when it is non-null, so a null argument means no filter on
            // that field. The page size is fixed at 10.
            String url = getContratoApiUrl().url("chegadaSegura");

            Bundle params = new Bundle();
            params.putInt("pagina", pagina);
            params.putInt("registrosPorPagina", 10);
            if (status != null) {
                params.putInt("statusChegadaSegura", status);
            }
            if (dataHorarioSolicitacaoFim != null) {
                params.putLong("dataHorarioSolicitacaoFim", dataHorarioSolicitacaoFim);
            }
            if (dataHorarioSolicitacaoInicio != null) {
                params.putLong("dataHorarioSolicitacaoInicio", dataHorarioSolicitacaoInicio);
            }

            // The response is routed to the list callback that matches the LISTAR_HISTORICO
            // service code.
            getRequest(url, params,
                    callback.getCallbackItemList(ChegadaSeguraCallback.TipoServico.LISTAR_HISTORICO.getCodigo()));
        }

    }
}
