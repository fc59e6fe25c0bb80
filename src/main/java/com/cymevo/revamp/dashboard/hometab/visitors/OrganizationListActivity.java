/*
 * Shows a searchable list of service organizations of one kind (delivery, cab or general) for
 * choosing a visitor, above a list of recently used ones read from shared preferences. onCreate
 * reads the "type" extra into serviceType. That value then picks the preference key in
 * getRecentServiceVisitors, the JSON array in getOrg, and the service_type sent to
 * AddServicesActivity. getOrg fills orgList from the server asynchronously and refreshes the
 * adapter that inflateList built over that list; failures show an error panel whose retry calls
 * getOrg again. A RESULT_OK from AddServicesActivity closes this screen.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.fragments.HomeTabFragment;
import com.cymevo.revamp.dashboard.hometab.adapter.OnNoContactsFound;
import com.cymevo.revamp.dashboard.hometab.adapter.OrganizationAdapter;
import com.cymevo.revamp.dashboard.hometab.model.OrganizationModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizationListActivity extends AppCompatActivity {

    @BindView(R.id.search_edittext)
    EditText search_edittext;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.action_text)
    TextView action_text;
    @BindView(R.id.service_list_view)
    RecyclerView service_list_view;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.empty_list_layout)
    RelativeLayout empty_list_layout;
    @BindView(R.id.recent_service_label)
    TextView recent_service_label;
    @BindView(R.id.recent_service_list_view)
    RecyclerView recent_service_list_view;
    @BindView(R.id.service_label)
    TextView service_label;
    @BindView(R.id.others_org_layout)
    RelativeLayout others_org_layout;
    @BindView(R.id.no_contact_label)
    TextView no_contact_label;
    @BindView(R.id.no_contact_sub_label)
    TextView no_contact_sub_label;
    @BindView(R.id.otherOrgName)
    TextView otherOrgName;

    /**
     * The panel, retry and panelText1 are not ButterKnife-bound. They are looked up in onCreate
     * only after the ViewStub is inflated, since the panel's views exist only from then on.
     */
    private View mErrorPanel;
    Button retry;
    private TextView panelText1;
    private OrganizationAdapter organizationAdapter;
    /**
     * Backing list for the main adapter; getOrg appends server results to it and then notifies
     * that adapter.
     */
    public List<OrganizationModel> orgList;
    /**
     * Entries parsed from the stored recent list; the search watcher reads its size to decide
     * whether the recent label comes back when the query is cleared.
     */
    private ArrayList<OrganizationModel> recentVisitorList;
    /**
     * Kind chosen from the "type" extra: "Delivery", "Cab" or "Service", or "" when no extras
     * arrive; getOrg and getRecentServiceVisitors both branch on it.
     */
    private String serviceType = "";
    /**
     * Array key derived from serviceType in getOrg ("delivery_service", "cab_service" or "other"),
     * also passed to AddServicesActivity as the "service_type" extra.
     */
    private String service_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_lists);
        ButterKnife.bind(OrganizationListActivity.this);

        heading_title_text.setVisibility(View.GONE);
        action_text.setVisibility(View.GONE);
        search_edittext.setVisibility(View.VISIBLE);
        mErrorPanel = ((ViewStub) findViewById(R.id.stub_error_panel)).inflate();
        panelText1 = (TextView) findViewById(R.id.txt_error_panel1);
        retry = (Button) findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        search_edittext.setHint("Search by service name");
        search_edittext.setHintTextColor(getResources().getColor(R.color.color_9f9f9f));

        back_button.setOnClickListener(this::finishActivity);

        // orgList must exist before inflateList runs, because inflateList hands this list to the
        // adapter.
        orgList = new ArrayList<>();
        inflateList();
        // Without extras the layout's own texts stay and serviceType remains "". The later lookups
        // treat that like the general case, using key "recent_service" and array "other".
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("type").equals("delivery")) {
                recent_service_label.setText(R.string.recent_delivery_label);
                service_label.setText("All Delivery Services");
                search_edittext.setHint("Search by delivery service name");
                serviceType = "Delivery";
                no_contact_sub_label.setText(getString(R.string.cannot_find_delivery_service));
                no_contact_label.setText(R.string.cannot_find_delivery);
            } else if (getIntent().getExtras().getString("type").equals("cab")) {
                recent_service_label.setText(R.string.recent_cab);
                service_label.setText("All Cab Services");
                search_edittext.setHint("Search by cab service name");
                no_contact_label.setText(R.string.cannot_find_cab);
                no_contact_sub_label.setText(getString(R.string.cannot_find_cab_service));
                serviceType = "Cab";
            } else {
                no_contact_label.setText(R.string.cannot_find_service);
                no_contact_sub_label.setText(getString(R.string.cannot_find_service_txt));
                recent_service_label.setText(R.string.recent_service);
                service_label.setText("All Services");
                search_edittext.setHint("Search by service name");
                serviceType = "Service";
            }
        }
        // Both calls read serviceType, so they must follow the branch above.
        // getRecentServiceVisitors also creates recentVisitorList, which the text watcher below
        // reads.
        getRecentServiceVisitors();
        getOrg();

        // The "others" row and its name both open AddServicesActivity with org name "Others";
        // service_type is already set because getOrg ran above.
        others_org_layout.setOnClickListener(this::openAddServiceLayout);
        otherOrgName.setOnClickListener(this::openAddServiceLayout);


        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is delegated to the adapter, which reports through OnNoContactsFound
                // whether the empty layout should show.
                organizationAdapter.getFilter().filter(s);
                // Any non-empty query hides the recent section and the "All ..." label so only
                // filtered results remain. Clearing the query brings them back, but the recent
                // label returns only when at least one recent entry was parsed.
                if (s.toString().length() > 0) {
                    recent_service_label.setVisibility(View.GONE);
                    recent_service_list_view.setVisibility(View.GONE);
                    service_label.setVisibility(View.GONE);
                } else {
                    service_label.setVisibility(View.VISIBLE);
                    if (recentVisitorList.size() > 0)
                        recent_service_label.setVisibility(View.VISIBLE);
                    recent_service_list_view.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void openAddServiceLayout(View view) {
        // Request code 100 is the one onActivityResult checks to close this screen after a service
        // is added.
        startActivityForResult(new Intent(OrganizationListActivity.this, AddServicesActivity.class)
                .putExtra("org_name", "Others")
                .putExtra("org_logo", "")
                .putExtra("service_type", service_type), 100);
    }

    private void getOrg() {
        // Maps serviceType to the key of the array inside visitor_orgs. For example, "Cab" reads
        // visitor_orgs.cab_service, while "" or "Service" read visitor_orgs.other.
        if (serviceType.equals("Delivery")){
            service_type = "delivery_service";
        } else if (serviceType.equals("Cab")){
            service_type = "cab_service";
        } else {
            service_type = "other";
        }
        APIClient.getInstance().getApiServices().getVisitorsOrg().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The spinner is hidden on every response, successful or not; on failure,
                // showRetry hides it instead.
                progress.setVisibility(View.GONE);
                try {
                    // Two status layers must both equal 200: the system code on the envelope and
                    // the app code inside it. Either one failing shows the generic error message.
                    if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                        if (response.body().getM_app_response().getM_app_status_code() == 200) {
                            // The response data is a JSON string parsed here. A missing
                            // visitor_orgs object, a missing array, or any entry lacking one of
                            // the five string fields throws JSONException and ends in the retry
                            // panel.
                            JSONObject parentJson = new JSONObject(response.body().getM_app_response().getM_response_data());
                            JSONArray othersArray = parentJson.getJSONObject("visitor_orgs").getJSONArray(service_type);
                            // Entries are collected in a separate list and added only after the
                            // whole array parses, so an error partway through leaves orgList
                            // unchanged.
                            List<OrganizationModel> parsedList = new ArrayList<>();
                            if (othersArray.length() > 0) {
                                for (int i = 0; i < othersArray.length(); i++) {
                                    // Each entry becomes a model of id, name, purpose, logo and
                                    // type, with false as the last constructor argument.
                                    parsedList.add(new OrganizationModel(othersArray.getJSONObject(i).getString("org_id"),
                                            othersArray.getJSONObject(i).getString("org_name"),
                                            othersArray.getJSONObject(i).getString("org_purpose"),
                                            othersArray.getJSONObject(i).getString("org_logo"),
                                            othersArray.getJSONObject(i).getString("org_type"),
                                            false));
                                }
                            }
                            orgList.addAll(parsedList);
                            // An empty array adds nothing and skips the refresh, leaving the list
                            // as it was.
                            if (orgList.size() > 0) {
                                if (organizationAdapter != null)
                                    organizationAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showRetry(getResources().getString(R.string.systemErrorMessage));
                        }
                    } else {
                        showRetry(getResources().getString(R.string.systemErrorMessage));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // NoConnectivityException gets the no-network message; every other failure gets
                // the generic one.
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    private void showRetry(String retryMessage) {
        progress.setVisibility(View.GONE);
        panelText1.setText(retryMessage);
        mErrorPanel.setVisibility(View.VISIBLE);

        // The listener is set again on each error. Retrying hides the panel and repeats the whole
        // of getOrg, including the service_type mapping.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPanel.setVisibility(View.GONE);
                getOrg();
            }
        });

    }

    private void inflateList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrganizationListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        service_list_view.setLayoutManager(layoutManager);
        // These callbacks show or hide the shared empty_list_layout according to the adapter's
        // filter results.
        organizationAdapter = new OrganizationAdapter(OrganizationListActivity.this, orgList, new OnNoContactsFound() {
            @Override
            public void onNoContactFound() {
                empty_list_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContactFound() {
                empty_list_layout.setVisibility(View.GONE);
            }
        });
        service_list_view.setAdapter(organizationAdapter);
        // orgList is still empty at this point; getOrg fills it later.
        organizationAdapter.notifyDataSetChanged();
    }

    private void getRecentServiceVisitors() {
        recentVisitorList = new ArrayList<>();
        // Preference keys per kind are "recent_delivery", "recent_cab", or else "recent_service".
        // An absent key reads as "" and hides the recent section.
        String key = "recent_service";
        if (serviceType.equals("Delivery")) key = "recent_delivery";
        else if (serviceType.equals("Cab")) key = "recent_cab";
        String recent_service = getSharedPreferences("LoginScreen", MODE_PRIVATE).getString(key, "");
        if (!TextUtils.isEmpty(recent_service)) {
            recent_service_label.setVisibility(View.VISIBLE);
            recent_service_list_view.setVisibility(View.VISIBLE);
            // The stored value is comma-separated entries of name#logo#type, and an entry that
            // does not split into exactly three parts is dropped. For example,
            // "A#a.png#cab,B#b.png" yields only A.
            List<String> allVisitorArray = Arrays.asList(recent_service.split(","));
            ArrayList<String> arrayList = new ArrayList<String>(allVisitorArray);
            // each entry is stored as name#logo#type
            for (String visitor : arrayList) {
                String[] visitorDetails = visitor.split("#");
                if (visitorDetails.length == 3) {
                    // Recent entries carry no id or purpose, so both are empty strings, and the
                    // five-argument constructor is used.
                    recentVisitorList.add(new OrganizationModel("", visitorDetails[0], "", visitorDetails[1], visitorDetails[2]));
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(OrganizationListActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recent_service_list_view.setLayoutManager(layoutManager);
            // This second adapter uses the same empty_list_layout callbacks as the main one, so
            // either list's filter result can show or hide that layout.
            OrganizationAdapter recentVisitorAdapter = new OrganizationAdapter(OrganizationListActivity.this, recentVisitorList, new OnNoContactsFound() {
                @Override
                public void onNoContactFound() {
                    empty_list_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onContactFound() {
                    empty_list_layout.setVisibility(View.GONE);
                }
            });
            recent_service_list_view.setAdapter(recentVisitorAdapter);
            recentVisitorAdapter.notifyDataSetChanged();
        } else {
            recent_service_label.setVisibility(View.GONE);
            recent_service_list_view.setVisibility(View.GONE);
        }
    }

    private void finishActivity(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request from openAddServiceLayout with RESULT_OK is handled. This screen
        // finishes, and doneAction is called on a newly created HomeTabFragment rather than on any
        // fragment already shown.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
            new HomeTabFragment().doneAction();
        }
    }
}
