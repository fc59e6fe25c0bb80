/*
 * Shows the paged, refreshable list of redeemed offers, fetched through getRedeemedOffers into an
 * OffersAdapter. setupList wires the RecyclerView, an end-of-list scroll listener and
 * swipe-to-refresh, then calls loadOffers for page 1; each reply appends its parsed OfferData
 * rows. The counters, the canLoadMore and clearOnLoad flags, and refreshGeneration are shared by
 * loadOffers, its callback and the refresh handler. Together they keep one request in flight and
 * discard replies from before a refresh.
 */
package com.cymevo.acr.features.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.OfferData;
import com.cymevo.common.list.scroll.EndlessScrollListener;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Response;

public class RedeemListFragment extends Fragment {

    private EndlessScrollListener scrollListener;
    /**
     * currentPage is the page last requested and lastPage the one last confirmed by a reply; the
     * two differ while a request is outstanding.
     */
    private int currentPage;
    private int lastPage;
    /**
     * Turned on by the first successful page 1; it gates scroll loading and the footer loader.
     */
    private boolean canLoadMore = false;
    /**
     * Makes the next successful reply empty the adapter before it appends, so a refresh replaces
     * the rows rather than stacking them.
     */
    private boolean clearOnLoad = false;
    /**
     * Captured by each request; a refresh increments it so that older replies are ignored.
     */
    private int refreshGeneration = 0;

    @BindView(R.id.offers_list_view)
    RecyclerView offersListView;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.feed_loader)
    HexLoader feedLoader;
    @BindView(R.id.loader_view)
    LoadingPage mainLoader;

    /**
     * Holds only the latest non-empty page's rows; the adapter holds the full list.
     */
    ArrayList<OfferData> offers;
    OffersAdapter adapter;

    public static RedeemListFragment newInstance() {
        RedeemListFragment fragment = new RedeemListFragment();
        return fragment;
    }

    private void loadOffers() {
        // The footer loader shows only for pages after the first, and it is shown even if the
        // guard below then drops the call.
        if (canLoadMore) {
            feedLoader.setVisibility(View.VISIBLE);
        } else {
            feedLoader.setVisibility(View.GONE);
        }
        // Drops calls while a request is pending. Example: with both at 1 this asks for 2, and
        // later calls return until a response reports page 2. An unsuccessful response puts
        // currentPage back to lastPage; a failed one keeps them apart until a refresh zeroes both.
        if (currentPage != lastPage) return;
        currentPage += 1;
        final int generation = refreshGeneration;
        ApiClient.getInstance().getRedeemedOffers(currentPage).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement body, Response<JsonElement> response) {
                if (generation != refreshGeneration) return;
                if (ApiClient.isSuccess(body, response)) {
                    JsonObject res = body.getAsJsonObject();

                    JsonArray offers = res.getAsJsonArray("offers");
                    // The reply's page becomes lastPage, which reopens the guard when it equals
                    // the page requested.
                    lastPage = res.get("page").getAsInt();

                    Gson gson = new Gson();

                    if (clearOnLoad) {
                        if (adapter != null) {
                            adapter.setOffers(new ArrayList<>());
                        }
                        clearOnLoad = false;
                    }

                    if (offers != null && offers.size() > 0) {
                        RedeemListFragment.this.offers = new ArrayList<>();
                        for (JsonElement offer : offers) {
                            OfferData offerObj = gson.fromJson(offer, OfferData.class);
                            RedeemListFragment.this.offers.add(offerObj);
                        }
                        adapter.addOffers(RedeemListFragment.this.offers);
                        adapter.notifyDataSetChanged();
                    }

                    if (currentPage == 1) {
                        // First page is loaded successfully, we can start loading next pages
                        canLoadMore = true;
                    }

                } else {
                    // Lets a later scroll or refresh request the same page again.
                    currentPage = lastPage;
                }

                // These run on every reply from the current generation, successful or not, so
                // every loader stops.
                mainLoader.hide();
                feedLoader.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        offersListView.setLayoutManager(layoutManager);

        adapter = new OffersAdapter(getContext(), new ArrayList<>());
        offersListView.setAdapter(adapter);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's page argument is unused; the counters decide which page is
                // fetched.
                if (canLoadMore) {
                    loadOffers();
                }
            }
        };

        offersListView.addOnScrollListener(scrollListener);

        refreshLayout.setColorSchemeResources(R.color.orange_600);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: with page 4 pending, zeroing both lets page 1 go out at once, and
                // bumping the generation makes page 4's reply return early.
                currentPage = 0;
                lastPage = 0;
                clearOnLoad = true;
                refreshGeneration += 1;
                canLoadMore = false;
                loadOffers();
            }
        });

        // The first load runs with canLoadMore false, so no footer loader is shown.
        loadOffers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.acr_offers_list, container, false);
        // Binds the fields that setupList uses from onViewCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }
}
