/*
 * Video-conference states with public codes 0 to 2, a reverse lookup and a Gson adapter that
 * stores the state as its code.
 */
package br.com.galvodor.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum StatusVideoconferencia {

    AGUARDANDO  (0),
    INICIADA    (1),
    FINALIZADA  (2);

    StatusVideoconferencia(int status) {

        this.status = status;
    }

    public int status;

    /**
     * Unlike the other lookups here, an unmatched code falls back to AGUARDANDO instead of null,
     * so valueOf(9) returns AGUARDANDO.
     */
    public static StatusVideoconferencia valueOf(int valor){
        for(StatusVideoconferencia status : values()){
            if (status.status == valor){
                return status;
            }
        }
        return AGUARDANDO;
    }

    public class StatusVideoconferenciaJsonParse extends TypeAdapter<StatusVideoconferencia> {
        @Override
        public void write(JsonWriter out, StatusVideoconferencia value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value.status);
        }

        /**
         * JSON null reads as AGUARDANDO while write emits null for a null value, so a null state
         * does not survive a write-then-read round trip.
         */
        @Override
        public StatusVideoconferencia read(JsonReader in) throws IOException {
            if (in.peek()== JsonToken.NULL) {
                in.nextNull();
                return StatusVideoconferencia.AGUARDANDO;
            }
            return StatusVideoconferencia.valueOf(in.nextInt());
        }
    }
}
