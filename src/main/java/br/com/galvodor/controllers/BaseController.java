/*
 * Generic base for controllers that pass API callback results to a UiControllerListener and track
 * whether a response is still pending. Subclasses create their API client in inicializar, which
 * must run before any of their request methods. Callback classes call resultado, falha and
 * postRequest on the controller, and each of these forwards to the listener.
 */
package br.com.galvodor.controllers;

import android.app.Activity;

import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;

import java.util.List;

public abstract class BaseController<T> {
    protected UiControllerListener<T> uiListener;
    protected boolean aguardandoResposta;
    public static final String FALHA_CONEXAO = "FALHA_CONEXAO";

    public BaseController(UiControllerListener<T> uiListener) {
        this.uiListener = uiListener;
    }

    public Activity activity() {
        return uiListener.activity();
    }

    public void itemExcluido(T resultado, int codigoDeServico) {
        uiListener.itemExcluido(resultado, codigoDeServico);
    }

    public void resultado(T resultado, int codigoDeServico) {
        uiListener.resultado(resultado, codigoDeServico);
    }

    public void resultado(List<T> resultado, int codigoDeServico) {
        // Lists are forwarded with a "has more" flag set when the size is at least 10: 10 items
        // gives true and 9 gives false.
        uiListener.resultado(resultado, resultado.size() >= 10, codigoDeServico);
    }

    public void postRequest() {
        // The waiting flag is cleared before the listener is notified, so the listener already
        // sees the controller as idle.
        aguardandoResposta = false;
        uiListener.postRequest();
    }

    public void falha(ErrorResponse errorResponse, int codigoDeServico) {
        uiListener.falha(errorResponse, codigoDeServico);
    }

    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        uiListener.totalDeSegmentos(totalRegistros);
    }

    public abstract void inicializar();

    public boolean estaAguardandoResposta() {
        return aguardandoResposta;
    }

    public void setAguardandoResposta(boolean aguardandoResposta) {
        this.aguardandoResposta = aguardandoResposta;
    }
}
