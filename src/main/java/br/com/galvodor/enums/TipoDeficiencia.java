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

/**
 * Enum para identificar os possíveis tipos de deficiencia.
 */
public enum TipoDeficiencia implements ActivitySelecaoItens.ItemSelecao<Integer> {

    /**
     * Codes are matched by value, not by ordinal, so the declaration order is free. VISUAL is 0
     * and AUDITIVA is 1, and NENHUMA uses -110. Codes must stay unique because valueOf returns the
     * first match.
     */
    NENHUMA(-110, R.string.sem_deficiencia),
    AUDITIVA(1, R.string.deficiencia_auditiva),
    VISUAL(0, R.string.deficiencia_visual),
    MOTORA(2, R.string.deficiencia_motora),
    MENTAL(3, R.string.deficiencia_mental),
    MULTIPLO_OUTROS(4, R.string.deficiencia_multipla);

    /**
     * Constante usada para criar Parcels
     */
    public static final Parcelable.Creator<TipoDeficiencia> CREATOR = new Parcelable.Creator<TipoDeficiencia>() {
        public TipoDeficiencia createFromParcel(Parcel source) {
            // Goes through valueOf, so a code with no matching constant comes back as null.
            return TipoDeficiencia.valueOf(source.readInt());
        }

        public TipoDeficiencia[] newArray(int size) {
            return new TipoDeficiencia[size];
        }
    };

    /**
     * Campo que armazena o codigo do tipo.
     */
    private Integer codigo;
    private int textoId;

    TipoDeficiencia(Integer codigo, int textoId) {
        this.codigo = codigo;
        this.textoId = textoId;
    }

    TipoDeficiencia(Parcel in) {
        codigo = in.readInt();
    }

    /**
     * Criar a instancia a partir do seu codigo.
     * @param codigo
     *      Codigo do enum.
     * @return
     *      Instancia do enum.
     */
    public static TipoDeficiencia valueOf(int codigo){
        for (TipoDeficiencia tipo: TipoDeficiencia.values()) {
            // Here codigo is an Integer field compared with an int parameter, so it is unboxed and
            // compared by value. If the parameter became an Integer, == would compare references.
            if (tipo.codigo == codigo) {
                return tipo;
            }
        }
        // No constant has this code, so callers must handle null.
        return null;
    }

    /**
     * Recupera o codigo do enum.
     * @return
     *      Codigo atribuido ao enum.
     */
    public Integer getCodigo() {
        return codigo;
    }

    public int getTextoId() {
        return textoId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Escreve os dados no Parcel
     * @param dest
     *      Parcel para onde escreverá.
     * @param flags
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the code, not the ordinal; CREATOR reads it back with readInt, so both sides must
        // stay a single int.
        dest.writeInt(this.codigo);
    }

    @Override
    public Integer identificador() {
        return codigo;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        // The label is resolved through the given context's resources each time it is asked for.
        return context.getString(textoId);
    }

    /**
     * Serialized as the numeric code. A JSON null maps to null in both directions, and an unknown
     * code reads as null.
     */
    public class TipoDeficienciaJsonParse extends TypeAdapter<TipoDeficiencia> {

        @Override
        public void write(JsonWriter out, TipoDeficiencia value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.codigo);
            }

        }

        @Override
        public TipoDeficiencia read(JsonReader in) throws IOException {
            // A JSON null must be checked first because nextInt does not accept a NULL token.
            // nextNull consumes that token so the reader moves on.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return TipoDeficiencia.valueOf(in.nextInt());
        }
    }
}
