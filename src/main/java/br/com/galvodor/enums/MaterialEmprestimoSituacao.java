/*
 * Defines the active/inactive state of a loan material. Each state pairs a numeric code with a
 * name, a colour and an empty-list message, all as resource ids. The code is the only value that
 * travels: it becomes the selection-list identifier, the single int in a parcel, and the JSON
 * number. Each is turned back into a constant through valueOf(int), which returns null when a code
 * is unknown.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum MaterialEmprestimoSituacao implements ActivitySelecaoItens.ItemSelecao<Integer>{

    /**
     * ATIVO is code 1 and INATIVO is code 0. These codes, not the ordinals, are what parcels and
     * JSON carry.
     */
    ATIVO(1, R.string.ativo, R.color.verdePadrao, R.string.nenhum_material_ativo),
    INATIVO(0, R.string.inativo, R.color.amareloPadrao, R.string.nenhum_material_inativo);

    private int valor;
    private int nomeId;
    private int corId;
    private int mensagemListaVasiaId;

    MaterialEmprestimoSituacao(int valor, int nomeId, int corId, int mensagemListaVasiaId) {
        this.valor = valor;
        this.nomeId = nomeId;
        this.corId = corId;
        this.mensagemListaVasiaId = mensagemListaVasiaId;
    }

    /**
     * Looks up a constant by its code rather than by name. An unmatched code such as 2 gives null.
     */
    public static MaterialEmprestimoSituacao valueOf(int valor) {
        for (MaterialEmprestimoSituacao situacao : values()) {
            if (situacao.getValor() == valor) return situacao;
        }
        return null;
    }

    public int getValor() {
        return valor;
    }

    public int getNomeId() {
        return nomeId;
    }

    public int getCorId() {
        return corId;
    }

    public int getMensagemListaVasiaId() {
        return mensagemListaVasiaId;
    }

    /**
     * Only the code is written. CREATOR rebuilds the whole constant from it, so colour and
     * messages never cross the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.valor);
    }

    MaterialEmprestimoSituacao(Parcel in) {
        this.valor = in.readInt();
    }

    @Override
    public Integer identificador() {
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context c) {
        return c.getString(nomeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MaterialEmprestimoSituacao> CREATOR = new Parcelable.Creator<MaterialEmprestimoSituacao>() {
        @Override
        public MaterialEmprestimoSituacao createFromParcel(Parcel source) {
            // Reads the single int written by writeToParcel and resolves it. An unknown code
            // yields null.
            return MaterialEmprestimoSituacao.valueOf(source.readInt());
        }

        @Override
        public MaterialEmprestimoSituacao[] newArray(int size) {
            return new MaterialEmprestimoSituacao[size];
        }
    };

    /**
     * Stores the situation as its numeric code, for example ATIVO as 1. A JSON null reads back as
     * a Java null.
     */
    public class SituacaoJsonParse extends TypeAdapter<MaterialEmprestimoSituacao> {

        @Override
        public void write(JsonWriter out, MaterialEmprestimoSituacao value) throws IOException {
            if(value == null){
                out.nullValue();
            }
            else{
                out.value(value.getValor());
            }

        }

        @Override
        public MaterialEmprestimoSituacao read(JsonReader in) throws IOException {
            // Peeks first so that a JSON null is consumed by nextNull, not by nextInt.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return MaterialEmprestimoSituacao.valueOf(in.nextInt());
        }

    }

}
