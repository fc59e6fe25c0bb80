/*
 * Shows a paged, refreshable list of offers. setupList wires a RecyclerView with an OffersAdapter,
 * a scroll listener that asks for more near the end, and a swipe-to-refresh handler, and
 * loadOffers fetches the next page and appends the parsed OfferData to the adapter. The paging
 * state in currentPage, lastPage, canLoadMore, clearOnLoad and refreshGeneration is read and
 * written by loadOffers, its callback and the refresh handler together. Views are bound in
 * onCreateView and used from onViewCreated on; onDestroyView clears them, which is why the
 * callback checks them for null.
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
import butterknife.Unbinder;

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

public class OffersListFragment extends Fragment {
    private EndlessScrollListener scrollListener;
    private int currentPage;
    private int lastPage;
    /**
     * Stays false until page 1 loads successfully; while it is false, scroll events load nothing
     * and the footer loader stays hidden.
     */
    private boolean canLoadMore = false;
    /**
     * Set by a refresh so that the next successful reply empties the adapter before appending; an
     * unsuccessful reply leaves it set and the old rows visible.
     */
    private boolean clearOnLoad = false;
    /**
     * Bumped by each refresh; a reply whose captured value differs belongs to the list from before
     * the refresh and is dropped.
     */
    private int refreshGeneration = 0;
    private Unbinder unbinder;

    @BindView(R.id.offers_list_view)
    RecyclerView offersListView;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.feed_loader)
    HexLoader feedLoader;
    @BindView(R.id.loader_view)
    LoadingPage mainLoader;

    /**
     * Holds only the rows of the latest non-empty page, in a new list each time, while the adapter
     * accumulates all of them.
     */
    ArrayList<OfferData> offers;
    OffersAdapter adapter;

    public static OffersListFragment newInstance() {
        OffersListFragment fragment = new OffersListFragment();
        return fragment;
    }

    private void loadOffers() {
        if (canLoadMore) {
            feedLoader.setVisibility(View.VISIBLE);
        } else {
            feedLoader.setVisibility(View.GONE);
        }
        // This guards against overlapping requests. currentPage runs one ahead until the response
        // reports the same page. Example: both are 2, this call asks for 3, and further calls
        // return here until "page" reads 3. An unsuccessful response puts currentPage back to
        // lastPage. A failed one leaves them apart, and only a refresh resets them.
        if (currentPage != lastPage) return;
        currentPage += 1;
        final int generation = refreshGeneration;

        ApiClient.getInstance().getOffers(currentPage).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement body, Response<JsonElement> response) {
                // Example: a refresh while page 3 is pending moves the generation from 0 to 1, so
                // page 3's late reply neither appends rows nor touches the counters the refresh
                // just zeroed.
                if (generation != refreshGeneration) return;
                if (ApiClient.isSuccess(body, response)) {
                    JsonObject res = body.getAsJsonObject();

                    JsonArray offers = res.getAsJsonArray("offers");
                    lastPage = res.get("page").getAsInt();

                    Gson gson = new Gson();

                    if (clearOnLoad) {
                        if (adapter != null) {
                            adapter.setOffers(new ArrayList<>());
                        }
                        clearOnLoad = false;
                    }

                    if (offers != null && offers.size() > 0) {
                        OffersListFragment.this.offers = new ArrayList<>();
                        for (JsonElement offer : offers) {
                            OfferData offerObj = gson.fromJson(offer, OfferData.class);
                            OffersListFragment.this.offers.add(offerObj);
                        }
                        adapter.addOffers(OffersListFragment.this.offers);
                        adapter.notifyDataSetChanged();
                    }

                    if (currentPage == 1) {
                        // First page is loaded successfully, we can start loading next pages
                        canLoadMore = true;
                    }

                } else {
                    // Reverting lets the next scroll or refresh ask for the same page again.
                    currentPage = lastPage;
                }

                // The views are null after onDestroyView unbinds them, so a reply arriving later
                // skips these updates, though the adapter above still receives its rows.
                if (mainLoader != null) {
                    mainLoader.hide();
                    feedLoader.setVisibility(View.GONE);
                }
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
                // The page number passed by the listener is ignored; loadOffers works out the next
                // page from its own counters.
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
                // Zeroing both lets the guard in loadOffers pass, so page 1 is fetched again even
                // while an older request is still out; that older request's reply is then dropped
                // by the generation check.
                currentPage = 0;
                lastPage = 0;
                clearOnLoad = true;
                refreshGeneration += 1;
                canLoadMore = false;
                loadOffers();
            }
        });

        // This first fetch of page 1 runs with canLoadMore false, so the footer loader stays
        // hidden.
        loadOffers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.acr_offers_list, container, false);
        // The Unbinder is kept so that onDestroyView can null the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling it keeps a repeated onDestroyView from unbinding twice.
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupList needs the fields bound in onCreateView, which runs before this.
        setupList();
    }
}
