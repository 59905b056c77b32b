/*
 * Holds an event search filter: title, date range and event type, or only a closed-events flag.
 * The first constructor widens the given dates to whole UTC days. queryParams turns the fields
 * that are set into a Bundle of request parameters. The object is also Parcelable, and
 * writeToParcel and the protected constructor must keep the same field order.
 */
package br.com.galvodor.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.TipoEvento;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EventoPesquisa implements Parcelable
{
	private String titulo;
    private DateTime dataFinal;
    private DateTime dataInicial;
    private TipoEvento tipoEvento;
    private Boolean encerrados;

	/**
	 * A null dataFinal or dataInicial leaves that bound unset. The day is taken in UTC, so a time
	 * near midnight local time may fall on a neighbouring UTC day.
	 */
	public EventoPesquisa(String titulo, Long dataFinal, Long dataInicial, TipoEvento tipoEvento)
	{
		this.titulo = titulo;
		this.tipoEvento = tipoEvento;

		if(dataFinal != null){
		    DateTime dataUtc = new DateTime(dataFinal, DateTimeZone.UTC);
            // Moves the end to 23:59:59.000 UTC of the same day. A timestamp at 10:15 UTC becomes
            // 23:59:59 that day, so events later that day still match.
            this.dataFinal = dataUtc.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
        }

        if(dataInicial != null){
            DateTime dataUtc = new DateTime(dataInicial, DateTimeZone.UTC);
            // Moves the start to 00:00:00.000 UTC. Together with the end bound, both days are
            // covered inclusively.
            this.dataInicial = dataUtc.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
        }
    }

    /**
     * Sets only encerrados. Every other field stays null, so queryParams emits just the
     * "encerrados" key.
     */
    public EventoPesquisa(Boolean encerrados) {
        this.encerrados = encerrados;
    }

	public String getTitulo() {
		return titulo;
	}

	public DateTime getDataFinal() {
		return dataFinal;
	}

	public DateTime getDataInicial() {
		return dataInicial;
	}

	public TipoEvento getTipoEvento() {
		return tipoEvento;
	}

	/**
	 * Each key is added only when its field is set. An empty title is skipped, dates go out as
	 * epoch milliseconds, and the type is sent as identificador(), not its ordinal.
	 */
	public Bundle queryParams(){
		Bundle bundle = new Bundle();

		if (tipoEvento != null){
			bundle.putInt("tipo", tipoEvento.identificador());
		}

		if(dataFinal != null){
			bundle.putLong("dataFim", dataFinal.getMillis());
		}

		if(dataInicial != null){
			bundle.putLong("dataInicio", dataInicial.getMillis());
		}

		if (titulo != null && !titulo.isEmpty()){
			bundle.putString("titulo", titulo);
		}

		if(encerrados != null){
		    bundle.putBoolean("encerrados", encerrados);
        }

		return bundle;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.titulo);
        dest.writeSerializable(this.dataFinal);
        dest.writeSerializable(this.dataInicial);
        // Stores the enum ordinal, with -1 for null, and reading indexes TipoEvento.values().
        // Reordering the enum constants therefore changes what a parcelled value means.
        dest.writeInt(this.tipoEvento == null ? -1 : this.tipoEvento.ordinal());
        // writeValue keeps a null Boolean as null, unlike writeByte or writeInt.
        dest.writeValue(this.encerrados);
    }

    protected EventoPesquisa(Parcel in) {
        this.titulo = in.readString();
        this.dataFinal = (DateTime) in.readSerializable();
        this.dataInicial = (DateTime) in.readSerializable();
        int tmpTipoEvento = in.readInt();
        this.tipoEvento = tmpTipoEvento == -1 ? null : TipoEvento.values()[tmpTipoEvento];
        this.encerrados = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild EventoPesquisa objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<EventoPesquisa> CREATOR = new Parcelable.Creator<EventoPesquisa>() {
        @Override
        public EventoPesquisa createFromParcel(Parcel source) {
            return new EventoPesquisa(source);
        }

        @Override
        public EventoPesquisa[] newArray(int size) {
            return new EventoPesquisa[size];
        }
    };
}
