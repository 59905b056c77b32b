/*
 * Stores a recurrence setup made of a tipoRecorrencia, a list of weekdays, an optional end
 * timestamp, a passo integer and a referencia flag. Gson reads tipoRecorrencia through the nested
 * adapter on TipoRecorrencia. As a Parcelable, the five fields are carried in one fixed order by
 * writeToParcel and the Parcel constructor.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.DiasDaSemana;
import br.com.galvodor.enums.TipoRecorrencia;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * Configura os dados necessários para definição da recorrência.
 */
public class Recorrencia implements Parcelable {

    /**
     * Gson converts this field with TipoRecorrencia's nested TipoRecorrenciaJsonParse adapter
     * instead of its default enum handling.
     */
    @JsonAdapter(TipoRecorrencia.TipoRecorrenciaJsonParse.class)
    private TipoRecorrencia tipoRecorrencia;
    /**
     * No default, so it is null until set; a null list survives a Parcel round trip as null.
     */
    private List<DiasDaSemana> diasSemana;
    private Long dataFimRecorrencia;
    private int passo;
    private boolean referencia;

    public TipoRecorrencia getTipoRecorrencia() {
        return tipoRecorrencia;
    }

    public void setTipoRecorrencia(TipoRecorrencia tipoRecorrencia) {
        this.tipoRecorrencia = tipoRecorrencia;
    }

    public List<DiasDaSemana> getDiasSemana() {
        return diasSemana;
    }

    public void setDiasSemana(List<DiasDaSemana> diasSemana) {
        this.diasSemana = diasSemana;
    }

    public Long getDataFimRecorrencia() {
        return dataFimRecorrencia;
    }

    public void setDataFimRecorrencia(Long dataFimRecorrencia) {
        this.dataFimRecorrencia = dataFimRecorrencia;
    }

    public int getPasso() {
        return passo;
    }

    public void setPasso(int passo) {
        this.passo = passo;
    }

    public boolean isReferencia() {
        return referencia;
    }

    public void setReferencia(boolean referencia) {
        this.referencia = referencia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks null; otherwise the ordinal is written, so the constant order in
        // TipoRecorrencia must not change between writing and reading.
        dest.writeInt(this.tipoRecorrencia == null ? -1 : this.tipoRecorrencia.ordinal());
        // Each DiasDaSemana element is written through its own Parcelable form.
        dest.writeTypedList(this.diasSemana);
        // writeValue keeps a missing end date as null rather than 0.
        dest.writeValue(this.dataFimRecorrencia);
        dest.writeInt(this.passo);
        dest.writeByte(this.referencia ? (byte) 1 : (byte) 0);
    }

    public Recorrencia() {
    }

    /**
     * Reads in the same order writeToParcel writes, so the two methods must change together.
     */
    protected Recorrencia(Parcel in) {
        int tmpTipoRecorrencia = in.readInt();
        // For example, 1 yields the second declared TipoRecorrencia constant.
        this.tipoRecorrencia = tmpTipoRecorrencia == -1 ? null : TipoRecorrencia.values()[tmpTipoRecorrencia];
        this.diasSemana = in.createTypedArrayList(DiasDaSemana.CREATOR);
        this.dataFimRecorrencia = (Long) in.readValue(Long.class.getClassLoader());
        this.passo = in.readInt();
        // Any nonzero byte is read as true.
        this.referencia = in.readByte() != 0;
    }

    public static final Creator<Recorrencia> CREATOR = new Creator<Recorrencia>() {
        @Override
        public Recorrencia createFromParcel(Parcel source) {
            return new Recorrencia(source);
        }

        @Override
        public Recorrencia[] newArray(int size) {
            return new Recorrencia[size];
        }
    };
}
