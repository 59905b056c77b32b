/*
 * Builds REST addresses scoped to the current company, one level below the client group. Each url
 * override prefixes "empresas/<id>/" (plus any extra root) and passes the result to
 * ClienteGroupApiUrl. ContratoApiUrl builds on this class to add the contract segment.
 */
package br.com.galvodor.services;

import android.content.Context;

import br.com.galvodor.util.Util;

public class EmpresaApiUrl extends ClienteGroupApiUrl {

    private int idEmpresa;

    public EmpresaApiUrl(Context context) {
        super(context);
    }

    /**
     * Lazily loads and caches the company id. Zero counts as "not loaded", so a stored 0 is looked
     * up again on each call.
     */
    public int getIdEmpresa() {
        if(idEmpresa == 0){
            idEmpresa = Util.getIdEmpresa(context);
        }
        return idEmpresa;
    }

    @Override
    public String url(String endPoint, String raizEmpresa, String endpointParams) {
        // Example: with company 7 and raizEmpresa "documentos/", clienteApi becomes
        // "empresas/7/documentos/". With a null raizEmpresa it is just "empresas/7/".
        String clienteApi = "empresas/".concat(String.valueOf(getIdEmpresa())).concat("/");
        if(raizEmpresa != null) {
            clienteApi = clienteApi.concat(raizEmpresa);
        }
        return super.url(endPoint, clienteApi, endpointParams);
    }

    @Override
    public String url( String rootPath, String endPoint, String raizEmpresa, String endpointParams){
        String clienteApi = "empresas/".concat(String.valueOf(getIdEmpresa())).concat("/");
        if(raizEmpresa != null) {
            clienteApi = clienteApi.concat(raizEmpresa);
        }
        // The root path, endpoint and parameters are passed through unchanged; only the scoping
        // segment is added.
        return super.url(rootPath, endPoint, clienteApi, endpointParams);
    }

    @Override
    public String url(String rootPath, String endPoint) {
        // The call dispatches dynamically, so on a ContratoApiUrl instance it reaches the contract
        // override of the four-argument url.
        return url(rootPath, endPoint, null, null);
    }
}
