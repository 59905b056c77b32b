/*
 * Gson serializer and deserializer that store a Date as its epoch-millisecond number, e.g. new
 * Date(1000) ↔ 1000, and pass null through as null.
 */
package br.com.galvodor.services.retrofit.adapter;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;

public class JsonDateAdapter {

    public static final JsonSerializer<Date> serializer = (src, typeOfSrc, context) ->
            (src == null) ? null : new JsonPrimitive(src.getTime());

    public static final JsonDeserializer<Date> deserializer = (json, typeOfT, context) ->
            (json == null) ? null : new Date(json.getAsLong());
}
