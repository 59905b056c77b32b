/*
 * Represents the two sexes as constants carrying an integer code, a boolean flag and a label
 * resource. The flag is true only for FEMEA, and valueOf(boolean) maps a flag back to its
 * constant. The integer code is what gets written to a Parcel and returned as the ItemSelecao
 * identifier, and the label is resolved through a Context.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

/**
 * Enum para apresentar os dois sexos conhecidos pela operação
 */

public enum SexoTipo implements ActivitySelecaoItens.ItemSelecao<Integer> {

    MACHO(0, false, R.string.spinner_macho),
    FEMEA(1, true, R.string.spinner_femea);


    private int codigo;
    /**
     * true marks FEMEA and false marks MACHO; valueOf(boolean) depends on this pairing.
     */
    private boolean sexo;
    private int textId;

    SexoTipo(int codigo, boolean sexo, int textId) {
        this.codigo = codigo;
        this.sexo = sexo;
        this.textId = textId;
    }

    public int getCodigo() {
        return codigo;
    }

    public boolean isSexo() {
        return sexo;
    }

    public int getTextId() {
        return textId;
    }

    /**
     * PARCELABLE
     */
    public static final Parcelable.Creator<SexoTipo> CREATOR = new Parcelable.Creator<SexoTipo>() {
        @Override
        public SexoTipo createFromParcel(Parcel in) {
            // Only a code of 0 gives MACHO; every other integer, not just 1, is read back as
            // FEMEA, so this never yields null.
            return in.readInt() == 0 ? SexoTipo.MACHO : SexoTipo.FEMEA;
        }

        @Override
        public SexoTipo[] newArray(int size) {
            return new SexoTipo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.codigo);
    }


    SexoTipo(Parcel in) {
        this.codigo = in.readInt();
    }


    /**
     * DELEGATE ItemSelecao
     */
    @Override
    public Integer identificador() {
        return this.codigo;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(this.textId);
    }


    /**
     * Recebe um sexo (boolean) e retorna o SexoTipo correspondente
     */
    public static SexoTipo valueOf(boolean sexo) {
        return sexo ? FEMEA : MACHO;
    }

}
