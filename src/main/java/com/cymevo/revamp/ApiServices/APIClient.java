/*
 * Builds one shared Retrofit setup for the app's backend and hands out two service proxies created
 * from it. The private constructor reads the base URL from a string resource, gets its OkHttp
 * client from NetworkHelper and registers a scalars converter ahead of a lenient Gson converter.
 * getInstance creates the object on its first call and returns that same object afterwards, so the
 * resource lookup and client setup happen once per process.
 */
package com.cymevo.revamp.ApiServices;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIClient {
    /**
     * Set by getInstance and null until the first call.
     */
    private static  APIClient instance = null;
    private APIServices apiServices;

    private APIInterface apiServicesKotlin;

    /**
     * Public and static, but only filled in by the constructor, so it reads as an empty string
     * until getInstance has run once.
     */
    public static String BASE_URL = "";
    Retrofit retrofit;

    private static final Interceptor interceptor = chain -> {
        Request req = chain.request();
        SharedPreferences prefs = ACAndroidApplication.getContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        String comm_id = prefs.getString("comm_id", "");
        String csid = prefs.getString("session_id", "");
        /**
         * add the comm_id and session to the request headers
         */
        Request modRequest = req.newBuilder()
                .addHeader("Cookie", csid)
                .addHeader("Client-Version", String.valueOf(3040))
                .addHeader("Client-Package", "com.cymevo")
                .addHeader("Community-Code", "")
                .addHeader("comm_id", comm_id)
                .addHeader("Session-Id", csid)
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("X-ACCLIENT", "member_" + String.valueOf(3040))
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
            return chain.proceed(modRequest);
    };

    private APIClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(NetworkHelper.getLoggingInterceptor());
        OkHttpClient client = httpClient.build();
        // Retrofit's baseUrl rejects a malformed URL or one whose path does not end in '/', so the
        // resource value must meet both conditions.
        APIClient.BASE_URL = ACAndroidApplication.getContext().getString(R.string.base_url);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept slightly malformed JSON, such as unquoted names, instead
        // of failing the call.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        //use custom gson object and add to the retrofit instance
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(APIClient.BASE_URL);
        builder.client(NetworkHelper.getOkHttpClient(TimeUnit.SECONDS));
        // Retrofit asks converters in the order they were added: the scalars converter takes
        // String and primitive bodies as raw text, and every other type falls through to Gson.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofit = builder.build();
        // Both proxies share this Retrofit object, and with it the same client, cookies, cache and
        // authenticator.
        apiServices = retrofit.create(APIServices.class);
        apiServicesKotlin = retrofit.create(APIInterface.class);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    public static synchronized APIClient getInstance() {
        if (APIClient.instance == null) APIClient.instance = new APIClient();
        return APIClient.instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public APIServices getApiServices() {
        return apiServices;
    }

    public APIInterface getApiServicesKotlin(){
        return apiServicesKotlin;
    }
}
