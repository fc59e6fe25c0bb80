/*
 * Base for a search request's Retrofit callback. A successful response with a body goes to
 * onSuccess. An error status, a null body or a transport failure is only logged together with the
 * query, so subclasses hear of success alone.
 */
package com.cymevo.core.network;

import android.util.Log;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Answers a search request: onSuccess gets the body of a successful response; query is the text searched for. */
public abstract class ApiCallback implements Callback<JsonElement> {

    protected final String query;

    public ApiCallback(String query) {
        this.query = query;
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        // A 2xx response whose body is null counts as a failure here and is logged with its status
        // code.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body(), response);
        } else {
            Log.e("ApiCallback", "search '" + query + "' failed: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Log.e("ApiCallback", "search '" + query + "' failed", t);
    }

    /**
     * Gets the non-null body, and also the whole response so that its code and headers can still
     * be read.
     */
    public abstract void onSuccess(JsonElement response, Response responseType);
}
