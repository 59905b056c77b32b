/*
 * Holds six long values (an id, a reference month and four date fields) and makes them passable
 * between Android components as a Parcelable. writeToParcel writes the six fields in a fixed
 * order. The private Parcel constructor, reached only through CREATOR, reads them back in that
 * same order.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Competencia implements Parcelable{
    /**
     * Every value is a raw long and the class does no date conversion, so callers must agree on
     * the unit.
     */
    private long idGIMCompetencia;
    private long mesReferencia;
    private long dataInicio;
    private long dataFim;
    private long dataLimite;
    private long dataFechamento;

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances. newArray only
     * allocates an array whose slots are null.
     */
    public static final Parcelable.Creator<Competencia> CREATOR = new Parcelable.Creator<Competencia>() {
        public Competencia createFromParcel(Parcel in) {
            return new Competencia(in);
        }

        public Competencia[] newArray(int size) {
            return new Competencia[size];
        }
    };

    public Competencia() {

    }

    /**
     * Read order must match writeToParcel exactly. Because all six values are longs, swapping two
     * reads would silently exchange values instead of failing.
     */
    private Competencia(Parcel in){
        idGIMCompetencia = in.readLong();
        mesReferencia = in.readLong();
        dataInicio = in.readLong();
        dataFim = in.readLong();
        dataLimite = in.readLong();
        dataFechamento = in.readLong();
    }

    public long getIDGIMCompetencia() {
        return idGIMCompetencia;
    }

    public void setIDGIMCompetencia(long idGIMCompetencia) {
        this.idGIMCompetencia = idGIMCompetencia;
    }

    public long getMesReferencia() {
        return mesReferencia;
    }

    public void setMesReferencia(long mesReferencia) {
        this.mesReferencia = mesReferencia;
    }

    public long getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(long dataInicio) {
        this.dataInicio = dataInicio;
    }

    public long getDataFim() {
        return dataFim;
    }

    public void setDataFim(long dataFim) {
        this.dataFim = dataFim;
    }

    public long getDataLimite() {
        return dataLimite;
    }

    public void setDataLimite(long dataLimite) {
        this.dataLimite = dataLimite;
    }

    public long getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(long dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(idGIMCompetencia);
        parcel.writeLong(mesReferencia);
        parcel.writeLong(dataInicio);
        parcel.writeLong(dataFim);
        parcel.writeLong(dataLimite);
        parcel.writeLong(dataFechamento);
    }
}
