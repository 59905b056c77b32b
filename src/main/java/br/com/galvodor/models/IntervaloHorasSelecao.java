/*
 * Selection interval made of a long start and end, with a natural order by start so collections of
 * these, and of slots holding them, can be sorted.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class IntervaloHorasSelecao implements Serializable, Comparable<IntervaloHorasSelecao> {

    private static final long serialVersionUID = 1L;
    private long inicioSelecao;
    private long fimSelecao;

    public IntervaloHorasSelecao(long inicioSelecao, long fimSelecao) {
        this.inicioSelecao = inicioSelecao;
        this.fimSelecao = fimSelecao;
    }

    public long getInicioSelecao() {
        return inicioSelecao;
    }

    public void setInicioSelecao(long inicioSelecao) {
        this.inicioSelecao = inicioSelecao;
    }

    public long getFimSelecao() {
        return fimSelecao;
    }

    public void setFimSelecao(long fimSelecao) {
        this.fimSelecao = fimSelecao;
    }

    @Override
    public int compareTo(IntervaloHorasSelecao intervaloHoras) {

        // Only the starts are compared, so [10, 20] and [10, 50] compare as 0. Explicit
        // comparisons avoid the overflow that casting the difference of two longs to int could
        // cause.
        if (inicioSelecao < intervaloHoras.getInicioSelecao())
            return -1;
        else if (inicioSelecao > intervaloHoras.getInicioSelecao())
            return 1;
        else
            return 0;
    }
}
