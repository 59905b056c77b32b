/*
 * Sends asset (patrimonio) requests to the company-scoped patrimonios endpoint, which is resolved
 * once in the constructor through getEmpresaApiUrl. Each answer is routed through the
 * PatrimonioCallback, which hands out one callback per operation keyed by PatrimonioController
 * constants, so the receiver can tell which request replied. Listings are paged at 10 records.
 * Search filters are added only when they carry a value.
 */
package br.com.galvodor.services;

import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.callback.PatrimonioCallback;
import br.com.galvodor.controllers.PatrimonioController;
import br.com.galvodor.models.Patrimonio;

import com.google.gson.Gson;

public class PatrimonioApi extends BaseApi<PatrimonioCallback> {

    /**
     * Query keys for the filtered search. PATRIMONIO_SITUACAO_NAO_DEFINIDA is the value that means
     * no situation filter.
     */
    public static final String PATRIMONIO_DATA_FINAL_COMPRA = "dataCompraFim";
    public static final String PATRIMONIO_DATA_INICIO_COMPRA = "dataCompraInicio";
    public static final String PATRIMONIO_DESCRICAO = "descricao";
    public static final String PATRIMONIO_LOCALIZACAO = "localizacao";
    public static final String PATRIMONIO_MARCA_MODELO = "marcaModelo";
    public static final String PATRIMONIO_NUMERO = "numeroPatrimonio";
    public static final String PATRIMONIO_SITUACAO = "situacao";
    public static final int PATRIMONIO_SITUACAO_NAO_DEFINIDA = -10;
    private String patrimonios = "patrimonios";
    private String apiUrl;

    public PatrimonioApi(PatrimonioCallback callback) {
        super(callback);
        this.callback = callback;
        apiUrl = getEmpresaApiUrl().url(patrimonios);
    }

    /**
     * Sends situacao even when it is -10, unlike pesquisarPatrimonio, and routes the page to the
     * list callback keyed 0.
     */
    public void listarPatrimonios(int situacao, int pagina) {
        Bundle data = new Bundle();
        data.putInt("registrosPorPagina", 10);
        data.putInt("pagina", pagina);
        data.putInt("situacao", situacao);

        getRequest(apiUrl, data, callback.getCallbackItemList(0));
    }

    public void editar(Patrimonio patrimonio){
        // The target path is apiUrl/{id}, and the PUT body is the whole serialized asset.
        String url = apiUrl.concat("/").concat(String.valueOf(patrimonio.getIDPatrimonio()));
        String json = new Gson().toJson(patrimonio);
        Log.e("PATRIMONIO_JSON",json);
        putRequest(url, json, callback.getCallbackItem(PatrimonioController.TIPO_SERVICO_EDITAR_PATRIMONIO));
    }

    public void criarPatrimonio(Patrimonio patrimonio){
        String json = new Gson().toJson(patrimonio);
        Log.e("PATRIMONIO_JSON",json);
        Log.e("PATRIMONIO_URL",apiUrl);
        // Creation posts to the collection URL itself, with no id segment.
        postRequest(apiUrl, json, callback.getCallbackItem(PatrimonioController.TIPO_SERVICO_SALVAR_PATRIMONIO));
    }

    public void deletarPatrimonio(Long IDPatrimonio){
        String url = apiUrl.concat("/").concat(String.valueOf(IDPatrimonio));
        deleteRequest(url , callback.getCallbackItem(PatrimonioController.TIPO_SERVICO_EXCLUIR_PATRIMONIO));
    }

    /**
     * Exact-number lookup, which sets pesquisaNumeroExato to true and sends no paging values.
     */
    public void pesquisarPatrimonioPorNumero(String numeroPatrimonio) {
        Bundle data = new Bundle();

        data.putBoolean("pesquisaNumeroExato", true);
        data.putString("numeroPatrimonio", numeroPatrimonio);

        getRequest(apiUrl, data, callback.getCallbackItemList(PatrimonioController.TIPO_SERVICO_PESQUISAR_PATRIMONIO));
    }

    public void pesquisarPatrimonio(int pagina, Long dataInicioCompra, Long dataFinalCompra, String descricao, String marcaModelo, String numero, String localizacao, int situacao){
        Bundle data = new Bundle();
        data.putInt("pagina", pagina);
        data.putInt("registrosPorPagina", 10);

        // A date of 0 is treated like null, and strings below are skipped when they are null or
        // empty.
        if(dataFinalCompra != null && dataFinalCompra != 0){
            data.putLong(PATRIMONIO_DATA_FINAL_COMPRA, dataFinalCompra);
        }

        if(dataInicioCompra != null && dataInicioCompra != 0){
            data.putLong(PATRIMONIO_DATA_INICIO_COMPRA, dataInicioCompra);
        }

        if(descricao != null && !descricao.isEmpty()){
            data.putString(PATRIMONIO_DESCRICAO, descricao);
        }

        if(marcaModelo != null && !marcaModelo.isEmpty()){
            data.putString(PATRIMONIO_MARCA_MODELO, marcaModelo);
        }

        if(numero != null && !numero.isEmpty()){
            data.putString(PATRIMONIO_NUMERO, numero);
        }

        if(localizacao != null && !localizacao.isEmpty()){
            data.putString(PATRIMONIO_LOCALIZACAO, localizacao);
        }

        // Example: passing -10 leaves situacao out of the query, while 0 or any other value is
        // sent.
        if(situacao != PATRIMONIO_SITUACAO_NAO_DEFINIDA){
            data.putInt(PATRIMONIO_SITUACAO, situacao);
        }

        // Uses the same list callback key 0 as listarPatrimonios.
        getRequest(apiUrl, data, callback.getCallbackItemList(0));
    }
}
