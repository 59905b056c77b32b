/*
 * Carries a group's id, name, creation value and member names, and lets it appear in
 * ActivitySelecaoItens lists through the ItemSelecao contract, which identifies each entry by its
 * Integer id and shows its name. The same object crosses Android component boundaries as a Parcel,
 * written by writeToParcel and rebuilt by the protected Parcel constructor through CREATOR.
 */
package br.com.galvodor.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.activities.ActivitySelecaoItens;

import java.util.List;

public class DetalheGrupo implements ActivitySelecaoItens.ItemSelecao<Integer> {
    private Integer id;
    private String nome;
    private Long dataCriacao;
    private List<String> integrantes;

    public DetalheGrupo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public List<String> getIntegrantes() {
        return integrantes;
    }

    public void setIntegrantes(List<String> integrantes) {
        this.integrantes = integrantes;
    }

    @Override
    public Integer identificador() {
        return getId();
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return getNome();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go in a fixed order that the Parcel constructor reads back one for one; the boxed id
     * and date use writeValue so a null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.nome);
        dest.writeValue(this.dataCriacao);
        dest.writeStringList(this.integrantes);
    }

    protected DetalheGrupo(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nome = in.readString();
        this.dataCriacao = (Long) in.readValue(Long.class.getClassLoader());
        this.integrantes = in.createStringArrayList();
    }

    public static final Parcelable.Creator<DetalheGrupo> CREATOR = new Parcelable.Creator<DetalheGrupo>() {
        @Override
        public DetalheGrupo createFromParcel(Parcel source) {
            return new DetalheGrupo(source);
        }

        @Override
        public DetalheGrupo[] newArray(int size) {
            return new DetalheGrupo[size];
        }
    };
}
