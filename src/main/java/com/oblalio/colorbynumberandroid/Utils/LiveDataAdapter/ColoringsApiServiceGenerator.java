package com.oblalio.colorbynumberandroid.Utils.LiveDataAdapter;

import com.google.gson.Gson;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app API's Retrofit services: the server is remote config's apiUrl, the answers are
 * read with the given Gson, the calls are RxJava types.
 */
public class ColoringsApiServiceGenerator {

    public static <T> T createAPIServiceWithCustomGson(Class<T> service, Gson gson) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppInfo.socialBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build();
        return retrofit.create(service);
    }
}
