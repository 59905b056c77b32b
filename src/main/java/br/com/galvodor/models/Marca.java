/*
 * Pairs a Long id with a name and presents them as the identifier and displayed label of a
 * selectable item for ActivitySelecaoItens. The class is Serializable and also writes itself to an
 * Android Parcel. It is rebuilt through CREATOR and the private Parcel constructor, which reads
 * the fields in the same order they were written.
 */
package br.com.galvodor.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.activities.ActivitySelecaoItens;

import java.io.Serializable;

public class Marca implements ActivitySelecaoItens.ItemSelecao<Long>, Serializable {

    /**
     * Public negative id constant; no code in this class reads or checks it.
     */
    public static final Long MARCA_ID_APENAS_DISPLAY = -10L;

    public static final Parcelable.Creator<Marca> CREATOR = new Parcelable.Creator<Marca>() {

        @Override
        public Marca createFromParcel(Parcel source) {
            return new Marca(source);
        }

        @Override
        public Marca[] newArray(int size) {
            return new Marca[size];
        }
    };

    private Long idMarca;

    private String nome;

    public Marca() {

    }

    public Marca(Long idMarca, String nome) {
        this.idMarca = idMarca;
        this.nome = nome;
    }

    public Long getIDMarca() {
        return idMarca;
    }

    public void setIDMarca(Long value) {
        this.idMarca = value;
    }


    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    /**
     * Returns the name alone, or null when it is unset, so any view that renders the object with
     * toString shows just that name.
     */
    @Override
    public String toString() {
        return this.nome;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.idMarca);
        dest.writeString(this.nome);
    }

    /**
     * Reads the id with readValue so that a null id survives, then reads the name, matching
     * writeToParcel's order.
     */
    private Marca(Parcel in) {
        this.idMarca = (Long) in.readValue(Long.class.getClassLoader());
        this.nome = in.readString();
    }

    @Override
    public Long identificador() {
        return idMarca;
    }

    /**
     * The context is not used; the label is always the stored name.
     */
    @Override
    public String nomeAhSerMostrado(Context context) {
        return nome;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
