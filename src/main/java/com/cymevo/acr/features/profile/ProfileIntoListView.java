/*
 * Vertical list that starts fetching profile info items as soon as it is constructed and adds one
 * ProfileInfoCardView per object in the response's "results" array. refresh repeats the fetch. Old
 * cards are removed only once a successful response with results arrives, so an unsuccessful or
 * unusable response, or a failure, which is ignored, keeps the current cards.
 */
package com.cymevo.acr.features.profile;

import android.content.Context;
import android.widget.LinearLayout;

import com.cymevo.acr.features.chat.ProfileInfoCardView;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileIntoListView extends LinearLayout {

    public ProfileIntoListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        getProfileInfos();
    }

    private void getProfileInfos() {
        ApiClient.getApi().fetchProfileInfos().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (!ApiClient.isSuccessful(response.body(), response))
                    return;
                if (response.body() == null || !response.body().getAsJsonObject().has("results"))
                    return;

                // Clearing here, inside the callback, lets refresh replace the cards instead of
                // appending a second set.
                removeAllViews();
                JsonArray dataList = response.body().getAsJsonObject().get("results").getAsJsonArray();
                for (int i = 0; i < dataList.size(); i++) {
                    ProfileInfoCardView cardView = new ProfileInfoCardView(getContext());
                    JsonObject profileInfo = dataList.get(i).getAsJsonObject();
                    // Each card is given one result object to display.
                    cardView.loadInfo(profileInfo);
                    ProfileIntoListView.this.addView(cardView);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    public void refresh() {
        getProfileInfos();
    }
}
