/*
 * Adds gatehouse (portaria) calls on top of PortariaAcessosApi. baseUrl is replaced right after
 * the parent constructor, so the endpoints here are built on this REST base. Access totals use the
 * inherited getFormatedUrl and urlAcessos. The configuration, report, detail and delete calls
 * concatenate their client, company and contract paths by hand.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.services.retrofit.acessoportaria.PortariaAcessosApi;

public class PortariaApi extends PortariaAcessosApi {

    public PortariaApi(Context applicationContext) {
        super(applicationContext);
        baseUrl = "https://api.service.example/web/api/rest";
    }

    public void obterTotalRegistroAcessos(int idClienteGroup, int idEmpresa, Integer idContratoFilha, RequestInterceptor callback) {
        String endPoint = getFormatedUrl(urlAcessos, idClienteGroup, idEmpresa, idContratoFilha) + "/totalRegistros";
        getRequest(endPoint, callback);
    }

    public void getPortariaConfiguracao(int idClienteGroup, int idEmpresa, RequestInterceptor callback) {
        String endPoint = baseUrl + "/clientes/" + idClienteGroup + "/empresas/" + idEmpresa + "/portaria/configuracao";
        getRequest(endPoint, callback);
    }

    /**
     * Maps screen filter keys to API query names: in_date becomes dataInicio, out_date becomes
     * dataFim, guest_name becomes nome, guest_document becomes numeroDocumento, and guest_card
     * becomes identificacao. A null filters Bundle sends only paging, at 10 records per page.
     */
    public void getReportDataWithParamsBundle(int idClienteGroup, int idEmpresa, int contract_id, Bundle filters, int page, RequestInterceptor callback){
        String endPoint = baseUrl + "/clientes/" + idClienteGroup + "/empresas/" + idEmpresa + "/contratos/" + contract_id + "/acessos";
        Bundle data = new Bundle();
        data.putInt("registrosPorPagina", 10);
        data.putInt("pagina", page);

        if(filters != null ){

            // -1 is the default for an absent date, so a stored -1 is also treated as unset.
            if(filters.getLong("in_date", -1) != -1){
                data.putLong("dataInicio", filters.getLong("in_date"));
            }

            if(filters.getLong("out_date", -1) != -1){
                data.putLong("dataFim", filters.getLong("out_date"));
            }

            // Absent keys and empty strings both read as "" and are skipped.
            if(!filters.getString("guest_name", "").equals("")){
                data.putString("nome", filters.getString("guest_name"));
            }

            if(!filters.getString("guest_document", "").equals("")){
                data.putString("numeroDocumento", filters.getString("guest_document"));
            }

            if(!filters.getString("guest_card", "").equals("")){
                data.putString("identificacao", filters.getString("guest_card"));
            }

            // Status 1 sends saidaPendente true and 2 sends false. Status 0, a missing key, or any
            // other value sends no saidaPendente filter.
            switch (filters.getInt("status", 0)){
                case 0: //todos
                    break;
                case 1: //Saida Pendente
                    data.putBoolean("saidaPendente", true);
                    break;
                case 2: //Saida Registrada
                    data.putBoolean("saidaPendente", false);
                    break;
            }

        }

        getRequest(endPoint, data, callback);
    }

    public void getEntryDetails(int idClienteGroup, int idEmpresa, int idContrato, int idAcesso, RequestInterceptor callback){
        String endPoint = baseUrl +
                "/clientes/" + idClienteGroup +
                "/empresas/" + idEmpresa +
                "/contratos/" + idContrato +
                "/acessos/" + idAcesso;

        getRequest(endPoint, callback);
    }

    /**
     * Uses the same path as getEntryDetails, but sends a DELETE instead of a GET.
     */
    public void excluirAcesso(int idClienteGroup, int idEmpresa, int idContrato, int idAcesso, RequestInterceptor callback){
        String endPoint = baseUrl +
                "/clientes/" + idClienteGroup +
                "/empresas/" + idEmpresa +
                "/contratos/" + idContrato +
                "/acessos/" + idAcesso;

        deleteRequest(endPoint, callback);
    }
}
