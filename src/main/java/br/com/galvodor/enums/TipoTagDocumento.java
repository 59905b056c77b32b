/*
 * Document tag kinds carry a code and a label resource, and each can be used as a selectable item
 * or a Parcelable. tiposDocumento converts a list of TagDocumento models into these constants by
 * looking up each model's type code. Only models whose code appears here survive the conversion.
 * Parcel and selection both use the code, and a stored code is read back through valueOf(int).
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.models.TagDocumento;

import java.util.ArrayList;
import java.util.List;

public enum TipoTagDocumento implements ActivitySelecaoItens.ItemSelecao<Integer> {
    /**
     * The codes are 1, 2, 3 and 6, not consecutive, so the ordinals cannot stand in for them.
     */
    NUMERO_DOCUMENTO(1, R.string.minhaConta_numero), VENCIMENTO(2,R.string.data_vencimento),
    VALOR(3, R.string.valor),MES_REFERENCIA(6,R.string.mes_referencia_mes_ano);

    private int codigo;
    private int label;

    TipoTagDocumento(int codigo, int labelString) {
        this.codigo = codigo;
        this.label = labelString;
    }

    /**
     * This is a linear scan, and codes such as 4 or 5 return null.
     */
    public static TipoTagDocumento valueOf(int codigo) {
        for (TipoTagDocumento tipoDocumento : TipoTagDocumento.values())
            if (tipoDocumento.codigo == codigo)
                return tipoDocumento;
        return null;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getLabel() {
        return label;
    }

    public static final Parcelable.Creator<TipoTagDocumento> CREATOR = new Creator<TipoTagDocumento>() {
        @Override
        public TipoTagDocumento createFromParcel(Parcel source) {
            // Reads back the code written by writeToParcel, and an unknown code yields null.
            return TipoTagDocumento.valueOf(source.readInt());
        }

        @Override
        public TipoTagDocumento[] newArray(int size) {
            return new TipoTagDocumento[size];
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

    private TipoTagDocumento(Parcel in){
        this.codigo = in.readInt();
    }

    /**
     * Returns the code, boxed, as the selection identifier.
     */
    @Override
    public Integer identificador() {
        return this.codigo;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(this.label);
    }

    /**
     * Never returns null: a null input gives an empty list, and tags with unknown codes are
     * skipped. For example, tipos 2, 4, 6 give [VENCIMENTO, MES_REFERENCIA] in input order, and
     * duplicate tags give duplicate entries.
     */
    public static List<TipoTagDocumento> tiposDocumento(List<TagDocumento> camposTagDocumento){
        List<TipoTagDocumento> tiposDocumento = new ArrayList<>();
        if(camposTagDocumento!=null) {
            for (TagDocumento tagDocumento : camposTagDocumento){
                TipoTagDocumento tipoTagDocumento = TipoTagDocumento.valueOf(tagDocumento.getTipo());
                if(tipoTagDocumento!=null)
                    tiposDocumento.add(tipoTagDocumento);
            }
        }
        return tiposDocumento;
    }
}
