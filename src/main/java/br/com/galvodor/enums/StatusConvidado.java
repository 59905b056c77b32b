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

public enum StatusConvidado implements ActivitySelecaoItens.ItemSelecao<StatusConvidado> {
    TODOS(-1, R.string.filtro_todos, R.color.amareloPadrao),
    PEDENTE(0, R.string.convite_pendente, R.color.amareloPadrao),
    ACEITO(1, R.string.convite_aceito, R.color.verdePadrao),
    CONFIRMADO(2, R.string.convite_confirmado, R.color.actionBar),
    REJEITADO(3, R.string.convite_rejeitado, R.color.vermelho);

    /**
     * Reads the single int written by writeToParcel and resolves it through valueOf, so an unknown
     * code unparcels as null rather than failing.
     */
    public static final Parcelable.Creator<StatusConvidado> CREATOR = new Parcelable.Creator<StatusConvidado>() {
        public StatusConvidado createFromParcel(Parcel source) {
            return StatusConvidado.valueOf(source.readInt());
        }

        public StatusConvidado[] newArray(int size) {
            return new StatusConvidado[size];
        }
    };

    StatusConvidado(int status, int titulo, int color) {
        this.status = status;
        this.titulo = titulo;
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the code is written; label and color come back from the constant that CREATOR
        // resolves.
        dest.writeInt(status);
    }

    StatusConvidado(Parcel source) {
        this.status = source.readInt();
    }

    /**
     * Linear scan over the five constants: valueOf(2) returns CONFIRMADO, valueOf(7) returns null.
     * It overloads Enum.valueOf(String) on int, so both exist side by side.
     */
    public static StatusConvidado valueOf(int valor) {
        for (StatusConvidado status:values()){
            if (status.getStatus() == valor){
                return status;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StatusConvidado identificador() {
        return this;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(getTitulo());
    }

    /**
     * Maps the constant to a JSON number and back; JSON null round-trips as null, and a number
     * with no matching code also reads as null.
     */
    public class StatusConvidadoJsonParse extends TypeAdapter<StatusConvidado> {
        @Override
        public void write(JsonWriter out, StatusConvidado value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value.getStatus());
        }

        @Override
        public StatusConvidado read(JsonReader in) throws IOException {
            if (in.peek()== JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return StatusConvidado.valueOf(in.nextInt());
        }
    }

    public int getStatus() {
        return status;
    }

    public int getTitulo() {
        return titulo;
    }

    public int getColor() {
        return color;
    }

    private int status;
    private int titulo;
    private int color;
}
