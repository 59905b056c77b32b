/*
 * Changes the password by posting a caller-built JSON body to the login password endpoint, with
 * the reply going to the given interceptor.
 */
package br.com.galvodor.services;

import android.content.Context;

public class TrocarSenhaApi extends Api {

    private String url = "https://appc.example/web/api/login/senha";

    public TrocarSenhaApi(Context context) {
        super(context);
    }

    public void alterar(String json, RequestInterceptor requestCallBack) {
        postRequest(url, json, requestCallBack);
    }
}
