/*
 * Three invite-processing states keyed by codes 0, 1 and 2, with a reverse lookup from code and a
 * Gson adapter that stores the state as that number.
 */
package br.com.galvodor.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum StatusConvite {

    NAO_CONVIDADO(0x00),
    PROCESSANDO(0x01),
    CONVIDADO(0x02);

    StatusConvite(int codigo){
        this.codigo = codigo;
    }

    /**
     * Returns the constant whose code equals valor, for example 1 gives PROCESSANDO; any other
     * value gives null.
     */
    public static StatusConvite valueOf(int valor){
        for (StatusConvite status:values()){
            if (status.codigo == valor){
                return status;
            }
        }
        return null;
    }

    /**
     * Writes JSON null for a null state and reads JSON null back as null; a number outside 0..2
     * also reads as null through valueOf.
     */
    public class StatusConviteJsonParse extends TypeAdapter<StatusConvite> {
        @Override
        public void write(JsonWriter out, StatusConvite value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value.codigo);
        }

        @Override
        public StatusConvite read(JsonReader in) throws IOException {
            if (in.peek()== JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return StatusConvite.valueOf(in.nextInt());
        }
    }

    public int getCodigo() {
        return codigo;
    }

    private int codigo;

}
