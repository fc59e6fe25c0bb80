/*
 * Shows a paged, pull-to-refresh list of offers. onCreate binds the views, wires the toolbar, the
 * header fade and the buttons, attaches an endless-scroll listener to the RecyclerView, and then
 * requests page 1. Each page is fetched from FeedApi on an IO thread, handled on the main thread
 * and appended to the adapter. currentPage and lastPage together allow only one request in flight;
 * a failure rolls currentPage back so the same page is requested again. A refresh cancels pending
 * requests, zeroes both counters, and makes the next successful page replace the list rather than
 * extend it.
 */
package com.cymevo.acr.features.offers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.datamodel.OfferData;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.data.api.FeedApi;
import com.cymevo.core.ui.listeners.EndlessScrollListener;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.network.ApiClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class OffersListActivity extends BaseActivity implements ActivityCallback {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    TextView headerTitle, backBtnText, claimedOffers;
    @BindView(R.id.back_btn)
    LinearLayout backBtn;
    @BindView(R.id.loader_view)
    LoadingPage mainLoader;
    @BindView(R.id.offers_list)
    RecyclerView offersListView;
    @BindView(R.id.no_offers)
    ConstraintLayout noOfferView;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.feed_loader)
    HexLoader feedLoader;

    private EndlessScrollListener paginationListener;
    /**
     * The page number the server last reported. It equals currentPage whenever no request is
     * pending.
     */
    private int lastPage;
    /**
     * Holds the running page request so that a refresh or onDestroy can cancel it.
     */
    private CompositeDisposable disposables;
    OffersAdapter offersAdapter;
    ArrayList<OfferData> offers;
    private int currentPage;
    /**
     * Stays false until page 1 arrives. While false, scrolling triggers no load and the bottom
     * loader stays hidden.
     */
    private boolean firstPageLoaded = false;

    /**
     * Makes the next successful response empty the adapter before adding its offers.
     */
    private boolean refreshRequested = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_offers_list);
        ButterKnife.bind(this);
        setupViews();
        setupRecyclerView();
        loadOffers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any running request, so its callbacks do not touch views after
        // destruction.
        if (disposables != null) disposables.dispose();
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        offersListView.setLayoutManager(linearLayoutManager);

        offersAdapter = new OffersAdapter(this, new ArrayList<>());
        offersListView.setAdapter(offersAdapter);

        paginationListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's own page count is ignored; loadOffers decides which page comes
                // next.
                if (firstPageLoaded) loadOffers();
            }
        };
        offersListView.addOnScrollListener(paginationListener);

        refreshLayout.setColorSchemeResources(R.color.orange_600);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noOfferView.setVisibility(View.GONE);
                // Cancels an in-flight request first, so that a stale page cannot arrive after the
                // counters are reset below.
                disposables.clear();
                currentPage = 0;
                lastPage = 0;
                refreshRequested = true;
                firstPageLoaded = false;
                loadOffers();
            }
        });
    }

    private void setupViews() {
        offers = new ArrayList<>();
        backBtnText.setText(getString(R.string.home));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        disposables = new CompositeDisposable();
        if (getIntent().getExtras() != null) {
            launchedFromNotification = getIntent().getExtras().getBoolean("is_launched_from_notification");
        }

        // verticalOffset is 0 when the bar is fully expanded and negative while it collapses.
        // Example: with a scroll range of 200 and an offset of -50, alpha is 1 - 0.5 = 0.5, and at
        // -100 the title is fully faded.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
                headerTitle.setAlpha(1.0f - Math.abs((float) (verticalOffset * 2) / appBarLayout.getTotalScrollRange())));

        claimedOffers.setOnClickListener(view -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Offers_MyClaimedBenefits");
            event.log();
            startActivity(new Intent(OffersListActivity.this, ClaimedOffersListActivity.class));
        });

        backBtn.setOnClickListener(v -> onBackPressed());
    }


    private void loadOffers() {
        // The bottom loader is shown only for pages after the first; page 1 uses mainLoader.
        if (firstPageLoaded) {
            feedLoader.setVisibility(View.VISIBLE);
        } else {
            feedLoader.setVisibility(View.GONE);
        }
        // Request the next page only after the previous one has arrived
        if (currentPage != lastPage) return;
        // Example: after page 1 both counters are 1. A scroll raises currentPage to 2, and further
        // scrolls return early above until the response sets lastPage to 2.
        currentPage += 1;

        Disposable request = FeedApi.getOffers(true, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        JsonElement jsonResponse = response.body();
                        JsonObject jsonBody = jsonResponse.getAsJsonObject();

                        if (ApiClient.isSuccessful(jsonResponse, response)) {
                            JsonArray jsonArray = jsonBody.getAsJsonArray("offers");
                            // The server's page number is what releases the gate above for the
                            // next request.
                            lastPage = jsonBody.getAsJsonPrimitive("page").getAsInt();
                            Gson gson = new Gson();

                            // The adapter is emptied only once new data has arrived, so a refresh
                            // keeps the old list on screen until then.
                            if (refreshRequested) {
                                if (offersAdapter != null) offersAdapter.setOffers(new ArrayList<>());
                                refreshRequested = false;
                            }

                            if (jsonArray != null && jsonArray.size() > 0) {
                                // A fresh list is built for each page; addOffers appends it to
                                // what the adapter already holds.
                                offers = new ArrayList<>();

                                for (JsonElement offerJson : jsonArray) {
                                    OfferData offerData = gson.fromJson(offerJson, OfferData.class);
                                    offers.add(offerData);
                                }
                                offersAdapter.addOffers(offers);
                                offersAdapter.notifyDataSetChanged();
                            }

                            // The empty-state view can appear only for page 1. An empty later page
                            // just adds nothing.
                            if (currentPage == 1) {
                                if (jsonArray == null || jsonArray.size() == 0) noOfferView.setVisibility(View.VISIBLE);
                                firstPageLoaded = true;
                            }
                            mainLoader.hide();
                            feedLoader.setVisibility(View.GONE);

                            if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        } else {
                            onLoadFailed();
                        }
                    } else {
                        onLoadFailed();
                    }
                }, throwable -> {
                    Log.e("OffersListActivity", "getOffers(): " + throwable.toString());
                    onLoadFailed();
                });

        disposables.add(request);
    }

    private void onLoadFailed() {
        // Rolling currentPage back reopens the gate in loadOffers, so the next scroll or refresh
        // retries the same page.
        currentPage = lastPage;
        mainLoader.hide();
        feedLoader.setVisibility(View.GONE);
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }
}
