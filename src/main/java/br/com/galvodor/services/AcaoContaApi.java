/*
 * Thin Api subclass that sends a GET to a caller-supplied URL and reports through the given
 * interceptor.
 */
package br.com.galvodor.services;

import android.content.Context;

public class AcaoContaApi extends Api {
    public AcaoContaApi(Context context){
       super(context);
    }
    public void acaoContaRequest(String url, final RequestInterceptor interceptor){
        getRequest(url,interceptor);
    }
}
