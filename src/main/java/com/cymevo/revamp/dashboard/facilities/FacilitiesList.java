/*
 * Activity that loads facilities from the backend page by page and shows them in a RecyclerView. A
 * "Recently Booked" section comes from the first response that has one, followed by an "Other
 * Facilities" section that grows as the user scrolls. getList sends the current offset, and
 * parseAPIResponse turns each reply into FacilityModel rows, appends them to the one list shared
 * with FacilityAdapter and refreshes the adapter. The offset in each reply becomes the offset of
 * the next request, and a value of -1 stops the endless scroll listener from asking for more.
 * Errors at any stage are shown as short toasts.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.facilities.adapters.FacilityAdapter;
import com.cymevo.revamp.dashboard.facilities.models.FacilityModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacilitiesList extends AppCompatActivity {
    FacilityAdapter facilityAdapter;
    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;
    LinearLayoutManager linearLayoutManager;
    /**
     * Offset sent with each list request. It is replaced by other_facility_offset from every
     * parsed reply, and -1 means there are no further pages.
     */
    int other_facility_offset = 0;
    @BindView(R.id.facility_list_view)
    RecyclerView facility_list_view;
    @BindView(R.id.back_button)
    ImageView back_button;
    /**
     * Backing list handed to FacilityAdapter in initViews. Rows are only appended to it, and the
     * adapter sees the changes through notifyDataSetChanged.
     */
    ArrayList<FacilityModel> facilitiesList;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    Context context;
    @BindView(R.id.progress)
    ProgressBar progress;

    JSONArray myFacilities, recently_booked;
    @BindView(R.id.noFacility)
    TextView noFacility;
    private boolean isOnLoadMore;
    /**
     * Each is set to 1 after the first row of its section, so only that row carries the section
     * heading and rows from later pages get empty headings.
     */
    int recentCount = 0, otherCount = 0;
    /**
     * Once true, recently booked items in later replies are ignored, so that section is built from
     * one reply only.
     */
    boolean recentlyBooked = false;
    String show_homepage="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_facility_layout);
        // Binding needs the content view already set, so it follows setContentView and comes
        // before initViews, which uses the bound views.
        ButterKnife.bind(this);
        context = this;
        Bundle b;
        // Only the presence of the show_homepage key is checked, not its value.
        if ( (b = getIntent().getExtras()) != null) {
                   if (b.containsKey("show_homepage")) {
                       show_homepage="true";
                   }
        }
        initViews();
    }

    private void initViews() {
        heading_title_text.setText("Book Facilities");
        facilitiesList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        facility_list_view.setLayoutManager(linearLayoutManager);
        facilityAdapter = new FacilityAdapter(context, facilitiesList, this);
        facility_list_view.setAdapter(facilityAdapter);
        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skips the request once the server has reported -1 as the offset.
                if (other_facility_offset != -1) {
                    isOnLoadMore = true;
                    getList();
                }
            }
        };
        // The first page is requested directly; the scroll listener added after it only triggers
        // the pages that follow.
        getList();
        facility_list_view.addOnScrollListener(recyclerViewEndlessScrollListener);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK along with the intent that started this screen, so the caller
                // gets back its own extras.
                Intent intent = getIntent();
              FacilitiesList.this.setResult(RESULT_OK, intent);
              FacilitiesList.this.finish();
            }
        });
    }

    private void getList() {
        progress.setVisibility(View.VISIBLE);
        APIClient.getInstance()
                .getApiServices()
                .getFacilitiesList(other_facility_offset)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        progress.setVisibility(View.GONE);
                        // A reply is parsed only when it has a body, an HTTP success code, a
                        // system status of 200 and an app status of 200. An app-level failure
                        // shows the server's message, and anything else shows the generic system
                        // error.
                        if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                            if (response.body().getM_app_response().getM_app_status_code() == 200) {
                                parseAPIResponse(response.body().getM_app_response().getM_response_data());
                            } else {
                                showRetry("" + response.body().getM_app_response().getM_app_status_msg(), true);
                            }
                        } else {
                            showRetry(getResources().getString(R.string.systemErrorMessage), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        progress.setVisibility(View.GONE);
                        // A NoConnectivityException gets the no-network message; any other failure
                        // gets the generic error text.
                        if (t instanceof NoConnectivityException) {
                            showRetry(getResources().getString(R.string.noNetworkConnection), true);
                        } else {
                            showRetry(getResources().getString(R.string.systemErrorMessage), true);
                        }
                    }
                });
    }

    private void parseAPIResponse(String response) {
        // Hidden first, and shown again at the end only if the list is still empty after this
        // reply.
        noFacility.setVisibility(View.GONE);
        // Expects facilities.other_facility_offset and facilities.facility_list holding two
        // arrays, other_facilities and recently_booked. Any missing key or wrong type throws
        // JSONException, which skips the rest of the parsing.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject respjsonObject = jsonObject.getJSONObject("facilities");
            // Only checked for presence; the value itself is not used
            respjsonObject.getInt("limit");
            JSONObject jsonObject_faci_list = respjsonObject.getJSONObject("facility_list");
            // The offset is stored before the arrays are read, so it takes effect even if a later
            // item fails to parse.
            other_facility_offset = respjsonObject.getInt("other_facility_offset");
            myFacilities = jsonObject_faci_list.getJSONArray("other_facilities");
            recently_booked = jsonObject_faci_list.getJSONArray("recently_booked");
            // For example, a first reply with 2 recent and 3 other items yields 5 rows: the first
            // recent row titled "Recently Booked", the second with an empty title, the first other
            // row titled "Other Facilities" and two untitled rows. A second reply with 2 other
            // items then adds two untitled rows.
            if (recently_booked.length() > 0 && !recentlyBooked) {
                Log.v("tag_dddd", "came_into");
                recentlyBooked = true;
                for (int i = 0; i < recently_booked.length(); i++) {
                    FacilityModel facilitiesModel = new FacilityModel();
                    if (recentCount == 0) {
                        recentCount = 1;
                        facilitiesModel.setRecent_title("Recently Booked");
                    } else {
                        facilitiesModel.setRecent_title("");
                    }
                    JSONObject jsonObject1 = recently_booked.getJSONObject(i);
                    facilitiesModel.setOtherfacility_title("");
                    facilitiesModel.setFacility_id(jsonObject1.getString("facility_id"));
                    facilitiesModel.setIs_chargable(jsonObject1.getString("is_chargeable"));
                    facilitiesModel.setCategory_name(jsonObject1.getString("category_name"));
                    facilitiesModel.setFacility_name(jsonObject1.getString("facility_name"));
                    facilitiesModel.setCategory_icon(jsonObject1.getString("category_icon"));
                    facilitiesModel.setNext_available_on("");
                    facilitiesModel.setIs_available(jsonObject1.getBoolean("is_available"));
                    facilitiesModel.setCategory_icon(jsonObject1.getString("category_icon"));
                    facilitiesModel.setBooking_hrs(jsonObject1.getString("booking_hrs"));
                    facilitiesModel.setFacility_rate(jsonObject1.getString("facility_rate"));
                    facilitiesModel.setRate_type(jsonObject1.getString("rate_type"));
                    facilitiesList.add(facilitiesModel);
                }
            }
            if (myFacilities.length() > 0) {
                for (int i = 0; i < myFacilities.length(); i++) {
                    FacilityModel facilitiesModel = new FacilityModel();
                    if (otherCount == 0) {

                        otherCount = 1;
                        facilitiesModel.setOtherfacility_title("Other Facilities");
                    } else {
                        facilitiesModel.setOtherfacility_title("");
                    }
                    JSONObject jsonObject1 = myFacilities.getJSONObject(i);

                    facilitiesModel.setFacility_id(jsonObject1.getString("facility_id"));
                    facilitiesModel.setRecent_title("");
                    facilitiesModel.setIs_chargable(jsonObject1.getString("is_chargeable"));
                    facilitiesModel.setCategory_name(jsonObject1.getString("category_name"));
                    facilitiesModel.setFacility_name(jsonObject1.getString("facility_name"));
                    facilitiesModel.setNext_available_on("");
                    facilitiesModel.setIs_available(jsonObject1.getBoolean("is_available"));
                    facilitiesModel.setCategory_icon(jsonObject1.getString("category_icon"));
                    facilitiesModel.setBooking_hrs(jsonObject1.getString("booking_hrs"));
                    facilitiesModel.setFacility_rate(jsonObject1.getString("facility_rate"));
                    facilitiesModel.setRate_type(jsonObject1.getString("rate_type"));
                    facilitiesList.add(facilitiesModel);
                }
            }
            // Refreshes the whole list, because rows from this reply are appended without tracking
            // their positions.
            facilityAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch, so a reply that fails to parse still shows the empty message when
        // no rows exist yet.
        if (facilitiesList.size() <= 0) {
            noFacility.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows msg as a short toast on this activity's context.
     */
    private void showRetry(String msg, boolean canRetry) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
