/*
 * Shows a paged list of facilities fetched from the m_facilities_list API. It loads the first page
 * when the view is created, more pages as the list nears its end, and a fresh first page on
 * swipe-to-refresh. Each load runs a FacilityListTask that captures the current offsets and
 * generation, fetches and parses the JSON off the main thread, and reports an outcome code through
 * publishProgress. On the main thread, onProgressUpdate stores the server's next offsets and
 * appends items to the list the adapter shares, unless a refresh has bumped loadGeneration since
 * the task started. The loading flag chooses between the full-page loader and the bottom loader.
 */
package com.cymevo.acr.features.facility;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.facility.adapters.FacilityAdapter;
import com.cymevo.acr.features.facility.model.FacilityItem;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.ui.scroll.EndlessScrollListener;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.util.NoNetworkActivity;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilityFragment extends Fragment {

    @BindView(R.id.facility_recycler_view)
    RecyclerView facilityRecyclerView;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.empty_page)
    LinearLayout emptyPage;
    @BindView(R.id.loading_page)
    LoadingPage loaderView;
    @BindView(R.id.facility_list_bottom_loader)
    HexLoader listHexLoader;
    /**
     * The adapter is given this same list instance, so items added or cleared here appear after
     * notifyDataSetChanged.
     */
    ArrayList<FacilityItem> facilities;
    JSONObject response;
    JSONArray facilityList;
    LinearLayoutManager layoutManager;
    FacilityAdapter adapter;
    EndlessScrollListener scrollListener;
    @BindView(R.id.fading_edge_layout)
    FadingEdgeLayout fadingEdgeLayout;
    /**
     * Offsets sent with the next request. They are replaced by the server's values after each
     * page, and a refresh resets both to 0.
     */
    private int bookedOffset = 0;
    private int availableOffset = 0;
    /**
     * True while a load-more request runs, which makes onPreExecute show the bottom loader instead
     * of the full-page one; onPostExecute clears it.
     */
    private boolean loading = false;
    /**
     * Bumped on each refresh, and a task whose captured generation differs discards its results.
     */
    private int loadGeneration = 0;

    /**
     * Holds the latest error text. It is set on the background thread and passed along with the
     * progress code, and it keeps its earlier value when no activity is attached.
     */
    String errorMessage = "";

    public static FacilityFragment newInstance() {
        return new FacilityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.acr_facility_fragment, container, false);
        ButterKnife.bind(this, view);
        facilities = new ArrayList<>();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        facilityRecyclerView.setLayoutManager(layoutManager);

        adapter = new FacilityAdapter(getActivity(), facilities, getActivity());
        facilityRecyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // An offset of -1 on both lists means nothing is left to load
                if (bookedOffset != -1 || availableOffset != -1) {
                    // Set before loading because onPreExecute runs inside loadFacilities and reads
                    // this flag to show the bottom loader.
                    loading = true;
                    loadFacilities();
                }
            }
        };
        // The first load starts with loading false, so the full-page loader is shown.
        loadFacilities();
        facilityRecyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setColorSchemeResources(R.color.orange_600);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                bookedOffset = 0;
                availableOffset = 0;
                // The generation is bumped before clearing so that a task still in flight drops
                // its page instead of appending old rows to the emptied list. The new task started
                // below captures the new value.
                loadGeneration++;
                facilities.clear();
                adapter.notifyDataSetChanged();
                loadFacilities();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void loadFacilities() {
        // The thread-pool executor lets a new task start while an earlier one is still running,
        // and the generation check in onProgressUpdate keeps a superseded task from adding rows.
        new FacilityListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Progress codes: 1 means items arrived, 2 an empty page, 3 no network, 4 an error whose text
     * is passed along.
     */
    public class FacilityListTask extends AsyncTask<String, String, String> {
        /**
         * Field initializers run when loadFacilities constructs the task on the main thread, so
         * they fix this request's generation and offsets. Right after the first refresh, for
         * example, they capture generation 1 and offsets 0 and 0.
         */
        private final int generation = loadGeneration;
        private final int requestBookedOffset = bookedOffset, requestAvailableOffset = availableOffset;
        /**
         * Page results wait here until onProgressUpdate copies them, so the fragment's offsets and
         * list are written only on the main thread.
         */
        private JSONArray pageFacilities;
        private int pageBookedOffset, pageAvailableOffset;

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest request = new ApiRequest("m_facilities_list");
                request.addParam("booked_facilities_offset", requestBookedOffset);
                request.addParam("available_facilities_offset", requestAvailableOffset);
                String responseString = request.execute(getActivity()).getResponse();
                // Parsing runs on the background thread; building FacilityItems from the page
                // happens later in onProgressUpdate on the main thread.
                response = new JSONObject(responseString);
                JSONObject facilities = response.getJSONObject("facilities");
                JSONObject offsetDetails = facilities.getJSONObject("offset_details");
                // The server's offsets are kept on this task; onProgressUpdate copies them to the
                // fragment on the main thread for the next load.
                pageBookedOffset = offsetDetails.getInt("booked_facilities_offset");
                pageAvailableOffset = offsetDetails.getInt("available_facilities_offset");
                pageFacilities = facilities.getJSONArray("facility_list");
                // A non-empty page reports code 1. An empty page reports code 2, which still
                // advances the offsets.
                if (pageFacilities.length() > 0) {
                    publishProgress("1");
                } else {
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                if (getActivity() != null)
                    errorMessage = getActivity().getString(R.string.systemErrorMessage);
                publishProgress("4", errorMessage);
            } catch (NoNetworkConnException e) {
                // Code 3 is published only while the fragment's activity exists and is not
                // finishing; otherwise this failure publishes nothing.
                if ((Activity) FacilityFragment.this.getContext() != null && !((Activity) FacilityFragment.this.getContext()).isFinishing()) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        errorMessage = getActivity().getString(R.string.noNetworkConnection);
                    publishProgress("3", errorMessage);
                }
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                if (getActivity() != null)
                    errorMessage = getActivity().getString(R.string.notAuthorizedError);
                publishProgress("4", errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress("4", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after the progress that doInBackground posted has been delivered, whatever the
            // outcome or generation. Both loaders are hidden and loading is reset even for a
            // superseded task.
            super.onPostExecute(result);
            loading = false;
            loaderView.setVisibility(View.GONE);
            listHexLoader.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // A refresh since this task was created means its results belong to the old list,
            // error codes included. For example, a task from generation 0 that finishes after a
            // refresh set loadGeneration to 1 changes nothing.
            if (generation != loadGeneration) {
                return;
            }
            // values[0] carries the code, and codes 3 and 4 also carry a message in values[1].
            switch (Integer.parseInt(values[0])) {
                case 1:
                    try {
                        // The server's offsets are stored only on this path and on code 2, so the
                        // next onLoadMore continues from this page.
                        bookedOffset = pageBookedOffset;
                        availableOffset = pageAvailableOffset;
                        facilityList = pageFacilities;
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                        facilityRecyclerView.setVisibility(View.VISIBLE);
                        emptyPage.setVisibility(View.GONE);
                        fadingEdgeLayout.setVisibility(View.VISIBLE);
                        // Each JSON entry becomes one FacilityItem appended after the earlier
                        // pages, and description is always set empty. A missing key throws
                        // JSONException, which ends the loop and shows the system error toast.
                        for (int i = 0; i < facilityList.length(); i++) {
                            FacilityItem facility = new FacilityItem();
                            JSONObject facilityObject = facilityList.getJSONObject(i);
                            facility.setFacilityId(facilityObject.getString("facility_id"));
                            facility.setChargeable(facilityObject.getString("is_chargeable"));
                            facility.setCategoryName(facilityObject.getString("category_name"));
                            facility.setFacilityName(facilityObject.getString("facility_name"));
                            facility.setDescription("");
                            facility.setAvailable(facilityObject.getBoolean("is_available"));
                            facility.setCategoryIcon(facilityObject.getString("category_icon"));
                            facilities.add(facility);
                        }

                        adapter.notifyDataSetChanged();
                        Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                        analyticsEvent.setName("FacilitiesList_loaded");
                        analyticsEvent.log();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            errorMessage = getActivity().getString(R.string.systemErrorMessage);
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    bookedOffset = pageBookedOffset;
                    availableOffset = pageAvailableOffset;
                    // The empty page is shown only when nothing has been loaded yet. An empty
                    // later page leaves existing rows visible, so after 10 items the list stays on
                    // screen.
                    if (facilities.size() == 0) {
                        facilityRecyclerView.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (getActivity() != null) {
                        // With no network, this opens NoNetworkActivity instead of showing the
                        // message.
                        Intent intent = new Intent(getActivity(), NoNetworkActivity.class);
                        getActivity().startActivity(intent);
                    }
                    break;
                case 4:
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), values[1], Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread before doInBackground. The loading flag set by onLoadMore
            // selects the bottom loader; otherwise the full-page loader covers the list.
            if (loading) {
                listHexLoader.setVisibility(View.VISIBLE);
            } else {
                loaderView.setVisibility(View.VISIBLE);
            }
        }
    }
}
