package br.com.galvodor.services.retrofit;

import android.os.Handler;
import android.os.Looper;

import br.com.galvodor.services.RequestManager;
import br.com.galvodor.services.retrofit.adapter.JsonDateAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services against the gate (portaria) API, sending the headers RequestManager
 * keeps for the signed-in user, with dates as epoch milliseconds.
 */
public class BaseRestrofitBuilder {

    private static final String BASE_URL = "https://api.portaria.example/web/api/";

    public <T> T build(Class<T> servico) {
        OkHttpClient cliente = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder requisicao = chain.request().newBuilder();
                    for (Map.Entry<String, String> cabecalho : RequestManager.getRequestHeaders().entrySet()) {
                        requisicao.header(cabecalho.getKey(), cabecalho.getValue());
                    }
                    return chain.proceed(requisicao.build());
                })
                .build();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, JsonDateAdapter.serializer)
                .registerTypeAdapter(Date.class, JsonDateAdapter.deserializer)
                .create();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(cliente)
                // Answers reach the callbacks on the main thread, as the screens that get them expect
                // (Retrofit picks that executor by itself only on a Dalvik VM).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(servico);
    }
}
