/*
 * Maps each appointment status to a fixed integer code and a string resource id, and converts
 * between the enum and that code in three ways: the static valueOf(int) lookup, a Gson TypeAdapter
 * that reads and writes the code as a JSON number, and Parcelable support that puts the code into
 * a Parcel. The adapter's read and CREATOR both go through valueOf, so an unknown code becomes
 * null rather than an error.
 */
package com.solvatix.consultas.data.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.solvatix.consultas.R;

import java.io.IOException;

public enum GCStatusAgendamento implements Parcelable {

    AGENDADO(0,R.string.gc_agendado ),
    REALIZADO(1, R.string.gc_realizado),
    CANCELADO_NO_PRAZO(2, R.string.gc_cancelado_no_prazo),
    CANCELADO_FORA_DO_PRAZO(3,R.string.gc_cancelado_fora_do_prazo),
    NO_SHOW(4,R.string.gc_show);

    private final int codigo;
    private final int nomeId;

    GCStatusAgendamento(int codigo, int nomeId) {
        this.codigo = codigo;
        this.nomeId = nomeId;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getNomeId() {
        return nomeId;
    }

    /**
     * Overloads Enum.valueOf(String) by numeric code with a linear scan over values(). For
     * example, 3 gives CANCELADO_FORA_DO_PRAZO, and 7 matches no constant and gives null, so
     * callers must check for null.
     */
    public static GCStatusAgendamento valueOf(int codigo){
        for (GCStatusAgendamento status: values()){
            if(status.codigo == codigo){
                return status;
            }
        }
        return null;
    }

    public static class StatusAgendamentoJsonParse extends TypeAdapter<GCStatusAgendamento> {
        @Override
        public void write(JsonWriter out, GCStatusAgendamento status) throws IOException {
            if (status == null) {
                out.nullValue();
            } else {
                out.value(status.codigo);
            }
        }
        @Override
        public GCStatusAgendamento read(JsonReader in) throws IOException {
            // The null token is consumed so the reader moves on, and it maps to null, like an
            // unknown code.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return GCStatusAgendamento.valueOf(in.nextInt());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the code is written, so CREATOR must read back exactly one int.
        dest.writeInt(this.codigo);
    }

    public static final Parcelable.Creator<GCStatusAgendamento> CREATOR = new Parcelable.Creator<GCStatusAgendamento>() {
        @Override
        public GCStatusAgendamento createFromParcel(Parcel in) {
            return GCStatusAgendamento.valueOf(in.readInt());
        }

        @Override
        public GCStatusAgendamento[] newArray(int size) {
            return new GCStatusAgendamento[size];
        }
    };
}
