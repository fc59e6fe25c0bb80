/*
 * Fetches the member's lease list from the server on a background task and parses the JSON body
 * into LeaseModel objects. It then shows one tab and one LeaseFragment page per lease, with an
 * add-lease button whose visibility follows the lease on screen. LoadLeasesTask's onPreExecute
 * resets the tabs, the pager and the list. doInBackground stores the response in leaseResponse and
 * signals the UI thread with a progress code. onProgressUpdate parses the leases and builds the
 * tabs, or shows an error. leases, roomUnitMap and canAddMembers are shared by the parser, the
 * pager adapter and the button handler. A load starts at creation and again when request 128
 * returns RESULT_OK.
 */
package com.cymevo.acr.features.leases;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.lease.model.LeaseModel;
import com.cymevo.lease.model.TenantModel;
import com.cymevo.access.AccessChecker;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.DialogHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLeaseActivity extends BaseActivity implements ActivityCallback {

    /**
     * Written on the background thread just before progress code "3" is published, and read by
     * that case to fill the retry dialog.
     */
    String errorMessage = "";
    /**
     * Being static, this field is shared across instances of the class and is reassigned by every
     * initViews call.
     */
    public static FrameLayout addLeaseButton;
    TextView backBtnText;
    LinearLayout backButton;
    TextView leaseTitle;
    LoadingPage loaderView;
    /**
     * The view lookups must come before the task starts. executeOnExecutor runs onPreExecute
     * synchronously on this thread, and onPreExecute touches unitTabs, viewPager and
     * addLeaseButton.
     */
    private void initViews() {

        leases = new ArrayList<>();

        loaderView = findViewById(R.id.loader_view);
        coordinatorLayout=findViewById(R.id.coordinator_layout);
        addLeaseButton=findViewById(R.id.add_lease_btn);
        appBarLayout = findViewById(R.id.app_bar_layout);
        backButton = findViewById(R.id.back_btn);
        leaseTitle = findViewById(R.id.lease_title);
        backBtnText=findViewById(R.id.backBtnText);
        viewPager = findViewById(R.id.view_pager);
        unitTabs = findViewById(R.id.unit_tab_frame);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.htab_collapse_toolbar);
        // The first load uses the thread-pool executor. The reloads in onActivityResult and in the
        // retry dialog call plain execute().
        new LoadLeasesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    ViewPager viewPager;
    public TabLayout unitTabs;
    ApiResponse leaseResponse;
    List<LeaseModel> leases;
    Context context;
    int selectedPage;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    CoordinatorLayout coordinatorLayout;
    /**
     * Maps each ru_id to a "block - unit" label. The same map instance is handed to every
     * LeaseModel and sent whole to AddLeaseActivity.
     */
    HashMap<String, Object> roomUnitMap = new HashMap<String, Object>();
    /**
     * Taken from can_ten_add_mem in the response. It stays 0, or keeps the last load's value, when
     * that key is absent. It is forwarded to each lease page and to AddLeaseActivity.
     */
    int canAddMembers=0;

    /**
     * Any other input is returned as is, including a value that merely contains "null" (such as
     * "nullable") and a null reference.
     */
    private static String emptyIfNull(String value) {
        return "null".equals(value) ? "" : value;
    }

    /**
     * Rebuilds leases and roomUnitMap from leaseResponse, one LeaseModel per lease_details entry,
     * in server order. Any exception stops the loop where it happens. For example, a bad third
     * entry leaves only the first two leases in the list.
     */
    private void parseLeases() {
        try {
            JSONObject jsonObject1=new JSONObject(leaseResponse.getBody());
            // The key is optional. Without it, canAddMembers is not touched.
            if (jsonObject1.has("can_ten_add_mem")) {
                canAddMembers=jsonObject1.getInt("can_ten_add_mem");
            }

            JSONObject object = new JSONObject(leaseResponse.getBody());
            // getJSONArray throws when lease_details is missing or not an array. The catch below
            // then leaves both collections empty.
            JSONArray jsonArray = object.getJSONArray("lease_details");
            if (leases != null && leases.size() > 0) leases.clear();
            roomUnitMap.clear();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // After the inner loop this holds the last tenant of the entry, or null when
                    // there is no tenant_info. It is passed to LeaseModel as a separate argument
                    // from the full list.
                    TenantModel tenantModel = null;
                    List<TenantModel> tenantModelList=new ArrayList<>();

                    // isNull is true both for a missing key and for a JSON null. In either case
                    // the entry keeps an empty tenant list.
                    if (!jsonArray.getJSONObject(i).isNull("tenant_info")) {
                        JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("tenant_info");
                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            for (int tenant = 0; tenant < jsonArray1.length(); tenant++) {
                                // Only a whole value of "null" is treated as empty. A JSON
                                // null read as "null" becomes "". Only the first
                                // tenant (index 0) gets true.
                                tenantModel = new TenantModel(emptyIfNull(jsonArray1.getJSONObject(tenant).getString("user_name")),

                                        emptyIfNull(jsonArray1.getJSONObject(tenant).getString("mobile_phone")),
                                        emptyIfNull(jsonArray1.getJSONObject(tenant).getString("email")),
                                        jsonArray1.getJSONObject(tenant).getString("profile_image"),

                                        tenant == 0);
                                tenantModelList.add(tenantModel);
                            }
                        }
                    }
                    // Keyed by ru_id, so a repeated unit overwrites its entry. The map is
                    // cleared at the start of each parse. Block "A" with ru_num "101"
                    // maps to "A - 101".
                    roomUnitMap.put(jsonArray.getJSONObject(i).getString("ru_id"), jsonArray.getJSONObject(i).getString("block_name")+" - "+jsonArray.getJSONObject(i).getString("ru_num"));

                    // replace() swaps every occurrence of the substring. A lease_id of "null"
                    // becomes "-", and "ab-null" would become "ab--". rent_per_month and status
                    // lose the text instead. The i == 0 flag is true only for the first lease, and
                    // getBoolean throws unless is_owner reads as true or false.
                    LeaseModel leaseModel = new LeaseModel(
                            jsonArray.getJSONObject(i).getString("lease_id").replace("null", "-"),
                            jsonArray.getJSONObject(i).getString("ru_id"),
                            jsonArray.getJSONObject(i).getString("tenant_name"),
                            jsonArray.getJSONObject(i).getString("phone_number"),
                            jsonArray.getJSONObject(i).getString("lease_start_date"),
                            jsonArray.getJSONObject(i).getString("lease_end_date"),
                            jsonArray.getJSONObject(i).getString("ru_num"),
                            jsonArray.getJSONObject(i).getString("rent_per_month").replace("null", ""),
                            jsonArray.getJSONObject(i).getString("block_name"),

                            jsonArray.getJSONObject(i).getString("status").replace("null", ""),
                            tenantModelList,
                            jsonArray.getJSONObject(i).getBoolean("is_owner"),
                            i == 0, tenantModel, roomUnitMap);
                    leases.add(leaseModel);
                }
            }
        } catch (Exception ex) {
            // Failures are logged and a message is shown. Callers go on with whatever leases holds.
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.systemErrorMessage), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code 128 with RESULT_OK starts a full reload. onPreExecute clears the old tabs
     * first, so tabs are not duplicated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 128 && resultCode == RESULT_OK) {
            new MyLeaseActivity.LoadLeasesTask().execute();
        }
    }

    /**
     * setContentView must precede initViews because every findViewById there relies on the
     * inflated layout. The listeners are attached after the load has already been started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_lease_list_activity);
        this.context = this;

        initViews();

        // Fade the title out as the app bar collapses
        appBarLayout.addOnOffsetChangedListener((layout, offset) -> {
            // Example: with a total scroll range of 200 and an offset of -50, alpha = 1 - 100/200
            // = 0.5. Alpha reaches 0 at half the range and goes below 0 past it.
            float alpha = 1.0f - Math.abs((float) (offset * 2) / (float) layout.getTotalScrollRange());
            leaseTitle.setAlpha(alpha);
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }


            }
        });

        // The click is routed through ActionGate with this activity. The intent is built only
        // inside the callback passed to perform().
        addLeaseButton.setOnClickListener(view -> ActionGate.getInstance().perform(this,()->{

            // The selected tab position is used as an index into leases. Tabs are added in list
            // order, so tab k shows lease k.
            if (leases!=null&&leases.size()>=unitTabs.getSelectedTabPosition()) {
                Intent i = new Intent(this, AddLeaseActivity.class);
                i.putExtra("ru_id", leases.get(unitTabs.getSelectedTabPosition()).getRuId());
                i.putExtra("can_ten_add_mem", canAddMembers);
                i.putExtra("unit", leases.get(unitTabs.getSelectedTabPosition()).getUnit());
                i.putExtra("call_back", "0");
                i.putExtra("ru_map", roomUnitMap);
                startActivity(i);
            }
            // Runs whether or not an activity was started, and turns off the transition animation
            // for that switch.
            overridePendingTransition(0,0);
        }));

        backBtnText.setText("Home");
        backButton.setOnClickListener(view -> finish());
    }


    /**
     * Serves one LeaseFragment per lease. pageCount is fixed when the adapter is built, so leases
     * must hold at least that many entries whenever the pager asks for a page.
     */
    public class LeasePagerAdapter extends FragmentStatePagerAdapter {

        int pageCount;

        public LeasePagerAdapter(FragmentManager fm, int pageCount, int position) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            selectedPage = position;
            Fragment fragment = new LeaseFragment();
            Bundle bundle = new Bundle();
            LeaseModel leaseModel = leases.get(position);
            // Each page receives its LeaseModel under the key "mem" together with the shared
            // canAddMembers value.
            bundle.putParcelable("mem", leaseModel);
            bundle.putInt("can_ten_add_mem", canAddMembers);
            fragment.setArguments(bundle);
            // The add button follows the lease of the page on screen; page changes update it too.
            if (position == viewPager.getCurrentItem()) {
                if (leases.get(position).canAddLease()) {
                    addLeaseButton.setVisibility(View.VISIBLE);
                } else {
                    addLeaseButton.setVisibility(View.GONE);
                }
            }
            return fragment;
        }
    }



    /**
     * Progress codes: "0" means success and the UI should parse. "1" means HTTP 500, with the
     * server message as the second value. "2" means not authorized. "3" means a system or network
     * error, described by errorMessage. Any status other than 200 or 500 publishes nothing, and
     * only the loader is hidden.
     */
    private class LoadLeasesTask extends AsyncTask<String, String, String> {

        private LoadLeasesTask() {
            ResourceBundle.getBundle("com.cymevo.url");
            AccessChecker.getInstance();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                ApiRequest apiRequest = new ApiRequest("m_member_lease_directory_url");
                // leaseResponse is assigned on the background thread and read by parseLeases on
                // the UI thread through the progress callback.
                leaseResponse = apiRequest.execute(getApplicationContext());
                if (leaseResponse.getStatusCode() == 200) {
                    // Parsing is deferred to onProgressUpdate so that list and view changes happen
                    // on the UI thread.
                    this.publishProgress("0");

                } else if (leaseResponse.getStatusCode() == 500) {
                    this.publishProgress("1", leaseResponse.getMessage());
                    return null;
                }
            } catch (ServerSystemException ex) {
                ex.getMessage();
                // errorMessage is set before publishing so that case 3 reads the matching text.
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                this.publishProgress("3");
            } catch (NotAuthorizedException ex) {
                ex.getMessage();
                this.publishProgress("2");
            } catch (NoNetworkConnException ne) {
                ne.getMessage();
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                this.publishProgress("3");
            }
            return null;
        }


        /**
         * doInBackground returns null on every handled path, so this step hides the loader after a
         * success and after each caught error alike.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            loaderView.hide();
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            switch (Integer.parseInt(progress[0])) {
                case 0:
                    parseLeases();


                    // One tab per lease, labelled with its unit. The indicator styling is
                    // reapplied on each pass and is applied only when at least one lease exists.
                    for(int i=0;i<leases.size();i++){
                        TabLayout.Tab member = unitTabs.newTab();
                        member.setText(leases.get(i).getUnit());
                        unitTabs.addTab(member);
                        unitTabs.setSelectedTabIndicator(getResources().getDrawable(R.drawable.acr_background_tab_selected));
                        unitTabs.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white));
                        // View.setMinimumHeight takes pixels, so this is 40 px, not 40 dp.
                        unitTabs.setMinimumHeight(40);
                        unitTabs.setTabGravity(TabLayout.GRAVITY_CENTER);
                    }

                    // The page count equals the tab count, which equals leases.size().
                    LeasePagerAdapter myPagerAdapter = new LeasePagerAdapter(getSupportFragmentManager(), unitTabs.getTabCount(), unitTabs.getSelectedTabPosition());
                    viewPager.setAdapter(myPagerAdapter);
                    // Clearing first stops listeners from earlier loads from piling up. The
                    // tab-sync listener and the button-visibility listener are then added fresh.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(unitTabs));
                    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            addLeaseButton.setVisibility(leases.get(position).canAddLease() ? View.VISIBLE : View.GONE);
                        }
                    });
                    // This setter replaces the listener set by an earlier load. Together with the
                    // page listener above, it keeps tab taps and page swipes in step both ways.
                    unitTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }
                    });
                    // With one lease the tabs are hidden. onPageSelected does not fire for the
                    // first page, so the button is set here. With zero leases it stays hidden from
                    // onPreExecute.
                    if (leases.size() == 1) {
                        unitTabs.setVisibility(View.GONE);
                        if (leases.get(0).canAddLease()) {
                            addLeaseButton.setVisibility(View.VISIBLE);
                        } else {
                            addLeaseButton.setVisibility(View.GONE);
                        }
                    } else {
                        unitTabs.setVisibility(View.VISIBLE);
                    }

                    break;
                case 1:
                    // progress[1] is the server message passed with code "1".
                    Toast.makeText(getApplicationContext(), progress[1], Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    DialogHelper dialog = new DialogHelper();
                    dialog.showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), MyLeaseActivity.this);
                    break;
                case 3:
                    DialogHelper helper = new DialogHelper();
                    // Choosing the option reported as which == 2 starts a new LoadLeasesTask,
                    // which resets the screen in onPreExecute. The message text is rendered as
                    // HTML.
                    helper.showDialog(MyLeaseActivity.this, 0, Html.fromHtml(errorMessage), "TRY AGAIN", "CLOSE", true, false, which -> {
                        if (which == 2) {
                            new LoadLeasesTask().execute();
                        }
                    }, null, true);
                    break;
            }
        }

        /**
         * Runs on the UI thread before the request. It empties the tabs and pager and swaps in a
         * fresh list, so a reload starts from a blank screen with the add button hidden.
         */
        @Override
        protected void onPreExecute() {
            unitTabs.removeAllTabs();
            viewPager.removeAllViews();
            leases = new ArrayList<LeaseModel>();
        addLeaseButton.setVisibility(View.GONE);
        }
    }

}
