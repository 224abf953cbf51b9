/*
 * Builds Retrofit clients for the school server. getClient1 and getClientWithStaticHeader first
 * resolve the base URL into the shared static mBaseUrl, then build. getClient builds straight
 * away, so it relies on one of them having run earlier and otherwise falls back to the system
 * property or localhost. Each build makes a fresh OkHttp client whose interceptor adds an Accept
 * header and, when given, an Authorization header.
 */
package com.dalbenia.edify.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dalbenia.edify.R;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    // the school server's address is a setting: the system property "edify.server.url", else R.string.server_url
    public static String mBaseUrl;

    public static Retrofit getClient() {
        return build(null);
    }

    // calls made for a logged-in user carry the OAuth token that login stored
    public static Retrofit getClient1(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        setBaseUrl(context);
        // With no stored token the header is still sent, as "Bearer " followed by nothing.
        return build("Bearer " + prefs.getString("OAuthToken", ""));
    }

    // login and the calls made before it carry no token
    public static Retrofit getClientWithStaticHeader(Context context) {
        setBaseUrl(context);
        return build(null);
    }

    private static void setBaseUrl(Context context) {
        String url = System.getProperty("edify.server.url", context.getString(R.string.server_url));
        mBaseUrl = url.endsWith("/") ? url : url + "/";
    }

    private static Retrofit build(final String authorization) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder().header("Accept", "application/json");
            if (authorization != null) {
                request.header("Authorization", authorization);
            }
            return chain.proceed(request.build());
        });
        // Scalars is registered first, so Call<String> methods get the raw body while other types
        // go to lenient Gson. Callbacks are posted to the main thread.
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl != null ? mBaseUrl : System.getProperty("edify.server.url", "http://localhost/"))
                .client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }
}
