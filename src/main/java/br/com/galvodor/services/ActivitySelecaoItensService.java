/*
 * Abstract base for services that fetch lists of T over HTTP and report them to a
 * ResponseListener, which also supplies the Activity used as the Api context. Subclasses provide
 * the RequestInterceptor through requestCallBack and implement filtro for local searching.
 * backupDaListaOriginal keeps the first list it is given, so later filters can start from it. The
 * listener must be set before any requestDados call, since each call reads its Activity.
 */
package br.com.galvodor.services;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

public abstract class ActivitySelecaoItensService<T> implements Serializable {
    ResponseListener<T > responseListener;
    private String urlServico;


    List<T>  listaDeEstadoOriginal;
    /**
     * Cleared by the first backupDaListaOriginal call, so only that call stores a list.
     */
    private boolean primeiraPesquisa = true;


    ActivitySelecaoItensService(ResponseListener<T > responseListener, String url){
        this.responseListener = responseListener;
        this.urlServico = url;
    }

    public void setResponseListener(ResponseListener<T >interesseSelecionadoListener) {
        this.responseListener = interesseSelecionadoListener;
    }

    void requestDados(Bundle parametros){
        Api api = new Api(responseListener.getActivity());
        api.getRequest(urlServico , parametros , requestCallBack());
    }


    void requestDados(String urlServico ,Bundle parametros){
        Api api = new Api(responseListener.getActivity());
        api.getRequest(urlServico , parametros , requestCallBack());
    }

    public void  requestDados(int pagina){
        Api api = new Api(responseListener.getActivity());
        api.getRequest(urlServico, requestCallBack());
    }


    abstract RequestInterceptor<List<T>> requestCallBack();



    public abstract void   filtro(List<T>  listaOriginal , String query ,int pagina);


    void backupDaListaOriginal(List<T> listaOriginal){
        // Later calls leave the stored list unchanged, even if the first one stored null.
        if(primeiraPesquisa){
            this.primeiraPesquisa=false;
            this.listaDeEstadoOriginal=listaOriginal;
        }
    }


    public interface ResponseListener<T > {
        void resultadoServico(List<T>  resultados);

        void requestFinalizado(boolean existeMaisPagina);

        void resultadoServico(List<T>  resultados , boolean isMaisItem);

        Activity getActivity();
    }
}
