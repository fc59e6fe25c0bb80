package com.cymevo.network;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the ApiClient calls. A reply, successful or not, is handed with its parsed
 * body to onResponse(body, response), which passes it on to onResult and then onSuccess: a
 * subclass overrides the one it uses and checks the reply with ApiClient.isSuccessful. A failed
 * call (no reply) goes to onFailure, which logs it.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResponse(response.body(), response);
    }

    public void onResponse(T body, Response<T> response) {
        onResult(body, response);
    }

    public void onResult(T body, Response<T> response) {
        onSuccess(body, response);
    }

    public void onSuccess(T body, Response<T> response) {
        if (!response.isSuccessful()) Log.w("ApiCallback", "HTTP " + response.code() + " for " + response.raw().request().url());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w("ApiCallback", "request failed: " + call.request().url(), t);
    }
}
