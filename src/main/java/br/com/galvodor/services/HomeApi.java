/*
 * Asks two hosts for summary counts: the number of billing items from the financial service and
 * the number of reservations from the portal. Each call passes its response to the caller's
 * RequestInterceptor.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

public class HomeApi extends Api {

    private String urlCobranca = "https://financeiro.example/financeiro-web/api_cobranca/rest/home";
    private String urlComunidades = "https://portal.example/web/api/rest/reserva";

    public HomeApi(Context context) {
        super(context);
    }

    public void numeroBoletos(int idContrato, int idEmpresa, int idClienteGroup, RequestInterceptor requestInterceptor) {
        String url = urlCobranca + "/numeroCobrancas";
        // The ids go as Bundle parameters here, while numeroReservas writes them into the URL
        // itself.
        Bundle params = new Bundle();
        params.putInt("idContrato", idContrato);
        params.putInt("idEmpresa", idEmpresa);
        params.putInt("idClienteGroup", idClienteGroup);

        getRequest(url, params, requestInterceptor);
    }

    public void numeroReservas(int idEmpresa, int idContrato, RequestInterceptor requestInterceptor) {
        // Status is fixed at 0; empresa 7 and contrato 5 give
        // .../rest/reserva/7/totalRegistros?idContrato=5&status=0.
        String url = urlComunidades + "/" + idEmpresa + "/totalRegistros?idContrato=" + idContrato + "&status=0";

        getRequest(url, requestInterceptor);
    }
}
