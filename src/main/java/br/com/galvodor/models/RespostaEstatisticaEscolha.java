/*
 * Holds the statistic for one choice option of a question: its GUID, text and vote count, the
 * free-text "other" answers (RespostaEstatisticaAberta) and the list of Eleitor who chose it. As a
 * Parcelable it writes GUID, text, votes, other answers and voters in that order. The Parcel
 * constructor reads them back in the same order, rebuilding each nested list with the element
 * type's CREATOR.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RespostaEstatisticaEscolha implements Parcelable {

    private String guid;

    private String texto;

    /**
     * The vote count is kept as a double, not an integer, and is boxed to Double when parceled.
     */
    private double votos;

    private List<RespostaEstatisticaAberta> respostasOutros;

    private List<Eleitor> eleitores;

    public List<Eleitor> getEleitores() {
        return eleitores;
    }

    public void setEleitores(List<Eleitor> eleitores) {
        this.eleitores = eleitores;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public double getVotos() {
        return votos;
    }

    public void setVotos(double votos) {
        this.votos = votos;
    }

    public List<RespostaEstatisticaAberta> getRespostasOutros() {
        return respostasOutros;
    }

    public void setRespostasOutros(List<RespostaEstatisticaAberta> respostasOutros) {
        this.respostasOutros = respostasOutros;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guid);
        dest.writeString(this.texto);
        // writeValue boxes the double and writes a type tag before it, so the reading side must
        // use readValue, not readDouble, or every later field shifts.
        dest.writeValue(this.votos);
        dest.writeTypedList(this.respostasOutros);
        // writeTypedList writes a length before the items, and a null list is written as length
        // -1, so a null list is read back as null while an empty list is read back as empty.
        dest.writeTypedList(this.eleitores);
    }

    public RespostaEstatisticaEscolha() {
    }

    protected RespostaEstatisticaEscolha(Parcel in) {
        this.guid = in.readString();
        this.texto = in.readString();
        // readValue returns Object, so the result is cast to Double and unboxed into the primitive
        // field. The written value is always a non-null boxed double, so the unboxing has a value.
        this.votos = (Double) in.readValue(Double.class.getClassLoader());
        // The lists are read in the order they were written: other answers first, then voters.
        // Each comes back as a new ArrayList.
        this.respostasOutros = in.createTypedArrayList(RespostaEstatisticaAberta.CREATOR);
        this.eleitores = in.createTypedArrayList(Eleitor.CREATOR);
    }

    public static final Parcelable.Creator<RespostaEstatisticaEscolha> CREATOR = new Parcelable.Creator<RespostaEstatisticaEscolha>() {
        @Override
        public RespostaEstatisticaEscolha createFromParcel(Parcel source) {
            return new RespostaEstatisticaEscolha(source);
        }

        @Override
        public RespostaEstatisticaEscolha[] newArray(int size) {
            return new RespostaEstatisticaEscolha[size];
        }
    };
}
