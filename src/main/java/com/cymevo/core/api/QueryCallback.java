/*
 * Adapts a Retrofit callback for searches: a 2xx reply with a body goes to onResult along with the
 * raw response, while an error status or a failed call is only logged with the query text, so
 * subclasses hear of success alone.
 */
package com.cymevo.core.api;

import android.util.Log;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Answers a search request: onResult gets the body of a successful response; query is the text searched for. */
public abstract class QueryCallback implements Callback<JsonElement> {

    protected final String query;

    public QueryCallback(String query) {
        this.query = query;
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        if (response.isSuccessful() && response.body() != null) {
            onResult(response.body(), response);
        } else {
            Log.e("QueryCallback", "search '" + query + "' failed: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Log.e("QueryCallback", "search '" + query + "' failed", t);
    }

    /**
     * Receives a non-null body; never called for failures.
     */
    public abstract void onResult(JsonElement result, Response response);
}
