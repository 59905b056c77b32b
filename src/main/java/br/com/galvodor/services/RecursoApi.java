/*
 * Issues GET requests for bookable resources against one fixed resource base path. Filters go in
 * as Bundle parameters, and results go to the caller's RequestInterceptor.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;

public class RecursoApi extends Api {

    private String url;

    public RecursoApi(Context context) {
        super(context);
        url = "https://app.example/web/api/rest/recurso";

    }

    public void listarRecursos(int idEmpresa,RequestInterceptor interceptor){

        Bundle bundle = new Bundle();
        bundle.putInt("idEmpresa", idEmpresa);

        getRequest(url, bundle, interceptor);

    }


    /**
     * The interval bounds are sent as long values exactly as given, with no conversion.
     */
    public void listarBloqueiosIntervalo(int idRecurso, long dataIni, long dataFim,
                                         RequestInterceptor interceptor){

        Bundle bundle = new Bundle();
        bundle.putInt("idRecurso", idRecurso);
        bundle.putLong("dataInicio", dataIni);
        bundle.putLong("dataFim", dataFim);

        getRequest(url + "/listarBloqueios", bundle, interceptor);
    }


    public void listarHorasDisponiveisDia(int idRecurso, Date data, RequestInterceptor interceptor){

        Bundle bundle = new Bundle();
        bundle.putInt("idRecurso", idRecurso);
        // The day is sent as a string holding the epoch milliseconds from Date.getTime, so data
        // must not be null.
        bundle.putString("dataDesejada", String.valueOf(data.getTime()));

        getRequest(url + "/listarHorasDisponiveisDia", bundle, interceptor);
    }

    /**
     * This passes the resource id as a query parameter, while obterDetalhesRecurso puts it in the
     * path.
     */
    public void obterDetalheEspaco(int idRecurso, RequestInterceptor interceptor){
        Bundle bundle = new Bundle();
        bundle.putInt("idRecurso", idRecurso);

        getRequest(url + "/obterDetalheEspaco", bundle, interceptor);
    }

    /**
     * The id goes into the path, so the parameter bundle stays empty.
     */
    public void obterDetalhesRecurso(int idRecurso, RequestInterceptor interceptor){
        Bundle bundle = new Bundle();

        getRequest(url + "/" + idRecurso + "/detalhe", bundle, interceptor);
    }
}
