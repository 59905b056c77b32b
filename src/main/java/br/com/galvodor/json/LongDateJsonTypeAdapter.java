/*
 * Serializes java.util.Date to and from a plain JSON number of milliseconds since the epoch, for
 * use with Gson; a null Date maps to JSON null in both directions.
 */
package br.com.galvodor.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public class LongDateJsonTypeAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter jsonWriter, Date data) throws IOException {
        // A null Date is written as JSON null instead of a number, so read can give back null for
        // it.
        if (data == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(data.getTime());
        }
    }

    @Override
    public Date read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            return null;
        }

        // Example: the number 1500 becomes a Date 1500 ms after the epoch, the same value write
        // produced from getTime.
        Date data = new Date();
        data.setTime(jsonReader.nextLong());
        return data;
    }

}
