package com.cymevo.acr.features.notifications;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cymevo.ui.ToastUtils;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the "mark all notifications read" call: the list is already shown as read, so only a
 * failure is reported to the user.
 */
public class MemberDetailsAdapter implements Callback<JsonElement> {

    private final Activity activity;

    public MemberDetailsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
        if (!response.isSuccessful() && !activity.isFinishing()) {
            ToastUtils.show(activity, "Could not mark the notifications as read");
        }
    }

    @Override
    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
        if (!activity.isFinishing()) {
            ToastUtils.show(activity, "Could not mark the notifications as read");
        }
    }
}
