/*
 * Occurrence visibility levels each hold a code and their own CriarOcorrenciaMensage subclass
 * instance. That instance is created once with the constant and is shared by every caller of
 * getMensage. Converting a code, whether directly or through the Gson adapter, defaults to
 * PUBLICA, so an unknown or missing value never becomes null.
 */
package br.com.galvodor.enums;

import br.com.galvodor.nomenclutura.config.ocorrencia.CriarOcorrenciaMensage;
import br.com.galvodor.nomenclutura.config.ocorrencia.CriarOcorrenciaMensagePrivada;
import br.com.galvodor.nomenclutura.config.ocorrencia.CriarOcorrenciaMensagePublica;
import br.com.galvodor.nomenclutura.config.ocorrencia.CriarOcorrenciaMensageUnidadeCondominio;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum VisibilidadeOcorrencia {
    PUBLICA(0, new CriarOcorrenciaMensagePublica()),
    PRIVADA(1, new CriarOcorrenciaMensagePrivada()),
    UNIDADE_CONDOMINIO(2, new CriarOcorrenciaMensageUnidadeCondominio());

    private int codigo;
    private CriarOcorrenciaMensage mensage;

    VisibilidadeOcorrencia(int codigo, CriarOcorrenciaMensage mensage) {
        this.codigo = codigo;
        this.mensage = mensage;
    }

    public int getCodigo() {
        return codigo;
    }


    public CriarOcorrenciaMensage getMensage() {
        return mensage;
    }

    /**
     * An unmatched code, such as 5, falls back to PUBLICA rather than null.
     */
    public static VisibilidadeOcorrencia valueOf(int codigo) {
        for (VisibilidadeOcorrencia tipo : VisibilidadeOcorrencia.values())
            if (tipo.codigo == codigo)
                return tipo;
        return VisibilidadeOcorrencia.PUBLICA;
    }

        /**
         * Gson adapter that writes the constant as its numeric code, so PRIVADA is written as 1.
         */
        public class VisibilidadeOcorrenciaJsonParse extends TypeAdapter<VisibilidadeOcorrencia> {

            @Override
            public void write(JsonWriter out, VisibilidadeOcorrencia value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value.codigo);
                }
            }

            @Override
            public VisibilidadeOcorrencia read(JsonReader in) throws IOException {
                // A JSON null is consumed and read as PUBLICA, so writing null and reading it back
                // yields PUBLICA, not null.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return VisibilidadeOcorrencia.PUBLICA;
                }
                return VisibilidadeOcorrencia.valueOf(in.nextInt());
            }
        }
}
