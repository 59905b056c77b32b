/*
 * Holds arrival statuses (awaiting arrival, arrived, not arrived and expired, going by their label
 * resources), each with an integer value, a label and a color resource. valueOf(int) converts a
 * value back and falls back to EXPIRADO for any unknown value instead of returning null.
 * writeToParcel, identificador and the Gson adapter all emit the integer value, and CREATOR and
 * the adapter read it back through valueOf, so only a JSON null produces a null status.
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

public enum StatusChegadaSegura implements ActivitySelecaoItens.ItemSelecao<Integer> {

    EM_ANDAMENTO(0,R.string.aguardando_chegada, R.color.amareloPadrao),
    CHEGOU(1, R.string.chegou, R.color.verdePadrao),
    NAO_CHEGOU(2,R.string.nao_chegou, R.color.encomendaCanceladaColor),
    EXPIRADO(3, R.string.expirado, R.color.expirado_cor);

    private int valor;
    private int idNome;
    private int idCor;

    StatusChegadaSegura(int valor, int idNome, int idCor) {
        this.valor = valor;
        this.idNome = idNome;
        this.idCor = idCor;
    }

    /**
     * valueOf(2) returns NAO_CHEGOU, while valueOf(9) or valueOf(-1) returns EXPIRADO.
     */
    public static StatusChegadaSegura valueOf(int statusChegadaSegura) {
        for (StatusChegadaSegura status : StatusChegadaSegura.values()) {
            if (status.valor == statusChegadaSegura) {
                return status;
            }
        }

        return StatusChegadaSegura.EXPIRADO;
    }

    public int getValor() {
        return valor;
    }

    public int getIdNome() {
        return idNome;
    }

    public int getIdCor() {
        return idCor;
    }



    public class StatusChegadaSeguraJsonParse extends TypeAdapter<StatusChegadaSegura> {
        @Override
        public void write(JsonWriter out, StatusChegadaSegura value) throws IOException {
            // A null status is written as JSON null so that read can restore it as null.
            if (value != null)
                out.value(value.getValor());
            else
                out.nullValue();
        }

        @Override
        public StatusChegadaSegura read(JsonReader in) throws IOException {
            // The null token must be consumed with nextNull, or the next read would see the same
            // null token.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return StatusChegadaSegura.valueOf(in.nextInt());
        }
    }



    public static final Parcelable.Creator<StatusChegadaSegura> CREATOR = new Parcelable.Creator<StatusChegadaSegura>() {
        @Override
        public StatusChegadaSegura createFromParcel(Parcel source) {
            // Never null: an unknown value read from the parcel becomes EXPIRADO.
            return StatusChegadaSegura.valueOf(source.readInt());
        }

        @Override
        public StatusChegadaSegura[] newArray(int size) {
            return new StatusChegadaSegura[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.valor);
    }


    StatusChegadaSegura(Parcel in) {
        this.valor = in.readInt();
    }


    @Override
    public Integer identificador() {
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(idNome);
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
