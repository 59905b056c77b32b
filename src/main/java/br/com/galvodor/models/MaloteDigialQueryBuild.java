/*
 * Collects optional filters through the nested Builder and converts the code text to a number
 * once, at build time. The result is exposed in two forms: a Bundle holding only the filters that
 * were given, and a Parcel encoding for passing the object itself. Fields are set only by the
 * constructors, so a built instance does not change.
 */
package br.com.galvodor.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.StatusDoMalote;

public class MaloteDigialQueryBuild implements Parcelable {
    private Long dataCriacaoInicio;
    private Long dataCriacaoFim;
    private String assunto;
    private Integer codigoMalote;
    private StatusDoMalote status;

    /**
     * Private, so instances come only from Builder.build or from a Parcel. For example,
     * codigoMalote("42") gives the Integer 42, while null, "abc" or a number beyond int range such
     * as "3000000000" leaves the field null.
     */
    private MaloteDigialQueryBuild(Builder builder) {
        dataCriacaoInicio = builder.dataCriacaoInicio;
        dataCriacaoFim = builder.dataCriacaoFim;
        assunto = builder.assunto;
        try {
            codigoMalote = Integer.parseInt(builder.codigoMalote);
        } catch (NumberFormatException nfe) {
            // codigoMalote stays null when the text is missing or not numeric
        }
        status = builder.status;
    }

    /**
     * Adds a key only when its value is present, so readers must treat a missing key as no filter.
     * An empty assunto is skipped like a null one, and status goes in as its getCodigo value, not
     * its ordinal. For example, codigoMalote "42" with assunto "" yields a Bundle holding only
     * codigoMalote=42.
     */
    public Bundle queyBuilder() {
        Bundle bundle = new Bundle();

        if (dataCriacaoInicio != null)
            bundle.putLong("dataCriacaoInicio", dataCriacaoInicio);

        if (dataCriacaoFim != null)
            bundle.putLong("dataCriacaoFim", dataCriacaoFim);

        if (status != null)
            bundle.putInt("status", status.getCodigo());

        if (assunto != null && !assunto.isEmpty())
            bundle.putString("assunto", assunto);

        if (codigoMalote != null)
            bundle.putInt("codigoMalote", codigoMalote);

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.dataCriacaoInicio);
        dest.writeValue(this.dataCriacaoFim);
        dest.writeString(this.assunto);
        dest.writeValue(this.codigoMalote);
        // The status is written as its ordinal, with -1 for null. The reading constructor must
        // consume the values in exactly this order.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    protected MaloteDigialQueryBuild(Parcel in) {
        this.dataCriacaoInicio = (Long) in.readValue(Long.class.getClassLoader());
        this.dataCriacaoFim = (Long) in.readValue(Long.class.getClassLoader());
        this.assunto = in.readString();
        this.codigoMalote = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpStatus = in.readInt();
        // The stored ordinal indexes StatusDoMalote.values(), so writer and reader must share the
        // same order of enum constants.
        this.status = tmpStatus == -1 ? null : StatusDoMalote.values()[tmpStatus];
    }

    public static final Parcelable.Creator<MaloteDigialQueryBuild> CREATOR = new Parcelable.Creator<MaloteDigialQueryBuild>() {
        @Override
        public MaloteDigialQueryBuild createFromParcel(Parcel source) {
            return new MaloteDigialQueryBuild(source);
        }

        @Override
        public MaloteDigialQueryBuild[] newArray(int size) {
            return new MaloteDigialQueryBuild[size];
        }
    };

    public static final class Builder {
        private Long dataCriacaoInicio;
        private Long dataCriacaoFim;
        private String assunto;
        private String codigoMalote;
        private StatusDoMalote status;


        public Builder dataCriacaoInicio(Long val) {
            dataCriacaoInicio = val;
            return this;
        }

        public Builder dataCriacaoFim(Long val) {
            dataCriacaoFim = val;
            return this;
        }

        public Builder assunto(String val) {
            assunto = val;
            return this;
        }

        public Builder codigoMalote(String val) {
            codigoMalote = val;
            return this;
        }

        public Builder status(StatusDoMalote val) {
            status = val;
            return this;
        }

        public MaloteDigialQueryBuild build() {
            return new MaloteDigialQueryBuild(this);
        }
    }

}
