/*
 * Holds one free-text answer inside an answer statistic: the participant GUID, the text and the
 * Eleitor who gave it. It travels between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order (GUID, text, Eleitor), because a Parcel is
 * read back by position. CREATOR is what rebuilds lists of these answers in
 * RespostaEstatisticaEscolha and RespostaEstatisticaQuestao through createTypedArrayList.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RespostaEstatisticaAberta implements Parcelable {

    private String guidParticipante;
    private String texto;
    private Eleitor eleitor;

    public String getGuidParticipante() {
        return guidParticipante;
    }

    public void setGuidParticipante(String guidParticipante) {
        this.guidParticipante = guidParticipante;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public Eleitor getEleitor() {
        return eleitor;
    }

    public void setEleitor(Eleitor eleitor) {
        this.eleitor = eleitor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guidParticipante);
        dest.writeString(this.texto);
        // writeParcelable writes the Eleitor's class name before its data, so a null eleitor is
        // written as null and comes back as null.
        dest.writeParcelable(this.eleitor, flags);
    }

    public RespostaEstatisticaAberta() {
    }

    protected RespostaEstatisticaAberta(Parcel in) {
        this.guidParticipante = in.readString();
        this.texto = in.readString();
        // The Eleitor class loader lets readParcelable find the Eleitor class and its CREATOR
        // while unmarshalling.
        this.eleitor = in.readParcelable(Eleitor.class.getClassLoader());
    }

    public static final Parcelable.Creator<RespostaEstatisticaAberta> CREATOR = new Parcelable.Creator<RespostaEstatisticaAberta>() {
        @Override
        public RespostaEstatisticaAberta createFromParcel(Parcel source) {
            return new RespostaEstatisticaAberta(source);
        }

        @Override
        public RespostaEstatisticaAberta[] newArray(int size) {
            return new RespostaEstatisticaAberta[size];
        }
    };
}
