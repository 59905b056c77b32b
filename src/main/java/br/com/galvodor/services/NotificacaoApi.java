/*
 * Fetches the user's notifications and sends back a list of notification ids, both built on the
 * same notifications URL. Listing passes its filters and paging values as Bundle entries, while
 * the update posts a JSON object body.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificacaoApi extends Api {
    /**
     * The URL ends in "?", ready for the query values of listarNotificacoes.
     */
    private String url = "https://api.example/web/api/rest/notificacoes?";

    public NotificacaoApi(Context context) {
        super(context);
    }

    public void listarNotificacoes(Integer idContrato, Integer idEmpresa, int ativo, int idUltimaNotificacao, long dataUltimaNotificacao, String identificadoresNotificacao, boolean marcarComoLida, int qtdRegistros, RequestInterceptor cb) {

        Bundle args = new Bundle();

        // idContrato, idEmpresa and identificadoresNotificacao are optional and are left out when
        // null. The remaining values are always sent, so callers must supply all of them.
        if (idContrato != null) {
            args.putInt("idContrato", idContrato);
        }

        if (idEmpresa != null) {
            args.putInt("idEmpresa", idEmpresa);
        }

        if (identificadoresNotificacao != null) {
            args.putString("identificadoresNotificacao", identificadoresNotificacao);
        }

        args.putInt("ativo", ativo);
        args.putInt("idUltimaNotificacao", idUltimaNotificacao);
        args.putLong("dataUltimaNotificacao", dataUltimaNotificacao);
        // marcarComoLida goes out as a boolean and dataUltimaNotificacao as a long; the other
        // always-sent values are ints.
        args.putBoolean("marcarComoLida", marcarComoLida);
        args.putInt("registrosPorPagina", qtdRegistros);

        getRequest(url, args, cb);
    }

    public void atualizarNotificacoes(List<Integer> idsNotificacoes, RequestInterceptor cb) {

        // The body takes the shape {"idsNotificacoes":[1,2,3]} for ids 1, 2 and 3.
        JSONArray jsonArray = new JSONArray(idsNotificacoes);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idsNotificacoes", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(url + "/notificacoes", jsonObject.toString(), cb);
    }
}
