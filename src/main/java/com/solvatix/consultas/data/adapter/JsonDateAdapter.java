/*
 * Gson hooks that write a Date as its epoch-millisecond number and read that number back; for
 * example, 1000 ms becomes 1000 and returns as the same instant. A null stays null.
 */
package com.solvatix.consultas.data.adapter;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;

public class JsonDateAdapter {

    public static final JsonSerializer<Date> serializer = (date, type, context) ->
            date == null ? null : new JsonPrimitive(date.getTime());

    public static final JsonDeserializer<Date> deserializer = (element, type, context) ->
            element == null ? null : new Date(element.getAsLong());

}
