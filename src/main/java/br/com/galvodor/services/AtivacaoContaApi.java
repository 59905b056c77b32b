/*
 * Sends account-activation calls: a POST to /reenviar with a caller-built JSON body, and a POST
 * with no body to /verificar.
 */
package br.com.galvodor.services;

import android.content.Context;

public class AtivacaoContaApi extends Api {
    /**
     * Has no trailing slash, so each path added below starts with one.
     */
    private String baseUrl = "https://servidor.example/web/api/rest";

    public AtivacaoContaApi(Context context) {
        super(context);
    }

    public void reenviar(String json, RequestInterceptor requestInterceptor){
        StringBuilder url = new StringBuilder(baseUrl).append("/reenviar");

        postRequest(url.toString(), json, requestInterceptor);
    }

    public void verificarAtivicaoConta(RequestInterceptor requestInterceptor){
        StringBuilder url = new StringBuilder(this.baseUrl).append("/verificar");

        postRequest(url.toString(), requestInterceptor);
    }

}
