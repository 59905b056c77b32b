/*
 * Consumption types with codes 0 to 3, each holding label, icon, color and representation string
 * resources, selectable in ActivitySelecaoItens by Integer code and parceled as that code. GAS,
 * AGUA and AGUA_QUENTE share one representation string, while ENERGIA has its own. writeToParcel
 * and CREATOR exchange one int, resolved through valueOf(int), which gives null for unknown codes.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

public enum TipoConsumo implements ActivitySelecaoItens.ItemSelecao<Integer>
{
    GAS(0x00, R.string.gas, R.drawable.ic_gas, R.color.gas, R.string.consumo_representacao_cobicus),
    AGUA(0x01, R.string.agua, R.drawable.ic_agua, R.color.agua,R.string.consumo_representacao_cobicus),
    ENERGIA(0x02, R.string.energia,R.drawable.ic_energia, R.color.energia,R.string.consumo_representacao_kwh),
    AGUA_QUENTE(0x03, R.string.agua_quente, R.drawable.ic_agua_quente,R.color.agua_quente, R.string.consumo_representacao_cobicus);

    /**
     * Reads the single int from writeToParcel; a code outside 0..3 unparcels as null.
     */
    public static final Parcelable.Creator<TipoConsumo> CREATOR = new Parcelable.Creator<TipoConsumo>()
    {
        @Override
        public TipoConsumo createFromParcel(Parcel source)
        {
            return TipoConsumo.valueOf(source.readInt());
        }

        @Override
        public TipoConsumo[] newArray(int size)
        {
            return new TipoConsumo[size];
        }
    };
    private int tipo;
    private int nomeId;
    private int iconeId;
    private int colorId;
    private int consumoRepresentacaoStringID;

    TipoConsumo(int tipo, int nomeId, int iconeId, int colorId, int consumoRepresentacaoStringID)
    {

        this.tipo = tipo;
        this.nomeId = nomeId;
        this.iconeId = iconeId;
        this.colorId = colorId;
        this.consumoRepresentacaoStringID = consumoRepresentacaoStringID;
    }

    /**
     * Linear scan: 3 gives AGUA_QUENTE, 4 gives null.
     */
    public static TipoConsumo valueOf(int valor)
    {
        for (TipoConsumo consumo : values())
        {
            if (consumo.tipo == valor)
                return consumo;
        }
        return null;
    }

    public int getTipo()
    {
        return tipo;
    }

    public int getNomeId()
    {
        return nomeId;
    }

    public int getIconeId()
    {
        return iconeId;
    }

    public int getColorId()
    {
        return colorId;
    }

    public int getConsumoRepresentacaoStringID()
    {
        return consumoRepresentacaoStringID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the type code goes into the Parcel; all resource ids are recovered from the
        // constant.
        dest.writeInt(this.tipo);
    }

    TipoConsumo()
    {
    }

    TipoConsumo(Parcel in)
    {
        this.tipo = in.readInt();
    }

    @Override
    public Integer identificador()
    {
        // Boxes the code so selections are keyed by the Integer value; ENERGIA gives 2.
        return tipo;
    }

    @Override
    public String nomeAhSerMostrado(Context context)
    {
        return context.getString(nomeId);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}
