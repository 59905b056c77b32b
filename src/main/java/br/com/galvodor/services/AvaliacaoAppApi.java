/*
 * Sends the user's app rating as JSON, serialized with the shared GsonUtils instance, by POST to
 * the fixed rating endpoint.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.util.Log;

import br.com.galvodor.models.AvaliacaoUsuario;
import br.com.galvodor.util.GsonUtils;

public class AvaliacaoAppApi extends Api {

    private String url = "https://servidor.example/web/api/rest/avaliacoesUsuarios";

    public AvaliacaoAppApi(Context context) {
        super(context);
    }

    public void enviarAvaliacaoApp(AvaliacaoUsuario avaliacaoUsuario, final RequestInterceptor interceptor){
        String body = GsonUtils.getGson().toJson(avaliacaoUsuario);
        // Logs the full serialized body at info level under the tag AVALISACAO_USUARIO.
        Log.i("AVALISACAO_USUARIO", body);
        postRequest(this.url ,  body ,interceptor);
    }
}
