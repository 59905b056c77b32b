/*
 * Holds one entry of idObjetoFaturamento with its GUID text, validity start and end, nome and
 * objetoAtivo value. It can act as a selectable item keyed by the numeric id and labelled by nome.
 * It can travel as a Java Serializable or be written to and read from an Android Parcel, and
 * equality and hashing cover all six fields.
 */
package br.com.galvodor.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.activities.ActivitySelecaoItens;

import java.io.Serializable;
import java.util.Objects;

public class Lancamento implements ActivitySelecaoItens.ItemSelecao<Long>, Serializable {

    private long idObjetoFaturamento;
    private String guidObjetoFaturamento;
    private long dataVigenciaInicio;
    private long dataVigenciaFim;
    private String nome;
    /**
     * Kept as an int; the class only stores, compares, hashes and parcels it.
     */
    private int objetoAtivo;

    public Lancamento() {
    }

    public long getIDObjetoFaturamento() {
        return idObjetoFaturamento;
    }

    public void setIDObjetoFaturamento(long value) {
        this.idObjetoFaturamento = value;
    }

    public String getGUIDObjetoFaturamento() {
        return guidObjetoFaturamento;
    }

    public void setGUIDObjetoFaturamento(String value) {
        this.guidObjetoFaturamento = value;
    }

    public long getDataVigenciaInicio() {
        return dataVigenciaInicio;
    }

    public void setDataVigenciaInicio(long value) {
        this.dataVigenciaInicio = value;
    }

    public long getDataVigenciaFim() {
        return dataVigenciaFim;
    }

    public void setDataVigenciaFim(long value) {
        this.dataVigenciaFim = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public int getObjetoAtivo() {
        return objetoAtivo;
    }

    public void setObjetoAtivo(int value) {
        this.objetoAtivo = value;
    }

    /**
     * Two entries are equal only when all six fields match, with null-tolerant checks for the two
     * strings. So entries with the same identificador but a different nome are not equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Lancamento lancamento = (Lancamento) o;

        return idObjetoFaturamento == lancamento.idObjetoFaturamento
                && dataVigenciaInicio == lancamento.dataVigenciaInicio
                && dataVigenciaFim == lancamento.dataVigenciaFim
                && objetoAtivo == lancamento.objetoAtivo
                && Objects.equals(guidObjetoFaturamento, lancamento.guidObjetoFaturamento)
                && Objects.equals(nome, lancamento.nome);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal entries always hash alike. A
        // field added to one method must be added to the other.
        return Objects.hash(idObjetoFaturamento, guidObjetoFaturamento, dataVigenciaInicio,
                dataVigenciaFim, nome, objetoAtivo);
    }

    /**
     * Returns only the numeric id, boxed as a Long, as the selection key.
     */
    @Override
    public Long identificador() {
        return idObjetoFaturamento;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return nome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes long, String, long, long, String, int, the exact order the Parcel constructor reads
     * them back. Changing one side alone misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.idObjetoFaturamento);
        dest.writeString(this.guidObjetoFaturamento);
        dest.writeLong(this.dataVigenciaInicio);
        dest.writeLong(this.dataVigenciaFim);
        dest.writeString(this.nome);
        dest.writeInt(this.objetoAtivo);
    }

    protected Lancamento(Parcel in) {
        this.idObjetoFaturamento = in.readLong();
        this.guidObjetoFaturamento = in.readString();
        this.dataVigenciaInicio = in.readLong();
        this.dataVigenciaFim = in.readLong();
        this.nome = in.readString();
        this.objetoAtivo = in.readInt();
    }

    /**
     * Rebuilds entries through the protected Parcel constructor; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<Lancamento> CREATOR = new Parcelable.Creator<Lancamento>() {
        @Override
        public Lancamento createFromParcel(Parcel source) {
            return new Lancamento(source);
        }

        @Override
        public Lancamento[] newArray(int size) {
            return new Lancamento[size];
        }
    };
}
