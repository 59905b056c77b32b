/*
 * Extends Contrato with an assembly voting view: whether the contract is in default and its vote
 * status. Both extra fields have only getters, so they are filled by the Parcel constructor or by
 * reflection-based JSON mapping such as Gson, which the JsonAdapter on status targets. Its Parcel
 * format is the parent's nine fields followed by these two.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.StatusVotoAssembleia;

import com.google.gson.annotations.JsonAdapter;

public class ContratoAssembleia extends Contrato {
    private boolean inadimplente;

    /**
     * Gson reads and writes this enum through the adapter nested in StatusVotoAssembleia.
     */
    @JsonAdapter(StatusVotoAssembleia.StatusVotoAssembleiaJsonAdapter.class)
    private StatusVotoAssembleia status;

    public boolean isInadimplente() {
        return this.inadimplente;
    }

    public StatusVotoAssembleia getStatus() {
        return this.status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, so the Parcel constructor must call super(in)
        // before reading the two fields added here.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.inadimplente ? (byte) 1 : (byte) 0);
        // A null status is written as -1; any other value as its ordinal, which depends on the
        // enum's declaration order.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    public ContratoAssembleia() {
        super();
    }

    protected ContratoAssembleia(Parcel in) {
        super(in);
        this.inadimplente = in.readByte() != 0;
        int tmpStatus = in.readInt();
        // Maps the ordinal back with values(); -1 restores null.
        this.status = tmpStatus == -1 ? null : StatusVotoAssembleia.values()[tmpStatus];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared here so unparceling builds a ContratoAssembleia with its extra fields instead of a
     * plain Contrato.
     */
    public static final Parcelable.Creator<ContratoAssembleia> CREATOR = new Parcelable.Creator<ContratoAssembleia>() {
        @Override
        public ContratoAssembleia createFromParcel(Parcel source) {
            return new ContratoAssembleia(source);
        }

        @Override
        public ContratoAssembleia[] newArray(int size) {
            return new ContratoAssembleia[size];
        }
    };
}
