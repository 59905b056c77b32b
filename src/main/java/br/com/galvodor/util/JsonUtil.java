package br.com.galvodor.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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
}
