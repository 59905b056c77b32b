/*
 * Contract to show and hide loading and receive a T result.
 */
package com.solvatix.consultas.view;

public interface GCView<T> {

    void mostrarCarregando();

    void esconderCarregando();

    void addResultado(T resultado);
}
