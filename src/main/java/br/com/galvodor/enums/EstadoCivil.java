/*
 * Lists marital status options, each tied to an integer code and a string resource, for display on
 * the selection screen. The integer code is the stored form: writeToParcel writes it, the Gson
 * adapter writes it as a JSON number, and both readers map it back by a linear search over the
 * constants. An unknown code or a JSON null yields null rather than a constant.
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

public enum EstadoCivil implements ActivitySelecaoItens.ItemSelecao<Integer> {
    solteiro(0, R.string.solteiro),
    casado(1, R.string.casado),
    viuvo(2, R.string.viuvo),
    divorciado(3, R.string.divorciado),
    separado(4, R.string.separado),;

    /**
     * This overloads the built-in valueOf(String) and is what the Parcel creator uses, so 3
     * returns divorciado and 7 returns null.
     */
    public static EstadoCivil valueOf(int valor){
        for (EstadoCivil estado : values()) {
            if(estado.intValue == valor) return  estado;
        }
        return null;
    }

    /**
     * The field is package-private, so the lookups and the nested adapter read it directly. The
     * codes 0 to 4 are distinct.
     */
    int intValue;
    int titleResourceId;

    EstadoCivil(int intValue, int resourceId ) {
        this.intValue = intValue;
        this.titleResourceId = resourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Integer identificador() {
        return intValue;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(this.titleResourceId);
    }

    /**
     * Gives the same search and result as valueOf(int). The JSON reader resolves codes through
     * this method.
     */
    public static EstadoCivil fromInt(int codigo) {
        for (EstadoCivil estado : EstadoCivil.values()) {
            if (estado.intValue == codigo)
                return estado;
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.intValue);
    }

    public class EstadoCivilTypeAdapter extends TypeAdapter<EstadoCivil> {

        @Override
        public void write(JsonWriter jsonWriter, EstadoCivil estadoCivil) throws IOException {
            if(estadoCivil == null)
                jsonWriter.nullValue();
            else
                jsonWriter.value(estadoCivil.intValue);
        }

        @Override
        public EstadoCivil read(JsonReader jsonReader) throws IOException {
            // A JSON null has to be consumed with nextNull before returning, or the reader stays
            // positioned on that token.
            if(jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            return EstadoCivil.fromInt(jsonReader.nextInt());
        }
    }

    public static final Parcelable.Creator<EstadoCivil> CREATOR = new Parcelable.Creator<EstadoCivil>() {
        public EstadoCivil createFromParcel(Parcel source) {
            return EstadoCivil.valueOf(source.readInt());
        }

        public EstadoCivil[] newArray(int size) {
            return new EstadoCivil[size];
        }
    };
}
