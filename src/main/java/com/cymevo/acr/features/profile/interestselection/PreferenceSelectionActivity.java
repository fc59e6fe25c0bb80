/*
 * Shows a grid of interests the user can follow and posts the followed set back to the server.
 * loadInterests starts two requests whose callbacks fill allInterests and followedInterests
 * independently. Each callback then runs markFollowedInterests, which only flags items and hands
 * the list to the adapter once both fields are non-null, so whichever reply arrives second drives
 * the display. saveInterests reads the same two fields and, when the update succeeds, finishes the
 * screen with RESULT_OK.
 */
package com.cymevo.acr.features.profile.interestselection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.custom.widgets.hexagon.HexagonRecyclerView;
import com.cymevo.acr.datamodel.ApiResponse;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.helpers.ToastUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PreferenceSelectionActivity extends SheetAwareActivity implements InterestAdapter.InterestSelectionListener {

    /**
     * Null until its callback reports success; markFollowedInterests and saveInterests both stop
     * early while this is null.
     */
    private List<SearchHistoryItem> allInterests;

    /**
     * Each item here is looked up in allInterests to set its following flag; null until its
     * request succeeds.
     */
    private List<SearchHistoryItem> followedInterests;

    @BindView(R.id.rvItems)
    HexagonRecyclerView interestRecycler;
    @BindView(R.id.ll_close)
    View backBtn;
    @BindView(R.id.ll_save_btn)
    View saveBtn;
    @BindView(R.id.loading_page)
    LoadingPage loaderView;
    @BindView(R.id.pb_save_profile)
    HexLoader progressBarForSave;
    private InterestAdapter adapter;

    /**
     * The callback built here stores its data in allInterests; loadInterests attaches it to the
     * getFollowedInterests request.
     */
    private ApiCallback<ApiResponse<List<SearchHistoryItem>>> createAllInterestsCallback() {
        return new ApiCallback<ApiResponse<List<SearchHistoryItem>>>() {
            @Override
            public void onResponse(ApiResponse<List<SearchHistoryItem>> resultResponse, Response<ApiResponse<List<SearchHistoryItem>>> response) {
                // An unsuccessful reply leaves the field unchanged, so the loader is not switched
                // to content until a retry succeeds.
                if (!resultResponse.isSuccess())
                    return;

                allInterests = resultResponse.getData();
                markFollowedInterests();
            }
        };
    }

    /**
     * Stores its data in followedInterests; loadInterests attaches it to the getInterestsForScreen
     * request.
     */
    private ApiCallback<ApiResponse<List<SearchHistoryItem>>> createFollowedInterestsCallback() {
        return new ApiCallback<ApiResponse<List<SearchHistoryItem>>>() {
            @Override
            public void onResponse(ApiResponse<List<SearchHistoryItem>> resultResponse, Response<ApiResponse<List<SearchHistoryItem>>> response) {
                if (!resultResponse.isSuccess())
                    return;

                followedInterests = resultResponse.getData();
                markFollowedInterests();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_interest_selection);
        ButterKnife.bind(this);
        // Starts with an empty list; markFollowedInterests passes the merged list through setItems
        // once both requests have succeeded.
        adapter = new InterestAdapter(new LinkedList<SearchHistoryItem>(), this);
        interestRecycler = (HexagonRecyclerView)findViewById(R.id.rvItems);
        interestRecycler.setAdapter(adapter);
        backBtn.setOnClickListener((view)->onBackPressed());
        saveBtn.setOnClickListener((v) ->saveInterests());

        // Retry re-sends both requests; each reply overwrites its field and runs the merge again.
        loaderView.setLoadingListener(new LoadingPage.LoadingListener() {
            @Override
            public void onRetry() {
                loadInterests();
            }
        });

        // Posting defers the first load until onCreate has returned, to a later turn of this
        // thread's message queue.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadInterests();
            }
        });
    }

    private void loadInterests() {
        ApiClient.getInstance().getInterestsForScreen("INTEREST_PICK_SCREEN").enqueue(createFollowedInterestsCallback());
        ApiClient.getInstance().getFollowedInterests().enqueue(createAllInterestsCallback());
    }

    private void markFollowedInterests() {
        // Break the long name across two lines
        if (allInterests!=null){
            // The equals check matches only the unsplit name, so running this again over an
            // already rewritten list changes nothing.
            for (SearchHistoryItem interest : allInterests){
                if ((interest.getName()).equals("Entrepreneurship"))
                    interest.setName("Entrepre\n-neurship");
            }
        }
        if (followedInterests!=null){
            for (SearchHistoryItem interest : followedInterests){
                if ((interest.getName()).equals("Entrepreneurship"))
                    interest.setName("Entrepre\n-neurship");
            }
        }
        // Whichever reply arrives first stops here; the later one continues with both lists set.
        if (allInterests == null || followedInterests == null)
            return;
        for (SearchHistoryItem sht : followedInterests) {
            // indexOf matches by SearchHistoryItem.equals, and a followed item not found in
            // allInterests is skipped. Names were rewritten in both lists above, so both sides
            // carry the same form.
            int position = allInterests.indexOf(sht);
            if (position >= 0) {
                allInterests.get(position).setFollowing(true);
            }
        }

        if (loaderView != null) {
            loaderView.showContent();
        }
        // The adapter receives allInterests itself, with the following flags set in place.
        adapter.setItems(allInterests);
    }

    /**
     * The colour travels under the extra key "926"; launching is left to the caller.
     */
    public static Intent createIntent(Context context, int statusBarColor) {
        Intent intent = new Intent(context, PreferenceSelectionActivity.class);
        intent.putExtra("926", statusBarColor);
        return intent;
    }

    /**
     * Builds the same intent as createIntent and starts it with request code 22; context must be
     * an Activity, or the cast throws ClassCastException.
     */
    public static void startForResult(Context context, int statusBarColor) {
        Intent intent = new Intent(context, PreferenceSelectionActivity.class);
        intent.putExtra("926", statusBarColor);
        ((Activity) context).startActivityForResult(intent, 22);
    }

    @Override
    public void onInterestSelected(View view, int position, SearchHistoryItem searchHistoryItem) {

    }

    /**
     * Sends only items flagged as following, each as rank, name and id, in one JSON array string.
     * Does nothing until both lists have loaded.
     */
    public void saveInterests() {
        if (allInterests == null || followedInterests == null)
            return;
        // The loader stays visible until one of the three callback paths below hides it.
        progressBarForSave.setVisibility(View.VISIBLE);
        JsonArray ja = new JsonArray();
        for (SearchHistoryItem searchHistoryItem : allInterests){
            if (searchHistoryItem.isFollowing()){
                JsonObject jo = new JsonObject();
                jo.addProperty("rank", searchHistoryItem.getRank());
                // The name is sent as currently held, including the two-line form set by
                // markFollowedInterests.
                jo.addProperty("name", searchHistoryItem.getName());
                jo.addProperty("id", searchHistoryItem.getId());
                ja.add(jo);
            }
        }
        String jsonObjAsString = ja.toString();
        // The second argument is passed as the string "true".
        Call<JsonElement> call = ApiClient.getInstance().updateInterests(jsonObjAsString, "true");
        call.enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement jsonElement, Response<JsonElement> response) {
                if (ApiClient.isSuccessful(jsonElement, response)) {
                    progressBarForSave.setVisibility(View.GONE);
                    // The caller started through startForResult receives RESULT_OK, and
                    // overridePendingTransition(0, 0) drops the closing animation.
                    PreferenceSelectionActivity.this.setResult(RESULT_OK);
                    PreferenceSelectionActivity.this.finish();
                    overridePendingTransition(0, 0);
                    return;
                }

                // Any reply that isSuccessful rejects keeps the screen open so the user can press
                // save again.
                progressBarForSave.setVisibility(View.GONE);
                ToastUtils.showToast(PreferenceSelectionActivity.this, "Something went wrong! Please try again.");
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network or conversion failure takes the same path as a rejected reply.
                progressBarForSave.setVisibility(View.GONE);
                ToastUtils.showToast(PreferenceSelectionActivity.this, "Something went wrong! Please try again.");
            }
        });
    }
}
