/*
 * Holds one participant's vote record: identifying strings, a StatusVotoParticipante and a list of
 * RespostaQuestao. Gson reads and writes it as JSON, and Android passes it between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.StatusVotoParticipante;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public class VotoParticipante implements Parcelable {
    private String guidParticipante;
    private String tags;
    private String nome;
    private String email;
    /**
     * Gson uses TipoQuestaoJsonAdapter for this field, so status is read and written as a number
     * instead of an enum name.
     */
    @JsonAdapter(TipoQuestaoJsonAdapter.class)
    private StatusVotoParticipante status;
    private List<RespostaQuestao> respostas;

    /**
     * Only status and respostas are set here. guidParticipante, tags, nome and email stay null
     * until their setters are called.
     */
    public VotoParticipante(StatusVotoParticipante statusVotoParticipante, List<RespostaQuestao> respostas) {
        this.status = statusVotoParticipante;
        this.respostas = respostas;
    }

    private VotoParticipante(Parcel in) {
        // Read order must match writeToParcel: four strings, then the status code, then the typed
        // list.
        guidParticipante = in.readString();
        tags = in.readString();
        nome = in.readString();
        email = in.readString();
        // The status comes back through the same integer code that the JSON adapter uses, so the
        // parcel and JSON forms agree. -1 matches no code, so it gives null back.
        status = StatusVotoParticipante.valueOf(in.readInt());
        // A list written as null comes back null, not empty.
        respostas = in.createTypedArrayList(RespostaQuestao.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guidParticipante);
        dest.writeString(tags);
        dest.writeString(nome);
        dest.writeString(email);
        // The status is stored as its integer code rather than its ordinal, so reordering the enum
        // does not change what is sent. A null status, which the JSON adapter allows, goes as -1.
        dest.writeInt(status == null ? -1 : status.getStatus());
        // RespostaQuestao must be Parcelable, and the Parcel constructor rebuilds this list
        // through its CREATOR.
        dest.writeTypedList(respostas);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild instances. It calls the private
     * Parcel constructor, which outside code cannot call directly.
     */
    public static final Parcelable.Creator<VotoParticipante> CREATOR = new Parcelable.Creator<VotoParticipante>() {
        @Override
        public VotoParticipante createFromParcel(Parcel in) {
            return new VotoParticipante(in);
        }

        @Override
        public VotoParticipante[] newArray(int size) {
            return new VotoParticipante[size];
        }
    };

    public String getGuidParticipante() {
        return guidParticipante;
    }

    public void setGuidParticipante(String guidParticipante) {
        this.guidParticipante = guidParticipante;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public StatusVotoParticipante getStatus() {
        return status;
    }

    public void setStatus(StatusVotoParticipante status) {
        this.status = status;
    }

    public List<RespostaQuestao> getRespostas() {
        return respostas;
    }

    public void setRespostas(List<RespostaQuestao> respostas) {
        this.respostas = respostas;
    }

    /**
     * Converts the status to and from its integer code, with JSON null mapping to a null status in
     * both directions. For example, a status whose code is 3 is written as the number 3 and read
     * back with valueOf(3).
     */
    private class TipoQuestaoJsonAdapter extends TypeAdapter<StatusVotoParticipante> {
        @Override
        public void write(JsonWriter out, StatusVotoParticipante value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getStatus());
            }
        }

        @Override
        public StatusVotoParticipante read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                return null;
            }
            // nextInt throws if the token is neither a number nor a numeric string, so a status
            // sent as an enum name fails to parse.
            return StatusVotoParticipante.valueOf(in.nextInt());
        }
    }
}
