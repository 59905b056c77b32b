/*
 * Defines whether a patrimony item is active or inactive. Each state carries a code, a name
 * resource and a colour resource. The code serves as the selection-list identifier, the parcel
 * payload and the JSON number. Decoding by code falls back to ATIVO instead of null.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum PatrimonioSituacao implements ActivitySelecaoItens.ItemSelecao<Integer> {
    /**
     * ATIVO is code 1 and INATIVO is code 0.
     */
    ATIVO(1, R.string.ativo, R.color.verde),
    INATIVO(0, R.string.inativo, R.color.amareloPadrao);

    private int valor;
    private int nomeId;
    private int corId;

    PatrimonioSituacao(int valor, int nomeId, int corId) {
        this.valor = valor;
        this.nomeId = nomeId;
        this.corId = corId;
    }

    /**
     * Any unmatched code yields ATIVO. For example, valueOf(3) is ATIVO.
     */
    public static PatrimonioSituacao valueOf(int valor) {
        for (PatrimonioSituacao situacao : PatrimonioSituacao.values()) {
            if (situacao.getValor() == valor) return situacao;
        }
        return PatrimonioSituacao.ATIVO;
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

    @Override
    public Integer identificador() {
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context c) {
        return c.getString(nomeId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the code. CREATOR resolves it back to the full constant.
        dest.writeInt(this.valor);
    }

    PatrimonioSituacao(){}

    PatrimonioSituacao(Parcel in) {
        this.valor = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PatrimonioSituacao> CREATOR = new Parcelable.Creator<PatrimonioSituacao>() {
        @Override
        public PatrimonioSituacao createFromParcel(Parcel source) {
            // Turns the parcelled code back into a constant through valueOf, so an unknown int
            // becomes ATIVO.
            return PatrimonioSituacao.valueOf(source.readInt());
        }

        @Override
        public PatrimonioSituacao[] newArray(int size) {
            return new PatrimonioSituacao[size];
        }
    };

    /**
     * Declared static, so the adapter can be created without any enclosing constant. It writes the
     * situation as its numeric code.
     */
    public static class PatrimonioSituacaoJsoAdapter extends TypeAdapter<PatrimonioSituacao>{

        @Override
        public void write(JsonWriter out, PatrimonioSituacao value) throws IOException {
            if(value == null){
                out.nullValue();
            }
            else {
                out.value(value.getValor());
            }
        }

        @Override
        public PatrimonioSituacao read(JsonReader in) throws IOException {
            // Reads the number with nextInt and resolves it through valueOf, so an unknown code
            // comes back as ATIVO.
            return in != null ? PatrimonioSituacao.valueOf(in.nextInt()) : null;
        }
    };


}
