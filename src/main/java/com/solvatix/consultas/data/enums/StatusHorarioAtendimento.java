/*
 * Maps appointment-slot availability to integer codes, with a linear-scan lookup and a Gson
 * adapter. Unknown codes and JSON null both read as INDDISPONIVEL, so only an explicit code 0
 * yields DISPONIVEL.
 */
package com.solvatix.consultas.data.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum StatusHorarioAtendimento {

    DISPONIVEL(0),
    INDDISPONIVEL(1),
    AGENDADO(2);

    private final int codigo;

    StatusHorarioAtendimento(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * For example, 2 gives AGENDADO, while -1 or 9 falls through the loop to INDDISPONIVEL.
     */
    public static StatusHorarioAtendimento valueOf(int codigo){
        for (StatusHorarioAtendimento status: values()){
            if(status.codigo == codigo){
                return status;
            }
        }
        return INDDISPONIVEL;
    }

    public static class JsonParse extends TypeAdapter<StatusHorarioAtendimento> {
        @Override
        public void write(JsonWriter out, StatusHorarioAtendimento status) throws IOException {
            if (status == null) {
                out.nullValue();
            } else {
                out.value(status.codigo);
            }
        }
        @Override
        public StatusHorarioAtendimento read(JsonReader in) throws IOException {
            // The null token is consumed before returning, which leaves the reader positioned at
            // the next value.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return INDDISPONIVEL;
            }
            return StatusHorarioAtendimento.valueOf(in.nextInt());
        }
    }
}
