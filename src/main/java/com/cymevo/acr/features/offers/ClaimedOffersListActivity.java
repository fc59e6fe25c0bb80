/*
 * Shows the user's claimed offers as a paged list that supports endless scrolling and
 * pull-to-refresh. onCreate binds the views, sets up the header and the empty-state text, and
 * builds the adapter with its scroll and refresh listeners before it asks for the first page. All
 * three triggers go through loadOffers. That method reads and writes the shared page counters and
 * flags, and it rebuilds or extends the shared offers list that the adapter shows. A refresh
 * resets the counters and flags so that the next load acts like the first one.
 */
package com.cymevo.acr.features.offers;

import android.os.Bundle;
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
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.core.ui.listeners.EndlessScrollListener;
import com.cymevo.api.ApiCallback;
import com.cymevo.api.ApiClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Response;

public class ClaimedOffersListActivity extends BaseActivity implements ActivityCallback {
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.back_btn)
    LinearLayout backBtn;
    @BindView(R.id.backBtnText)
    TextView backBtnText;
    @BindView(R.id.no_offers)
    ConstraintLayout noOfferView;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.empty_text_title)
    TextView emptyTextTitle;
    @BindView(R.id.empty_text_desc)
    TextView emptyTextDesc;
    @BindView(R.id.claimed_offers)
    TextView claimedOffers;
    @BindView(R.id.offers_list)
    RecyclerView offersListView;
    @BindView(R.id.feed_loader)
    HexLoader feedLoader;
    @BindView(R.id.loader_view)
    LoadingPage mainLoader;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    OffersAdapter adapter;
    /**
     * Stays false until a page-1 response arrives. While false, scroll-triggered loads are ignored
     * and the small feed loader stays hidden.
     */
    private boolean initialLoadDone = false;
    private boolean isRefreshing = false;
    /**
     * currentPage is the last page requested. totalPages is the page value the server last
     * returned. The two are equal only while no request is in flight.
     */
    private int currentPage;
    private int totalPages;
    ArrayList<OfferData> offers;

    private EndlessScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_offers_list);
        ButterKnife.bind(this);
        setupViews();
        setupOffersList();
        loadOffers();
    }

    /**
     * Worked trace: the counters start at 0/0, so the gate passes, currentPage becomes 1 and page
     * 1 is requested. A scroll before the reply sees 1 != 0 and returns. A reply with page=1 sets
     * totalPages to 1, so the next scroll requests page 2. Loading continues only while the
     * returned page value matches the page just requested.
     */
    private void loadOffers() {
        // Only loads after the first page show the small feed loader. The full-page loader is
        // hidden in the callback.
        if (initialLoadDone) {
            feedLoader.setVisibility(View.VISIBLE);
        } else {
            feedLoader.setVisibility(View.GONE);
        }
        // A new page is requested only once the previous response has arrived
        if (currentPage != totalPages) {
            return;
        }
        // The counter is incremented before the request is queued, which keeps the gate closed
        // while the request is in flight. An unsuccessful response undoes the increment.
        currentPage += 1;
        ApiClient.getInstance().getClaimedOffers(currentPage).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement jsonElement, Response<JsonElement> response) {
                if (ApiClient.isSuccessful(jsonElement, response)) {
                    JsonObject root = jsonElement.getAsJsonObject();
                    JsonArray offersArray = root.getAsJsonArray("offers");

                    // The server's page value closes the loop with currentPage and reopens the
                    // gate for the next scroll.
                    totalPages = root.getAsJsonPrimitive("page").getAsInt();
                    Gson gson = new Gson();
                    // During a refresh the adapter is emptied before new data arrives, so the rows
                    // from before the refresh do not stay mixed with page 1.
                    if (isRefreshing) {
                        if (adapter != null) {
                            adapter.setOffers(new ArrayList<>());
                        }
                        isRefreshing = false;
                    }
                    // An empty or missing array leaves the adapter untouched. Page 1 starts a
                    // fresh list and later pages are appended to it.
                    if (offersArray != null && offersArray.size() > 0) {
                        if (currentPage == 1) {
                            offers = new ArrayList<>();
                        }
                        for (JsonElement obj : offersArray) {
                            OfferData offerData = gson.fromJson(obj, OfferData.class);
                            offers.add(offerData);
                        }
                        // The adapter receives the whole accumulated list each time, not just the
                        // new page.
                        adapter.replaceOffers(offers);
                        adapter.notifyDataSetChanged();
                    }
                    // After the first page is handled, scroll loads are allowed even when that
                    // page was empty. In that case the empty-state view is also shown.
                    if (currentPage == 1) {
                        if (offersArray == null || offersArray.size() == 0) {
                            noOfferView.setVisibility(View.VISIBLE);
                        }
                        initialLoadDone = true;
                    }

                    // Loaders and the refresh spinner are cleared here, and also after an
                    // unsuccessful response.
                    mainLoader.hide();
                    feedLoader.setVisibility(View.GONE);
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                } else {
                    // Rolls currentPage back so that it equals totalPages again. The same page can
                    // then be requested by the next scroll or refresh.
                    currentPage -= 1;
                    mainLoader.hide();
                    feedLoader.setVisibility(View.GONE);
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Uses a vertical list with an endless-scroll listener and a pull-to-refresh handler. Both of
     * them call loadOffers.
     */
    private void setupOffersList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        offersListView.setLayoutManager(layoutManager);
        adapter = new OffersAdapter(this, new ArrayList<>());
        offersListView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Near-end scroll events are ignored until the first page has loaded, so page 1
                // can't be requested twice.
                if (initialLoadDone) {
                    loadOffers();
                }
            }
        };
        offersListView.addOnScrollListener(scrollListener);
        refreshLayout.setColorSchemeResources(R.color.orange_600);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noOfferView.setVisibility(View.GONE);
                // Setting both counters to 0 lets the gate pass and makes the next request ask for
                // page 1. isRefreshing tells the callback to clear the adapter.
                currentPage = 0;
                totalPages = 0;
                isRefreshing = true;
                initialLoadDone = false;
                loadOffers();
            }
        });
    }


    private void setupViews() {
        // The list starts out empty, so a later page can be appended even if page 1 has not
        // replaced it yet.
        offers = new ArrayList<>();
        backBtnText.setText("Benefits");
        headerTitle.setText(getString(R.string.my_claimed_benefits));
        emptyTextTitle.setText(getString(R.string.claimed_empty_msg));
        emptyTextDesc.setVisibility(View.INVISIBLE);
        toolbar.setTitle("");
        setupToolbar(toolbar);
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 down to minus the total scroll range. The title fades
            // twice as fast as the bar collapses. With a range of 200, an offset of -50 gives
            // alpha 0.5 and an offset of -100 gives 0.
            headerTitle.setAlpha(1 - Math.abs((float) (verticalOffset * 2) / appBarLayout.getTotalScrollRange()));
        });
        backBtn.setOnClickListener(view -> onBackPressed());
        claimedOffers.setVisibility(View.GONE);
    }
}
