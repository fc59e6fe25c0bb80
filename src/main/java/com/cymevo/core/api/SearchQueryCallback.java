package com.cymevo.core.api;

import android.util.Log;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers a search request: onResponse(result, response) gets the body of a successful response;
 * query is the text searched for.
 */
public class SearchQueryCallback implements Callback<JsonElement> {

    protected final String query;

    public SearchQueryCallback(String query) {
        this.query = query;
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        if (response.isSuccessful() && response.body() != null) {
            onResponse(response.body(), response);
        } else {
            Log.e("SearchQueryCallback", "search '" + query + "' failed: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Log.e("SearchQueryCallback", "search '" + query + "' failed", t);
    }

    /** Override to use the results; this one only logs that they came. */
    public void onResponse(JsonElement result, Response<JsonElement> response) {
        Log.d("SearchQueryCallback", "results for '" + query + "'");
    }
}
