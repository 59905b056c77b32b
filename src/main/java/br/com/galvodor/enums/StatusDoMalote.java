/*
 * Approval states with codes 0 to 2 that carry a label string and a color resource, can be listed
 * in ActivitySelecaoItens with the Integer code as their key, and travel through Parcels and Gson
 * as that code alone. writeToParcel and CREATOR form one pair, as do the adapter's write and read:
 * each side writes or reads one int and resolves it with valueOf(int), which yields null for
 * unknown codes. StatusDoMaloteJsonParse is a static nested class, so it can be created without an
 * enum constant.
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

public enum StatusDoMalote implements ActivitySelecaoItens.ItemSelecao<Integer> {
    NOVO(0, R.string.novo, R.color.amareloPadrao),
    APROVADO(1, R.string.aprovado, R.color.MATERIAL_GREEN),
    REPROVADO(2, R.string.reprovado, R.color.MATERIAL_RED);


    /**
     * Must read exactly the one int that writeToParcel writes; reading more would shift any later
     * fields in the same Parcel.
     */
    public static final Parcelable.Creator<StatusDoMalote> CREATOR = new Parcelable.Creator<StatusDoMalote>() {
        @Override
        public StatusDoMalote createFromParcel(Parcel in) {
            return StatusDoMalote.valueOf(in.readInt());
        }

        @Override
        public StatusDoMalote[] newArray(int size) {
            return new StatusDoMalote[size];
        }
    };

    StatusDoMalote(int codigo, int idStringNome, int idCor){
        this.codigo = codigo;
        this.idStringNome = idStringNome;
        this.idCor = idCor;
    }

    StatusDoMalote(Parcel in){
        this.codigo = in.readInt();
    }

    /**
     * Scans in declaration order: 1 gives APROVADO, 5 gives null.
     */
    public static StatusDoMalote valueOf(int valor) {
        for (StatusDoMalote status : values()){
            if (status.codigo == valor){
                return status;
            }
        }

        return null;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getIdStringNome() {
        return idStringNome;
    }

    public int getIdCor() {
        return idCor;
    }

    /**
     * Must be unique per constant, since parceling, JSON and identificador() all rely on it alone.
     */
    private final int codigo;
    private int idStringNome;
    private int idCor;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.codigo);
    }

    @Override
    public Integer identificador() {
        return codigo;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(idStringNome);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null value writes JSON null and JSON null reads back as null; an unknown number also reads
     * as null through valueOf.
     */
    public static class StatusDoMaloteJsonParse extends TypeAdapter<StatusDoMalote> {
        @Override
        public void write(JsonWriter out, StatusDoMalote value) throws IOException {
            if (value == null) {
                out.nullValue();
            }
            else {
                out.value(value.codigo);
            }
        }

        @Override
        public StatusDoMalote read(JsonReader in) throws IOException {
            if (in.peek()== JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return StatusDoMalote.valueOf(in.nextInt());
        }
    }


}
