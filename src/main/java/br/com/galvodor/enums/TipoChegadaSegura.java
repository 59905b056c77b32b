/*
 * Safe-arrival modes, each with a code, a label string resource and an icon drawable, passed
 * through Parcels and Gson as the code only. Codes do not follow declaration order: CHEGADA_A_PE
 * is 1 and VEICULO_PROPRIO is 2, so ordinal() and getValor() differ for those two. Lookup by code
 * falls back to MOTORISTA_PARTICULAR, so unparceling never yields null, while the JSON adapter
 * still returns null for a JSON null.
 */
package br.com.galvodor.enums;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum TipoChegadaSegura implements Parcelable{

    MOTORISTA_PARTICULAR(0, R.string.tipo_chegada_motorista_particula, R.drawable.ic_taxi),
    VEICULO_PROPRIO(2, R.string.tipo_chegada_veiculo_proprio, R.drawable.ic_veiculo_proprio),
    CHEGADA_A_PE(1, R.string.tipo_chegada_a_pé, R.drawable.ic_walking_solid);


    TipoChegadaSegura(int valor, int idNomeString, int idIcone) {
        this.valor = valor;
        this.idNomeString = idNomeString;
        this.idIcone = idIcone;
    }

    public int getValor() {
        return valor;
    }

    public int getIdNomeString() {
        return idNomeString;
    }

    public int getIdIcone() {
        return idIcone;
    }

    private int valor;
    private int idNomeString;
    private int idIcone;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the code; CREATOR reads that one int back.
        dest.writeInt(this.valor);
    }

    TipoChegadaSegura(Parcel in) {
        this.valor = in.readInt();
    }

    /**
     * Resolves through valueOf, so an unknown code unparcels as MOTORISTA_PARTICULAR rather than
     * null.
     */
    public static final Creator<TipoChegadaSegura> CREATOR = new Creator<TipoChegadaSegura>() {
        @Override
        public TipoChegadaSegura createFromParcel(Parcel source)
        {
            return TipoChegadaSegura.valueOf(source.readInt());
        }

        @Override
        public TipoChegadaSegura[] newArray(int size)
        {
            return new TipoChegadaSegura[size];
        }
    };

    /**
     * valueOf(1) returns CHEGADA_A_PE; valueOf(7) returns MOTORISTA_PARTICULAR by default,
     * indistinguishable from a real code 0.
     */
    public static TipoChegadaSegura valueOf(int valor){
        for (TipoChegadaSegura segura : values()){
            if (segura.valor == valor)
                return segura;
        }
        return MOTORISTA_PARTICULAR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null maps to JSON null and back, but an unknown number becomes MOTORISTA_PARTICULAR through
     * valueOf.
     */
    public class TipoChegadaSeguraJsonParse extends TypeAdapter<TipoChegadaSegura> {
        @Override
        public void write(JsonWriter out, TipoChegadaSegura value) throws IOException {
            if (value != null)
                out.value(value.getValor());
            else
                out.nullValue();
        }

        @Override
        public TipoChegadaSegura read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return TipoChegadaSegura.valueOf(in.nextInt());
        }
    }
}
