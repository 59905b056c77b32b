/*
 * Represents a group's active or inactive state as the codes 1 and 0, which the nested Gson
 * adapter converts to and from JSON numbers.
 */
package br.com.galvodor.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum  GrupoStatus {
    ATIVO(1),
    INATIVO(0);
    private int codigo;

    GrupoStatus(int codigo){
        this.codigo = codigo;
    }

    public class GrupoStatusJsonParse extends TypeAdapter<GrupoStatus> {
        @Override
        public void write(JsonWriter out, GrupoStatus value) throws IOException {
            if(value == null){
                out.nullValue();
                return;
            }

            out.value(value.codigo);
        }

        @Override
        public GrupoStatus read(JsonReader in) throws IOException {
            // A JSON null is read as INATIVO rather than null. Because valueOf also never returns
            // null, this adapter's read never yields null.
            if(in.peek() == JsonToken.NULL){
                in.nextNull();
                return GrupoStatus.INATIVO;
            }

            return GrupoStatus.valueOf(in.nextInt());
        }
    }

    /**
     * Any code other than 1 or 0 becomes INATIVO, so 7 gives INATIVO.
     */
    public static GrupoStatus valueOf(int codigoInt){
        for (GrupoStatus grupoStatus: GrupoStatus.values()) {
            if(grupoStatus.codigo == codigoInt){
                return grupoStatus;
            }
        }

        return GrupoStatus.INATIVO;
    }
}
