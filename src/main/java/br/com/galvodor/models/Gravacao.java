/*
 * Describes one recorded segment of an assembly held by video conference. It keeps the assembly
 * id, recording id, name, start and end, format, size, download and playback URLs, and status. The
 * object moves between Android components as a Parcel. writeToParcel writes ten values and the
 * protected constructor reads them in the same order, so the two must change together.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Indica as partes que foram gravadas em uma assembleia via vídeo conferência
 */
public class Gravacao implements Parcelable
{
    /**
     * The id, dates and size are primitive longs, so they default to 0 when never set and can
     * never be null.
     */
    private long idAssembleia;
	private String idGravacaoVideoConferencia;
    private String nome;
    private long dataInicio;
    private long dataFim;
    private String formato;
    private long tamanho;
    private String urlDownload;
    private String urlExecucao;
    private String status;

    public long getIDAssembleia() {
        return idAssembleia;
    }

    public void setIDAssembleia(long value) {
        idAssembleia = value;
    }

    public String getIDGravacaoVideoConferencia()
    {
        return idGravacaoVideoConferencia;
    }

    public void setIDGravacaoVideoConferencia(String value)
    {
        idGravacaoVideoConferencia = value;
    }

    public String getNome()
    {
        return nome;
    }

    public void setNome(String value)
    {
        nome = value;
    }

    public long getDataInicio()
    {
        return dataInicio;
    }

    public void setDataInicio(long value)
    {
        dataInicio = value;
    }

    public long getDataFim()
    {
        return dataFim;
    }

    public void setDataFim(long value)
    {
        dataFim = value;
    }

    public String getFormato()
    {
        return formato;
    }

    public void setFormato(String value)
    {
        formato = value;
    }

    public long getTamanho()
    {
        return tamanho;
    }

    public void setTamanho(long value)
    {
        tamanho = value;
    }

    public String getURLDownload()
    {
        return urlDownload;
    }

    public void setURLDownload(String value)
    {
        urlDownload = value;
    }

    public String getURLExecucao()
    {
        return urlExecucao;
    }

    public void setURLExecucao(String value)
    {
        urlExecucao = value;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String value)
    {
        status = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * longs use writeLong and strings use writeString, which keeps null strings as null. The write
     * order here is the layout the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.idAssembleia);
        dest.writeString(this.idGravacaoVideoConferencia);
        dest.writeString(this.nome);
        dest.writeLong(this.dataInicio);
        dest.writeLong(this.dataFim);
        dest.writeString(this.formato);
        dest.writeLong(this.tamanho);
        dest.writeString(this.urlDownload);
        dest.writeString(this.urlExecucao);
        dest.writeString(this.status);
    }

    /**
     * No-argument constructor for building an instance through the setters.
     */
    public Gravacao() {
    }

    /**
     * Reads the ten values in exactly the writeToParcel order. Swapping two reads of the same type
     * would silently exchange their values instead of failing.
     */
    protected Gravacao(Parcel in) {
        this.idAssembleia = in.readLong();
        this.idGravacaoVideoConferencia = in.readString();
        this.nome = in.readString();
        this.dataInicio = in.readLong();
        this.dataFim = in.readLong();
        this.formato = in.readString();
        this.tamanho = in.readLong();
        this.urlDownload = in.readString();
        this.urlExecucao = in.readString();
        this.status = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Gravacao objects and arrays from a Parcel.
     */
    public static final Creator<Gravacao> CREATOR = new Creator<Gravacao>() {
        @Override
        public Gravacao createFromParcel(Parcel source) {
            return new Gravacao(source);
        }

        @Override
        public Gravacao[] newArray(int size) {
            return new Gravacao[size];
        }
    };
}
