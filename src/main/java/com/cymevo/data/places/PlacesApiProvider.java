/*
 * Builds one Retrofit service against the app's base_url, reusing the main API client's HTTP
 * client, to POST place autocomplete requests. Callers get the shared instance from getInstance,
 * call autocomplete, and run the returned Call themselves.
 */
package com.cymevo.data.places;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.revamp.ApiServices.NetworkHelper;
import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Place name suggestions for the home-town field, asked of the app's server (base_url); the reply
 * holds a "predictions" array.
 */
public class PlacesApiProvider {

    /**
     * Created lazily by getInstance.
     */
    private static PlacesApiProvider instance;
    private final PlacesService service;

    /**
     * Form-encoded POST with the session token and the typed text; the reply body is kept as a raw
     * JsonElement.
     */
    interface PlacesService {
        @FormUrlEncoded
        @POST("acr/places_autocomplete/")
        Call<JsonElement> autocomplete(@Field("session_token") String sessionToken, @Field("input") String input);
    }

    /**
     * Reads the base URL from the application context, so the application must be set up before
     * the first getInstance call.
     */
    private PlacesApiProvider() {
        service = new Retrofit.Builder()
                .baseUrl(ACAndroidApplication.getContext().getString(R.string.base_url))
                .client((okhttp3.OkHttpClient) com.cymevo.revamp.ApiServices.APIClient.getInstance().getRetrofit().callFactory()) // one session with the app's main client
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PlacesService.class);
    }

    /**
     * Synchronized so two threads calling at once cannot build two services.
     */
    public static synchronized PlacesApiProvider getInstance() {
        if (instance == null) instance = new PlacesApiProvider();
        return instance;
    }

    /**
     * Returns an unexecuted Call, so the caller decides between enqueue, which an ApiCallback
     * fits, and execute.
     */
    public Call<JsonElement> autocomplete(String sessionToken, String query) {
        return service.autocomplete(sessionToken, query);
    }
}
