/*
 * Holds one Retrofit instance, whose OkHttp client copies the current headers from
 * GroupConsultasApi onto every outgoing request; build hands out service implementations that
 * share it. The base URL is read once, in the constructor, while the headers are read again for
 * each request, so header changes reach later calls without a new client.
 */
package com.solvatix.consultas.data.service;

import com.solvatix.consultas.data.util.GsonUtil;

import java.util.Map;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the module. The base URL and the headers of each request come
 * from the host's GCServiceDelegate, through GroupConsultasApi.
 */
public class RetrofitService {

    /**
     * Shared by every service that build creates.
     */
    private final Retrofit retrofit;

    @Inject
    public RetrofitService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : GroupConsultasApi.getInstance().getHeaders().entrySet()) {
                        // Null values are left out instead of being passed to header().
                        if (header.getValue() != null) {
                            // header() replaces any header of the same name already on the
                            // request.
                            request.header(header.getKey(), header.getValue());
                        }
                    }
                    return chain.proceed(request.build());
                })
                .build();

        // Retrofit rejects a base URL whose path does not end in "/".
        this.retrofit = new Retrofit.Builder()
                .baseUrl(GroupConsultasApi.getInstance().baseApiUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.gsonBuild()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    /**
     * Each call makes a new proxy of the interface, backed by the same client, Gson converter and
     * RxJava 3 adapter.
     */
    public <T> T build(Class<T> service) {
        return this.retrofit.create(service);
    }
}
