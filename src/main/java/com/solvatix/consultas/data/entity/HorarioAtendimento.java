/*
 * Pairs a primitive long time value with a status enum. Gson reads it from JSON, and it passes
 * through a Parcel as a long followed by the serialized enum.
 */
package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.solvatix.consultas.data.enums.StatusHorarioAtendimento;

public class HorarioAtendimento implements Parcelable {

    /**
     * Primitive long, so a missing JSON value leaves 0 rather than null.
     */
    @SerializedName("dataHoraAtendimento")
    private long dataHoraAtendimento;
    /**
     * Read through the enum's nested JsonParse adapter rather than Gson's default enum mapping.
     */
    @JsonAdapter(StatusHorarioAtendimento.JsonParse.class)
    @SerializedName("status")
    private StatusHorarioAtendimento status;

    public HorarioAtendimento(){

    }

    public HorarioAtendimento(long dataHoraAtendimento, StatusHorarioAtendimento status) {
        this.dataHoraAtendimento = dataHoraAtendimento;
        this.status = status;
    }

    /**
     * Reads back the long and the status that writeToParcel writes. The two methods must stay in step.
     */
    protected HorarioAtendimento(Parcel in) {
        dataHoraAtendimento = in.readLong();
        // The other entities store the status as an ordinal, but here it goes through
        // writeSerializable. A null status reads back as null, and a non-null one reads back as
        // the matching constant.
        status = (StatusHorarioAtendimento) in.readSerializable();
    }

    public static final Creator<HorarioAtendimento> CREATOR = new Creator<HorarioAtendimento>() {
        @Override
        public HorarioAtendimento createFromParcel(Parcel in) {
            return new HorarioAtendimento(in);
        }

        @Override
        public HorarioAtendimento[] newArray(int size) {
            return new HorarioAtendimento[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dataHoraAtendimento);
        dest.writeSerializable(this.status);
    }

    public long getDataHoraAtendimento() {
        return dataHoraAtendimento;
    }

    public void setDataHoraAtendimento(long dataHoraAtendimento) {
        this.dataHoraAtendimento = dataHoraAtendimento;
    }

    public StatusHorarioAtendimento getStatus() {
        return status;
    }

    public void setStatus(StatusHorarioAtendimento status) {
        this.status = status;
    }

    /**
     * The output looks like HorarioAtendimento{dataHoraAtendimento=1000, status=null}, and a
     * non-null status is printed by the enum's own toString.
     */
    @Override
    public String toString() {
        return "HorarioAtendimento{" +
          "dataHoraAtendimento=" + dataHoraAtendimento +
          ", status=" + status +
          '}';
    }
}
