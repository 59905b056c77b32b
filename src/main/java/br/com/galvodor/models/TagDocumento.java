/*
 * Describes a named tag of a document type: its GUID, name, current value, a temporary value, an
 * optional flag and an integer type. It can be passed as Serializable or as Parcelable. After
 * construction only the value and the temporary value can change. The Parcel layout is GUID, name,
 * value, temporary value, flag byte and type, and the protected Parcel constructor reads the
 * fields back in that order.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TagDocumento implements Serializable, Parcelable {

    private String guidTag;
    private String nome;
    private String valor;
    /**
     * The public constructor does not set this field, so it stays null until setValorTemporario is
     * called. It is still included in the Parcel.
     */
    private String valorTemporario;
    private boolean opcional;
    private int tipo;

    public TagDocumento(String guidTag, String nome, String valor, boolean opcional, int tipo) {
        this.guidTag = guidTag;
        this.nome = nome;
        this.valor = valor;
        this.opcional = opcional;
        this.tipo = tipo;
    }

    public String getGuidTag() {
        return guidTag;
    }

    public String getNome() {
        return nome;
    }

    public String getValor() {
        return valor;
    }

    public boolean isOpcional() {
        return opcional;
    }

    public int getTipo() {
        return tipo;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getValorTemporario() {
        return valorTemporario;
    }

    public void setValorTemporario(String valorTemporario) {
        this.valorTemporario = valorTemporario;
    }

    protected TagDocumento(Parcel in) {
        guidTag = in.readString();
        nome = in.readString();
        valor = in.readString();
        valorTemporario = in.readString();
        // The flag is stored as one byte. writeToParcel writes 1 or 0, and any nonzero byte read
        // back counts as true.
        opcional = in.readByte() != 0;
        tipo = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guidTag);
        dest.writeString(nome);
        dest.writeString(valor);
        dest.writeString(valorTemporario);
        // Parcel has no single-boolean writer used here, so the flag is stored as a byte; the
        // constructor reads that byte back in the same position.
        dest.writeByte((byte) (opcional ? 1 : 0));
        dest.writeInt(tipo);
    }

    public static final Parcelable.Creator<TagDocumento> CREATOR = new Parcelable.Creator<TagDocumento>() {
        @Override
        public TagDocumento createFromParcel(Parcel source) {
            return new TagDocumento(source);
        }

        @Override
        public TagDocumento[] newArray(int size) {
            return new TagDocumento[size];
        }
    };
}
