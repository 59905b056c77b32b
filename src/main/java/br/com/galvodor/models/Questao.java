/*
 * Holds a guid, a TipoQuestao, title, description, ordem, a required flag, lists of Alternativa
 * and Anexo, and the optional minimoAlternativasSelecionaveis and maximoAlternativasSelecionaveis.
 * With Gson, tipoQuestao travels as an integer id through the nested adapter instead of as the
 * enum. The object is written to and rebuilt from an Android Parcel in one fixed field order,
 * using the same integer id for the type.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.TipoQuestao;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public class Questao implements Parcelable {

    private String guidQuestao;
    /**
     * Gson reads and writes this field through TipoQuestaoJsonAdapter, so the JSON holds the
     * result of getIdTipoQuestao rather than the enum constant's name.
     */
    @JsonAdapter(TipoQuestaoJsonAdapter.class)
    private TipoQuestao tipoQuestao;
    private String titulo;
    private String descricao;
    private int ordem;
    private boolean obrigatoria;
    private List<Alternativa> alternativas;
    /**
     * Boxed so that absence survives. The Parcel code writes a presence byte before each of the
     * two limits.
     */
    private Integer minimoAlternativasSelecionaveis;
    private Integer maximoAlternativasSelecionaveis;
    private List<Anexo> anexos;

    public Questao() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field is read from the wrong bytes.
     */
    private Questao(Parcel in) {
        guidQuestao = in.readString();
        tipoQuestao = TipoQuestao.valueOf(in.readInt());
        titulo = in.readString();
        descricao = in.readString();
        ordem = in.readInt();
        obrigatoria = in.readByte() != 0;
        // createTypedArrayList returns null when writeTypedList was given null, so a missing list
        // stays null rather than becoming empty.
        alternativas = in.createTypedArrayList(Alternativa.CREATOR);
        // A 0 byte marks a null value with no int after it. A 1 byte means the next int is the
        // value, so bytes 1 then 3 restore 3.
        if (in.readByte() == 0) {
            minimoAlternativasSelecionaveis = null;
        } else {
            minimoAlternativasSelecionaveis = in.readInt();
        }
        if (in.readByte() == 0) {
            maximoAlternativasSelecionaveis = null;
        } else {
            maximoAlternativasSelecionaveis = in.readInt();
        }
        anexos = in.createTypedArrayList(Anexo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guidQuestao);
        // A null type, which the JSON adapter allows, goes as -1 and valueOf gives null back.
        dest.writeInt(tipoQuestao == null ? -1 : tipoQuestao.getIdTipoQuestao());
        dest.writeString(titulo);
        dest.writeString(descricao);
        dest.writeInt(ordem);
        dest.writeByte((byte) (obrigatoria ? 1 : 0));
        dest.writeTypedList(alternativas);
        // Writes the presence byte before the value so the reader knows whether an int follows.
        // null costs a single 0 byte.
        if (minimoAlternativasSelecionaveis == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minimoAlternativasSelecionaveis);
        }
        if (maximoAlternativasSelecionaveis == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maximoAlternativasSelecionaveis);
        }
        dest.writeTypedList(anexos);
    }

    /**
     * Android finds this static field to rebuild instances, and it hands the Parcel to the private
     * constructor.
     */
    public static final Creator<Questao> CREATOR = new Creator<Questao>() {
        @Override
        public Questao createFromParcel(Parcel in) {
            return new Questao(in);
        }

        @Override
        public Questao[] newArray(int size) {
            return new Questao[size];
        }
    };

    public String getGuidQuestao() {
        return guidQuestao;
    }

    public TipoQuestao getTipoQuestao() {
        return tipoQuestao;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getOrdem() {
        return ordem;
    }

    public boolean isObrigatoria() {
        return obrigatoria;
    }

    public List<Alternativa> getListaAlternativas() {
        return alternativas;
    }

    public void setGuidQuestao(String guidQuestao) {
        this.guidQuestao = guidQuestao;
    }

    public void setTipoQuestao(TipoQuestao tipoQuestao) {
        this.tipoQuestao = tipoQuestao;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public void setObrigatoria(boolean obrigatoria) {
        this.obrigatoria = obrigatoria;
    }

    public void setListaAlternativas(List<Alternativa> listaAlternativas) {
        this.alternativas = listaAlternativas;
    }

    public Integer getMinimoAlternativasSelecionaveis() {
        return minimoAlternativasSelecionaveis;
    }

    public void setMinimoAlternativasSelecionaveis(Integer minimoAlternativasSelecionaveis) {
        this.minimoAlternativasSelecionaveis = minimoAlternativasSelecionaveis;
    }

    public Integer getMaximoAlternativasSelecionaveis() {
        return maximoAlternativasSelecionaveis;
    }

    public void setMaximoAlternativasSelecionaveis(Integer maximoAlternativasSelecionaveis) {
        this.maximoAlternativasSelecionaveis = maximoAlternativasSelecionaveis;
    }

    public List<Anexo> getAnexos() {
        return anexos;
    }

    public void setAnexos(List<Anexo> anexos) {
        this.anexos = anexos;
    }

    /**
     * Converts between TipoQuestao and the integer from getIdTipoQuestao. It writes JSON null for
     * a null value and returns null when the next token is null; otherwise it reads the token with
     * nextInt, which throws if the token cannot be read as an int.
     */
    private class TipoQuestaoJsonAdapter extends TypeAdapter<TipoQuestao> {

        @Override
        public void write(JsonWriter out, TipoQuestao value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getIdTipoQuestao());
            }
        }

        @Override
        public TipoQuestao read(JsonReader in) throws IOException {
            if(in.peek() == JsonToken.NULL) {
                return null;
            }

            return TipoQuestao.valueOf(in.nextInt());
        }
    }
}
