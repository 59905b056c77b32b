/*
 * Wraps the portal's events (eventos) endpoints in two ways. EventosApi fixes a base URL at
 * construction from the client group and company ids read through Util, and takes a
 * RequestInterceptor on each call. The nested EventosApiNew gets its URLs from BaseApi helpers and
 * routes each response to its EventoCallback through a TipoServico code. The outer class sends
 * event bodies as raw JSON strings; the nested one serializes its models with Gson.
 */
package br.com.galvodor.services;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.callback.EventoCallback;
import br.com.galvodor.models.EventoEncerramento;
import br.com.galvodor.models.EventoPesquisa;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;

import org.joda.time.DateTime;

public class EventosApi extends Api {
    /**
     * Fixed for the object's lifetime; a change of company or client group after construction
     * needs a new EventosApi.
     */
    private String baseUrl;

    public EventosApi(Activity context) {
        super(context);
        baseUrl = "https://portal.example/web/api/rest/clientes/" + Util.getIdClienteGroup(context) + "/empresas/" + Util.getIdEmpresa(context) + "/eventos";
    }

    public void listarEventos(Integer idContrato, DateTime inicio, DateTime fim, RequestInterceptor requestInterceptor) {
        String url = baseUrl;

        // Dates are sent as epoch milliseconds only when both ends are present; a single bound is
        // dropped.
        if (inicio != null && fim != null) {
            url += "?dataInicio=" + inicio.getMillis() + "&dataFim=" + fim.getMillis();
        }

        if (idContrato != null && idContrato > 0) {
            // The separator depends on whether the date clause was added: inicio 1000, fim 2000
            // and idContrato 5 end the URL with ?dataInicio=1000&dataFim=2000&idContrato=5, and
            // without dates it ends with ?idContrato=5; zero or negative ids are left out.
            url = url.concat(url.contains("?") ? "&idContrato=" : "?idContrato=").concat(String.valueOf(idContrato));
        }

        getRequest(url, null, requestInterceptor);
    }

    public void obterEvento(int idEvento, Integer idContrato, RequestInterceptor requestInterceptor) {
        String url = baseUrl + "/" + idEvento;

        // Any non-null idContrato is appended, zero included, unlike listarEventos, which drops
        // values below one.
        if (idContrato != null) {
            url += "?idContrato=" + idContrato;
        }

        getRequest(url, null, requestInterceptor);
    }

    public void excluirEvento(boolean recorrencia, int idEvento, RequestInterceptor requestInterceptor) {
        String url = baseUrl + "/" + idEvento;

        Bundle params = new Bundle();
        // The recurrence flag travels in a Bundle handed to deleteRequest, whereas cancelarEvento
        // puts the same name in the URL.
        params.putBoolean("recorrencia", recorrencia);

        deleteRequest(url, params, requestInterceptor);
    }

    /**
     * Expects an already serialized JSON string and posts it unchanged to the collection URL.
     */
    public void criarEvento(String evento, RequestInterceptor requestInterceptor) {
        Log.e("CRIAR_EVENTO_JSON", evento);
        String url = baseUrl;
        postRequest(url, evento, requestInterceptor);
    }

    public void editarEvento(int idEvento, String evento, RequestInterceptor requestInterceptor) {
        Log.e("EDIT_EVENTO_JSON", evento);
        String url = baseUrl + "/" + idEvento;
        putRequest(url, evento, requestInterceptor);
    }


    public static class EventosApiNew extends BaseApi<EventoCallback> {

        public EventosApiNew(EventoCallback callback) {
            super(callback);
        }

        public void pesquisarEventos(EventoPesquisa queryBuilder, int pagina) {
            Bundle build = queryBuilder.queryParams();
            build.putInt("pagina", pagina);
            // Page size is fixed at 10; the page number and size are added to the Bundle that
            // EventoPesquisa builds.
            build.putInt("registrosPorPagina", 10);
            getRequest(getEmpresaApiUrl().url("eventos"), build, callback.getCallbackItemList(EventoCallback.TipoServico.LISTAR_EVENTOS.codigo));
        }

        public void buscarEvento(Integer idEvento, EventoCallback.TipoServico tipoServico) {
            String url = getEmpresaApiUrl().url("eventos/").concat(String.valueOf(idEvento));

            Bundle build = new Bundle();
            // A contract id of 0 means none is set, so the parameter is left out.
            if (getContratoApiUrl().getIdContrato() != 0) {
                build.putInt("idContrato", getContratoApiUrl().getIdContrato());
            }

            // The caller picks the TipoServico, so the same lookup can feed different callback
            // handlers.
            getRequest(url, build, callback.getCallbackItem(tipoServico.codigo));
        }

        public void encerrarEvento(EventoEncerramento eventoEncerramento, int idEvento) {
            String url = getEmpresaApiUrl().url("eventos/").concat(String.valueOf(idEvento)).concat("/encerramento");
            putRequest(url, new Gson().toJson(eventoEncerramento), callback.getCallbackItem(EventoCallback.TipoServico.ENCERRAR_EVENTO.codigo));
        }

        public void cancelarEvento(ItemListaEvento item, boolean todosRecorrentes) {
            String url = getEmpresaApiUrl().url("eventos/").concat(String.valueOf(item.getIdEvento()))
                    .concat("?recorrencia=").concat(String.valueOf(todosRecorrentes));
            deleteRequest(url, callback.getCallbackItem(EventoCallback.TipoServico.CANCELAR_EVENTO.codigo));
        }
    }
}
