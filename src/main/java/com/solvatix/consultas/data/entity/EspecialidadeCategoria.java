/*
 * A category record mapped from JSON by its @SerializedName keys and made Parcelable. Its five
 * fields use the same Parcel layout as Especialidade: two strings, two nullable Long timestamps,
 * then one byte for the active flag.
 */
package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EspecialidadeCategoria implements Parcelable {

    @SerializedName("idCategoria")
    private String idCategoria;

    @SerializedName("nome")
    private String nome;

    /**
     * Boxed Long, kept nullable through writeValue and readValue.
     */
    @SerializedName("dataCriacao")
    private Long dataCriacao;

    @SerializedName("dataAlteracao")
    private Long dataAlteracao;

    /**
     * Primitive boolean, so it is false when the key is absent from the JSON.
     */
    @SerializedName("ativo")
    private boolean ativo;

    public String getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(String idCategoria) {
        this.idCategoria = idCategoria;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Long getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Long dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public Long getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Long dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idCategoria);
        dest.writeString(this.nome);
        dest.writeValue(this.dataCriacao);
        dest.writeValue(this.dataAlteracao);
        dest.writeByte(this.ativo ? (byte) 1 : (byte) 0);
    }

    public EspecialidadeCategoria() {
    }

    protected EspecialidadeCategoria(Parcel in) {
        this.idCategoria = in.readString();
        this.nome = in.readString();
        this.dataCriacao = (Long) in.readValue(Long.class.getClassLoader());
        this.dataAlteracao = (Long) in.readValue(Long.class.getClassLoader());
        // Any nonzero byte reads as true; the writer only ever emits 1 or 0.
        this.ativo = in.readByte() != 0;
    }

    /**
     * The required static factory for unparceling; newArray creates typed arrays of the requested
     * size.
     */
    public static final Parcelable.Creator<EspecialidadeCategoria> CREATOR = new Parcelable.Creator<EspecialidadeCategoria>() {
        @Override
        public EspecialidadeCategoria createFromParcel(Parcel source) {
            return new EspecialidadeCategoria(source);
        }

        @Override
        public EspecialidadeCategoria[] newArray(int size) {
            return new EspecialidadeCategoria[size];
        }
    };
}
