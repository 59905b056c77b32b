/*
 * Recurrence units carry a numeric code that serves as the selection identifier, the Parcel
 * payload and the JSON value. Each of these paths writes only codigo and reads it back through
 * valueOf(int). A round trip therefore returns the same constant, and an unknown code comes back
 * as null. The string resource id supplies the label shown when the item is listed for selection.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum  TipoRecorrencia implements ActivitySelecaoItens.ItemSelecao<Integer> {

    /**
     * Codes 0 to 3 equal the ordinals, but every lookup goes by codigo, so values that are already
     * stored stay valid if the constants are reordered.
     */
    DIAS(0,R.string.tipo_dias), SEMANAS(1,R.string.tipo_semanas), MESES(2,R.string.tipo_meses), ANOS(3,R.string.tipo_anos);

    private int codigo;
    private int nomeId;

    TipoRecorrencia(int codigo, int nomeId){
        this.codigo = codigo;
        this.nomeId = nomeId;
    }

    public static TipoRecorrencia valueOf(int codigo) {
        for (TipoRecorrencia tipoRecorrencia : TipoRecorrencia.values())
            if (tipoRecorrencia.codigo == codigo)
                return tipoRecorrencia;
        return null;
    }

    /**
     * Rebuilds the constant from the single int that writeToParcel wrote, and a code outside 0 to
     * 3 yields null rather than an exception.
     */
    public static final Parcelable.Creator<TipoRecorrencia> CREATOR = new Creator<TipoRecorrencia>() {
        @Override
        public TipoRecorrencia createFromParcel(Parcel source) {
            return TipoRecorrencia.valueOf(source.readInt());
        }

        @Override
        public TipoRecorrencia[] newArray(int size) {
            return new TipoRecorrencia[size];
        }
    };

    /**
     * Gson adapter that stores the constant as its bare number, so MESES is written as 2.
     */
    public static class TipoRecorrenciaJsonParse extends TypeAdapter<TipoRecorrencia>{

        @Override
        public void write(JsonWriter out, TipoRecorrencia value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.codigo);
            }
        }

        @Override
        public TipoRecorrencia read(JsonReader in) throws IOException {
            // A JSON null must be consumed with nextNull before returning, or the reader would not
            // advance past that token.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // An unknown number yields null here, just as in the Parcel path.
            return TipoRecorrencia.valueOf(in.nextInt());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.codigo);
    }

    private TipoRecorrencia(Parcel in){
        this.codigo = in.readInt();
    }

    public int getCodigo() {
        return codigo;
    }

    public int getNomeId() {
        return nomeId;
    }

    /**
     * Exposes the code, boxed, as the selection identifier.
     */
    @Override
    public Integer identificador() {
        return codigo;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(nomeId);
    }
}
