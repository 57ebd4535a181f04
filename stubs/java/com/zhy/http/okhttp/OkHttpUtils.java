/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which is not served here. It hands
 * on to OkHttp 4: builds GET and form/multipart POST requests, runs them on the OkHttpClient given
 * to initClient (a default client until then) and delivers the callback's results on the main
 * thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public final class OkHttpUtils {

    private static volatile OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
