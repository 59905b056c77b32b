/*
 * A Gson-mapped record with an id, a name, two boxed timestamps and an active flag, also
 * Parcelable so it can be passed between Android components. The write and read sides list the
 * five fields in the same order, ending with the flag, and must be changed together.
 */
package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Especialidade implements Parcelable {

    @SerializedName("idEspecialidade")
    private String idEspecialidade;

    @SerializedName("nomeEspecialidade")
    private String nomeEspecialidade;

    /**
     * Boxed, so a missing or null JSON value stays null and is carried through the Parcel as null.
     */
    @SerializedName("dataCriacaoEspecialidade")
    private Long dataCriacaoEspecialidade;

    @SerializedName("dataAlteracaoEspecialidade")
    private Long dataAlteracaoEspecialidade;

    /**
     * Primitive, so it defaults to false when the key is absent from the JSON.
     */
    @SerializedName("especialidadeAtivo")
    private boolean especialidadeAtivo;

    public String getIdEspecialidade() {
        return idEspecialidade;
    }

    public void setIdEspecialidade(String idEspecialidade) {
        this.idEspecialidade = idEspecialidade;
    }

    public String getNomeEspecialidade() {
        return nomeEspecialidade;
    }

    public void setNomeEspecialidade(String nomeEspecialidade) {
        this.nomeEspecialidade = nomeEspecialidade;
    }

    public Long getDataCriacaoEspecialidade() {
        return dataCriacaoEspecialidade;
    }

    public void setDataCriacaoEspecialidade(Long dataCriacaoEspecialidade) {
        this.dataCriacaoEspecialidade = dataCriacaoEspecialidade;
    }

    public Long getDataAlteracaoEspecialidade() {
        return dataAlteracaoEspecialidade;
    }

    public void setDataAlteracaoEspecialidade(Long dataAlteracaoEspecialidade) {
        this.dataAlteracaoEspecialidade = dataAlteracaoEspecialidade;
    }

    public boolean isEspecialidadeAtivo() {
        return especialidadeAtivo;
    }

    public void setEspecialidadeAtivo(boolean especialidadeAtivo) {
        this.especialidadeAtivo = especialidadeAtivo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idEspecialidade);
        dest.writeString(this.nomeEspecialidade);
        dest.writeValue(this.dataCriacaoEspecialidade);
        dest.writeValue(this.dataAlteracaoEspecialidade);
        dest.writeByte(this.especialidadeAtivo ? (byte) 1 : (byte) 0);
    }

    public Especialidade() {
    }

    /**
     * Mirrors writeToParcel. For example, a true flag was written as byte 1, and 1 != 0 gives true
     * back; a byte of 0 gives false.
     */
    protected Especialidade(Parcel in) {
        this.idEspecialidade = in.readString();
        this.nomeEspecialidade = in.readString();
        this.dataCriacaoEspecialidade = (Long) in.readValue(Long.class.getClassLoader());
        this.dataAlteracaoEspecialidade = (Long) in.readValue(Long.class.getClassLoader());
        this.especialidadeAtivo = in.readByte() != 0;
    }

    /**
     * The Parcelable machinery uses this static CREATOR to rebuild Especialidade objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<Especialidade> CREATOR = new Parcelable.Creator<Especialidade>() {
        @Override
        public Especialidade createFromParcel(Parcel source) {
            return new Especialidade(source);
        }

        @Override
        public Especialidade[] newArray(int size) {
            return new Especialidade[size];
        }
    };
}
