/*
 * Holds the string credentials and links of one videoconference together with its status. Gson
 * fills it from JSON through the SerializedName keys, and writeToParcel and the protected
 * constructor copy it through a Parcel in one shared field order. The status is the only field
 * that is not a string: in JSON it goes through the enum's own adapter, and in the Parcel it is
 * stored as an ordinal, with -1 for null.
 */
package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.solvatix.consultas.data.enums.GCStatusVideoconferencia;

public class GCVideoconferencia implements Parcelable {

    @SerializedName("idVideoconferencia")
    private String idVideoconferencia;
    @SerializedName("chave")
    private String chave;
    @SerializedName("assinaturaIniciar")
    private String assinaturaIniciar;
    @SerializedName("assinaturaEntrar")
    private String assinaturaEntrar;
    @SerializedName("urlIniciar")
    private String urlIniciar;
    @SerializedName("senhaIniciar")
    private String senhaIniciar;
    @SerializedName("urlEntrar")
    private String urlEntrar;
    @SerializedName("tokenEntrar")
    private String tokenEntrar;
    /**
     * Parsed by the enum's nested JsonParse adapter rather than by Gson's default enum handling.
     */
    @JsonAdapter(GCStatusVideoconferencia.JsonParse.class)
    @SerializedName("status")
    private GCStatusVideoconferencia status;

    public String getIdVideoconferencia() {
        return idVideoconferencia;
    }

    public void setIdVideoconferencia(String idVideoconferencia) {
        this.idVideoconferencia = idVideoconferencia;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getAssinaturaIniciar() {
        return assinaturaIniciar;
    }

    public void setAssinaturaIniciar(String assinaturaIniciar) {
        this.assinaturaIniciar = assinaturaIniciar;
    }

    public String getAssinaturaEntrar() {
        return assinaturaEntrar;
    }

    public void setAssinaturaEntrar(String assinaturaEntrar) {
        this.assinaturaEntrar = assinaturaEntrar;
    }

    public String getUrlIniciar() {
        return urlIniciar;
    }

    public void setUrlIniciar(String urlIniciar) {
        this.urlIniciar = urlIniciar;
    }

    public String getSenhaIniciar() {
        return senhaIniciar;
    }

    public void setSenhaIniciar(String senhaIniciar) {
        this.senhaIniciar = senhaIniciar;
    }

    public String getUrlEntrar() {
        return urlEntrar;
    }

    public void setUrlEntrar(String urlEntrar) {
        this.urlEntrar = urlEntrar;
    }

    public String getTokenEntrar() {
        return tokenEntrar;
    }

    public void setTokenEntrar(String tokenEntrar) {  this.tokenEntrar = tokenEntrar; }

    public GCStatusVideoconferencia getStatus() {
        return status;
    }

    public void setStatus(GCStatusVideoconferencia status) {
        this.status = status;
    }

    /**
     * Gson and callers start from this empty constructor, with every field null.
     */
    public GCVideoconferencia() {
    }

    /**
     * Reads the eight strings and then the status int, in the order writeToParcel writes them.
     * Moving one write without its matching read shifts every later field.
     */
    protected GCVideoconferencia(Parcel in) {
        idVideoconferencia = in.readString();
        chave = in.readString();
        assinaturaIniciar = in.readString();
        assinaturaEntrar = in.readString();
        urlIniciar = in.readString();
        senhaIniciar = in.readString();
        urlEntrar = in.readString();
        tokenEntrar = in.readString();
        // -1 means the status was null; any other value indexes values(). For example, 0 becomes
        // the first declared constant, so both ends need the same constant order.
        int statusOrdinal = in.readInt();
        status = statusOrdinal == -1 ? null : GCStatusVideoconferencia.values()[statusOrdinal];
    }

    /**
     * Android rebuilds instances from a Parcel through this field, and the readParcelable call in
     * GCAgendamento reaches it through the class loader it passes.
     */
    public static final Creator<GCVideoconferencia> CREATOR = new Creator<GCVideoconferencia>() {
        @Override
        public GCVideoconferencia createFromParcel(Parcel source) {
            return new GCVideoconferencia(source);
        }

        @Override
        public GCVideoconferencia[] newArray(int size) {
            return new GCVideoconferencia[size];
        }
    };

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idVideoconferencia);
        dest.writeString(chave);
        dest.writeString(assinaturaIniciar);
        dest.writeString(assinaturaEntrar);
        dest.writeString(urlIniciar);
        dest.writeString(senhaIniciar);
        dest.writeString(urlEntrar);
        dest.writeString(tokenEntrar);
        // Writes -1 for a null status, since null has no ordinal and real ordinals start at 0.
        dest.writeInt(status == null ? -1 : status.ordinal());
    }
}
