/*
 * Maps the two ways an event can be closed, automatic or manual, to an integer code and to a
 * string resource shown as the item's name in the selection screen. Only the code is carried
 * outside the app. writeToParcel and CREATOR pass it as a single int. The Gson adapter writes and
 * reads it as a JSON number. Both paths go back through valueOf, so a code that matches no
 * constant comes back as null.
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

/**
 * Enum com os tipos de encerramento de evento
 */
public enum TipoEvento implements ActivitySelecaoItens.ItemSelecao<Integer> {

    // Encerrar evento automaticamente
    ENCERRAMENTO_AUTOMATICO(0, R.string.encerramento_automatico),

    // Deve ser encerrado manualmente
    ENCERRAMENTO_MANUAL(1, R.string.encerramento_manul);


    /**
     * Rebuilds a constant from the single int written by writeToParcel; an unknown code yields
     * null rather than an exception.
     */
    public static final Parcelable.Creator<TipoEvento> CREATOR = new Parcelable.Creator<TipoEvento>() {

        @Override
        public TipoEvento createFromParcel(Parcel source) {
            return TipoEvento.valueOf(source.readInt());
        }

        @Override
        public TipoEvento[] newArray(int size) {
            return new TipoEvento[size];
        }
    };

    private int valor;

    private int idString;

    TipoEvento(int valor, int idString) {
        this.valor = valor;
        this.idString = idString;
    }

    /**
     * Linear search by valor: a call with 1 gives ENCERRAMENTO_MANUAL, and a call with 5 matches
     * nothing and gives null, so callers must handle null.
     */
    public static TipoEvento valueOf(int valor) {
        for (TipoEvento evento : TipoEvento.values()) {
            if (evento.valor == valor) {
                return evento;
            }
        }
        return null;
    }

    public int getValor() {
        return valor;
    }

    public int getIdString() {
        return idString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(valor);
    }

    TipoEvento(Parcel in) {
        valor = in.readInt();
    }

    @Override
    public Integer identificador() {
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(idString);
    }

    /**
     * A JSON null reads as null and a null value writes as JSON null; otherwise the constant
     * travels as its bare valor number.
     */
    public static class TipoEventoJsonParse extends TypeAdapter<TipoEvento> {

        @Override
        public void write(JsonWriter out, TipoEvento value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.valor);
            }

        }

        @Override
        public TipoEvento read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return TipoEvento.valueOf(in.nextInt());
        }
    }
}
