/*
 * Attachment record (id, guid, type, file name and a local path) that can travel as a Serializable
 * or as a Parcelable. Parceling uses a flagged layout: each field is preceded by a byte, 1 when a
 * value follows and 0 when it is absent. The Parcel constructor reads that same sequence back. The
 * path is carried in parcels but kept out of Java serialization.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Anexo implements Serializable, Parcelable {
    public Anexo() {
    }

    public Anexo(int idAnexo, String guidAnexo, String tipoAnexo, String nomeArquivo, String path) {
        this.idAnexo = idAnexo;
        this.guidAnexo = guidAnexo;
        this.tipoAnexo = tipoAnexo;
        this.nomeArquivo = nomeArquivo;
        this.path = path;
    }

    private int idAnexo;
    private String guidAnexo;
    private String tipoAnexo;
    private String nomeArquivo;
    @Expose
    private transient String path;

    public int getIdAnexo() {
        return idAnexo;
    }

    public void setIdAnexo(int idAnexo) {
        this.idAnexo = idAnexo;
    }

    public String getGuidAnexo() {
        return guidAnexo;
    }

    public void setGuidAnexo(String guidAnexo) {
        this.guidAnexo = guidAnexo;
    }

    public String getTipoAnexo() {
        return tipoAnexo;
    }

    public void setTipoAnexo(String tipoAnexo) {
        this.tipoAnexo = tipoAnexo;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static final Parcelable.Creator<Anexo> CREATOR = new Parcelable.Creator<Anexo>() {
        @Override
        public Anexo createFromParcel(Parcel source) {
            return new Anexo(source);
        }

        @Override
        public Anexo[] newArray(int size) {
            return new Anexo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The id is a primitive and always present, so its flag is always 1. The flag is still
        // needed because the Parcel constructor reads one before the id.
        parcel.writeByte((byte) (1));
        parcel.writeInt(this.idAnexo);
        // A null string is encoded as a lone 0 byte with no string after it. For example, a null
        // guidAnexo followed by a non-null tipoAnexo gives the bytes 0, then 1, then the type
        // string.
        if(this.guidAnexo != null) {
            parcel.writeByte((byte) (1));
            parcel.writeString(this.guidAnexo);
        } else {
            parcel.writeByte((byte) (0));
        }
        if(this.tipoAnexo != null) {
            parcel.writeByte((byte) (1));
            parcel.writeString(this.tipoAnexo);
        } else {
            parcel.writeByte((byte) (0));
        }
        if(this.nomeArquivo != null) {
            parcel.writeByte((byte) (1));
            parcel.writeString(this.nomeArquivo);
        } else {
            parcel.writeByte((byte) (0));
        }
        if(this.path != null) {
            parcel.writeByte((byte) (1));
            parcel.writeString(this.path);
        } else {
            parcel.writeByte((byte) (0));
        }
    }

    /**
     * Must consume exactly what writeToParcel produced, in the same order: a flag then a value for
     * id, guid, tipo, nome and path. A 0 flag restores 0 or null without reading a value.
     */
    public Anexo(Parcel source) {
        if (source.readByte() == 0) {
            this.idAnexo = 0;
        } else {
            this.idAnexo = source.readInt();
        }
        if (source.readByte() == 0) {
            this.guidAnexo = null;
        } else {
            this.guidAnexo = source.readString();
        }
        if (source.readByte() == 0) {
            this.tipoAnexo = null;
        } else {
            this.tipoAnexo = source.readString();
        }
        if (source.readByte() == 0) {
            this.nomeArquivo = null;
        } else {
            this.nomeArquivo = source.readString();
        }
        if (source.readByte() == 0) {
            this.path = null;
        } else {
            this.path = source.readString();
        }
    }
}
