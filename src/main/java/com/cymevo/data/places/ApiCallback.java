package com.cymevo.data.places;

import android.util.Log;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of one suggestions request, made for the text (query) it asked about. Only a 2xx
 * reply with a body reaches onSuccess; the rest is logged.
 */
public abstract class ApiCallback implements Callback<JsonElement> {

    protected final String query;

    public ApiCallback(String query) {
        this.query = query;
    }

    public abstract void onSuccess(JsonElement body, Response<JsonElement> response);

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        if (response.isSuccessful() && response.body() != null) onSuccess(response.body(), response);
        else Log.w("PlacesApi", "no suggestions for \"" + query + "\": HTTP " + response.code());
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Log.w("PlacesApi", "suggestions for \"" + query + "\" failed", t);
    }
}
