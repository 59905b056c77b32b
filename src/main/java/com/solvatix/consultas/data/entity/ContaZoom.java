/*
 * An account record that Gson maps from JSON by its @SerializedName keys and that is also an
 * Android Parcelable, so it can travel in an Intent or Bundle. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the eleven fields in exactly the same
 * order. The platform calls CREATOR to rebuild instances.
 */
package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContaZoom implements Parcelable {

    @SerializedName("idContaZoom")
    private String idContaZoom;

    @SerializedName("email")
    private String email;

    @SerializedName("idUsuarioZoom")
    private String idUsuarioZoom;

    @SerializedName("zoomApiKey")
    private String zoomApiKey;

    @SerializedName("zoomApiSecret")
    private String zoomApiSecret;

    @SerializedName("zoomJwtToken")
    private String zoomJwtToken;

    @SerializedName("zoomJwtKey")
    private String zoomJwtKey;

    @SerializedName("zoomJwtSecret")
    private String zoomJwtSecret;

    /**
     * Primitive, so a JSON document without this key leaves it false.
     */
    @SerializedName("ativo")
    private boolean ativo;

    /**
     * Boxed Long, so null survives both JSON and the Parcel round trip through writeValue and
     * readValue.
     */
    @SerializedName("dataCriacao")
    private Long dataCriacao;

    @SerializedName("dataAlteracao")
    private Long dataAlteracao;

    public String getIdContaZoom() {
        return idContaZoom;
    }

    public void setIdContaZoom(String idContaZoom) {
        this.idContaZoom = idContaZoom;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdUsuarioZoom() {
        return idUsuarioZoom;
    }

    public void setIdUsuarioZoom(String idUsuarioZoom) {
        this.idUsuarioZoom = idUsuarioZoom;
    }

    public String getZoomApiKey() {
        return zoomApiKey;
    }

    public void setZoomApiKey(String zoomApiKey) {
        this.zoomApiKey = zoomApiKey;
    }

    public String getZoomApiSecret() {
        return zoomApiSecret;
    }

    public void setZoomApiSecret(String zoomApiSecret) {
        this.zoomApiSecret = zoomApiSecret;
    }

    public String getZoomJwtToken() {
        return zoomJwtToken;
    }

    public void setZoomJwtToken(String zoomJwtToken) {
        this.zoomJwtToken = zoomJwtToken;
    }

    public String getZoomJwtKey() {
        return zoomJwtKey;
    }

    public void setZoomJwtKey(String zoomJwtKey) {
        this.zoomJwtKey = zoomJwtKey;
    }

    public String getZoomJwtSecret() {
        return zoomJwtSecret;
    }

    public void setZoomJwtSecret(String zoomJwtSecret) {
        this.zoomJwtSecret = zoomJwtSecret;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public Long getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Long dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public Long getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Long dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idContaZoom);
        dest.writeString(this.email);
        dest.writeString(this.idUsuarioZoom);
        dest.writeString(this.zoomApiKey);
        dest.writeString(this.zoomApiSecret);
        dest.writeString(this.zoomJwtToken);
        dest.writeString(this.zoomJwtKey);
        dest.writeString(this.zoomJwtSecret);
        // The flag is stored as one byte, 1 for true and 0 for false, and read back as byte != 0.
        dest.writeByte(this.ativo ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its type, so a null Long is written and read back as
        // null; writeLong could not do this.
        dest.writeValue(this.dataCriacao);
        dest.writeValue(this.dataAlteracao);
    }

    public ContaZoom() {
    }

    /**
     * Reads in the same order as writeToParcel. The casts rely on each value having been written
     * as a Long or as null.
     */
    protected ContaZoom(Parcel in) {
        this.idContaZoom = in.readString();
        this.email = in.readString();
        this.idUsuarioZoom = in.readString();
        this.zoomApiKey = in.readString();
        this.zoomApiSecret = in.readString();
        this.zoomJwtToken = in.readString();
        this.zoomJwtKey = in.readString();
        this.zoomJwtSecret = in.readString();
        this.ativo = in.readByte() != 0;
        this.dataCriacao = (Long) in.readValue(Long.class.getClassLoader());
        this.dataAlteracao = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static field, and the platform uses it to rebuild
     * ContaZoom instances.
     */
    public static final Parcelable.Creator<ContaZoom> CREATOR = new Parcelable.Creator<ContaZoom>() {
        @Override
        public ContaZoom createFromParcel(Parcel source) {
            return new ContaZoom(source);
        }

        @Override
        public ContaZoom[] newArray(int size) {
            return new ContaZoom[size];
        }
    };
}
