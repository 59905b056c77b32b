/*
 * Contract between a controller and its screen: it supplies the Activity and receives single
 * results, paged lists, deletions, failures and segment totals, each tagged with a request code.
 */
package br.com.galvodor.controllers;

import android.app.Activity;

import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;

import java.util.List;

public interface UiControllerListener<T> {

    Activity activity();

    void postRequest();

    void resultado(T resultado, int codigoRequest);

    void resultado(List<T> resultados, boolean carregarMais, int codigoRequest);

    void itemExcluido(T resultado, int codigoRequest);

    void falha(ErrorResponse erro, int codigoRequest);

    void totalDeSegmentos(TotalRegistros segmentos);
}
