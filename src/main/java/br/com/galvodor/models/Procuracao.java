/*
 * Holds three long ids and a Procurador, and implements Parcelable so it can be written to an
 * Android Parcel and rebuilt from one through CREATOR.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Procuracao implements Parcelable {

    private long idProcuracao;
    private long idContrato;
    private long idAssembleia;
    private Procurador procurador;

    public long getIDProcuracao() {
        return idProcuracao;
    }

    public void setIDProcuracao(long value) {
        this.idProcuracao = value;
    }

    public long getIDContrato() {
        return idContrato;
    }

    public void setIDContrato(long value) {
        this.idContrato = value;
    }

    public long getIDAssembleia() {
        return idAssembleia;
    }

    public void setIDAssembleia(long value) {
        this.idAssembleia = value;
    }

    public Procurador getProcurador() {
        return procurador;
    }

    public void setProcurador(Procurador value) {
        this.procurador = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: the three longs,
        // then procurador. Reordering either side swaps the ids.
        dest.writeLong(this.idProcuracao);
        dest.writeLong(this.idContrato);
        dest.writeLong(this.idAssembleia);
        dest.writeParcelable(this.procurador, flags);
    }

    public Procuracao() {
    }

    protected Procuracao(Parcel in) {
        this.idProcuracao = in.readLong();
        this.idContrato = in.readLong();
        this.idAssembleia = in.readLong();
        // Uses Procurador's class loader so the nested object can be rebuilt. A null written by
        // writeParcelable comes back as null.
        this.procurador = in.readParcelable(Procurador.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<Procuracao> CREATOR = new Parcelable.Creator<Procuracao>() {
        @Override
        public Procuracao createFromParcel(Parcel source) {
            return new Procuracao(source);
        }

        @Override
        public Procuracao[] newArray(int size) {
            return new Procuracao[size];
        }
    };
}
