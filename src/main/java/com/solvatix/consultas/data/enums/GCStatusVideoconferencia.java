/*
 * Maps video-conference states to integer codes and back, with a Gson adapter that writes the code
 * as a JSON number; both lookup paths fall back to AGUARDANDO instead of null.
 */
package com.solvatix.consultas.data.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum GCStatusVideoconferencia {

    AGUARDANDO(0),
    INICIADA(1),
    FINALIZADA(2);

    public int status;

    GCStatusVideoconferencia(int status) {
        this.status = status;
    }

    /**
     * An unknown code, for example 5, returns AGUARDANDO, so an unrecognised value reads as
     * waiting rather than failing.
     */
    public static GCStatusVideoconferencia valueOf(int status) {
        for (GCStatusVideoconferencia video : GCStatusVideoconferencia.values())
            if (video.status == status) {
                return video;
            }
        return AGUARDANDO;
    }

    /**
     * This class is declared without static, so each adapter instance needs an enclosing constant,
     * as in AGUARDANDO.new JsonParse().
     */
    public class JsonParse extends TypeAdapter<GCStatusVideoconferencia> {

        @Override
        public void write(JsonWriter out, GCStatusVideoconferencia status) throws IOException {
            if (status == null) {
                out.nullValue();
            } else {
                out.value(status.status);
            }
        }

        @Override
        public GCStatusVideoconferencia read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return AGUARDANDO;
            }
            return GCStatusVideoconferencia.valueOf(in.nextInt());
        }
    }
}
