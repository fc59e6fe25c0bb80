/*
 * Shows the user's bookings as a paged vertical list loaded through the m_get_booking API request,
 * with swipe-to-refresh and load-more on scroll. Each load runs a new FetchBookingsTask that
 * captures the current fetchGeneration and offsetDetails, sends them in the background and keeps
 * the reply on the task. onProgressUpdate then copies the returned offsets back, rebuilds
 * offsetDetails for the next page and appends rows to bookingItems for the adapter. fetchInFlight
 * keeps load-more from starting a second task, and a refresh resets offsets and header flags and
 * bumps fetchGeneration so replies from older tasks are dropped.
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
import com.cymevo.acr.features.facility.adapters.BookingAdapter;
import com.cymevo.acr.features.facility.model.BookingItem;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.util.NoNetworkActivity;
import com.cymevo.network.ApiRequest;
import com.cymevo.common.recycler.listeners.EndlessScrollListener;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingFragment extends Fragment {


    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static BookingFragment newInstance() {
        BookingFragment fragment = new BookingFragment();

        return fragment;
    }


    @BindView(R.id.booking_recycler_view)
    RecyclerView bookingRecyclerView;
    @BindView(R.id.fading_edge_layout)
    FadingEdgeLayout fadingEdgeLayout;
    @BindView(R.id.no_bookings_layout)
    LinearLayout noBookingsLayout;

    @BindView(R.id.loading_page)
    LoadingPage loaderView;
    @BindView(R.id.booking_list_bottom_loader)
    HexLoader listHexLoader;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Handed to BookingAdapter; each change made to it here is followed by notifyDataSetChanged.
     */
    ArrayList<BookingItem> bookingItems;
    JSONArray bookings;
    BookingAdapter adapter;
    String errorMessage = "";
    LinearLayoutManager layoutManager;
    EndlessScrollListener scrollListener;
    /**
     * Paging offsets taken from the last reply; onLoadMore only fetches while at least one of them
     * differs from -1.
     */
    int upcomingOffset = 0;
    int pastOffset = 0;
    /**
     * Set to 0 until the first upcoming or past row has been built, then 1, so the Upcoming and
     * History headers go on one row each across all pages until a refresh.
     */
    int upcomingShown = 0;
    int pastShown = 0;


    /**
     * Request parameter sent as offset_details, rebuilt from the two offsets by
     * buildOffsetDetails.
     */
    JSONObject offsetDetails;


    JSONObject response;


    /**
     * Picks which loader onPreExecute shows: the bottom HexLoader for load-more, the full loading
     * page otherwise.
     */
    private boolean loadingMore = false;

    /**
     * Set by fetchBookings and cleared in onPostExecute, but only by a task of the current
     * generation.
     */
    private boolean fetchInFlight = false;
    /**
     * Bumped on each refresh; a task copies it when created and ignores its own reply if it no
     * longer matches.
     */
    private int fetchGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.acr_booking_fragment, container, false);
        ButterKnife.bind(this, v);

        bookingItems = new ArrayList<>();


        // Must come before fetchBookings, since the task reads offsetDetails when it is
        // constructed.
        buildOffsetDetails();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        bookingRecyclerView.setLayoutManager(layoutManager);
        adapter = new BookingAdapter(getActivity(), bookingItems, getActivity());
        bookingRecyclerView.setAdapter(adapter);
        fetchBookings();


        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skips the call while a task is pending, so a fast scroll does not send the same
                // offsets twice.
                if (!fetchInFlight && (upcomingOffset != -1 || pastOffset != -1)) {
                    loadingMore = true;
                    fetchBookings();
                }

            }
        };

        bookingRecyclerView.addOnScrollListener(scrollListener);


        refreshLayout.setColorSchemeResources(R.color.orange_600);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // The swipe spinner is closed at once; the new task's onPreExecute shows a loader
                // instead.
                refreshLayout.setRefreshing(false);


                pastShown = 0;
                upcomingShown = 0;

                pastOffset = 0;
                upcomingOffset = 0;

                buildOffsetDetails();
                // Marks any task still running as stale, so its rows are not appended to the
                // cleared list.
                fetchGeneration++;
                bookingItems.clear();
                adapter.notifyDataSetChanged();
                fetchBookings();
            }
        });


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    /**
     * Parses both "dd MMM" strings and returns true only when they give the same instant. Because
     * only day and month are present, equal day and month give true, and input that fails to parse
     * gives false.
     */
    public Boolean isSameDay(String startDate, String endDate) {

        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd MMM");
        Date startDateObj = new Date();
        Date endDateObj = new Date();

        try {

            startDateObj = sdf.parse(startDate);
            endDateObj = sdf.parse(endDate);

            if (startDateObj.equals(endDateObj)) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * A new task per call, since an AsyncTask instance can only be executed once; fetchInFlight is
     * set first so onLoadMore cannot start another before this one finishes.
     */
    public void fetchBookings() {
        fetchInFlight = true;
        FetchBookingsTask fetchBookingsTask = new FetchBookingsTask();
        fetchBookingsTask.execute();
    }


    public class FetchBookingsTask extends AsyncTask<String, String, String> {

        /**
         * Both are copied from the fragment when the task is constructed, so later refreshes or
         * page updates do not change what this task sends or whether its reply is used.
         */
        private final int generation = fetchGeneration;
        private final JSONObject requestOffsets = offsetDetails;
        private JSONArray pageBookings;
        private int pageUpcomingOffset;
        private int pagePastOffset;


        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_get_booking");

                apiRequest.addParam("offset_details", requestOffsets);

                // With no context, send is never called and nothing is published; onPostExecute
                // still hides the loaders and clears fetchInFlight.
                if (getContext() != null) {
                    String result = apiRequest.send(getContext()).getBody();

                    response = new JSONObject(result);

                    // Offsets and bookings are kept on this task and copied to fragment fields
                    // by onProgressUpdate on the main thread.
                    JSONObject offset_details = response.getJSONObject("offset_details");

                    pageUpcomingOffset = offset_details.getInt("upcoming_offset");
                    pagePastOffset = offset_details.getInt("past_offset");

                    pageBookings = response.getJSONArray("my_bookings");


                    // Code 1 carries rows to append and code 2 an empty page; codes 3 and 4 below
                    // are the error cases read by onProgressUpdate.
                    if (pageBookings.length() > 0) {
                        publishProgress("1");
                    } else {
                        publishProgress("2");
                    }


                }


            } catch (ServerSystemException e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    errorMessage = getActivity().getString(R.string.systemErrorMessage);
                }
                publishProgress("4", errorMessage);
            } catch (NoNetworkConnException e) {
                // The no-network screen is requested only while the hosting activity is not
                // finishing; otherwise nothing is published for this error.
                if ((Activity) getContext() != null && !((Activity) getContext()).isFinishing()) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        errorMessage = getActivity().getString(R.string.noNetworkConnection);
                    }
                    publishProgress("3", errorMessage);

                }
            } catch (NotAuthorizedException ex) {
                ex.printStackTrace();
                if (getActivity() != null) {
                    errorMessage = getActivity().getString(R.string.notAuthorizedError);
                }
                publishProgress("4", errorMessage);
            } catch (JSONException e) {
                e.printStackTrace();
                // The JSON parser's own message becomes the toast text.
                publishProgress("4", e.getMessage());
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... strings) {
            super.onProgressUpdate(strings);
            // This is the reply of a task started before the latest refresh; dropping it keeps old
            // pages out of the reloaded list.
            if (generation != fetchGeneration) {
                return;
            }
            switch (Integer.parseInt(strings[0])) {
                case 1:
                    try {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        // Offsets are adopted and offsetDetails is rebuilt before the rows are
                        // read, so the next load-more asks for the following page.
                        upcomingOffset = pageUpcomingOffset;
                        pastOffset = pagePastOffset;
                        bookings = pageBookings;
                        buildOffsetDetails();

                        noBookingsLayout.setVisibility(View.GONE);
                        bookingRecyclerView.setVisibility(View.VISIBLE);
                        fadingEdgeLayout.setVisibility(View.VISIBLE);
                        // Each JSON object becomes one BookingItem. Times go through toTimeString,
                        // so "14:30" becomes "02:30 PM" in an English locale, and display time
                        // repeats the start time.
                        for (int i = 0; i < bookings.length(); i++) {
                            BookingItem item = new BookingItem();
                            JSONObject bookingObject = bookings.getJSONObject(i);

                            item.setEndTime(toTimeString(bookingObject.getString("end_time")));
                            item.setFacilityName(bookingObject.getString("facility_name"));
                            item.setStartTime(toTimeString(bookingObject.getString("start_time")));
                            item.setDisplayTime(toTimeString(bookingObject.getString("start_time")));
                            item.setStatus(bookingObject.getString("status"));
                            item.setBookingId(bookingObject.getString("booking_id"));
                            item.setAmount(bookingObject.getString("amount"));
                            item.setFacilityCategoryIcon(bookingObject.getString("facility_category_icon"));
                            item.setFacilityCategoryName(bookingObject.getString("facility_category_name"));
                            item.setStartDate(bookingObject.getString("start_date"));
                            item.setEndDate(bookingObject.getString("end_date"));
                            item.setType(bookingObject.getString("type"));

                            if (bookingObject.getString("type").equalsIgnoreCase("upcoming_bookings") && upcomingShown == 0) {
                                upcomingShown = 1;
                                item.setUpcomingHeader("Upcoming");
                            } else {
                                item.setUpcomingHeader("");
                            }


                            if (bookingObject.getString("type").equalsIgnoreCase("past_bookings") && pastShown == 0) {
                                pastShown = 1;
                                item.setHistoryHeader("History");
                            } else {
                                item.setHistoryHeader("");
                            }


                            // Both dates are cut to day and month first, and equal values mark the
                            // booking as same-day.
                            item.setSameDay(isSameDay(toDayMonth(bookingObject.getString("start_date")), toDayMonth(bookingObject.getString("end_date"))));

                            bookingItems.add(item);

                        }

                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            errorMessage = getActivity().getString(R.string.systemErrorMessage);
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // An empty page still hands over its offsets, so load-more stops once both come
                // back as -1. The empty-state layout appears only if no row has been loaded yet.
                case 2:
                    upcomingOffset = pageUpcomingOffset;
                    pastOffset = pagePastOffset;
                    if (bookingItems.isEmpty()) {
                        fadingEdgeLayout.setVisibility(View.GONE);
                        noBookingsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), NoNetworkActivity.class);
                        getActivity().startActivity(intent);
                    }
                    break;
                case 4:
                    if (getActivity() != null) {
                        // strings[1] is the message published with code 4 by doInBackground.
                        Toast.makeText(getActivity(), strings[1], Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingMore == true) {
                listHexLoader.setVisibility(View.VISIBLE);
            } else {
                loaderView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadingMore = false;
            // A stale task finishing after a refresh must not clear fetchInFlight, which now
            // belongs to the refresh's task.
            if (generation == fetchGeneration) {
                fetchInFlight = false;
            }
            loaderView.setVisibility(View.GONE);
            listHexLoader.setVisibility(View.GONE);
        }
    }


    /**
     * Turns "dd-MMM-yyyy" text into "dd MMM" for isSameDay, parsing month names in the default
     * locale; it returns an empty string when the input does not match.
     */
    public String toDayMonth(String date) {

        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd-MMM-yyyy");

        SimpleDateFormat outsdf;
        outsdf = new SimpleDateFormat("dd MMM");


        Date dt;
        try {
            dt = sdf.parse(date);
            return outsdf.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return "";
    }

    /**
     * Converts 24-hour "HH:mm" text to 12-hour "hh:mm a": "09:05" gives "09:05 AM" and "21:05"
     * gives "09:05 PM" with English markers, and input that fails to parse gives an empty string.
     */
    public String toTimeString(String timeNum) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm");

        SimpleDateFormat outsdf;
        outsdf = new SimpleDateFormat("hh:mm a");


        Date dt;
        try {
            dt = sdf.parse(timeNum);


            return outsdf.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return "";
    }


    public void buildOffsetDetails() {

        try {
            // A fresh object is built each time, so a task that already holds the previous one
            // keeps sending the offsets it was created with.
            offsetDetails = new JSONObject();
            offsetDetails.put("upcoming_offset", upcomingOffset);
            offsetDetails.put("past_offset", pastOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
