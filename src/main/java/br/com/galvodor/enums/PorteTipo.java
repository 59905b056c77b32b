/*
 * Maps each animal size to a stable integer code and a label resource, and converts in both
 * directions. Only the code is written out: writeToParcel and the JSON adapter both emit codigo,
 * and CREATOR and the adapter rebuild the constant through valueOf(int). That method scans
 * values() and returns null for a code it does not know. identificador and nomeAhSerMostrado give
 * ActivitySelecaoItens.ItemSelecao the same code and the localized label.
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

/**
 * Representa o tipo de porte que um animal pode ter.
 */
public enum PorteTipo implements ActivitySelecaoItens.ItemSelecao<Integer> {

    PEQUENO(0, R.string.spinner_pequeno),
    MEDIO(1, R.string.spinner_medio),
    GRANDE(2, R.string.spinner_grande);


    /**
     * codigo is the persisted form, so keep each constant's code unique, because valueOf returns
     * the first match.
     */
    private int codigo;
    private int textId;

    PorteTipo(int codigo, int textId) {
        this.codigo = codigo;
        this.textId = textId;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getTextId() {
        return textId;
    }


    /**
     * PARCELABLE
     */
    public static final Parcelable.Creator<PorteTipo> CREATOR = new Parcelable.Creator<PorteTipo>() {
        @Override
        public PorteTipo createFromParcel(Parcel in) {
            // A parcel holding 1 becomes MEDIO, and any value outside 0 to 2 yields null.
            return PorteTipo.valueOf(in.readInt());
        }

        @Override
        public PorteTipo[] newArray(int size) {
            return new PorteTipo[size];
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


    PorteTipo(Parcel in) {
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
     * JSON
     */
    public class PorteTipoJsonParse extends TypeAdapter<PorteTipo> {
        @Override
        public void write(JsonWriter out, PorteTipo value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.codigo);
            }
        }

        @Override
        public PorteTipo read(JsonReader in) throws IOException {
            // A JSON null is consumed before returning null so the reader moves on to the next
            // token.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return PorteTipo.valueOf(in.nextInt());
        }
    }

    /**
     * Valida o codigo para encontrar uma Enum
     *
     * @param codigo
     * @return null caso o código seja invalido
     */
    public static PorteTipo valueOf(int codigo) {
        // Linear scan over the three constants; for example, valueOf(2) returns GRANDE and
        // valueOf(5) returns null.
        for (PorteTipo porteTipo : PorteTipo.values()) {
            if (porteTipo.codigo == codigo)
                return porteTipo;
        }
        return null;
    }

}
