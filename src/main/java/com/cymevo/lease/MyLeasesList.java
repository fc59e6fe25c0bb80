/*
 * Shows the units returned by the lease-directory request as a horizontal strip and, for the
 * picked unit, its lease status, rent, period and tenants, with actions to edit, cancel or add a
 * lease, add a tenant, view future leases and post a property. Each background AsyncTask writes
 * the shared response field and reports through publishProgress codes ("0" success, "1" server 500
 * message, "2" not authorized, "3" system or network error), so parsing and view updates run in
 * onProgressUpdate on the UI thread. prepareList turns the lease list into mLeaseData, and
 * displayUnitInfo renders the entry at the field position, recording its lease_id and ru_id for
 * the cancel and future-lease requests. Child screens report back through onActivityResult, which
 * either patches the current entry locally (request 2000) or reloads the whole list from the first
 * unit (request 128).
 */
package com.cymevo.lease;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.AddMember;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.lease.model.LeaseModel;
import com.cymevo.lease.model.TenantModel;
import com.cymevo.rent.PostProperty;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLeasesList extends AppCompatActivity {

    ProgressBar progress, future_lease_progressBar;
    RecyclerView unitsListView;
    LeaseListAdapter leaseListAdapter;
    RecyclerView tenantsListView;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Last server reply, shared by every task in this activity; each task overwrites it in
     * doInBackground, and prepareList and loadFutureLease read it from onProgressUpdate.
     */
    AppResponseBean response;
    /**
     * Backing list of the unit strip adapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    List<LeaseModel> mLeaseData;
    TextView txt_status, txt_tenant_name, txt_rent_per_month, txt_rent_period;
    TextView txt_email_id, txt_mobile_number, view_future_lease;
    ImageView btn_call;
    Button post_property;
    View add_tenant_btn, edit_lease_btn, add_lease_btn, cancel_lease_btn, btn_post_property;
    View no_results_view, root_layout, tenant_info_view, edit_cancel_view;
    Context context;
    /**
     * Error text set in the background catch blocks and shown by the code "3" dialogs; it holds
     * whatever the most recent failing task wrote.
     */
    String exceptionMessage = "";

    /**
     * Lease and unit ids of the selected unit, copied in displayUnitInfo and sent by the cancel
     * and future-lease requests; a lease_id of "-" means the unit has no active lease.
     */
    String lease_id = "", ru_id = "";
    /**
     * Index into mLeaseData of the unit on screen; the edit, add and cancel paths all act on this
     * entry, so it must stay below mLeaseData.size().
     */
    int position = 0;
    /**
     * JSON text handed to the future-lease dialog; it is replaced when a future-lease lookup
     * returns a non-empty lease_details array and stays null until a lease list or lookup
     * succeeds.
     */
    String future_lease_json = null;

    /**
     * Kept as a field so the dialog's close button can dismiss the same dialog it was inflated
     * into.
     */
    private AlertDialog alertDialog;

    /**
     * Set by the metadata task before bindValues runs and read inside it to decide between opening
     * the post-property screen and showing a retry dialog.
     */
    boolean is_met_data_call_success = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_leases_list);
        context = MyLeasesList.this;


        Toolbar toolbar = findViewById(R.id.ac_app_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_lease);
        // The blink transition is applied only when the caller put a from_dashboard extra; its
        // value is not read.
        if (getIntent().hasExtra("from_dashboard"))
            overridePendingTransition(R.anim.layout_blink, R.anim.cb_face_out);

        no_results_view = findViewById(R.id.no_leases);
        tenant_info_view = findViewById(R.id.lease_tenant_info);
        root_layout = findViewById(R.id.lease_root_view);


        btn_post_property = findViewById(R.id.lease_add_property);
        edit_cancel_view = findViewById(R.id.lease_edit_cancel_view);
        view_future_lease = (TextView) findViewById(R.id.view_future_lease);
        findViewById(R.id.edit_rent_plus_view);

        txt_status = (TextView) findViewById(R.id.lease_txt_status);
        txt_rent_per_month = (TextView) findViewById(R.id.lease_txt_rent_per_month);
        txt_rent_period = (TextView) findViewById(R.id.lease_txt_rent_period);
        txt_tenant_name = (TextView) findViewById(R.id.lease_txt_tenant_name);
        txt_mobile_number = (TextView) findViewById(R.id.lease_txt_mobile_number);
        txt_email_id = (TextView) findViewById(R.id.lease_txt_email_id);
        cancel_lease_btn = findViewById(R.id.lease_btn_cancel);
        edit_lease_btn = findViewById(R.id.lease_btn_edit_lease);
        add_tenant_btn = findViewById(R.id.lease_add_tenant);
        add_lease_btn = findViewById(R.id.lease_add_lease);
        btn_call = (ImageView) findViewById(R.id.tenant_btn_call);
        progress = (ProgressBar) findViewById(R.id.lease_progress_bar);

        post_property = (Button) findViewById(R.id.blank_view_post_property);
        future_lease_progressBar = (ProgressBar) findViewById(R.id.future_lease_progress_bar);

        unitsListView = (RecyclerView) findViewById(R.id.all_units_list);
        tenantsListView = (RecyclerView) findViewById(R.id.all_tenants_list);

        // Separate managers are needed for the two lists because a RecyclerView layout manager can
        // serve only one RecyclerView; the units one is a field so onActivityResult can scroll it
        // back to the start.
        horizontalLayoutManager = new LinearLayoutManager(MyLeasesList.this,
                LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager horizontalTenantManager = new LinearLayoutManager(MyLeasesList.this,
                LinearLayoutManager.HORIZONTAL, false);

        unitsListView.setLayoutManager(horizontalLayoutManager);
        tenantsListView.setLayoutManager(horizontalTenantManager);

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", txt_mobile_number.getText().toString(), null));

                startActivity(dialIntent);
            }
        });

        mLeaseData = new ArrayList<>();
        // A unit tap only changes what is shown; displayUnitInfo also updates position so the
        // action buttons follow the tapped unit.
        leaseListAdapter = new LeaseListAdapter(getApplicationContext(), mLeaseData, new LeaseListAdapter.OnUnitClicked() {
            @Override
            public void onUnitClicked(int position) {
                displayUnitInfo(position);
            }
        });
        unitsListView.setAdapter(leaseListAdapter);


        cancel_lease_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AcNotification().showAlertDialog(MyLeasesList.this, R.string.cancel_lease, null,
                        "NO", "YES", true, true, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int which) {
                                // Only a click reported as 1 starts the cancel request; any other
                                // value just closes the confirmation.
                                switch (which) {
                                    case 1: {
                                        new AysncCancelLeaseTask().execute();
                                    }
                                    break;
                                }
                            }
                        }, "Cancel Lease", false);
            }
        });

        edit_lease_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check guards the window before the first load, or after an empty one,
                // when position 0 has no entry.
                if (mLeaseData != null && mLeaseData.size() > position) {
                    Intent addLeaseIntent = new Intent(MyLeasesList.this, EditLease.class);

                    addLeaseIntent.putExtra("tenant_name", mLeaseData.get(position).getTenant_name());
                    addLeaseIntent.putExtra("mobile_no", mLeaseData.get(position).getPhone_number());
                    addLeaseIntent.putExtra("unit", mLeaseData.get(position).getUnit_name());
                    addLeaseIntent.putExtra("start_date", mLeaseData.get(position).getLease_start_date());
                    addLeaseIntent.putExtra("end_date", mLeaseData.get(position).getLease_end_date());
                    addLeaseIntent.putExtra("rent", mLeaseData.get(position).getRent_per_month());
                    addLeaseIntent.putExtra("lease_id", mLeaseData.get(position).getLease_id());
                    addLeaseIntent.putExtra("ru_id", mLeaseData.get(position).getRu_id());
                    // Request code 2000 routes the result to the local-update branch of
                    // onActivityResult, where an "action" extra of "edit" patches the entry and
                    // anything else marks it cancelled.
                    startActivityForResult(addLeaseIntent, 2000);
                }
            }
        });


        add_tenant_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeaseData != null && mLeaseData.size() > position) {
                    Intent addTenantIntent = new Intent(MyLeasesList.this, AddMember.class);
                    // The unit id comes from the ru_id field set by displayUnitInfo rather than
                    // from the entry at position; both name the unit on screen.
                    addTenantIntent.putExtra("ru_id", ru_id);
                    addTenantIntent.putExtra("navigation", "on rent");
                    addTenantIntent.putExtra("ru_name", mLeaseData.get(position).getUnit_name());
                    addTenantIntent.putExtra("call_back", "0");

                    // Request code 128 is shared with add lease; on RESULT_OK the whole list is
                    // fetched again.
                    startActivityForResult(addTenantIntent, 128);
                }
            }
        });

        add_lease_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeaseData != null && mLeaseData.size() > position) {
                    Intent addLeaseIntent = new Intent(MyLeasesList.this, AddLeaseDetail.class);
                    addLeaseIntent.putExtra("ru_id", mLeaseData.get(position).getRu_id());
                    addLeaseIntent.putExtra("unit_name", mLeaseData.get(position).getUnit_name());
                    addLeaseIntent.putExtra("call_back", "0");

                    startActivityForResult(addLeaseIntent, 128);
                }

            }
        });

        view_future_lease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever JSON is stored at tap time; the link is visible only after
                // loadFutureLease found future leases for the current unit.
                showFutureLeaseList(future_lease_json);
            }
        });

        findViewById(R.id.blank_view_post_property).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The metadata has to be loaded first because bindValues reads the city name from
                // the model it builds before opening the post-property screen.
                new AsyncTaskGetMetaData().execute();

            }
        });

        // The first load runs on the thread-pool executor so it is not queued behind other tasks,
        // while retries and reloads use plain execute on the serial executor.
        new AsyncTaskGetLeasesList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ViewGroup parentLayout = (ViewGroup) findViewById(R.id.root_my_leases_list);
        MultiThemeController.getInstance().ChangeColor(parentLayout);
        MultiThemeController.getInstance().setStatusBarColour(this);

        MultiThemeController.getInstance().setSelectedRowBorderColor(post_property);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Renders the unit at pos and makes it the selection; callers pass only indices below
     * mLeaseData.size(), since the guard checks only that the list is not empty.
     */
    private void displayUnitInfo(int pos) {
        // The future-lease link starts hidden for every unit and is shown again only if the lookup
        // started below finds future leases.
        view_future_lease.setVisibility(View.GONE);
        if (mLeaseData != null && mLeaseData.size() > 0) {

            // ru_id is set before the lookup starts because the task reads the field on its
            // background thread.
            ru_id = mLeaseData.get(pos).getRu_id();
            new AsyncGetFutureLeaseTask().execute();
            position = pos;
            lease_id = mLeaseData.get(pos).getLease_id();

            // Edit, cancel, add lease and post property are offered only on units the member owns;
            // others see just the lease details.
            if (mLeaseData.get(pos).IsOwner) {
                edit_cancel_view.setVisibility(View.VISIBLE);
                add_lease_btn.setVisibility(View.VISIBLE);
                btn_post_property.setVisibility(View.VISIBLE);
            } else {
                edit_cancel_view.setVisibility(View.GONE);
                add_lease_btn.setVisibility(View.GONE);
                btn_post_property.setVisibility(View.GONE);
            }

            // "-" marks a unit without an active lease
            if (lease_id.equalsIgnoreCase("-")) {
                no_results_view.setVisibility(View.VISIBLE);
                root_layout.setVisibility(View.GONE);

            } else {
                no_results_view.setVisibility(View.GONE);
                root_layout.setVisibility(View.VISIBLE);

                // An empty or "0" rent hides the text without collapsing its space; otherwise, for
                // example, "12000" is parsed to 12000.0 and shown as the currency symbol, the
                // formatted amount and "/- PM".
                if (mLeaseData.get(pos).getRent_per_month().length() > 0) {
                    if (!mLeaseData.get(pos).getRent_per_month().equalsIgnoreCase("0")) {
                        txt_rent_per_month.setVisibility(View.VISIBLE);
                        txt_rent_per_month.setText(String.format("%s %s/- PM", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(mLeaseData.get(pos).getRent_per_month()), context)));
                    } else {
                        txt_rent_per_month.setVisibility(View.INVISIBLE);
                    }
                } else
                    txt_rent_per_month.setVisibility(View.INVISIBLE);


                // The status is placed inside fixed HTML so it shows in green after a "Status"
                // label.
                txt_status.setText(Html.fromHtml("<p>Status <font color='#007727'>" + mLeaseData.get(pos).getStatus() + "</font></p>"));
                txt_rent_period.setText(mLeaseData.get(pos).get_lease_period());


                // With no tenants an empty adapter still replaces the previous unit's list, so an
                // old tenant strip never stays attached.
                if (mLeaseData.get(pos).getTenantsList().size() > 0) {
                    bindTenantsData(mLeaseData.get(pos).getTenantsList());
                    tenant_info_view.setVisibility(View.VISIBLE);
                } else {
                    bindTenantsData(new ArrayList<TenantModel>());
                    tenant_info_view.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Edits and cancels from EditLease are applied to the in-memory entry at position instead
        // of reloading, so the strip keeps its scroll and selection.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            if (data != null) {
                if (mLeaseData != null && mLeaseData.size() > 0) {
                    // An "edit" action copies the new end date and rent, and the start date only
                    // when EditLease sent one; any other action marks the lease cancelled through
                    // updateCancelLease.
                    if (data.getStringExtra("action").equalsIgnoreCase("edit")) {
                        LeaseModel leaseModel = mLeaseData.get(position);
                        leaseModel.setLease_end_date(data.getStringExtra("end_date"));
                        leaseModel.setRent_per_month(data.getStringExtra("rent"));
                        if (data.hasExtra("start_date")) {
                            leaseModel.setLease_start_date(data.getStringExtra("start_date"));
                        }

                        mLeaseData.set(position, leaseModel);
                    } else {
                        updateCancelLease();
                    }

                    // updateCancelLease already refreshes and redraws, so on that path the unit is
                    // rendered twice with the same result.
                    leaseListAdapter.notifyDataSetChanged();
                    displayUnitInfo(position);
                }
            }
        } else if (requestCode == 128 && resultCode == RESULT_OK) {
            // A new tenant or lease can change the list, so selection and scroll return to the
            // first unit before the reload, and prepareList then renders index 0.
            position = 0;
            horizontalLayoutManager.scrollToPositionWithOffset(0, 0);
            new AsyncTaskGetLeasesList().execute();


        }
    }


    /**
     * Builds a new tenant adapter each time and shows the first tenant at once; the callback's
     * position is an index into tenantsList, not the activity's position field.
     */
    void bindTenantsData(final List<TenantModel> tenantsList) {
        TenantAdapter tenantAdapter = new TenantAdapter(getApplicationContext(), tenantsList, new TenantAdapter.OnUserSelected() {
            @Override
            public void onUnitClicked(int position) {
                if (tenantsList != null && tenantsList.size() > 0) {
                    displayTenantInfo(tenantsList.get(position));
                }
            }
        });
        tenantsListView.setAdapter(tenantAdapter);

        if (tenantsList != null && tenantsList.size() > 0) {
            displayTenantInfo(tenantsList.get(0));
        }
    }

    /**
     * The call button needs at least 10 characters of number: "98765" hides it and "9876543210"
     * shows it.
     */
    private void displayTenantInfo(TenantModel tenantModel) {
        txt_tenant_name.setText(tenantModel.getUser_name());
        txt_email_id.setText(tenantModel.getEmail());
        txt_mobile_number.setText(tenantModel.get_Mobile_phone());
        if (txt_mobile_number.getText().length() < 10) {
            btn_call.setVisibility(View.GONE);
        } else {
            btn_call.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Returning false for other items lets the framework pass them on to any other handler.
        return false;
    }

    /**
     * Parses the lease list reply into mLeaseData and renders the unit at position; any failure,
     * including a missing lease_details key, hides the details and shows a system error toast.
     */
    private void prepareList() {
        try {

            JSONObject jAppData = new JSONObject(response.getAppData());
            JSONArray jsonArray = jAppData.getJSONArray("lease_details");
            // The old entries are removed and the adapter told at once, so the strip never shows
            // stale units while the new ones are parsed.
            if (mLeaseData != null) {
                if (mLeaseData.size() > 0) {
                    mLeaseData.clear();
                    leaseListAdapter.notifyDataSetChanged();
                }

            }


            // Only a non-empty array refills the adapter and shows the detail views.
            if (jsonArray != null && jsonArray.length() > 0) {

                // The whole reply is kept as the first future-lease JSON; displayUnitInfo hides
                // the link and a later lookup replaces the text.
                future_lease_json = response.getAppData();

                for (int i = 0; i < jsonArray.length(); i++) {

                    List<TenantModel> tenantsList = new ArrayList<>();
                    // A unit whose tenant_info is JSON null gets an empty tenant list rather than
                    // an exception.
                    if (!jsonArray.getJSONObject(i).isNull("tenant_info")) {

                        JSONArray jsonArrayTenant = jsonArray.getJSONObject(i).getJSONArray("tenant_info");
                        if (jsonArrayTenant != null && jsonArrayTenant.length() > 0) {
                            for (int k = 0; k < jsonArrayTenant.length(); k++) {
                                // getString turns a JSON null into the text "null", which replace
                                // strips, so a null user_name becomes "" rather than being shown.
                                String user_name = jsonArrayTenant.getJSONObject(k).getString("user_name").replace("null", "");
                                String mobile_phone = jsonArrayTenant.getJSONObject(k).getString("mobile_phone").replace("null", "");
                                String email = jsonArrayTenant.getJSONObject(k).getString("email").replace("null", "");
                                String profile_image = jsonArrayTenant.getJSONObject(k).getString("profile_image");

                                // The flag argument is true only for the first tenant.
                                tenantsList.add(new TenantModel(user_name, mobile_phone, email, profile_image, k == 0 ? true : false));
                            }
                        }
                    }

                    // A null lease id becomes "-", the marker displayUnitInfo uses to show the
                    // no-lease view.
                    String lease_id = jsonArray.getJSONObject(i).getString("lease_id").replace("null", "-");
                    String ru_id = jsonArray.getJSONObject(i).getString("ru_id");
                    String tenant_name = jsonArray.getJSONObject(i).getString("tenant_name");
                    String mobile_number = jsonArray.getJSONObject(i).getString("phone_number");
                    String lease_start_date = jsonArray.getJSONObject(i).getString("lease_start_date");
                    String lease_end_date = jsonArray.getJSONObject(i).getString("lease_end_date");
                    String unit_name = jsonArray.getJSONObject(i).getString("ru_num");
                    String rent_per_month = jsonArray.getJSONObject(i).getString("rent_per_month").replace("null", "");

                    JSONObject jObj = jsonArray.getJSONObject(i);
                    String block_name = jObj.getString("block_name");

                    String lease_status = jsonArray.getJSONObject(i).getString("status").replace("null", "");
                    // getBoolean throws if is_owner is missing or not a boolean, which ends the
                    // parse in the catch block.
                    boolean is_owner = jsonArray.getJSONObject(i).getBoolean("is_owner");


                    // The last argument is true only for the first unit, index 0.
                    LeaseModel leaseModel = new LeaseModel(lease_id, ru_id, tenant_name, mobile_number,
                            lease_start_date, lease_end_date, unit_name, rent_per_month,
                            block_name, lease_status, tenantsList, is_owner, i == 0 ? true : false);

                    mLeaseData.add(leaseModel);
                }

                leaseListAdapter.notifyDataSetChanged();
                // The displayed unit is the one at position, which is 0 after a reset or the first
                // load.
                displayUnitInfo(position);

                // A single unit needs no horizontal picker, so the unit strip is hidden (and shown again
                // when a reload brings more).
                unitsListView.setVisibility(mLeaseData.size() == 1 ? View.GONE : View.VISIBLE);
            } else {
                // An empty array hides the details and shows the no-leases view; the strip itself
                // is left empty by the clear above.
                root_layout.setVisibility(View.GONE);
                view_future_lease.setVisibility(View.GONE);
                no_results_view.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            root_layout.setVisibility(View.GONE);
            view_future_lease.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), R.string.systemErrorMessage, Toast.LENGTH_LONG).show();
        }
    }


    private class AsyncTaskGetLeasesList extends AsyncTask<String, String, String> {
        /**
         * Resource bundle and authorization fields are kept on this task as on the other tasks,
         * though this task never reads them.
         */
        final ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
        final ACAuthorization authObj = ACAuthorization.getAuthorization();
        String url = "";


        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            root_layout.setVisibility(View.GONE);
        }


        @Override
        protected String doInBackground(String... arg0) {


            try {
                // The endpoint is passed to ServerConnection as a key name, not as a full address.
                url = "m_member_lease_directory_url";

                ServerConnection connection = new ServerConnection(url);
                response = connection.getResponse(MyLeasesList.this.getApplicationContext());

                // Only 200 and 500 are reported; any other status publishes nothing, so only the
                // progress bar is hidden in onPostExecute.
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                    return null;
                }
            } catch (ServerSystemException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                publishProgress("2");
            } catch (NoNetworkConnException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, which is why the parse and all view changes happen here
            // instead of in doInBackground.
            switch (Integer.parseInt(values[0])) {
                case 0: {
                    // These views are made visible first and then adjusted by prepareList and
                    // displayUnitInfo for the selected unit's ownership and lease state.
                    add_lease_btn.setVisibility(View.VISIBLE);
                    view_future_lease.setVisibility(View.VISIBLE);
                    btn_post_property.setVisibility(View.VISIBLE);
                    no_results_view.setVisibility(View.GONE);
                    root_layout.setVisibility(View.VISIBLE);

                    prepareList();

                }
                break;
                case 1: {
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                }
                break;
                case 2: {
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), MyLeasesList.this);
                }
                break;
                case 3: {
                    // On a network or system error every content view is hidden so only the retry
                    // dialog remains.
                    add_lease_btn.setVisibility(View.GONE);
                    view_future_lease.setVisibility(View.GONE);
                    btn_post_property.setVisibility(View.GONE);
                    no_results_view.setVisibility(View.GONE);
                    root_layout.setVisibility(View.GONE);


                    new AcNotification().showAlertDialog(MyLeasesList.this, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {

                        @Override
                        public void onDialogClick(int which) {

                            // A click reported as 2 retries with a new task, since an AsyncTask
                            // instance can run only once.
                            if (which == 2) {
                                new AsyncTaskGetLeasesList().execute();
                            }
                        }
                    }, null, true);

                }
                break;
            }
        }
    }


    /**
     * Cancels the lease on screen with the lease_id and ru_id fields as they are when
     * doInBackground runs, behind a non-cancelable progress dialog.
     */
    private class AysncCancelLeaseTask extends AsyncTask<String, String, String> {
        final ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
        final ACAuthorization authObj = ACAuthorization.getAuthorization();
        ProgressDialog progressDialog;
        String url = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MyLeasesList.this, R.style.MyAlertDialogStyle);

            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Cancel lease..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The endpoint key depends on whether the authorization object allows the full
                // cancel address read from the bundle; otherwise the member cancel endpoint is
                // used.
                if (authObj.isAllowed(rb.getString("m_cancel_lease_url"))) {
                    url = "m_cancel_lease_url";
                } else {
                    url = "m_member_cancel_lease_url";
                }
                ServerConnection connection = new ServerConnection(url);
                connection.addParams("lease_id", lease_id);
                connection.addParams("ru_id", ru_id);
                response = connection.getResponse(MyLeasesList.this.getApplicationContext());
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                    return null;
                }
            } catch (ServerSystemException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                publishProgress("2");
            } catch (NoNetworkConnException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                // Dismissing while the activity is finishing would touch a window being torn down,
                // so the dialog is dismissed only when it is showing and the activity is alive.
                if (progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0: {
                    // The server has cancelled the lease, so the entry is marked "-" locally
                    // rather than reloading the list.
                    updateCancelLease();  //update array list
                    ACHelper.setAnalayticUserActions("Cancel_Lease", MyLeasesList.this);
                    new AcNotification().showAlertDialog(MyLeasesList.this, R.string.lease_canceled_message, null, null, "OK", false, false, null, null, false);
                }
                break;
                case 1: {
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                }
                break;
                case 2: {
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), MyLeasesList.this);
                }
                break;
                case 3: {
                    // This retry dialog always shows the generic system error text from the
                    // resource, not exceptionMessage.
                    new AcNotification().showAlertDialog(MyLeasesList.this, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                new AysncCancelLeaseTask().execute();
                            }
                        }
                    }, null, true);
                }
                break;
            }
        }
    }


    /**
     * Marks the lease at position as cancelled by setting its id to "-", then redraws the strip
     * and the detail area, which switches to the no-lease view.
     */
    private void updateCancelLease() {

        if (mLeaseData != null && mLeaseData.size() > position) {
            LeaseModel leaseModel = mLeaseData.get(position);
            leaseModel.setLease_id("-");

            mLeaseData.set(position, leaseModel);

            leaseListAdapter.notifyDataSetChanged();
            displayUnitInfo(position);
        }
    }


    /**
     * Asks whether the unit in ru_id has future leases and, if so, shows the link that opens their
     * list.
     */
    private class AsyncGetFutureLeaseTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            future_lease_progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... arg0) {


            try {

                // The ru_id field is read here on the background thread, so it holds the unit that
                // was selected when displayUnitInfo started this task.
                ServerConnection connection = new ServerConnection("m_get_future_leases_if_exists_url");
                connection.addParams("ru_id", ru_id);

                response = connection.getResponse(getApplicationContext());

                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                    return null;
                }
            } catch (ServerSystemException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");

            } catch (NotAuthorizedException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                publishProgress("2");
            } catch (NoNetworkConnException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            future_lease_progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0: {
                    ACHelper.setAnalayticUserActions("Future_Lease", MyLeasesList.this);
                    // Reads the shared response, which at this point holds this task's reply,
                    // since publishProgress runs before the method returns.
                    loadFutureLease();
                }
                break;
                case 1: {
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                }
                break;
                case 2: {
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), MyLeasesList.this);
                }
                break;
                case 3: {

                    new AcNotification().showAlertDialog(MyLeasesList.this, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                // Retrying creates a new task with the same ru_id field, which may
                                // have changed if another unit was picked meanwhile.
                                new AsyncGetFutureLeaseTask().execute();
                            }
                        }
                    }, null, true);

                }
                break;
            }
        }
    }

    /**
     * A non-empty lease_details array stores the reply and shows the link; an empty one or a parse
     * error only hides it, leaving future_lease_json unchanged.
     */
    private void loadFutureLease() {
        try {
            JSONObject jsonObject = new JSONObject(response.getAppData());
            JSONArray jsonArray = jsonObject.getJSONArray("lease_details");

            if (jsonArray != null && jsonArray.length() > 0) {

                future_lease_json = response.getAppData();
                view_future_lease.setVisibility(View.VISIBLE);
            } else {
                view_future_lease.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view_future_lease.setVisibility(View.GONE);
        }
    }


    /**
     * Builds and shows a dialog listing the leases in jsonResponse; nothing is shown for null, and
     * a parse error still shows the dialog with no list adapter.
     */
    void showFutureLeaseList(String jsonResponse) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // The layout is inflated into this frame, which is already the dialog's view, so the
        // dialog shows it without another setView call.
        FrameLayout contactDialogLayout = new FrameLayout(this);
        dialogBuilder.setView(contactDialogLayout);

        alertDialog = dialogBuilder.create();

        LayoutInflater inflater = alertDialog.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.fragment_future_lease_list, contactDialogLayout);

        ViewGroup parentLayout = dialogView.findViewById(R.id.root_future_lease_list);

        MultiThemeController.getInstance().ChangeColor(parentLayout);

        List<LeaseModel> mFutureLeaseData = new ArrayList<>();

        // The local name shadows the activity's tenantsListView field; this one is the dialog's
        // vertical list.
        RecyclerView tenantsListView = (RecyclerView) dialogView.findViewById(R.id.future_lease_list);
        tenantsListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        if (jsonResponse != null) {
            try {
                JSONObject jAppData = new JSONObject(jsonResponse);
                JSONArray jsonArray = jAppData.getJSONArray("lease_details");


                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        List<TenantModel> emptyArray = new ArrayList<>();

                        // Rent that is empty or "0" after removing "null" (matches "0?") becomes
                        // "0"; otherwise, for example, "15000" becomes the currency symbol, a
                        // space, the formatted 15000.0 and "/- PM". A non-numeric rent throws
                        // NumberFormatException, caught below.
                        LeaseModel leaseModel = new LeaseModel("", "", jsonArray.getJSONObject(i).getString("tenant_name"),
                                jsonArray.getJSONObject(i).getString("phone_number"),
                                jsonArray.getJSONObject(i).getString("lease_start_date"),
                                jsonArray.getJSONObject(i).getString("lease_end_date"),
                                "", jsonArray.getJSONObject(i).getString("rent_per_month").replace("null", "").matches("0?") ? "0" : ACHelper.getSymbol(context) + " " + ACHelper.formatAmount(Double.valueOf(jsonArray.getJSONObject(i).getString("rent_per_month")), context) + "/- PM", "",
                                jsonArray.getJSONObject(i).getString("status").replace("null", ""),
                                emptyArray, false, i == 0 ? true : false);

                        mFutureLeaseData.add(leaseModel);

                    }
                    FutureLeaseAdapter futureLeaseAdapter = new FutureLeaseAdapter(getApplicationContext(), mFutureLeaseData);
                    tenantsListView.setAdapter(futureLeaseAdapter);
                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        dialogView.findViewById(R.id.ok_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    if (alertDialog.isShowing() && !isFinishing())
                        alertDialog.dismiss();
                }
            }
        });


        if (jsonResponse != null) {
            alertDialog.show();
        }
    }

    /**
     * Builds the rental metadata model from the reply, then opens the post-property screen with
     * the model's city name, or shows a retry dialog.
     */
    private void bindValues(String appState) throws JSONException {
        ACAndroidApplication.createMetadataModel(MyLeasesList.this, appState);

        if (is_met_data_call_success) {
            Intent propertyDetail = new Intent(MyLeasesList.this, PostProperty.class);
            propertyDetail.putExtra("city", ACAndroidApplication.Rent_Meta_Data_Model.City_Name);

            startActivity(propertyDetail);
        } else {
            exceptionMessage = getString(R.string.systemErrorMessage);

            new AcNotification().showAlertDialog(MyLeasesList.this, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {

                @Override
                public void onDialogClick(int which) {

                    if (which == 2) {
                        new AsyncTaskGetMetaData().execute();
                    }
                }
            }, null, true);
        }
    }


    /**
     * Loads the classified metadata that PostProperty needs; success is handled inside
     * doInBackground through bindValues, so onProgressUpdate deals only with errors.
     */
    private class AsyncTaskGetMetaData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                ServerConnection connection = new ServerConnection("m_classified_meta_data");
                response = connection.getResponse(MyLeasesList.this);

                if (response.getStatusCode() == 200) {
                    // The flag must be true before bindValues runs because bindValues chooses its
                    // branch from it.
                    is_met_data_call_success = true;
                    bindValues(response.getAppData());
                    publishProgress("0");

                } else if (response.getStatusCode() == 500) {
                    is_met_data_call_success = false;
                    publishProgress("1", response.getStatusMessage());
                    return null;
                }
            } catch (ServerSystemException ex) {
                is_met_data_call_success = false;
                Log.i("MY Lease", ex.getMessage(), ex);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException ex) {
                is_met_data_call_success = false;
                Log.i("MY Lease", ex.getMessage(), ex);
                publishProgress("2");
            } catch (NoNetworkConnException ex) {
                Log.i("MY Lease", ex.getMessage(), ex);
                is_met_data_call_success = false;
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (JSONException e) {
                is_met_data_call_success = false;
                exceptionMessage = getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                // Code 2 shows the not-authorized alert and code 3 the retry dialog with
                // exceptionMessage; the other codes change no views here.
                case 2: {

                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), MyLeasesList.this);
                }
                break;
                case 3: {
                    new AcNotification().showAlertDialog(MyLeasesList.this, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {

                        @Override
                        public void onDialogClick(int which) {

                            if (which == 2) {
                                new AsyncTaskGetMetaData().execute();
                            }
                        }
                    }, null, true);
                }
                break;
            }
        }
    }
}
