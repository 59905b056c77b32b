/*
 * Carries whether the terms of use should be shown and, optionally, the id of the term. It moves
 * between components as a Parcelable. The only constructor is protected and reads from a Parcel,
 * and CREATOR exposes it to the Android runtime.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TermosDeUsoReponse implements Parcelable {


    private boolean exibeTermoUso;
    private Integer idTermoUso;

    protected TermosDeUsoReponse(Parcel in) {
        exibeTermoUso = in.readByte() != 0;
        // A presence byte comes before the id. For example, id 7 is written as bytes 1 then int 7,
        // while null is written as a single 0 with no int following.
        if (in.readByte() == 0) {
            idTermoUso = null;
        } else {
            idTermoUso = in.readInt();
        }
    }

    public static final Creator<TermosDeUsoReponse> CREATOR = new Creator<TermosDeUsoReponse>() {
        @Override
        public TermosDeUsoReponse createFromParcel(Parcel in) {
            return new TermosDeUsoReponse(in);
        }

        @Override
        public TermosDeUsoReponse[] newArray(int size) {
            return new TermosDeUsoReponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (exibeTermoUso ? 1 : 0));
        // Calling writeInt on a null Integer would throw NullPointerException during unboxing. So
        // the null case writes only the marker byte, and the constructor skips the int when it
        // reads 0.
        if (idTermoUso == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(idTermoUso);
        }
    }

    public boolean isExibeTermoUso() {
        return exibeTermoUso;
    }

    public void setExibeTermoUso(boolean exibeTermoUso) {
        this.exibeTermoUso = exibeTermoUso;
    }

    public Integer getIdTermoUso() {
        return idTermoUso;
    }

    public void setIdTermoUso(Integer idTermoUso) {
        this.idTermoUso = idTermoUso;
    }
}
