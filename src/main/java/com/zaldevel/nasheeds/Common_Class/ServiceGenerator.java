package com.zaldevel.nasheeds.Common_Class;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    /** The web API: the replacement server in stubs/ on this machine. */
    public static final String API_BASE_URL = "http://localhost:8089/";

    // Callbacks run on the main thread, since they touch views.
    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
