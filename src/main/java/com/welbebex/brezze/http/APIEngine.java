/*
 * Holds one shared Retrofit client whose OkHttp interceptor adds fixed client headers and the
 * current device id to every request, and creates APIService proxies on it for Gson-parsed,
 * RxJava2-wrapped calls.
 */
package com.welbebex.brezze.http;

import android.content.Context;

import com.welbebex.brezze.utils.DataManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIEngine {


    private final Retrofit mApiRetrofit;
    private static final int DEFAULT_TIMEOUT = 30;



    /**
     * The context argument is not read; every caller gets the same instance created by the holder
     * class.
     */
    public static APIEngine getInstance(Context mContext) {
        return Single.mApiEngine;
    }
    public APIService getApiService() {
        // Returns a fresh proxy on each call, all backed by the one shared client.
        return mApiRetrofit.create(APIService.class);
    }

    private APIEngine(){
       OkHttpClient.Builder okHttpClient=  new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Read inside the interceptor, so a device id that changes later is picked up
                    // by the next request.
                    final String auth = DataManager.getInstance().getDeviceId();
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("appType", "0")
                                .addHeader("os", "android")
                                .addHeader("deviceMac", auth)
                            .addHeader("version", "6.7.7")
                            .addHeader("Connection", "close")
                            .build());
                });
        mApiRetrofit = new Retrofit.Builder()
                .client(okHttpClient.build())
                .baseUrl(System.getProperty("brezze.api.url", "https://api.powerrent.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
    /**
     * JVM class initialization runs this initializer once, on first access, without explicit
     * locking.
     */
    static class Single {
        static APIEngine mApiEngine = new APIEngine();
    }
}
