/*
 * Enumerates condition grades for an item, from new down to poor, each carrying a numeric code and
 * a string resource for its label so it can appear on the selection screen. Only the code travels:
 * it is written to Parcels and emitted as a JSON number by the nested Gson adapter. Both readers
 * turn it back into a constant through valueOf(int), and an unrecognized code becomes null on
 * either path.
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

public enum EstadoDeConservacao implements ActivitySelecaoItens.ItemSelecao<Integer> {
    NOVO(0, R.string.novo),
    BOM(1, R.string.bom),
    REGULAR(2, R.string.regular),
    RUIN(3, R.string.ruim);

    private int valor;

    private int nomeId;

    EstadoDeConservacao(int valor, int nomeId){
        this.valor = valor;
        this.nomeId = nomeId;
    }

    public int getValor() {
        return valor;
    }

    public int getNomeId() {
        return nomeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single int is written per instance. CREATOR reads exactly one int back, so any field
        // added here needs a matching read there.
        dest.writeInt(valor);
    }

    EstadoDeConservacao(Parcel in) {
        this.valor = in.readInt();
    }

    public class EstadoDeConservacaoJsonParse extends TypeAdapter<EstadoDeConservacao> {

        @Override
        public void write(JsonWriter out, EstadoDeConservacao value) throws IOException {
            if(value == null){
                out.nullValue();
                return;
            }

            out.value(value.getValor());
        }

        @Override
        public EstadoDeConservacao read(JsonReader in) throws IOException {
            // If no reader is passed at all, this returns null instead of failing on peek.
            if(in == null)
                return null;

            if(in.peek() == JsonToken.NULL){
                in.nextNull();
                return null;
            }

            return EstadoDeConservacao.valueOf(in.nextInt());
        }
    }

    /**
     * Scans the four constants by code, so 2 gives REGULAR and -1 gives null.
     */
    public static  EstadoDeConservacao valueOf(int valor){

        for (EstadoDeConservacao estado: EstadoDeConservacao.values()) {
            if(estado.getValor() == valor)
                return estado;
        }

        return null;
    }

    @Override
    public Integer identificador() {
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(nomeId);
    }

    public static final Parcelable.Creator<EstadoDeConservacao> CREATOR = new Parcelable.Creator<EstadoDeConservacao>() {
        public EstadoDeConservacao createFromParcel(Parcel source) {
            return EstadoDeConservacao.valueOf(source.readInt());
        }

        public EstadoDeConservacao[] newArray(int size) {
            return new EstadoDeConservacao[size];
        }
    };
}
