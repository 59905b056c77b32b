/*
 * Wraps the Documento an event came from so it can be passed between Android components as a
 * Parcel, with CREATOR rebuilding it through the protected Parcel constructor.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DetalheOrigemEvento implements Parcelable {
    private Documento documento;

    public DetalheOrigemEvento() {
    }

    public Documento getDocumento() {
        return documento;
    }

    public void setDocumento(Documento documento) {
        this.documento = documento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to Documento's own Parcelable writing; reading back uses Documento's class loader
     * so the nested object can be recreated, and a null documento comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.documento, flags);
    }

    protected DetalheOrigemEvento(Parcel in) {
        this.documento = in.readParcelable(Documento.class.getClassLoader());
    }

    public static final Creator<DetalheOrigemEvento> CREATOR = new Creator<DetalheOrigemEvento>() {
        @Override
        public DetalheOrigemEvento createFromParcel(Parcel source) {
            return new DetalheOrigemEvento(source);
        }

        @Override
        public DetalheOrigemEvento[] newArray(int size) {
            return new DetalheOrigemEvento[size];
        }
    };
}
