/*
 * Holds the idEmpresa number and the liberacaoAcessoAprovacaoAutomatica string and makes them
 * parcelable, so they can be passed between Android components. The id is written with writeLong
 * and the string with writeString, and the Parcel constructor reads them back in that order.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PortariaModel implements Parcelable {

    /**
     * Primitive long, so an unset id is 0 rather than null, and writeLong stores it without a type
     * tag.
     */
    private long idEmpresa;
    private String liberacaoAcessoAprovacaoAutomatica;

    public long getIdEmpresa() {
        return this.idEmpresa;
    }

    public void setIdEmpresa(long value) {
        this.idEmpresa = value;
    }

    public String getLiberacaoAcessoAprovacaoAutomatica() {
        return this.liberacaoAcessoAprovacaoAutomatica;
    }

    public void setLiberacaoAcessoAprovacaoAutomatica(String value) {
        this.liberacaoAcessoAprovacaoAutomatica = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.idEmpresa);
        dest.writeString(this.liberacaoAcessoAprovacaoAutomatica);
    }

    public PortariaModel() {
    }

    /**
     * Reads the long first and then the string, matching writeToParcel. Swapping the order on
     * either side would misread both fields.
     */
    protected PortariaModel(Parcel in) {
        this.idEmpresa = in.readLong();
        this.liberacaoAcessoAprovacaoAutomatica = in.readString();
    }

    public static final Parcelable.Creator<PortariaModel> CREATOR = new Parcelable.Creator<PortariaModel>() {
        @Override
        public PortariaModel createFromParcel(Parcel source) {
            return new PortariaModel(source);
        }

        @Override
        public PortariaModel[] newArray(int size) {
            return new PortariaModel[size];
        }
    };
}
