/*
 * Shows a three-column grid of GIFs and returns the tapped GIF's URL to the calling activity.
 * Pages come from the app's own server or from Tenor's trending endpoint. reloadGifs resets the
 * paging state and chooses the first source from UserSession.isAppGifsEnabled(). The endless
 * scroll listener then picks the next source. Server paging runs until a page comes back empty,
 * and Tenor pages are chained through the "next" cursor. pageNumber, nextPageKey and lastPageKey
 * are shared by all three loading methods, and reloadGifs must run before the first load so they
 * hold their starting values.
 */
package com.cymevo.acr.features.gifselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.datamodel.GifData;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.ThemeImageView;
import com.cymevo.customviews.widgets.theme.ThemeTextView;
import com.cymevo.util.ViewUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.core.ui.list.EndlessScrollListener;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.decoration.SpacingItemDecoration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GifSelectionActivity extends BaseActivity implements ActivityCallback {

    /**
     * Extra key under which returnGifUrl puts the chosen URL into the result Intent.
     */
    private static final String GIF_URL = "GIF_URL";
    @BindView(R.id.back_btn)
    ThemeImageView ivBackButton;
    @BindView(R.id.textview_title)
    ThemeTextView tvHeaderTitle;
    @BindView(R.id.rv_gifs)
    RecyclerView rvGifsList;
    @BindView(R.id.loading_page)
    LoadingPage loadingPage;

    GridLayoutManager layoutManager;
    GifAdapter gifAdapter;
    /**
     * Triggers onLoadMore near the end of the grid; the Tenor callbacks reset its loading flag so
     * the next page can be requested.
     */
    EndlessScrollListener scrollListener;

    /**
     * Server page counter; it is incremented before each server request, so the first request asks
     * for page 1.
     */
    int pageNumber  = 0 ;
    /**
     * Tenor cursor taken from the "next" field of the last Tenor response; once it is non-empty,
     * onLoadMore keeps paging Tenor.
     */
    String nextPageKey = "";
    /**
     * Cursor of the most recent Tenor request; its starting value differs from nextPageKey's, so
     * the first Tenor call after a reload is not skipped.
     */
    String lastPageKey  = "last_page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the setup methods use them, and the adapter and scroll listener
        // exist before reloadGifs starts a request whose callbacks touch both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifs_selection);
        ButterKnife.bind(this);
        
        setupHeader();
        setupLoadingPage();
        setupRecyclerView();
        reloadGifs();
    }

    /**
     * The back button goes through onBackPressed without setResult, so the caller gets
     * RESULT_CANCELED and no URL.
     */
    private void setupHeader() {
        tvHeaderTitle.setText("Choose a GIF");
        ivBackButton.setOnClickListener(v -> onBackPressed());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvHeaderTitle.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, ivBackButton.getId());
        tvHeaderTitle.setLayoutParams(layoutParams);
        tvHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // Gives the title a 16dp left gap from the back button it is now placed beside.
        tvHeaderTitle.setPadding(ViewUtils.dpToPx(getResources(), 16),0,0,0);
    }

    private void setupLoadingPage() {
        loadingPage.setLoadingListener(new LoadingPage.LoadingListener() {
            @Override
            public void onRetry() {
                // A retry starts over from page one, not from the page that failed.
                reloadGifs();
            }
        });
    }

    private void setupRecyclerView() {
        // The adapter's click callback passes a position and a URL; only the URL is used, and it
        // ends the activity.
        gifAdapter = new GifAdapter(new ArrayList<>(), (position, url) -> returnGifUrl(url));
        layoutManager = new GridLayoutManager(this, 3);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A non-empty cursor means the server was already exhausted, so Tenor continues.
                // For example, if server pages 1 and 2 had items and page 3 was empty,
                // loadGifsFromTenor ran and stored a cursor. From then on every scroll goes to
                // Tenor.
                if(!TextUtils.isEmpty(nextPageKey) || !UserSession.isAppGifsEnabled()) {
                    loadGifsFromTenor();
                } else {
                    loadGifsFromServer();
                }
            }
        };
        // A 1dp gap between grid cells.
        int padding = ViewUtils.dpToPx(getResources(), 1);
        rvGifsList.addItemDecoration(new SpacingItemDecoration(padding));
        rvGifsList.setLayoutManager(layoutManager);
        rvGifsList.setAdapter(gifAdapter);
        rvGifsList.addOnScrollListener(scrollListener);
    }

    private void returnGifUrl(String url) {
        Intent intent = new Intent();
        intent.putExtra(GIF_URL, url);
        // The caller's onActivityResult receives this with the request code used in start.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void reloadGifs() {
        // All three paging fields return to their starting values, so the duplicate-key guard in
        // loadGifsFromTenor lets the first Tenor call through.
        pageNumber = 0 ;
        nextPageKey = "";
        lastPageKey  = "last_page";

        // The null check covers calls made before setupRecyclerView has created the adapter.
        if(gifAdapter != null) {
            gifAdapter.getGifs().clear();
            gifAdapter.notifyDataSetChanged();
        }

        if(UserSession.isAppGifsEnabled()) {
            loadGifsFromServer();
        } else {
            loadGifsFromTenor();
        }
    }

    private void loadGifsFromServer() {
        // Pages run 1, 2, 3…; a failed request is not rolled back, and only reloadGifs resets the
        // count.
        pageNumber++;
        ApiClient.getService().getGifs(pageNumber).enqueue(new ApiCallback<PagedApiResponse<List<GifData>>>() {
            @Override
            public void onFailure(Call<PagedApiResponse<List<GifData>>> call, Throwable t) {
                loadingPage.showError();
            }

            @Override
            public void onResult(PagedApiResponse<List<GifData>> body, Response<PagedApiResponse<List<GifData>>> response) {
                // New items are appended after the existing ones. For example, with 30 GIFs shown
                // and 15 returned, rows 30–44 are inserted.
                if(response.body().getData().size() > 0 ) {
                    int oldItemCount = gifAdapter.getGifs().size();
                    gifAdapter.addGifs(response.body().getData());
                    gifAdapter.notifyItemRangeInserted(oldItemCount, response.body().getData().size());
                } else {
                    // Server has no more GIFs, continue with Tenor
                    loadGifsFromTenor();
                }
                // Content is shown in both branches, including while the Tenor request started in
                // the empty-page branch is still pending.
                loadingPage.showContent();
            }
        });
    }

    private void loadGifsFromTenor() {
        // Skip when this page key was already requested
        if(lastPageKey.equals(nextPageKey)){
            return;
        }
        // The key is recorded before the request, so a second scroll event that arrives before the
        // response updates nextPageKey sees the same key and returns early.
        lastPageKey = nextPageKey;
        ApiClient.getTenorService().getTrendingGifs(nextPageKey, 10,"minimal").enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingPage.showError();
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // On a non-2xx response the loading flag is cleared so a later scroll can try
                // again.
                if(!response.isSuccessful()) {
                    scrollListener.setLoading(false);
                    loadingPage.showError();
                    return;
                }

                JsonObject rootObj = response.body().getAsJsonObject();
                // A 2xx body can still carry an "error" field; it is logged and then handled like
                // an HTTP failure.
                if(rootObj.has("error")) {
                    ApiClient.logApiFailure("TENOR_GIF_API_FAIL", rootObj.toString());
                    scrollListener.setLoading(false);
                    loadingPage.showError();
                    return;
                }
                // The stored cursor becomes the key for the next Tenor request.
                nextPageKey = rootObj.get("next").getAsString();
                JsonArray resultArray = rootObj.getAsJsonArray("results");
                List<GifData> gifList = new ArrayList<>();
                if(resultArray.size() > 0) {
                    for (int i = 0; i < resultArray.size(); i++) {
                        Gson gson = new GsonBuilder().create();
                        // Only the first entry of each result's "media" array is used, and its
                        // "gif" object is mapped into GifData.
                        JsonArray formatsArray = resultArray.get(i).getAsJsonObject().get("media").getAsJsonArray();
                        GifData gifData = gson.fromJson(formatsArray.get(0).getAsJsonObject().get("gif").getAsJsonObject(), GifData.class);
                        gifList.add(gifData);
                    }
                }
                // An empty results array still clears the loading flag and shows content, with
                // zero rows inserted.
                scrollListener.setLoading(false);
                int oldItemCount = gifAdapter.getGifs().size();
                gifAdapter.addGifs(gifList);
                gifAdapter.notifyItemRangeInserted(oldItemCount, gifList.size());
                loadingPage.showContent();
            }
        });
    }

    /**
     * The context must be an Activity because of the cast; that activity receives the result under
     * request code 641.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, GifSelectionActivity.class);
        // Request code for picking a GIF
        ((Activity) context).startActivityForResult(i, 641);
    }


}
