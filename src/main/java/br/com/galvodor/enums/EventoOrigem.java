/*
 * Marks whether an event is an ordinary one or came from a document, and exchanges it as an
 * integer code. The nested Gson adapter writes that code and reads it back through valueOf(int).
 */
package br.com.galvodor.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum EventoOrigem {
    EVENTO_NORMAL(0),
    DOCUMENTO(1);

    private int codigo;

    EventoOrigem(int codigo){
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    public class EventoOrigemJsonParse extends TypeAdapter<EventoOrigem> {
        @Override
        public void write(JsonWriter out, EventoOrigem value) throws IOException {
            if(value == null){
                out.nullValue();
                return;
            }

            out.value(value.getCodigo());
        }

        @Override
        public EventoOrigem read(JsonReader in) throws IOException {
            if(in.peek() == JsonToken.NULL){
                in.nextNull();
                return null;
            }

            return EventoOrigem.valueOf(in.nextInt());
        }
    }

    /**
     * Any unknown code falls back to EVENTO_NORMAL, so 1 gives DOCUMENTO and 5 gives
     * EVENTO_NORMAL. As a result, only a JSON null makes the adapter return null.
     */
    public static EventoOrigem valueOf(int value){
        for (EventoOrigem tipo: EventoOrigem.values()) {
            if(tipo.getCodigo() == value){
                return tipo;
            }
        }
        return EVENTO_NORMAL;
    }
}
