/*
 * Mutable pair of long selection bounds, a start and an end, each defaulting to zero, with no
 * check tying one to the other.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class Intervalo implements Serializable {

    private long inicioSelecao;

    private long fimSelecao;

    public long getInicioSelecao() {
        return inicioSelecao;
    }

    public void setInicioSelecao(long value) {
        this.inicioSelecao = value;
    }

    public long getFimSelecao() {
        return fimSelecao;
    }

    public void setFimSelecao(long value) {
        this.fimSelecao = value;
    }
}
