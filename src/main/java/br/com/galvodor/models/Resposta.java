/*
 * Holds one answer, identified by its own guid and its question's guid, with text, a list of
 * Alternativa items and a publication time, and passes between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same five values in the same order, which
 * lets CREATOR rebuild the object on the other side.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Resposta implements Parcelable {

    private String guidResposta;
    private String guidQuestao;
    private String texto;
    private List<Alternativa> alternativas;
    private long dataPublicacao;

    public Resposta(String guidResposta, String guidQuestao, String texto, List<Alternativa> alternativas, long dataPublicacao) {
        this.guidResposta = guidResposta;
        this.guidQuestao = guidQuestao;
        this.texto = texto;
        this.alternativas = alternativas;
        this.dataPublicacao = dataPublicacao;
    }

    /**
     * Reads the three strings, the list and the long in exactly the order writeToParcel writes
     * them. Reordering one side without the other shifts every later value.
     */
    protected Resposta(Parcel in) {
        guidResposta = in.readString();
        guidQuestao = in.readString();
        texto = in.readString();
        // A null list written by writeTypedList comes back as null here. Each element is rebuilt
        // through Alternativa.CREATOR.
        alternativas = in.createTypedArrayList(Alternativa.CREATOR);
        dataPublicacao = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guidResposta);
        dest.writeString(guidQuestao);
        dest.writeString(texto);
        dest.writeTypedList(alternativas);
        dest.writeLong(dataPublicacao);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Resposta instances and arrays from a
     * Parcel.
     */
    public static final Creator<Resposta> CREATOR = new Creator<Resposta>() {
        @Override
        public Resposta createFromParcel(Parcel in) {
            return new Resposta(in);
        }

        @Override
        public Resposta[] newArray(int size) {
            return new Resposta[size];
        }
    };

    public String getGuidResposta() {
        return guidResposta;
    }

    public String getGuidQuestao() {
        return guidQuestao;
    }

    public String getTexto() {
        return texto;
    }

    /**
     * Returns the list held internally, so a caller's changes show up in this answer and in any
     * later parcel.
     */
    public List<Alternativa> getAlternativas() {
        return alternativas;
    }

    public long getDataPublicacao() {
        return dataPublicacao;
    }
}
