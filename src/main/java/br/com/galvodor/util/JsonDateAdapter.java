/*
 * Gson converters that write a Date as a JSON number of epoch milliseconds and turn such a number
 * back into a Date.
 */
package br.com.galvodor.util;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;

public class JsonDateAdapter {

  public static JsonSerializer<Date> serializer = (src, typeOfSrc, context) -> src == null ? null : new JsonPrimitive(src.getTime());

  public static JsonDeserializer<Date> deserializer = (json, typeOfT, context) -> json == null ? null : new Date(json.getAsLong());
}
