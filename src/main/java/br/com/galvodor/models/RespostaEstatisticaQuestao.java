/*
 * Aggregates the statistics of one question: the question GUID, the total vote count, the
 * free-text answers and the per-option choice statistics. The Parcel layout is a string, a double
 * and two typed lists, read back in the same order. The only constructor is private and takes a
 * Parcel, so code elsewhere cannot build one with new; it gets instances through CREATOR and then
 * changes them with the setters.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Estatística das respostas dadas a uma questão.
 */
public class RespostaEstatisticaQuestao implements Parcelable {

    private String guidQuestao;
    /**
     * Unlike RespostaEstatisticaEscolha.votos, this double is written with writeDouble, so no type
     * tag precedes it and it must be read with readDouble.
     */
    private double totalVotos;
    private List<RespostaEstatisticaAberta> listaRespostaAberta;
    private List<RespostaEstatisticaEscolha> listaRespostaEscolha;

    private RespostaEstatisticaQuestao(Parcel in) {
        guidQuestao = in.readString();
        totalVotos = in.readDouble();
        // Each list is null if it was written as null; otherwise it is a new ArrayList whose
        // elements are rebuilt by the element type's CREATOR.
        listaRespostaAberta = in.createTypedArrayList(RespostaEstatisticaAberta.CREATOR);
        listaRespostaEscolha = in.createTypedArrayList(RespostaEstatisticaEscolha.CREATOR);
    }

    public static final Creator<RespostaEstatisticaQuestao> CREATOR = new Creator<RespostaEstatisticaQuestao>() {
        @Override
        public RespostaEstatisticaQuestao createFromParcel(Parcel in) {
            return new RespostaEstatisticaQuestao(in);
        }

        @Override
        public RespostaEstatisticaQuestao[] newArray(int size) {
            return new RespostaEstatisticaQuestao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(guidQuestao);
        parcel.writeDouble(totalVotos);
        parcel.writeTypedList(listaRespostaAberta);
        // The free-text list is written before the choice list, matching the read order in the
        // Parcel constructor.
        parcel.writeTypedList(listaRespostaEscolha);
    }

    public String getGuidQuestao() {
        return guidQuestao;
    }

    public void setGuidQuestao(String guidQuestao) {
        this.guidQuestao = guidQuestao;
    }

    public List<RespostaEstatisticaAberta> getListaRespostaAberta() {
        return listaRespostaAberta;
    }

    public void setListaRespostaAberta(List<RespostaEstatisticaAberta> listaRespostaAberta) {
        this.listaRespostaAberta = listaRespostaAberta;
    }

    public List<RespostaEstatisticaEscolha> getListaRespostaEscolha() {
        return listaRespostaEscolha;
    }

    public void setListaRespostaEscolha(List<RespostaEstatisticaEscolha> listaRespostaEscolha) {
        this.listaRespostaEscolha = listaRespostaEscolha;
    }

    public double getTotalVotos() {
        return totalVotos;
    }

    public void setTotalVotos(double totalVotos) {
        this.totalVotos = totalVotos;
    }
}
