package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The client (the host's user) an appointment belongs to, as the API sends it inside
 * GCAgendamento; travels with it as a Parcelable.
 */
public class ClienteAtendimento implements Parcelable {

    @SerializedName("idClienteGroupConsultas")
    private String idClienteGroupConsultas;

    public static final Creator<ClienteAtendimento> CREATOR = new Creator<ClienteAtendimento>() {
        @Override
        public ClienteAtendimento createFromParcel(Parcel in) {
            return new ClienteAtendimento(in);
        }

        @Override
        public ClienteAtendimento[] newArray(int size) {
            return new ClienteAtendimento[size];
        }
    };

    public ClienteAtendimento() {
    }

    protected ClienteAtendimento(Parcel in) {
        idClienteGroupConsultas = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idClienteGroupConsultas);
    }
}
