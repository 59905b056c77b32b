/*
 * Models a notification that Gson fills: ids, title and text, a date, an int situation code, and
 * two enum fields with custom JSON handling. The type identifier goes through TipoNotificacao's
 * own adapter, while the category is written as its intValue and read back through
 * CategoriaNotificacao.fromInt by the nested adapter. getIdentificadorNotificacao returns
 * NOTIFICAO_NAO_DEFINIDA when no type was set, so callers can switch on it without a null check.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.CategoriaNotificacao;
import br.com.galvodor.enums.TipoNotificacao;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public class Notificacao {

    private int idNotificacao;

    /**
     * Identificador do tipo de objeto que a notificação representa.
     * Esse ID representa exatamente uma {@link TipoNotificacao}
     */
    @JsonAdapter(TipoNotificacao.TipoNotificacaoJsonParse.class)
    private TipoNotificacao identificadorNotificacao;

    private String mensagem;
    private String titulo;
    private Date dataNotificacao;
    private int situacao;
    private int idPostagem;
    private int idObjetoNotificacao;

    /**
     * Binds the category to the nested adapter, so the JSON carries a number instead of the enum
     * name.
     */
    @JsonAdapter(CategoriaNotificacaoTypeAdapter.class)
    private CategoriaNotificacao categoria;

    public Notificacao() {
    }

    public int getIdNotificacao() {
        return idNotificacao;
    }

    public void setIdNotificacao(int idNotificacao) {
        this.idNotificacao = idNotificacao;
    }

    public TipoNotificacao getIdentificadorNotificacao() {
        return identificadorNotificacao == null ? TipoNotificacao.NOTIFICAO_NAO_DEFINIDA : identificadorNotificacao;
    }

    public void setIdentificadorNotificacao(TipoNotificacao identificadorNotificacao) {
        this.identificadorNotificacao = identificadorNotificacao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public Date getDataNotificacao() {
        return dataNotificacao;
    }

    public void setDataNotificacao(Date dataNotificacao) {
        this.dataNotificacao = dataNotificacao;
    }

    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public int getIdPostagem() {
        return idPostagem;
    }

    public void setIdPostagem(int idPostagem) {
        this.idPostagem = idPostagem;
    }

    public int getIdObjetoNotificacao() {
        return idObjetoNotificacao;
    }

    public void setIdObjetoNotificacao(int idObjetoNotificacao) {
        this.idObjetoNotificacao = idObjetoNotificacao;
    }

    public CategoriaNotificacao getCategoriaNotificacao() {
        return categoria;
    }

    public void setCategoriaNotificacao(CategoriaNotificacao value) {
        categoria = value;
    }

    /**
     * Converts a category to and from a JSON number, and a JSON null stays null in both
     * directions.
     */
    public class CategoriaNotificacaoTypeAdapter extends TypeAdapter<CategoriaNotificacao> {
        @Override
        public void write(JsonWriter jsonWriter, CategoriaNotificacao value) throws IOException {
            if (value == null) {
                jsonWriter.nullValue();
            } else {
                // The enum's intValue is the number written, so a category whose intValue is 3
                // appears as 3 in the JSON.
                jsonWriter.value(value.intValue);
            }
        }

        @Override
        public CategoriaNotificacao read(JsonReader jsonReader) throws IOException {
            // Checks for a null token first so that fromInt is never called without a value.
            if (jsonReader.peek() == JsonToken.NULL) {
                return null;
            }
            // nextInt throws IllegalStateException or NumberFormatException when the token cannot
            // be read as an int, and the matching enum constant is left to
            // CategoriaNotificacao.fromInt.
            return CategoriaNotificacao.fromInt(jsonReader.nextInt());
        }
    }
}
