/*
 * Carries one answer to a survey question: the question GUID, the answer content and the GUIDs of
 * the alternatives the user selected. As a Parcelable it writes the question GUID, the content and
 * then the alternative list. The private Parcel constructor reads them back in that order, and
 * CREATOR exposes that constructor to the Android runtime.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Representa a resposta a uma questão em formato de pesquisa.
 */
public class RespostaQuestao implements Parcelable {

    /**
     * GUID da questão à qual essa resposta corresponde.
     */
    private String guidQuestao;

    /**
     * Conteúdo da resposta.
     */
    private String conteudo;

    /**
     * Identificadores das alternativas selecionadas como resposta dessa questão.
     */
    private List<String> guidAlternativas;

    public RespostaQuestao() {
    }

    /**
     * The alternatives list is stored as the reference passed in, not a copy, so later changes the
     * caller makes to that list are visible here.
     */
    public RespostaQuestao(String guidQuestao, String guidResposta, String conteudo, List<String> guidAlternativas) {
        this.guidQuestao = guidQuestao;
        this.conteudo = conteudo;
        this.guidAlternativas = guidAlternativas;
    }

    private RespostaQuestao(Parcel in) {
        guidQuestao = in.readString();
        conteudo = in.readString();
        // createStringArrayList returns null when a null list was written; otherwise it returns a
        // new ArrayList holding the strings.
        guidAlternativas = in.createStringArrayList();
    }

    public static final Creator<RespostaQuestao> CREATOR = new Creator<RespostaQuestao>() {
        @Override
        public RespostaQuestao createFromParcel(Parcel in) {
            return new RespostaQuestao(in);
        }

        @Override
        public RespostaQuestao[] newArray(int size) {
            return new RespostaQuestao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(guidQuestao);
        parcel.writeString(conteudo);
        // writeStringList writes the count and then each string, or -1 for a null list, which is
        // the form that createStringArrayList expects.
        parcel.writeStringList(guidAlternativas);
    }

    public String getGuidQuestao() {
        return guidQuestao;
    }

    public void setGuidQuestao(String guidQuestao) {
        this.guidQuestao = guidQuestao;
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public List<String> getGuidAlternativas() {
        return guidAlternativas;
    }

    /**
     * As with the constructor, the list reference is kept rather than copied.
     */
    public void setGuidAlternativas(List<String> alternativas) {
        this.guidAlternativas = alternativas;
    }
}
