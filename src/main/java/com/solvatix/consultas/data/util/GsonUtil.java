/*
 * Creates a Gson that handles java.util.Date through JsonDateAdapter's serializer and
 * deserializer.
 */
package com.solvatix.consultas.data.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvatix.consultas.data.adapter.JsonDateAdapter;

import java.util.Date;

public class GsonUtil {
    public static Gson gsonBuild() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, JsonDateAdapter.serializer);
        builder.registerTypeAdapter(Date.class, JsonDateAdapter.deserializer);

        // Maps with complex keys are written as arrays of key-value pairs instead of through the
        // keys' toString.
        return builder.enableComplexMapKeySerialization().create();
    }
}
