/*
 * Describes a document type with a GUID, a name and its list of TagDocumento. It is both
 * Serializable and Parcelable. In Parcel form the tags are nested in the same Parcel:
 * writeTypedList writes them, and TagDocumento.CREATOR rebuilds them in the Parcel constructor
 * after the GUID and the name.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TipoDocumento implements Serializable, Parcelable {

    private String guidTipoDocumento;
    private String nome;
    private List<TagDocumento> tags;

    public TipoDocumento(String guidTipoDocumento, String nome, List<TagDocumento> tags) {
        this.guidTipoDocumento = guidTipoDocumento;
        this.nome = nome;
        // The tag list is kept by reference, so changes made to a tag through this list show up
        // wherever the same list is held.
        this.tags = tags;
    }

    public String getGuidTipoDocumento() {
        return guidTipoDocumento;
    }

    public String getNome() {
        return nome;
    }

    public List<TagDocumento> getTags() {
        return tags;
    }

    public void setTags(List<TagDocumento> tags) {
        this.tags = tags;
    }

    protected TipoDocumento(Parcel in) {
        guidTipoDocumento = in.readString();
        nome = in.readString();
        // A null tags list is read back as null; otherwise the tags come back as a new ArrayList
        // of fresh TagDocumento objects.
        tags = in.createTypedArrayList(TagDocumento.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guidTipoDocumento);
        dest.writeString(nome);
        dest.writeTypedList(tags);
    }

    public static final Parcelable.Creator<TipoDocumento> CREATOR = new Parcelable.Creator<TipoDocumento>() {
        @Override
        public TipoDocumento createFromParcel(Parcel source) {
            return new TipoDocumento(source);
        }

        @Override
        public TipoDocumento[] newArray(int size) {
            return new TipoDocumento[size];
        }
    };
}
