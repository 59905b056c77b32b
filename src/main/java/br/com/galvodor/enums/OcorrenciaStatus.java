/*
 * Defines the open/closed state of an occurrence. Each state carries a code, a text resource and a
 * colour resource. The code is the selection-list identifier, the only int in a parcel, and the
 * JSON number. Unlike the material enums, decoding never returns null: an unknown code becomes
 * FECHADA and a JSON null becomes ABERTA.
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

public enum OcorrenciaStatus implements ActivitySelecaoItens.ItemSelecao<Integer> {
    
    /**
     * ABERTA is code 0 and FECHADA is code 1. The FECHADA label uses the encerrada string
     * resource.
     */
    ABERTA(0, R.string.aberta, R.color.amareloPadrao), FECHADA(1, R.string.encerrada, R.color.verdePadrao);

    private int codigo;
    private int idText;
    private int idCor;

    OcorrenciaStatus(int codigo, int idText, int idCor) {
        this.codigo = codigo;
        this.idText = idText;
        this.idCor = idCor;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getIdText() {
        return idText;
    }

    public int getIdCor() {
        return idCor;
    }

    /**
     * Falls back to FECHADA rather than null. For example, valueOf(7) is FECHADA, so the parcel
     * and JSON readers always produce a constant.
     */
    public static OcorrenciaStatus valueOf(int valor) {
        for (OcorrenciaStatus s : values()) {
            if (s.codigo == valor) return s;
        }
        return FECHADA;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.codigo);
    }

    OcorrenciaStatus(Parcel in) {
        this.codigo = in.readInt();
    }

    @Override
    public Integer identificador() {
        return codigo;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(idText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OcorrenciaStatus> CREATOR = new Parcelable.Creator<OcorrenciaStatus>() {
        @Override
        public OcorrenciaStatus createFromParcel(Parcel source) {
            // Resolves the code that writeToParcel wrote. Thanks to valueOf, an unexpected int
            // still yields FECHADA.
            return OcorrenciaStatus.valueOf(source.readInt());
        }

        @Override
        public OcorrenciaStatus[] newArray(int size) {
            return new OcorrenciaStatus[size];
        }
    };

    /**
     * Writes the code directly from the field, so ABERTA is 0. A Java null is written as a JSON
     * null.
     */
    public class OcorrenciaStatusJsonParse extends TypeAdapter<OcorrenciaStatus> {

        @Override
        public void write(JsonWriter out, OcorrenciaStatus value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.codigo);
            }
        }

        @Override
        public OcorrenciaStatus read(JsonReader in) throws IOException {
            // A JSON null is consumed and mapped to ABERTA, while an unknown number maps to
            // FECHADA through valueOf, so the two fallbacks differ.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return ABERTA;
            }
            else return OcorrenciaStatus.valueOf(in.nextInt());
        }
    };

}
