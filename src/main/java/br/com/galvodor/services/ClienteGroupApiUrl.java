/*
 * Builds API URLs scoped to the user's client group by putting rest/clientes/{id}/, or a
 * caller-given start path plus the id, in front of the prefix. It then delegates to
 * BaseApiUrl.url.
 */
package br.com.galvodor.services;

import android.content.Context;

import br.com.galvodor.util.Util;

public class ClienteGroupApiUrl extends BaseApiUrl {

    private int idClienteGroup;

    public ClienteGroupApiUrl(Context context) {
        super(context);
    }

    public int getIdClienteGroup() {
        // Zero means not yet loaded. If the lookup itself returns 0, it runs again on every call.
        if (idClienteGroup == 0) {
            idClienteGroup = Util.obterIdClienteGroup(context);
        }
        return idClienteGroup;
    }

    @Override
    public String url(String endPoint, String prefixo, String path) {
        String pathBase = "rest/clientes/".concat(String.valueOf(getIdClienteGroup())).concat("/");
        return super.url(endPoint, (prefixo != null ?
                pathBase.concat(prefixo) : pathBase), path);
    }

    public String url(String pathInicial, String endPoint, String prefixo, String path) {
        // pathInicial takes the place of rest/clientes/. For example, rest/adm/clientes/ with id
        // 12 gives rest/adm/clientes/12/.
        String pathBase = pathInicial.concat(String.valueOf(getIdClienteGroup())).concat("/");
        return super.url(endPoint, (prefixo != null ?
                pathBase.concat(prefixo) : pathBase), path);
    }

    public String url(String endPoint) {
        return url(endPoint, null, null);
    }

    public String url(String pathInicial, String endPoint) {
        return url(pathInicial, endPoint, null, null);
    }

}
