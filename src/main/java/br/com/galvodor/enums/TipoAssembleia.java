/*
 * Assembly types keyed by codes 0 to 2, each with a label string resource, plus a reverse lookup
 * and a Gson adapter that stores the type as its code.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum TipoAssembleia
{
    ORDINARIA(0, R.string.ordinaria),
    EXTRAORDINARIA(1, R.string.extraordinaria),
    INFORMAL(2, R.string.informal);

    public final int value;
    public final int stringResourceId;

    TipoAssembleia(int value, int stringResId)
    {
        this.value = value;
        this.stringResourceId = stringResId;
    }

    /**
     * Returns the first constant with the given value, so 1 gives EXTRAORDINARIA; unmatched values
     * give null, which callers must handle.
     */
    public static TipoAssembleia valueOf(int value)
    {
        for(TipoAssembleia tipoAssembleia : TipoAssembleia.values())
        {
            if(tipoAssembleia.value == value) return tipoAssembleia;
        }

        return null;
    }


    public class TipoAssembleiaJsonAdapter extends TypeAdapter<TipoAssembleia>
    {
        @Override
        public void write(JsonWriter out, TipoAssembleia value) throws IOException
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

        /**
         * JSON null reads back as null. Every other token, NUMBER included, is handed to
         * nextInt(), which accepts a numeric string but throws for non-numeric tokens, and an
         * unknown number yields null through valueOf.
         */
        @Override
        public TipoAssembleia read(JsonReader in) throws IOException
        {
            final JsonToken nextToken = in.peek();
            switch (nextToken)
            {
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                default:
                    return TipoAssembleia.valueOf(in.nextInt());
            }
        }
    }
}
