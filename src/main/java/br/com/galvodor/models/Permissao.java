/*
 * Carries the autorizado string, the numeric tipoPermissao and the nomeAuthorizado string across
 * Android components as a Parcelable. The writer and the Parcel constructor handle the three
 * fields in one fixed order: string, int, string. CREATOR rebuilds instances from that stream.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Permissao implements Parcelable{

    private String autorizado;
    /**
     * Primitive int, so a new Permissao reports 0 until setTipoPermissao is called. It is written
     * with writeInt and can never be null.
     */
    private int tipoPermissao;
    private String nomeAuthorizado;

    public String getAutorizado() {
        return autorizado;
    }

    public void setAutorizado(String autorizado) {
        this.autorizado = autorizado;
    }

    public int getTipoPermissao() {
        return tipoPermissao;
    }

    public void setTipoPermissao(int tipoPermissao) {
        this.tipoPermissao = tipoPermissao;
    }

    public String getNomeAuthorizado() {
        return nomeAuthorizado;
    }

    public void setNomeAuthorizado(String nomeAuthorizado) {
        this.nomeAuthorizado = nomeAuthorizado;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.autorizado);
        dest.writeInt(this.tipoPermissao);
        dest.writeString(this.nomeAuthorizado);
    }

    public Permissao() {
    }

    /**
     * Must read in the same string, int, string order that writeToParcel writes, since Parcel
     * reads are positional.
     */
    protected Permissao(Parcel in) {
        this.autorizado = in.readString();
        this.tipoPermissao = in.readInt();
        this.nomeAuthorizado = in.readString();
    }

    public static final Parcelable.Creator<Permissao> CREATOR = new Parcelable.Creator<Permissao>() {
        @Override
        public Permissao createFromParcel(Parcel source) {
            return new Permissao(source);
        }

        @Override
        public Permissao[] newArray(int size) {
            return new Permissao[size];
        }
    };
}
