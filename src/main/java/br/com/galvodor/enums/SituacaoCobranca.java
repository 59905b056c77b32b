/*
 * Lists charge situations, each with a numeric situation code, a tag label, a situation label and
 * a color resource. Conversion from the code goes through valueOf(int), which both the Parcel
 * CREATOR and the Gson adapter use, while writeToParcel and the adapter's write emit the same
 * code. identificador returns the constant itself, so selections are keyed by the enum and not by
 * a number.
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

public enum SituacaoCobranca implements ActivitySelecaoItens.ItemSelecao<SituacaoCobranca> {

    TODOS(-100, true, R.string.listar_todas_as_cobrancas, R.string.listar_todas_as_cobrancas, R.color.MATERIAL_GREY),
    COBRANCAS_A_VENCER(0, true, R.string.cobrancas_tabs_avencer, R.string.cobrancas_abertas, R.color.MATERIAL_GREEN),
    COBRANCAS_NAO_COMPENSADA(0, true, R.string.cobrancas_nao_compensada, R.string.cobrancas_nao_compensada, R.color.MATERIAL_RED),
    COBRANCAS_PAGAS(1, false, R.string.cobrancas_tabs_paga, R.string.cobrancas_tabs_pagas, R.color.MATERIAL_GREEN),
    COBRANCAS_INDISPONIVEL(2, false, R.string.cobranca_indisponivel, R.string.cobranca_indisponiveis, R.color.MATERIAL_GREY);

    private final int situacao;
    private final int nomeTag;
    private final int nomeSituacao;
    private final int corId;

    SituacaoCobranca(int situacao, boolean mostrarCodigoDeBarra, int nomeTag, int nomeSituacao, int corId) {
        this.situacao = situacao;
        this.nomeTag = nomeTag;
        this.nomeSituacao = nomeSituacao;
        this.corId = corId;
    }

    public int getSituacao() {
        return situacao;
    }

    public int getNomeTag() {
        return nomeTag;
    }

    public int getNomeSituacao() {
        return nomeSituacao;
    }

    public int getCorId() {
        return corId;
    }

    public static SituacaoCobranca valueOf(int codigo) {
        // Returns the first constant in declaration order whose code matches: valueOf(1) gives
        // COBRANCAS_PAGAS, valueOf(0) gives COBRANCAS_A_VENCER, declared before
        // COBRANCAS_NAO_COMPENSADA, and an unmatched code such as 5 gives null.
        for (SituacaoCobranca situacaoCobranca : SituacaoCobranca.values()) {
            if (situacaoCobranca.situacao == codigo)
                return situacaoCobranca;
        }

        return null;
    }

    @Override
    public SituacaoCobranca identificador() {
        return this;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        // The display text is the situation label, not the tag label that getNomeTag returns.
        return context.getString(nomeSituacao);
    }

    /**************************************************
     * PARCELABLE
     **************************************************/
    public static final Parcelable.Creator<SituacaoCobranca> CREATOR = new Parcelable.Creator<SituacaoCobranca>() {
        @Override
        public SituacaoCobranca createFromParcel(Parcel source) {
            // A code read from the parcel that matches no constant yields null.
            return SituacaoCobranca.valueOf(source.readInt());
        }

        @Override
        public SituacaoCobranca[] newArray(int size) {
            return new SituacaoCobranca[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.situacao);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**************************************************
     * JSON
     **************************************************/
    public static class CobrancaSituacaoJsonParse extends TypeAdapter<SituacaoCobranca> {
        /**
         * Writes the situation code as a JSON number, or JSON null for a null value, which is the
         * form read accepts.
         */
        @Override
        public void write(JsonWriter out, SituacaoCobranca value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getSituacao());
            }
        }

        @Override
        public SituacaoCobranca read(JsonReader reader) throws IOException {
            // A JSON null is consumed and mapped to null; any other token goes to nextInt, which
            // throws if it cannot read an int.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            return SituacaoCobranca.valueOf(reader.nextInt());
        }
    }
}
