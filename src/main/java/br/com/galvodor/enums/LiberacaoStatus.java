/*
 * Defines the states of an access release request (pending, approved or rejected), each bundling
 * an integer code with string, color and background resources for rendering it. The code is the
 * serialized form: the nested Gson adapter writes it as a JSON number and reads it back through
 * valueOf(int).
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

public enum LiberacaoStatus implements Serializable {
    /**
     * The constants are declared in the order 2, 1, 0, so ordinal() differs from the code. Lookups
     * have to use valor, not position.
     */
    REPROVADA(2, R.string.liberacao_de_acesso_status_reprovada, R.color.MATERIAL_RED, R.drawable.background_red),
    APROVADA(1, R.string.liberacao_de_acesso_status_aprovada, R.color.MATERIAL_GREEN, R.drawable.background_green),
    PENDENTE(0, R.string.liberacao_de_acesso_status_pendente, R.color.MATERIAL_ORANGE, R.drawable.background_orange);

    private int valor;
    private int idNome;

    private final int colorResourceId;

    private final int backgroundResourceId;

    LiberacaoStatus(int valor, int idNome, int colorResourceId, int backgroundResourceId){
        this.valor = valor;
        this.idNome = idNome;
        this.colorResourceId = colorResourceId;
        this.backgroundResourceId = backgroundResourceId;
    }

    public int getValor() {
        return valor;
    }

    public int getIdNome() {
        return idNome;
    }

    public int getColorResourceId() {
        return colorResourceId;
    }

    public int getBackgroundResourceId() {
        return backgroundResourceId;
    }

    /**
     * Returns null for codes outside 0 to 2, and the JSON reader passes that null on unchanged.
     * For example, 1 gives APROVADA.
     */
    public static LiberacaoStatus valueOf(int valor){

        for (LiberacaoStatus liberacaoStatus : values()) {
            if(liberacaoStatus.getValor() == valor)
                return liberacaoStatus;
        }

        return null;
    }

    public class LiberacaoStatusJsonParse extends TypeAdapter<LiberacaoStatus>{
        @Override
        public void write(JsonWriter out, LiberacaoStatus value) throws IOException {
            if(value != null)
                out.value(value.getValor());
            else
                out.nullValue();
        }

        @Override
        public LiberacaoStatus read(JsonReader in) throws IOException {
            // The null token is consumed before returning null so that the reader can continue.
            if(in.peek() == JsonToken.NULL){
                in.nextNull();
                return null;
            }

            return LiberacaoStatus.valueOf(in.nextInt());
        }
    }
}
