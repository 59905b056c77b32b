/*
 * Assembly attendance states, each bundling a code with string, color and drawable resources,
 * shown through ActivitySelecaoItens with the constant as its own key. In a Parcel a state takes
 * four ints, the code followed by the three resource ids, while JSON stores just the code. On the
 * way back only the code decides the constant, through valueOf(int), and unknown codes yield null.
 * CONVOCADO and PENDENTE_DE_LIBERACAO share the same drawable and differ by label and color.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

public enum StatusVotoAssembleia implements Serializable, ActivitySelecaoItens.ItemSelecao<StatusVotoAssembleia>
{
    CONVOCADO(0, R.string.convocado, R.color.MATERIAL_GREY, R.drawable.icon_assembleia_convocado),
    PENDENTE_DE_LIBERACAO(1, R.string.pendente_de_liberacao, R.color.MATERIAL_ORANGE, R.drawable.icon_assembleia_convocado),
    LIBERADO(2, R.string.liberado, R.color.MATERIAL_GREEN, R.drawable.icon_assembleia_presente),
    NEGADO(3, R.string.negado, R.color.MATERIAL_RED, R.drawable.icon_assembleia_ausente);

    /**
     * Unmarshalling reads the code and resolves it through valueOf(int), then consumes the three
     * resource ids written after it. Unknown codes give null.
     */
    public static final Parcelable.Creator<StatusVotoAssembleia> CREATOR = new Parcelable.Creator<StatusVotoAssembleia>()
    {
        @Override
        public StatusVotoAssembleia createFromParcel(Parcel source)
        {
            final StatusVotoAssembleia status = StatusVotoAssembleia.valueOf(source.readInt());
            // Keeping these three reads matches the four writes in writeToParcel; dropping them
            // would leave the Parcel positioned on the ids when the next field is read.
            source.readInt();
            source.readInt();
            source.readInt();
            return status;
        }

        @Override
        public StatusVotoAssembleia[] newArray(int size)
        {
            return new StatusVotoAssembleia[size];
        }
    };

    public final int value;

    public final int stringResourceId;

    public final int colorResourceId;

    public final int drawableResourceId;

    StatusVotoAssembleia(int value, int stringResourceId, int colorResourceId, int drawableResourceId)
    {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.colorResourceId = colorResourceId;
        this.drawableResourceId = drawableResourceId;
    }

    /**
     * Scans declaration order: 2 gives LIBERADO, 4 gives null.
     */
    public static StatusVotoAssembleia valueOf(int value)
    {
        for(StatusVotoAssembleia statusVoto : StatusVotoAssembleia.values())
        {
            if(statusVoto.value == value)
                return statusVoto;
        }
        return null;
    }

    @Override
    public String nomeAhSerMostrado(Context context)
    {
        return context.getString(stringResourceId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes four ints in the order CREATOR expects: code, string, color, drawable. Changing
        // the count or order here needs the same change in createFromParcel.
        dest.writeInt(value);
        dest.writeInt(stringResourceId);
        dest.writeInt(colorResourceId);
        dest.writeInt(drawableResourceId);
    }

    StatusVotoAssembleia(Parcel source)
    {
        this.value = source.readInt();
        this.stringResourceId = source.readInt();
        this.colorResourceId = source.readInt();
        this.drawableResourceId = source.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public StatusVotoAssembleia identificador()
    {
        return this;
    }


    /**
     * Stores only the code as a JSON number; JSON null reads back as null.
     */
    public class StatusVotoAssembleiaJsonAdapter extends TypeAdapter<StatusVotoAssembleia>
    {
        @Override
        public void write(JsonWriter out, StatusVotoAssembleia value) throws IOException
        {
            if (value == null)
            {
                out.nullValue();
            }
            else
            {
                out.value(value.value);
            }
        }

        @Override
        public StatusVotoAssembleia read(JsonReader in) throws IOException
        {
            final JsonToken nextToken = in.peek();
            switch (nextToken)
            {
                case NULL:
                    in.nextNull();
                    return null;
                // Any token other than NULL, NUMBER included, goes to nextInt(), which in Gson
                // also parses a numeric string such as "2" but throws for tokens like
                // BEGIN_OBJECT.
                case NUMBER:
                default:
                    return StatusVotoAssembleia.valueOf(in.nextInt());
            }
        }
    }
}
