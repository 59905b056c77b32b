/*
 * Wraps a single string as a selectable item, using that string as both its identifier and its
 * displayed label, so it can be passed in a Parcel or serialized.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.activities.ActivitySelecaoItens;

import java.io.Serializable;

public class ItemSelecaoSimples implements ActivitySelecaoItens.ItemSelecao<String>, Serializable {

    private String valor;

    /**
     * Leaves valor null until setValor is called, and until then identificador and the label are
     * null too.
     */
    public ItemSelecaoSimples(){

    }

    public ItemSelecaoSimples(String valor){
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Override
    public String identificador() {
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return valor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only valor is written. The protected Parcel constructor, called through CREATOR, reads that
     * one string back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.valor);
    }

    protected ItemSelecaoSimples(Parcel in) {
        this.valor = in.readString();
    }

    public static final Parcelable.Creator<ItemSelecaoSimples> CREATOR = new Parcelable.Creator<ItemSelecaoSimples>() {
        @Override
        public ItemSelecaoSimples createFromParcel(Parcel source) {
            return new ItemSelecaoSimples(source);
        }

        @Override
        public ItemSelecaoSimples[] newArray(int size) {
            return new ItemSelecaoSimples[size];
        }
    };
}
