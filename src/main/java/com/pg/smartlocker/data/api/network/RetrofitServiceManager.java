/*
 * Builds the app's shared HTTP stack once per process. The main Retrofit client logs full bodies,
 * encrypting each line and dropping common header lines, then runs token-renewal, authorization
 * and user-agent interceptors. It uses SSL built from the bundled raw certificate and a hostname
 * verifier limited to a fixed host list, and it bypasses any proxy. A second OkHttp client, with
 * the same timeouts, SSL, host list and proxy setting but no logging or interceptors, is installed
 * into OkHttpUtils. The instance is created the first time getInstance runs, and create then makes
 * API proxies from it.
 */
package com.pg.smartlocker.data.api.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.SystemUtil;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.data.api.network.interceptor.AuthorizationInterceptor;
import com.pg.smartlocker.data.api.network.interceptor.TokenRenewInterceptor;
import com.pg.smartlocker.data.api.network.interceptor.UserAgentInterceptor;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceManager {
    /**
     * Writes may take 120 seconds, twice the 60-second connect and read limits.
     */
    private static final int DEFAULT_WRITE_TIME_OUT = 120;
    private static final int DEFAULT_TIME_OUT = 60;
    private static final int DEFAULT_READ_TIME_OUT = 60;
    /**
     * Raw resource IDs are passed to HttpsUtils to build the SSL socket factory for both clients.
     * The array is public and mutable, so a change only matters if made before the singleton is
     * first built.
     */
    public static int[] certificates = {R.raw.server};

    private Retrofit mRetrofit;
    /**
     * Filled lazily on the first intoLog call. It holds lowercase prefixes of log lines to skip.
     */
    private ArrayList<String> ignoreMsg = new ArrayList<>();

    private RetrofitServiceManager() {

//      log interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
            if (!TextUtils.isEmpty(message)) {
                if (intoLog(message)) {
                    // Every line that passes the filter is encrypted with DES3Utils before it is
                    // logged, so logs never hold the plain request or response text.
                    LogUtils.logDebug(R.string.logger_http_message,DES3Utils.encrypt(message));
                }
            }
        });
        logging.level(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = initOkHttpClient(logging);

        // The logging interceptor was added first inside initOkHttpClient, so it runs outermost.
        // It sees each request before these three interceptors act and each response after they
        // return.
        builder.addInterceptor(new TokenRenewInterceptor());
        builder.addInterceptor(new AuthorizationInterceptor());
        builder.addInterceptor(new UserAgentInterceptor(getUserAgent()));

        // The base URL is read only once, here. Retrofit rejects a base URL whose path does not
        // end in '/'.
        String baseURl = PgConfig.getSmtlkApiUrl();
        LogUtils.logDebug(DES3Utils.encrypt(baseURl));
        //create retrofit
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseURl)
                .build();

        // Passing null gives the second client no logging interceptor, and none of the three
        // interceptors above is added to it.
        OkHttpClient.Builder okbuilder = initOkHttpClient(null);

        OkHttpUtils.initClient(okbuilder.build());
    }

    private String getUserAgent() {
        // Fills the user_agent string resource with the app version code, device model and OS
        // version.
        return Util.getText(R.string.user_agent, AppUtils.getVersionCode(),SystemUtil.INSTANCE.getSystemModel(),SystemUtil.INSTANCE.getSystemVersion());
    }

    public static RetrofitServiceManager getInstance() {
        return SingletonHolder.getInstance2();
    }

    @NonNull
    private OkHttpClient.Builder initOkHttpClient(HttpLoggingInterceptor logging) {

//      OkhttpClient builder
        OkHttpClient.Builder sBuilder2 = new OkHttpClient.Builder();
        if(logging!=null){
            sBuilder2.addInterceptor(logging);
        }

        //time out
        sBuilder2.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        sBuilder2.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS);
        sBuilder2.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

        //HTTPS 证书校验
        HttpsUtils.SSLParams sslParams2 = HttpsUtils.getSslSocketFactory(certificates);
        // Both clients get the same socket factory and trust manager, derived from certificates.
        sBuilder2.sslSocketFactory(sslParams2.sslSocketFactory, sslParams2.trustManager);

        // Only hosts in this list pass verification. A new backend host must be added here or its
        // connections fail.
        sBuilder2.hostnameVerifier(HttpsUtils.getHostnameVerifier(
                new String[]{PgConfig.getApiHost03(),PgConfig.getCommonApiHost(),
                        PgConfig.getApiHost(),PgConfig.getFirebaseHost(),"api1.vendor.example",
                        "s3.us-west-2.amazonaws.com","app.vendor.example"}));

        // NO_PROXY makes both clients connect directly, ignoring any proxy set on the device.
        sBuilder2.proxy(Proxy.NO_PROXY);
        return sBuilder2;
    }

    private synchronized boolean intoLog(String msg) {
        if (msg == null || msg.isEmpty()) {
            return false;
        }
        if(ignoreMsg.isEmpty()){
            ignoreMsg.add("content-length");
            ignoreMsg.add("server");
            ignoreMsg.add("vary");
            ignoreMsg.add("content-type");
            ignoreMsg.add("rcontent-type");
            ignoreMsg.add("x-content-type-options");
            ignoreMsg.add("x-xss-protection");
            ignoreMsg.add("x-frame-options");
            ignoreMsg.add("cache-control");
            ignoreMsg.add("x-rate");
            ignoreMsg.add("pragma");
            ignoreMsg.add("expires");
        }
        for (String igs : ignoreMsg){
            // The line is lowercased and prefix-matched. For example, "Server: nginx" becomes
            // "server: nginx", matches "server" and is dropped. "x-rate" drops every header that
            // starts with it.
            if(igs != null && msg.toLowerCase().startsWith(igs)){
                return false;
            }
        }
        return true;
    }

    public <T> T create(Class<T> service) {

        return mRetrofit.create(service);

    }

    /**
     * The JVM creates INSTANCE when this holder class is first used. Construction is therefore
     * deferred until the first getInstance call and happens exactly once, even across threads.
     */
    public static class SingletonHolder {
        private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();

        private SingletonHolder() {}

        public static RetrofitServiceManager getInstance2() {
            return INSTANCE;
        }
    }
}
