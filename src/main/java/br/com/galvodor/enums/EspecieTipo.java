/*
 * Defines the pet species choices, each pairing a numeric code with a string resource for its
 * label, so it can be listed on the selection screen. Only the numeric code crosses boundaries:
 * writeToParcel stores it, the nested Gson adapter emits it as a JSON number, and both read paths
 * map it back through valueOf(int). A code with no matching constant comes back as null from both
 * the Parcel creator and the JSON reader.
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

public enum EspecieTipo implements ActivitySelecaoItens.ItemSelecao<Integer>{
    CACHORRO(0, R.string.spinner_cachorro),
    GATO(1,R.string.spinner_gato),
    AVE(2,R.string.spinner_ave),
    REPTIL(3,R.string.spinner_reptil),
    OUTRO(4,R.string.pet_outro);

    /**
     * This is the value sent in Parcels and JSON. The codes 0 to 4 are distinct, so valueOf(int)
     * finds at most one match.
     */
    private int codigo;

    private int textId;

    EspecieTipo(int codigo, int textId){
        this.codigo = codigo;
        this.textId = textId;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getTextId() {
        return textId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the code is written. CREATOR reads that single int back, so the two methods must stay
     * in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(codigo);
    }

    EspecieTipo(Parcel in) {
        this.codigo = in.readInt();
    }

    @Override
    public Integer identificador() {
        return codigo;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(textId);
    }

    public static final Parcelable.Creator<EspecieTipo> CREATOR = new Parcelable.Creator<EspecieTipo>() {
        public EspecieTipo createFromParcel(Parcel source) {
            return EspecieTipo.valueOf(source.readInt());
        }

        public EspecieTipo[] newArray(int size) {
            return new EspecieTipo[size];
        }
    };

    /**
     * This overloads the built-in valueOf(String) and scans the five constants in order, so 3
     * yields REPTIL and 9 yields null.
     */
    public static EspecieTipo valueOf(int value){
        for (EspecieTipo especie: EspecieTipo.values()) {
            if(especie.getCodigo() == value){
                return especie;
            }
        }
        return null;
    }

    public class EspecieTipoJsonParse extends TypeAdapter<EspecieTipo> {
        @Override
        public void write(JsonWriter out, EspecieTipo value) throws IOException {
            if(value == null){
                out.nullValue();
                return;
            }

            out.value(value.getCodigo());
        }

        @Override
        public EspecieTipo read(JsonReader in) throws IOException {
            if(in.peek() == JsonToken.NULL){
                in.nextNull();
                return null;
            }

            return EspecieTipo.valueOf(in.nextInt());
        }
    }
}
