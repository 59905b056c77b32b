/*
 * Tags what happened to an item (added, removed or edited) and passes it between Android
 * components as a Parcel holding its integer code.
 */
package br.com.galvodor.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum  ItemAcoes implements Parcelable{
    NOVO_ITEM(0),
    EXCLUIDO(1),
    EDITADO(2);

    private int valor;

    ItemAcoes(int valor){
        this.valor = valor;
    }

    public static final Parcelable.Creator<ItemAcoes> CREATOR = new Parcelable.Creator<ItemAcoes>() {
        public ItemAcoes createFromParcel(Parcel source) {
            return ItemAcoes.valueOf(source.readInt());
        }

        public ItemAcoes[] newArray(int size) {
            return new ItemAcoes[size];
        }
    };

    /**
     * Any unknown code becomes NOVO_ITEM, so reading a Parcel never yields null. For example, 2
     * gives EDITADO and 9 gives NOVO_ITEM.
     */
    public static ItemAcoes valueOf(int valor){

        for (ItemAcoes enumerator: ItemAcoes.values()) {
            if(enumerator.valor == valor)
                return enumerator;
        }

        return NOVO_ITEM;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(valor);
    }

    ItemAcoes(Parcel in) {
        this.valor = in.readInt();
    }
}
