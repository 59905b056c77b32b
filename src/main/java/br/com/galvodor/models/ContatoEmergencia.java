/*
 * Holds one emergency contact with an optional id, a name, an email, a landline and a mobile
 * number. It is Parcelable so it can travel in Android Intents and Bundles: writeToParcel writes
 * the five fields in a fixed order and the Parcel constructor reads them back in that same order
 * through CREATOR.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ContatoEmergencia implements Parcelable {
    private Integer idContatoEmergencia;
    private String nome;
    private String email;
    private String telefone;
    private String celular;

    public Integer getIdContatoEmergencia() {
        return idContatoEmergencia;
    }

    public void setIdContatoEmergencia(Integer value) {
        this.idContatoEmergencia = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String value) {
        this.telefone = value;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String value) {
        this.celular = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id so a null survives the round trip; the strings go
        // through writeString, which also keeps null.
        dest.writeValue(this.idContatoEmergencia);
        dest.writeString(this.nome);
        dest.writeString(this.email);
        dest.writeString(this.telefone);
        dest.writeString(this.celular);
    }

    public ContatoEmergencia() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two lines would put values
     * into the wrong fields.
     */
    protected ContatoEmergencia(Parcel in) {
        this.idContatoEmergencia = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nome = in.readString();
        this.email = in.readString();
        this.telefone = in.readString();
        this.celular = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling, and newArray lets it build typed
     * arrays of contacts.
     */
    public static final Parcelable.Creator<ContatoEmergencia> CREATOR = new Parcelable.Creator<ContatoEmergencia>() {
        @Override
        public ContatoEmergencia createFromParcel(Parcel source) {
            return new ContatoEmergencia(source);
        }

        @Override
        public ContatoEmergencia[] newArray(int size) {
            return new ContatoEmergencia[size];
        }
    };
}
