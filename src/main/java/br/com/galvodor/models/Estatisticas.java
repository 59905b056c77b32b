/*
 * Carries vote statistics for parcelling: votes cast, votes expected and per-question answer
 * statistics. Each nullable Integer is written as a presence byte followed by the int only when
 * present. The list is written as a typed list and rebuilt with
 * RespostaEstatisticaQuestao.CREATOR. The constructor and writeToParcel must keep the same field
 * order.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Estatisticas implements Parcelable {

    private Integer numeroVotosRealizados;
    private Integer numeroVotosEsperados;
    private List<RespostaEstatisticaQuestao> listaRespostaEstatisticas;

    /**
     * Mirrors writeToParcel. A 0 byte means null and no int follows; any other byte means an int
     * follows. For example, 12 votes cast and unknown expected votes are read from the bytes 1,
     * 12, 0 before the list.
     */
    private Estatisticas(Parcel in) {
        if (in.readByte() == 0) {
            numeroVotosRealizados = null;
        } else {
            numeroVotosRealizados = in.readInt();
        }
        if (in.readByte() == 0) {
            numeroVotosEsperados = null;
        } else {
            numeroVotosEsperados = in.readInt();
        }
        // createTypedArrayList gives back null when a null list was written, so the list can be
        // null after unparcelling.
        listaRespostaEstatisticas = in.createTypedArrayList(RespostaEstatisticaQuestao.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte is needed because writeInt cannot carry null. Writing an int without
        // the flag would make the reader consume the wrong bytes.
        if (numeroVotosRealizados == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(numeroVotosRealizados);
        }
        if (numeroVotosEsperados == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(numeroVotosEsperados);
        }
        dest.writeTypedList(listaRespostaEstatisticas);
    }

    public Integer getNumeroVotosRealizados() {
        return numeroVotosRealizados;
    }

    public void setNumeroVotosRealizados(Integer numeroVotosRealizados) {
        this.numeroVotosRealizados = numeroVotosRealizados;
    }

    public Integer getNumeroVotosEsperados() {
        return numeroVotosEsperados;
    }

    public void setNumeroVotosEsperados(Integer numeroVotosEsperados) {
        this.numeroVotosEsperados = numeroVotosEsperados;
    }

    public List<RespostaEstatisticaQuestao> getListaRespostaEstatisticas() {
        return listaRespostaEstatisticas;
    }

    public void setListaRespostaEstatisticas(List<RespostaEstatisticaQuestao> listaRespostaEstatisticas) {
        this.listaRespostaEstatisticas = listaRespostaEstatisticas;
    }

    /**
     * Android looks up this static CREATOR to rebuild Estatisticas objects and arrays from a
     * Parcel.
     */
    public static final Creator<Estatisticas> CREATOR = new Creator<Estatisticas>() {
        @Override
        public Estatisticas createFromParcel(Parcel in) {
            return new Estatisticas(in);
        }

        @Override
        public Estatisticas[] newArray(int size) {
            return new Estatisticas[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
