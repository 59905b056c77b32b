/*
 * Represents weekdays by numeric code and a name resource, so they can be listed as selectable
 * items whose identifier is the code. The code is the only value that crosses process or network
 * boundaries: the Parcelable methods write it as an int, and the Gson serializer writes it as a
 * JSON number. Both restore the constant through valueOf(int), which returns null for codes
 * outside 1 to 7.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Gson applies Serializer in both directions, so JSON carries the number, not the constant name.
 */
@JsonAdapter(DiasDaSemana.Serializer.class)
public enum DiasDaSemana implements ActivitySelecaoItens.ItemSelecao<Integer>{

    /**
     * Sunday is 7 and Monday is 1, so the codes do not follow declaration order and ordinal()
     * cannot stand in for codigo.
     */
    DOMINGO         (7,  R.string.detalhesRecurso_domingo),
    SEGUNDA_FEIRA   (1,  R.string.detalhesRecurso_segunda),
    TERSA_FEIRA     (2,  R.string.detalhesRecurso_terca),
    QUARTA_FEIRA    (3,  R.string.detalhesRecurso_quarta),
    QUINTA_FEIRA    (4,  R.string.detalhesRecurso_quinta),
    SEXTA_FEIRA     (5,  R.string.detalhesRecurso_sexta),
    SABADO          (6,  R.string.detalhesRecurso_sabado);

    private int codigo;
    private int nomeId;

    DiasDaSemana(int codigo, int nomeId) {
        this.codigo = codigo;
        this.nomeId = nomeId;
    }

    /**
     * Matches on codigo; for example 7 gives DOMINGO, and 0 or 8 give null.
     */
    public static DiasDaSemana valueOf(int codigo){

        DiasDaSemana[] values = DiasDaSemana.values();

        for (DiasDaSemana diasDaSemana : values) {

            if(diasDaSemana.codigo == codigo){

                return diasDaSemana;

            }

        }

        return null;

    }

    //método e atributo que implementam a interface Parcelable
    public static final Parcelable.Creator<DiasDaSemana> CREATOR = new Parcelable.Creator<DiasDaSemana>() {
        @Override
        public DiasDaSemana createFromParcel(Parcel source) {

            // Reads back the single int written by writeToParcel; an unknown int yields null.
            return DiasDaSemana.valueOf(source.readInt());

        }

        @Override
        public DiasDaSemana[] newArray(int size) {

            return new DiasDaSemana[size];

        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Only the code is written, so the matching createFromParcel must read exactly one int.
        dest.writeInt(codigo);

    }

    DiasDaSemana(Parcel in) {

        this.codigo = in.readInt();

    }

    /**
     * The code serves as the item's identifier in the selection screen, e.g. 1 for SEGUNDA_FEIRA.
     */
    @Override
    public Integer identificador() {

        return codigo;

    }

    /**
     * The name is resolved through the given Context, so it follows the app's current language
     * resources.
     */
    @Override
    public String nomeAhSerMostrado(Context contexto) {

        return contexto.getString(nomeId);

    }

    public int getCodigo() {
        return codigo;
    }

    public int getNomeId() {
        return nomeId;
    }

    /**
     * Serializer customizado para que a API receba o número conforme esperado pelos invocadores,
     * e não o nome do enum
     */
    static class Serializer implements JsonSerializer<DiasDaSemana>, JsonDeserializer<DiasDaSemana> {

        @Override
        public JsonElement serialize(DiasDaSemana src, Type typeOfSrc, JsonSerializationContext context) {

            // Serializing the int gives a JSON number, e.g. DOMINGO becomes 7.
            return  context.serialize(src.codigo);

        }

        @Override
        public DiasDaSemana deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {

            try{

                // The JSON number is truncated to an int and matched by code; an unmatched number
                // gives null.
                return DiasDaSemana.valueOf(json.getAsNumber().intValue());

            }catch (JsonParseException e){

                // A JsonParseException is printed and turned into null instead of being propagated
                // to the caller.
                e.printStackTrace();

                return null;

            }

        }
    }

    /**
     * Streaming alternative with the same number mapping as Serializer, handling JSON null
     * explicitly.
     */
    public class DiaDaSemanaJsonParse extends TypeAdapter<DiasDaSemana> {

        @Override
        public void write(JsonWriter out, DiasDaSemana value) throws IOException {

            // A null weekday is written as a JSON null, not as a number.
            if (value == null) {
                out.nullValue();
            }else {
                out.value(value.codigo);
            }

        }

        @Override
        public DiasDaSemana read(JsonReader in) throws IOException {

            // The null token must be consumed so that the reader moves past it before returning.
            if(in.peek() == JsonToken.NULL){
                in.nextNull();
                return null;
            }

            // nextInt also accepts a numeric string; an unmatched code gives null.
            return DiasDaSemana.valueOf(in.nextInt());

        }

    }

}
