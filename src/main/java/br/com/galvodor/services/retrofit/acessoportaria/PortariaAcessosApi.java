/*
 * Sends DELETE requests that remove access-release records and access records for one client
 * group, company and contract, and turns each reply into calls on a RequestInterceptor. Each
 * public method builds a new PortariaAcessosService through BaseRestrofitBuilder, calls one
 * endpoint with a list of integer ids as the body, and enqueues it with the handler from
 * getCallbackExclusaoDeRegistros. The three ids fill the path segments. The body is either an
 * empty list or the access ids taken from reports. Subclasses inherit the URL templates and
 * getFormatedUrl for building addresses from the same three ids.
 */
package br.com.galvodor.services.retrofit.acessoportaria;

import android.content.Context;

import br.com.galvodor.models.Relatorio;
import br.com.galvodor.services.Api;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.retrofit.BaseRestrofitBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PortariaAcessosApi extends Api {

    /**
     * Templates whose {idClienteGroup}, {idEmpresa} and {idContrato} placeholders are filled by
     * getFormatedUrl; they are protected so subclasses can read or replace them.
     */
    protected String libercaoUrl = "https://api.portaria.example/web/api/rest/clientes/{idClienteGroup}/empresas/{idEmpresa}/contratos/{idContrato}/liberacaoAcesso";
    protected String urlAcessos = "https://api.portaria.example/web/api/rest/clientes/{idClienteGroup}/empresas/{idEmpresa}/contratos/{idContrato}/acessos";
    protected String urlAutoriacao = "https://api.portaria.example/web/api/rest/clientes/{idClienteGroup}/empresas/{idEmpresa}/contratos/{idContrato}";
    protected String baseUrl = "https://api.portaria.example/web/api";

    public PortariaAcessosApi(Context c) {
        super(c);
    }

    /**
     * String.replace swaps every occurrence of each placeholder for the decimal id, e.g. ids 3, 7
     * and 12 turn clientes/{idClienteGroup}/empresas/{idEmpresa}/contratos/{idContrato} into
     * clientes/3/empresas/7/contratos/12; a template without a placeholder comes back unchanged
     * for that id.
     */
    protected String getFormatedUrl(
            String url,
            int idClienteGroup,
            int idEmpresa,
            Integer idContrato
    ) {
        return url
                .replace("{idClienteGroup}", Integer.toString(idClienteGroup))
                .replace("{idEmpresa}", Integer.toString(idEmpresa))
                .replace("{idContrato}", Integer.toString(idContrato));

    }

    /**
     * The call is asynchronous, so this returns before any RequestInterceptor method runs.
     */
    public void excluirTodosOsRegistrosLiberacaoDeAcesso(
            int idClienteGroup,
            int idEmpresa,
            Integer idContrato,
            RequestInterceptor<Void> callback
    ) {
        new BaseRestrofitBuilder().build(PortariaAcessosService.class)
                .excluirLiberacoes(
                        Collections.emptyList(),
                        idClienteGroup,
                        idEmpresa,
                        idContrato
                ).enqueue(getCallbackExclusaoDeRegistros(callback));
    }

    public void excluirTodosOsRegistroDeAcessos(
            int idClienteGroup,
            int idEmpresa,
            Integer idContrato,
            RequestInterceptor<Void> callback
    ) {
        new BaseRestrofitBuilder().build(PortariaAcessosService.class)
                .exluirAcessos(
                        Collections.emptyList(),
                        idClienteGroup,
                        idEmpresa,
                        idContrato
                ).enqueue(getCallbackExclusaoDeRegistros(callback));
    }

    /**
     * Copies getIdAccess of each report, in list order, into the body; an empty report list sends
     * an empty id list, the same as the overload above.
     */
    public void excluirTodosOsRegistroDeAcessos(
            int idClienteGroup,
            int idEmpresa,
            Integer idContrato,
            List<Relatorio> relatorios,
            RequestInterceptor<Void> callback
    ) {
        List<Integer> idsAcesso = new ArrayList<>();

        for (Relatorio relatorio : relatorios) {
            idsAcesso.add(relatorio.getIdAccess());
        }
        new BaseRestrofitBuilder().build(PortariaAcessosService.class)
                .exluirAcessos(
                        idsAcesso,
                        idClienteGroup,
                        idEmpresa,
                        idContrato
                ).enqueue(getCallbackExclusaoDeRegistros(callback));
    }

    /**
     * Handler shared by all three deletes: a 2xx reply goes to onSuccess with the Void body, 401
     * goes to onUnauthorised, any other status goes to onError with its code and message, and
     * postRequest follows in each of these cases.
     */
    private Callback<Void> getCallbackExclusaoDeRegistros(RequestInterceptor<Void> callback) {
        return new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else if (response.code() == 401) {
                    callback.onUnauthorised(response.message());
                } else {
                    callback.onError(response.code(), response.message());
                }
                callback.postRequest();
            }

            // A transport failure, such as no network or a timeout, reports code -1 with an empty
            // message; on this path postRequest runs before onError, the reverse of the order in
            // onResponse.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.postRequest();
                callback.onError(-1, "");
            }
        };
    }
}
