package com.pridarex.iosdeveloper.mymobility.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on the current Constant.baseUrl. Callbacks run on the main thread.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Constant.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
