package com.cymevo.api;

import retrofit2.Call;

/**
 * com.cymevo.network.ApiCallback under its other name; a failed call (no reply) also goes to
 * onError.
 */
public abstract class ApiCallback<T> extends com.cymevo.network.ApiCallback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        super.onFailure(call, t);
        onError(call, t);
    }

    public void onError(Call<T> call, Throwable t) {
    }
}
