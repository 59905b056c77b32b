/*
 * Gives each assembly status a numeric value plus string, color and background resource ids for
 * displaying it. valueOf(int) resolves a stored value to its constant and returns null for values
 * outside 0 to 2. The nested Gson adapter writes value and reads it back through valueOf.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

public enum StatusAssembleia implements Serializable {

    RASCUNHO(0, R.string.rascunho, R.color.MATERIAL_ORANGE, R.drawable.background_orange),
    ABERTA(1, R.string.aberta, R.color.MATERIAL_GREEN, R.drawable.background_green),
    FINALIZADA(2, R.string.finalizada, R.color.MATERIAL_RED, R.drawable.background_red);

    /**
     * Public final fields take the place of getters; value is the number exchanged in JSON.
     */
    public final int value;
    public final int stringResourceId;
    public final int colorResourceId;
    public final int backgroundResourceId;

    StatusAssembleia(int value, int stringResourceId, int colorResourceId, int backgroundResourceId) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.colorResourceId = colorResourceId;
        this.backgroundResourceId = backgroundResourceId;
    }

    public static StatusAssembleia valueOf(int value) {
        for (StatusAssembleia status: StatusAssembleia.values()) {
            // For example, 1 returns ABERTA, while 3 or -1 falls through to null.
            if (status.value == value)
                return status;
        }
        return null;
    }



    /******************************************************
     * JSON
     ******************************************************/
    public class StatusAssembleiaJsonAdapter extends TypeAdapter<StatusAssembleia> {
        @Override
        public void write(JsonWriter out, StatusAssembleia value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.value);
            }
        }

        @Override
        public StatusAssembleia read(JsonReader in) throws IOException {
            // A JSON null yields null, and a number that matches no status also yields null
            // through valueOf, so callers see both cases the same way.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return StatusAssembleia.valueOf(in.nextInt());
        }
    }
}
