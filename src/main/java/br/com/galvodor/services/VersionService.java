/*
 * Requests the minimum app version from a public endpoint, logging the URL at debug level before
 * handing the GET to the caller's callback.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.util.Log;

public class VersionService extends Api {

    private String url = "https://api.condominio.example/web/api/publico/app/versaoMinima";

    public VersionService(Context context) {
        super(context);
    }

    public void getVersionCode(RequestInterceptor callback) {
        Log.d("getversion", "URL - " + url);
        getRequest(url, callback);
    }
}
