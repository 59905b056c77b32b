/*
 * Holds two nullable Integer values, idEmpresa and identificadorPapel, and lets Android pass them
 * between components as a Parcelable. writeToParcel and the Parcel constructor must write and read
 * the two values in the same order. The platform rebuilds instances through the static CREATOR
 * field.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PapelPessoa implements Parcelable{

    private Integer idEmpresa;
    private Integer identificadorPapel;

    public Integer getIdEmpresa() {
        return this.idEmpresa;
    }

    public void setIdEmpresa(Integer value) {
        this.idEmpresa = value;
    }

    public Integer getIdentificadorPapel() {
        return this.identificadorPapel;
    }

    public int describeContents() {
        return 0;
    }

    public void setIdentificadorPapel(Integer value) {
        this.identificadorPapel = value;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so a null Integer survives the round trip
        // and is read back as null.
        dest.writeValue(idEmpresa);
        dest.writeValue(identificadorPapel);
    }

    public PapelPessoa() {
    }

    protected PapelPessoa(Parcel in) {
        idEmpresa = (Integer)in.readValue(Integer.class.getClassLoader());
        identificadorPapel = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PapelPessoa> CREATOR = new Parcelable.Creator<PapelPessoa>() {
        @Override
        public PapelPessoa createFromParcel(Parcel source) {
            return new PapelPessoa(source);
        }

        @Override
        public PapelPessoa[] newArray(int size) {
            return new PapelPessoa[size];
        }
    };
}
