/*
 * Checks, lists and requests clearance certificates ("nada consta") for one contract of one
 * company within a client group. The two reads pass idEmpresa and idContrato in a Bundle, while
 * the request embeds them in the query string.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

public class NadaConstaApi extends Api {

    private String baseUrl = "https://api.example/web/api";

    public NadaConstaApi(Context context) {
        super(context);
    }

    public void verificarNadaConsta(int idClienteGroup, int idEmpresa, int idContrato, RequestInterceptor cb) {
        Bundle params = new Bundle();
        params.putInt("idEmpresa", idEmpresa);
        params.putInt("idContrato", idContrato);
        // The check and the listing below share the
        // ".../rest/clientes/{idClienteGroup}/nadaconsta" path; for group 7 this call targets
        // ".../clientes/7/nadaconsta/verificar".
        getRequest(baseUrl + "/rest/clientes/" + idClienteGroup + "/nadaconsta/verificar", params, cb);
    }

    public void listarHistoricoNadaConsta(int idClienteGroup, int idEmpresa, int idContrato, RequestInterceptor cb) {
        Bundle params = new Bundle();
        params.putInt("idEmpresa", idEmpresa);
        params.putInt("idContrato", idContrato);
        getRequest(baseUrl + "/rest/clientes/" + idClienteGroup + "/nadaconsta", params, cb);
    }

    public void solicitarNadaConsta(int idClienteGroup, int idEmpresa, int idContrato, RequestInterceptor cb) {
        String url = baseUrl + "/rest/clientes/" + idClienteGroup + "/nadaconsta?idEmpresa=" + idEmpresa + "&idContrato=" + idContrato;
        // The POST body is empty; with ids 3 and 12 the URL ends
        // "...nadaconsta?idEmpresa=3&idContrato=12".
        postRequest(url, "", cb);
    }
}
