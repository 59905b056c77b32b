/*
 * Represents a company segment offered as a selectable item in ActivitySelecaoItens, identified by
 * its numeric id. equals, hashCode and identificador all depend only on idSegmentoEmpresa, so name
 * and GUID play no part in identity. The class declares only Serializable and ItemSelecao. The
 * @Override marks on describeContents and writeToParcel therefore mean ItemSelecao or one of its
 * supertypes declares those Parcelable methods. The Parcel constructor and writeToParcel both use
 * the order id, name, GUID.
 */
package br.com.galvodor.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.activities.ActivitySelecaoItens;

import java.io.Serializable;

@SuppressWarnings({"NullableProblems", "SimplifiableIfStatement"})
public class Segmento implements Serializable, ActivitySelecaoItens.ItemSelecao<Long> {

    private long idSegmentoEmpresa;
    private String nome;
    private String guidSegmentoEmpresa;

    public Segmento() {
    }

    private Segmento(Parcel in) {
        idSegmentoEmpresa = in.readLong();
        nome = in.readString();
        guidSegmentoEmpresa = in.readString();
    }

    public static final Parcelable.Creator<Segmento> CREATOR = new Parcelable.Creator<Segmento>() {
        @Override
        public Segmento createFromParcel(Parcel in) {
            return new Segmento(in);
        }

        @Override
        public Segmento[] newArray(int size) {
            return new Segmento[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idSegmentoEmpresa);
        dest.writeString(nome);
        dest.writeString(guidSegmentoEmpresa);
    }

    public long getIDSegmentoEmpresa() {
        return idSegmentoEmpresa;
    }

    public void setIDSegmentoEmpresa(long value) {
        this.idSegmentoEmpresa = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getGUIDSegmentoEmpresa() {
        return guidSegmentoEmpresa;
    }

    public void setGUIDSegmentoEmpresa(String value) {
        this.guidSegmentoEmpresa = value;
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing getClass instead of using instanceof means an instance of a subclass is never
		// equal to a plain Segmento.
		if (o == null || getClass() != o.getClass()) return false;

		Segmento segmento = (Segmento) o;

		// Only the id decides equality. For example, segments with id 5 named "A" and "B" are
		// equal, which matches identificador returning that same id.
		return idSegmentoEmpresa == segmento.idSegmentoEmpresa;
	}

	@Override
	public int hashCode() {
		// Long.hashCode mixes the high and low 32 bits of the id, so equal ids always give equal
		// hashes, as equals requires.
		return Long.valueOf(idSegmentoEmpresa).hashCode();
	}

	@Override
    public Long identificador() {
        return idSegmentoEmpresa;
    }

    @Override
    public String nomeAhSerMostrado(Context contexto) {
        // The Context is not used; the stored name is returned as is, and is null if it was never
        // set.
        return nome;
    }
}
