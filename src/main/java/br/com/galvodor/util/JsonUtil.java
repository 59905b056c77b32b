package br.com.galvodor.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Date;

public class JsonUtil {

  /**
   * Gson writing Date as epoch millis. Complex map keys are written as arrays of entries.
   */
  public static Gson gsonBuild() {
    GsonBuilder builder = new GsonBuilder();
    builder.registerTypeAdapter(Date.class, JsonDateAdapter.serializer);
    builder.registerTypeAdapter(Date.class, JsonDateAdapter.deserializer);
    return builder.enableComplexMapKeySerialization().create();
  }

  /**
   * The text as a JSON object, or null when it is null, empty or not a JSON object (an error page,
   * say).
   */
  public static JsonObject lerJson(String texto) {
    return lerJson(texto, JsonObject.class);
  }

  /**
   * The text read as the given type, or null when it is null, empty or does not parse as that type.
   */
  public static <T> T lerJson(String texto, Class<T> tipo) {
    try {
      return new Gson().fromJson(texto, tipo);
    } catch (RuntimeException e) {
      return null;
    }
  }
}
