/*
 * Holds one consumption amount as a double together with a long data field, as a plain
 * Serializable holder.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class ValorDoConsumo implements Serializable {

    private double valor;

    private long data;

    public double getValor() {
        return valor;
    }

    public void setValor(double value) {
        this.valor = value;
    }

    public long getData() {
        return data;
    }

    public void setData(long value) {
        this.data = value;
    }
}
