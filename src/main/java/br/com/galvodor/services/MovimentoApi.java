/*
 * Lists and saves billing movements for one competence period, the current contract and one
 * billing object. Both methods build the same trailing path,
 * "gim/competencias/{id}/contratos/{contrato}/objetosFaturamento/{id}/movimentos", on top of the
 * company URL helper. The contract id is taken from the contract URL helper at call time.
 */
package br.com.galvodor.services;

import android.util.Log;

import br.com.galvodor.callback.MovimentoCallback;
import br.com.galvodor.models.DadosMovimento;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MovimentoApi extends BaseApi<MovimentoCallback> {

    public MovimentoApi(MovimentoCallback callback) {
        super(callback);
    }

    /**
     * With idCompetencia 5, contract 12 and idObjetoFaturamento 3, the path ends
     * ".../competencias/5/contratos/12/objetosFaturamento/3/movimentos". A null Long is rendered
     * as the text "null" by String.valueOf.
     */
    public void listarMovimentos(Long idCompetencia, Long idObjetoFaturamento) {
        getRequest(
                getEmpresaApiUrl().url("gim/competencias/")
                        .concat(String.valueOf(idCompetencia))
                        .concat("/contratos/")
                        .concat(String.valueOf(getContratoApiUrl().getIdContrato()))
                        .concat("/objetosFaturamento/")
                        .concat(String.valueOf(idObjetoFaturamento))
                        .concat("/movimentos"),
                callback.getCallbackItemList(MovimentoCallback.TipoServico.LISTAR_MOVIMENTOS.codigo));
    }

    public void salvarMovimentos(Long idCompetencia, Long idTipoObjeto, DadosMovimento dadosMovimento) {
        String url = getEmpresaApiUrl()
                .url("v1/rest/clientes/", "gim/competencias/")
                .concat(String.valueOf(idCompetencia))
                .concat("/contratos/")
                .concat(String.valueOf(getContratoApiUrl().getIdContrato()))
                .concat("/objetosFaturamento/")
                .concat(String.valueOf(idTipoObjeto))
                .concat("/movimentos");

        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls keeps null fields in the JSON as explicit nulls instead of dropping them,
        // as a default Gson would.
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(dadosMovimento);
        Log.i("DADOS_MOVIMENTOS", json);
        postRequest(url, json, callback.getCallbackItemList(MovimentoCallback.TipoServico.SALVAR_MOVIMENTOS.codigo));
    }
}
