/*
 * Carries a proxy party's identity, civil status and address as both a Parcelable and a
 * Serializable, reading and writing nine fields in one fixed order. The id goes through
 * writeValue, so a missing id stays null after the trip; the other fields are strings plus the
 * EstadoCivil parcelable.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.EstadoCivil;

import java.io.Serializable;

/**
 * A person named in an assembly proxy: the one who grants it or the one who receives it. A proxy
 * typed in by hand has no idProcurador.
 */
public class Procurador implements Parcelable, Serializable {

    private Integer idProcurador;
    private String nome;
    private String documento;
    private String cpf;
    private String nacionalidade;
    private EstadoCivil estadoCivil;
    private String endereco;
    private String cidade;
    private String estado;

    public Procurador() {
    }

    protected Procurador(Parcel in) {
        // Each read must mirror writeToParcel position by position; swapping two string reads
        // would raise no error but would silently exchange their values, such as cpf and
        // documento.
        idProcurador = (Integer) in.readValue(Integer.class.getClassLoader());
        nome = in.readString();
        documento = in.readString();
        cpf = in.readString();
        nacionalidade = in.readString();
        // estadoCivil is rebuilt with its own class loader and comes back null if it was written
        // as null.
        estadoCivil = in.readParcelable(EstadoCivil.class.getClassLoader());
        endereco = in.readString();
        cidade = in.readString();
        estado = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeInt, can carry null.
        dest.writeValue(idProcurador);
        dest.writeString(nome);
        dest.writeString(documento);
        dest.writeString(cpf);
        dest.writeString(nacionalidade);
        dest.writeParcelable(estadoCivil, flags);
        dest.writeString(endereco);
        dest.writeString(cidade);
        dest.writeString(estado);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild a Procurador from a parcel.
     */
    public static final Creator<Procurador> CREATOR = new Creator<Procurador>() {
        @Override
        public Procurador createFromParcel(Parcel in) {
            return new Procurador(in);
        }

        @Override
        public Procurador[] newArray(int size) {
            return new Procurador[size];
        }
    };

    public Integer getIdProcurador() {
        return idProcurador;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    /**
     * cpf and the fields set below have setters but no getters; they are still written to the
     * parcel and kept by serialization.
     */
    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setNacionalidade(String nacionalidade) {
        this.nacionalidade = nacionalidade;
    }

    public void setEstadoCivil(EstadoCivil estadoCivil) {
        this.estadoCivil = estadoCivil;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
