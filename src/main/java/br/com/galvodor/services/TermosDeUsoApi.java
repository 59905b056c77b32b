/*
 * Checks the terms of use and records their acceptance. The context and the reply interceptors all
 * come from the one TermosDeUsoCallback given at construction.
 */
package br.com.galvodor.services;

import android.util.Log;

import br.com.galvodor.callback.TermosDeUsoCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class TermosDeUsoApi extends Api {

    private TermosDeUsoCallback callback;

    public TermosDeUsoApi(TermosDeUsoCallback callback) {
        // callback must be non-null, since its context is read before anything else.
        super(callback.context());
        this.callback = callback;
    }

    public void validarTermosDeUso() {
        String url = "https://appc.example/web/api".concat("/rest/usuarios/minhaConta/termoUso");
        getRequest(url, callback.getCallbackItem(TermosDeUsoCallback.
                TipoServico.BUSCAR_TERMOS_DE_USO
                .codigo));
    }

    public void enviarAceiteTermoUso(Integer idTermoUso) {
        // The body holds the single idTermoUso field. If building it throws, the exception is only
        // printed and no request is sent.
        try {
            JSONObject aceite = new JSONObject();
            aceite.put("idTermoUso", idTermoUso);
            String url = "https://appc.example/web/api".concat("/rest/usuarios/minhaConta/termosUsoAceitos");
            String json = aceite.toString();
            Log.e("TERMOS_JOSON", json);
            postRequest(url, json, callback.getCallbackEnviarTermosDeUso());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
