/*
 * Holds two int ids, a name and an email, implements Colaborador, and can be passed between
 * components as either a Serializable or a Parcelable.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AssuntoAtendente implements Parcelable, Serializable, Colaborador {
    public AssuntoAtendente() {
    }

    public AssuntoAtendente(int idAtendimentoAssuntoAtendente, int idPessoaColaborador, String nome, String email) {
        this.idAtendimentoAssuntoAtendente = idAtendimentoAssuntoAtendente;
        this.idPessoaColaborador = idPessoaColaborador;
        this.nome = nome;
        this.email = email;
    }

    private int idAtendimentoAssuntoAtendente;
    private int idPessoaColaborador;
    private String nome;
    private String email;

    public int getIdAtendimentoAssuntoAtendente() {
        return idAtendimentoAssuntoAtendente;
    }

    public void setIdAtendimentoAssuntoAtendente(int idAtendimentoAssuntoAtendente) {
        this.idAtendimentoAssuntoAtendente = idAtendimentoAssuntoAtendente;
    }

    public int getIdPessoaColaborador() {
        return idPessoaColaborador;
    }

    public void setIdPessoaColaborador(int idPessoaColaborador) {
        this.idPessoaColaborador = idPessoaColaborador;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Android finds this field by name to rebuild AssuntoAtendente instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<AssuntoAtendente> CREATOR = new Parcelable.Creator<AssuntoAtendente>() {
        @Override
        public AssuntoAtendente createFromParcel(Parcel source) {
            return new AssuntoAtendente(source);
        }

        @Override
        public AssuntoAtendente[] newArray(int size) {
            return new AssuntoAtendente[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No presence flags are used: the ints are written directly, and writeString itself
        // records a null string so readString returns null.
        dest.writeInt(this.idAtendimentoAssuntoAtendente);
        dest.writeInt(this.idPessoaColaborador);
        dest.writeString(this.nome);
        dest.writeString(this.email);
    }

    /**
     * Private, so instances come from a parcel only through CREATOR. Reads int, int, string,
     * string in the same order writeToParcel writes them; reordering either side swaps ids or
     * strings silently.
     */
    private AssuntoAtendente(Parcel in) {
        this.idAtendimentoAssuntoAtendente = in.readInt();
        this.idPessoaColaborador = in.readInt();
        this.nome = in.readString();
        this.email = in.readString();
    }
}
