/*
 * Parcelable answer option carrying a guid, an order number, a text and an outros flag; only
 * outros can be changed after construction.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Alternativa implements Parcelable {

    private String guidAlternativa;
    private int ordem;
    private String texto;
    private boolean outros;

    public Alternativa() {}

    /**
     * This constructor leaves ordem at 0 and texto null.
     */
    public Alternativa(String guidAlternativa, boolean outros) {
        this.guidAlternativa = guidAlternativa;
        this.outros = outros;
    }

    /**
     * Reads in exactly the order writeToParcel writes (string, int, string, byte). Changing one
     * side without the other shifts every later field onto the wrong data.
     */
    protected Alternativa(Parcel in) {
        this.guidAlternativa = in.readString();
        this.ordem = in.readInt();
        this.texto = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false; only exactly 1 reads back as
        // true.
        this.outros = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guidAlternativa);
        dest.writeInt(this.ordem);
        dest.writeString(this.texto);
        dest.writeByte((byte) (this.outros ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Alternativa> CREATOR = new Creator<Alternativa>() {
        @Override
        public Alternativa createFromParcel(Parcel in) {
            return new Alternativa(in);
        }

        @Override
        public Alternativa[] newArray(int size) {
            return new Alternativa[size];
        }
    };

    public String getGuidAlternativa() {
        return guidAlternativa;
    }

    public int getOrdem() {
        return ordem;
    }

    public String getTexto() {
        return texto;
    }

    public boolean isOutros() {
        return outros;
    }

    public void setOutros(boolean outros) {
        this.outros = outros;
    }
}
