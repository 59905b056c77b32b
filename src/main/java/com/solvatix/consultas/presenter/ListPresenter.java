/*
 * Contract for presenters of paged lists: results replace or extend the list, with a flag for
 * whether another page exists.
 */
package com.solvatix.consultas.presenter;

import com.solvatix.consultas.view.ListGCView;

import java.util.List;

public interface ListPresenter<T, View extends ListGCView<?>> extends Presenter<View> {

    public void setResult(List<T> resultados, boolean temProximaPagina);

    public void addResult(List<T> resultados, boolean temProximaPagina);

    public void mostrarAvisoListaVazia();

    public void esconderAvisoListaVazia();
}
