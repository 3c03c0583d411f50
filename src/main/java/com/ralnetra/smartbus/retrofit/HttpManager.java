/*
 * Builds the Retrofit client lazily on the first call and hands every caller that one ApiRequest;
 * synchronized keeps two threads from building it twice.
 */
package com.ralnetra.smartbus.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口，服务器地址取系统属性 smartbus.server
 */
public class HttpManager {
    private static final String BASE_URL = "http://shuttle.example:8080/ShuttleBus_1.0/";
    private static ApiRequest sApiRequest;

    public static synchronized ApiRequest getInstance() {
        if (sApiRequest == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            sApiRequest = new Retrofit.Builder()
                    .baseUrl(System.getProperty("smartbus.server", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    // 回调回到主线程
                    .callbackExecutor(handler::post)
                    .build()
                    .create(ApiRequest.class);
        }
        return sApiRequest;
    }
}
