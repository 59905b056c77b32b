/*
 * Maps error identifiers, carried as strings, to constants that each hold a string resource id for
 * the message. stringValueOf does the lookup, and ErrorResponseJsonParse uses it to read the
 * identifier and writes it back as a JSON string. The identifiers -1001 and -1000 sit apart from
 * the numbered codes 1 to 10. Any unmatched or null input resolves to ERRO_ENESPERADO, so lookups
 * never yield null.
 */
package com.solvatix.consultas.data.response.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.solvatix.consultas.R;

import java.io.IOException;

public enum GCAgendamentoError {

    INTERNET_CONNECTION("-1001",R.string.gc_internet_error_connection),
    ERRO_ENESPERADO("-1000",R.string.gc_erro_enesperado),
    LIMITE_AGENDAMENTO_EXCEDIDO("1", R.string.gc_agendamento_limite_agendamento_excedito),
    HORARIO_INDISPONIVEL("2", R.string.gc_agendamento_horario_indisponivel),
    TEMPO_ANTECEDENCIA_EXCEDIDO("3", R.string.gc_agendamento_tempo_antecedencia_excedido),
    VIDEO_CONFERENCIA_NAO_FOI_CRIADA ("4", R.string.gc_agendado_vido_conferencia_nao_criada),
    CONTA_ZOOM_NAO_ENCONTRADA ("5", R.string.gc_agendamento_conta_zoom_nao_encontrada),
    ESPECIALIDADE_NAO_ENCONTRADA("6", R.string.gc_especialidade_nao_encontrada),
    REGRA_NAO_ENCOTRADA("7", R.string.gc_agendamento_regra_nao_encotrada),
    USUARIO_ZOOM_NAO_ENCONTRADO("8", R.string.gc_agendamento_usuario_zoom_nao_encontrado),
    PROFISSIONAL_NAO_ENCONTRADO("9", R.string.gc_agendamento_profissional_nao_encontrado),
    CATEGORIA_NAO_ENCONTRADA("10", R.string.gc_agendamento_categoria_nao_encontrada);

    private final String erroId;
    private final int idStringMessageErro;

    GCAgendamentoError(String erroId, int idStringMessageErro) {
        this.erroId = erroId;
        this.idStringMessageErro = idStringMessageErro;
    }

    /**
     * Uses erroId.equals(id), so a null id matches nothing and the text must match exactly: "03"
     * or " 3" gives ERRO_ENESPERADO, while "3" gives TEMPO_ANTECEDENCIA_EXCEDIDO.
     */
    public static GCAgendamentoError stringValueOf(String id){
        for (GCAgendamentoError error: GCAgendamentoError.values()){
            if(error.erroId.equals(id)){
                return error;
            }
        }
        return ERRO_ENESPERADO;
    }

    public String getErroId() {
        return erroId;
    }

    public int getIdStringMessageErro() {
        return idStringMessageErro;
    }

    public static class ErrorResponseJsonParse extends TypeAdapter<GCAgendamentoError> {

        @Override
        public void write(JsonWriter out, GCAgendamentoError error) throws IOException {
            if (error == null) {
                out.nullValue();
            } else {
                out.value(error.erroId);
            }
        }

        @Override
        public GCAgendamentoError read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return ERRO_ENESPERADO;
            }
            // JsonReader.nextString also accepts a numeric token and returns its text, so an
            // unquoted 3 still maps to TEMPO_ANTECEDENCIA_EXCEDIDO.
            return GCAgendamentoError.stringValueOf(in.nextString());
        }
    }

}
