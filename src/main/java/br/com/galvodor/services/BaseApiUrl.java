/*
 * Base for URL builders that join the API root, a prefix, a resource and an optional suffix.
 */
package br.com.galvodor.services;

import android.content.Context;

public abstract class BaseApiUrl {
    protected Context context;

    BaseApiUrl(Context context) {
        this.context = context;
    }

    public String url(String recurso, String prefixo, String url) {
        // No slash is added before recurso: prefix rest, recurso /clientes and url 3 give
        // .../web/api/rest/clientes/3.
        String _url = montarPrefixo(prefixo).concat(recurso);

        if (url != null) {
            return _url.concat("/").concat(url);
        }

        return _url;
    }

    String montarPrefixo(String prefixo) {
        return "https://servidor.example/web/api".concat("/").concat(prefixo);
    }
}
