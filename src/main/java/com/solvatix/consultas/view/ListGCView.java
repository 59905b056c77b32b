/*
 * A GCView for list results that adds list replacement, empty-list notices and access to the host
 * activity.
 */
package com.solvatix.consultas.view;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public interface ListGCView<T> extends GCView<List<T>> {
    void setResultado(List<T> resultado);
    void mostrarAvisoListaVazia();
    void esconderAvisoListaVazia();
    AppCompatActivity activity();
}
