package br.com.galvodor.util;

import com.google.gson.Gson;

/**
 * The shared Gson of the *Api classes: the one JsonUtil configures (dates as epoch millis).
 */
public class GsonUtils {

    public static Gson getGson() {
        return JsonUtil.gsonBuild();
    }
}
