/*
 * Builds REST addresses scoped to the current contract, one level below the company. Each url
 * override prefixes "contratos/<id>/" (plus any extra root) and hands the result to EmpresaApiUrl,
 * which in turn prefixes the company segment.
 */
package br.com.galvodor.services;

import android.content.Context;

import br.com.galvodor.util.Util;

public class ContratoApiUrl extends EmpresaApiUrl {

    private int idContrato;

    public ContratoApiUrl(Context context) {
        super(context);
    }

    /**
     * Lazily loads and caches the contract id. Zero counts as "not loaded", so a stored id of 0 is
     * looked up again on every call.
     */
    public int getIdContrato() {
        if(idContrato == 0){
            idContrato = Util.getIdContrato(context);
        }
        return idContrato;
    }

    @Override
    public String url(String endPoint, String raizContrato, String parametros) {
        // Example: with contract 42 and raizContrato "reservas/", clienteApi becomes
        // "contratos/42/reservas/". EmpresaApiUrl then turns that into
        // "empresas/<id>/contratos/42/reservas/". With a null raizContrato it stays
        // "contratos/42/".
        String clienteApi = "contratos/".concat(String.valueOf(getIdContrato())).concat("/");
        if(raizContrato != null) {
            clienteApi = clienteApi.concat(raizContrato);
        }
        return super.url(endPoint, clienteApi, parametros);
    }

    @Override
    public String url( String rootPath, String endPoint, String raizContrato, String parametros){
        String clienteApi = "contratos/".concat(String.valueOf(getIdContrato())).concat("/");
        if(raizContrato != null) {
            clienteApi = clienteApi.concat(raizContrato);
        }
        return super.url(rootPath, endPoint, clienteApi, parametros);
    }

    @Override
    public String url(String rootPath, String endPoint) {
        // Delegates with no extra root and no parameters, so the contract segment is still added.
        return url(rootPath, endPoint, null, null);
    }
}
