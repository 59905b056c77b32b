/*
 * Holds a contract id with a segment name and an object description, and moves between Android
 * components as a Parcel through CREATOR and the protected Parcel constructor.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Eleitor implements Parcelable {
    /**
     * Primitive, so an Eleitor created with the no-arg constructor reports 0 until setIdContrato
     * is called.
     */
    private int idContrato;

    private String nomeSegmento;
    private String objeto;

    public int getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(int idContrato) {
        this.idContrato = idContrato;
    }

    public String getNomeSegmento() {
        return nomeSegmento;
    }

    public void setNomeSegmento(String nomeSegmento) {
        this.nomeSegmento = nomeSegmento;
    }

    public String getObjeto() {
        return objeto;
    }

    public void setObjeto(String objeto) {
        this.objeto = objeto;
    }

    public Eleitor() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int goes first, then the two strings; the Parcel constructor reads them in this same
     * order, and changing one side without the other would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idContrato);
        dest.writeString(this.nomeSegmento);
        dest.writeString(this.objeto);
    }

    protected Eleitor(Parcel in) {
        this.idContrato = in.readInt();
        this.nomeSegmento = in.readString();
        this.objeto = in.readString();
    }

    public static final Parcelable.Creator<Eleitor> CREATOR = new Parcelable.Creator<Eleitor>() {
        @Override
        public Eleitor createFromParcel(Parcel source) {
            return new Eleitor(source);
        }

        @Override
        public Eleitor[] newArray(int size) {
            return new Eleitor[size];
        }
    };
}
