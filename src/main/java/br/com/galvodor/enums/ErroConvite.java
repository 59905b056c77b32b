/*
 * Maps invitation error codes 0 to 4 to message resources, and converts between a constant and its
 * numeric code. ErroConviteJsonParse offers a Gson streaming adapter that writes the code as a
 * JSON number and reads it back through valueOf(int). An unknown code therefore becomes null on
 * read.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum ErroConvite {

    EMAIL_INVALIDO(0, R.string.esta_pessoa_nao_tem_um_email_valido),
    DOCUMENTO_INVALIDO(1,R.string.esta_pessoa_nao_tem_um_documento_valido),
    MESMO_DOCUMENTO(2,R.string.ja_existe_um_usuario_ativo_com_pessoas_associadas_que_tem_o_mesmo_documento),
    MESMO_IDENTIFICADOR(3,R.string.ja_existe_um_usuario_ativo_com_pessoas_associadas_que_tem_o_mesmo_identificador),
    PESSOA_ASSOCIADA_COM_EMAIL(4,R.string.ja_existe_uma_pessoa_associada_com_este_email);

    private int codigo;
    private int mensagemId;

    ErroConvite(int codigo, int mensagemId) {
        this.codigo = codigo;
        this.mensagemId = mensagemId;
    }

    /**
     * Overloads the built-in valueOf(String); any code outside 0 to 4 returns null.
     */
    public static ErroConvite valueOf(int codigo){

        ErroConvite[] values = ErroConvite.values();

        for (ErroConvite erroConvite : values) {

            if(erroConvite.codigo == codigo) return erroConvite;

        }

        return null;

    }

    public int getCodigo() {
        return codigo;
    }

    public int getMensagemId() {
        return mensagemId;
    }

    /**
     * Converts an invitation error to and from its JSON number, e.g. MESMO_DOCUMENTO to 2.
     */
    public class ErroConviteJsonParse extends TypeAdapter<ErroConvite> {

        @Override
        public void write(JsonWriter out, ErroConvite value) throws IOException {

            // A null value is written as a JSON null so that the output stays well formed.
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.codigo);
            }

        }

        @Override
        public ErroConvite read(JsonReader in) throws IOException {

            // The null token is consumed before returning, so the reader is left at the next
            // value.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            // nextInt throws if the token cannot be read as an int; a number with no matching
            // constant gives null.
            return ErroConvite.valueOf(in.nextInt());

        }
    }

}
