/*
 * Holds three boolean settings and makes them passable between Android components as a Parcelable.
 * writeToParcel writes each flag as one byte, and the Parcel constructor, reached through CREATOR,
 * reads the bytes back in the same order.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfiguracaoGIM implements Parcelable {
    private boolean bloquearLancados;
    private boolean totalizadoresObrigatorios;
    private boolean bloquearDevolucao;

    public boolean isBloquearLancados() {
        return bloquearLancados;
    }

    public void setBloquearLancados(boolean bloquearLancados) {
        this.bloquearLancados = bloquearLancados;
    }

    public boolean isBloquearDevolucao() {
        return bloquearDevolucao;
    }

    public void setBloquearDevolucao(boolean bloquearDevolucao) {
        this.bloquearDevolucao = bloquearDevolucao;
    }

    public boolean isTotalizadoresObrigatorios() {
        return totalizadoresObrigatorios;
    }

    public void setTotalizadoresObrigatorios(boolean totalizadoresObrigatorios) {
        this.totalizadoresObrigatorios = totalizadoresObrigatorios;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes byte 1 or 0; for example, true, false, true writes 1, 0, 1.
        // totalizadoresObrigatorios is written second, not third, and the reader must follow the
        // same order.
        dest.writeByte(this.bloquearLancados ? (byte) 1 : (byte) 0);
        dest.writeByte(this.totalizadoresObrigatorios ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bloquearDevolucao ? (byte) 1 : (byte) 0);
    }

    public ConfiguracaoGIM() {
    }

    protected ConfiguracaoGIM(Parcel in) {
        // Any nonzero byte reads as true, so 1 gives true and 0 gives false. Reading out of order
        // would swap flags without any error.
        this.bloquearLancados = in.readByte() != 0;
        this.totalizadoresObrigatorios = in.readByte() != 0;
        this.bloquearDevolucao = in.readByte() != 0;

    }

    public static final Parcelable.Creator<ConfiguracaoGIM> CREATOR = new Parcelable.Creator<ConfiguracaoGIM>() {
        @Override
        public ConfiguracaoGIM createFromParcel(Parcel source) {
            return new ConfiguracaoGIM(source);
        }

        @Override
        public ConfiguracaoGIM[] newArray(int size) {
            return new ConfiguracaoGIM[size];
        }
    };
}
