/*
 * This fragment is a dashboard of gate-related tiles: staff, gatepasses, visitors, vehicles and
 * school bus. When the view is created, it checks each tile's endpoint against the current
 * authorization, hides the tiles that are not allowed and sets four flags. Those flags go to the
 * server and tell it which counts to include. GetMyUnitsData runs the request in the background
 * and passes results to the main thread through publishProgress, with a status code first. That
 * code selects filled count labels, an error panel with a retry button, or a not-authorized alert.
 * Swipe refresh and retry both start a new task.
 */
package com.cymevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gatepass.Gatepasses;
import com.cymevo.schoolbus.SchoolBus;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.vehicles.VehiclesList;
import com.cymevo.visitors.MyVisitors;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGateTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = "MyGateTab";
    /**
     * These are the clickable tiles. Each one is hidden when its endpoint is not allowed.
     */
    CardView btn_my_staff, btn_my_gatepasses, btn_my_visitors, btn_my_vehicle, btn_school_bus;
    /**
     * Strings set by the background task, kept in string form so they can go straight into
     * setText.
     */
    String gate_pass_count, bus_count, past_vis_count;
    Date currentTime;
    ProgressBar progress;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView expected_vis_count_label, active_gatepass_count_label, two_wheelers_label, four_wheelers_label, staff_in_label, school_bus_count_label;
    RelativeLayout root_layout, two_wheeler_layout;
    AppResponseBean app_response;
    /**
     * Read from the LoginScreen preferences with 0 as the default. The visitors tile needs the
     * value 1.
     */
    int is_member;
    /**
     * The attached Activity, used as the Context for intents, preferences, strings and the server
     * call. onAttach sets it before onCreateView runs.
     */
    Activity mContext;
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;
    /**
     * Written by the background task just before it publishes status 0 or 2. The error panel shows
     * it for status 0.
     */
    String exceptionMessage = null;

    /**
     * Each flag is 0 or 1 and is sent with the request. onCreateView sets them from the
     * authorization checks, and doInBackground reads them to decide which response keys must be
     * present.
     */
    int shall_send_visitors_data=0;
    int shall_send_vehicles_data=0;
    int shall_send_serv_staff_data=0;
    int shall_send_school_bus_data=0;

    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflator.inflate(R.layout.mygate_tab_layout,
                container, false);
        btn_my_visitors = rootView.findViewById(R.id.btn_my_visitors);
        btn_my_vehicle = rootView.findViewById(R.id.btn_my_vehicle);
        btn_my_staff = rootView.findViewById(R.id.btn_my_staff);
        btn_school_bus = rootView.findViewById(R.id.btn_school_bus);
        btn_my_gatepasses = rootView.findViewById(R.id.btn_my_gatepasses);
        expected_vis_count_label = rootView.findViewById(R.id.expected_vis_count_label);
        active_gatepass_count_label = rootView.findViewById(R.id.active_gatepass_count_label);
        two_wheelers_label = rootView.findViewById(R.id.two_wheelers_label);
        four_wheelers_label = rootView.findViewById(R.id.four_wheelers_label);
        root_layout = rootView.findViewById(R.id.root_layout);
        two_wheeler_layout = rootView.findViewById(R.id.two_wheeler_layout);
        staff_in_label = rootView.findViewById(R.id.staff_in_label);
        school_bus_count_label = rootView.findViewById(R.id.school_bus_count_label);
        // The error panel comes from a ViewStub. Inflating it here lets text1 and the retry button
        // be found from rootView right after. It starts hidden.
        mErrorPanel = ((ViewStub) rootView.findViewById(R.id.error_panel_stub)).inflate();
        panelText1 = rootView.findViewById(R.id.text1);
        retry = rootView.findViewById(R.id.btn_my_workers_retry);

        progress = rootView.findViewById(R.id.progress_layout);

        mErrorPanel.setVisibility(View.GONE);
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh_mygate);
        swipeRefreshLayout.setOnRefreshListener(this);

        ViewGroup applyColor = rootView.findViewById(R.id.mygate_tab_root);
        // Applies the current theme colours to the tab root and the status bar.
        MultiThemeController.getInstance().ChangeColor(applyColor);
        MultiThemeController.getInstance().setStatusBarColour(getActivity());

        is_member = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getInt("is_member", 0);

        // Endpoint keys are looked up in the com.cymevo.url resource bundle. A missing key makes
        // getString throw MissingResourceException.
        ResourceBundle messages = ResourceBundle.getBundle("com.cymevo.url");
        ACAuthorization authorization = ACAuthorization.getAuthorization();

        // The visitors tile needs two endpoints allowed, intimating and deleting visitor
        // intimations, and is_member equal to 1.
        if(authorization.isAllowed(messages.getString("m_intimate_expected_visitor_url")) && authorization.isAllowed(messages.getString("m_member_delete_visitor_intimation_url")) && is_member == 1) {
            btn_my_visitors.setVisibility(View.VISIBLE);
            shall_send_visitors_data=1;
        }
        else{
            btn_my_visitors.setVisibility(View.GONE);
            shall_send_visitors_data=0;
        }

        if(authorization.isAllowed(messages.getString("m_member_issue_material_pass_url"))) {
            btn_my_gatepasses.setVisibility(View.VISIBLE);
            shall_send_visitors_data=1;
        }
        else {
            btn_my_gatepasses.setVisibility(View.GONE);
        }

        // One flag covers both the two-wheeler and four-wheeler counts.
        if(authorization.isAllowed(messages.getString("m_my_vehicles_check_url")))
        {
            shall_send_vehicles_data=1;
            btn_my_vehicle.setVisibility(View.VISIBLE);
        }
        else {
            shall_send_vehicles_data=0;
            btn_my_vehicle.setVisibility(View.GONE);
        }

        if(authorization.isAllowed(messages.getString("m_get_member_service_staff_url"))) {
            btn_my_staff.setVisibility(View.VISIBLE);
            shall_send_serv_staff_data=1;
        }
        else
        {
            btn_my_staff.setVisibility(View.GONE);
            shall_send_serv_staff_data=0;
        }

        if(authorization.isAllowed(messages.getString("m_my_bus_list_url")))
        {

            btn_school_bus.setVisibility(View.VISIBLE);
            shall_send_school_bus_data=1;
        }
        else {
            btn_school_bus.setVisibility(View.GONE);
            shall_send_school_bus_data=0;
        }


        btn_my_staff.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(mContext,
                        MyStaffActivity.class));
            }
        });


        // Opens gatepasses in member mode, with is_admin set to false.
        btn_my_gatepasses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(mContext, Gatepasses.class);
                i.putExtra("is_admin", false);
                startActivity(i);
            }
        });

        // select_tab 0 opens the visitors screen on its first tab.
        btn_my_visitors.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(mContext, MyVisitors.class);
                i.putExtra("select_tab", 0);
                startActivity(i);
            }
        });

        btn_school_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics action before opening the school bus screen.
                ACHelper.setAnalayticUserActions("My_SchoolBus", MyGateTab.this.getActivity());
                startActivity(new Intent(mContext, SchoolBus.class));
            }
        });

        btn_my_vehicle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BetterLifeEvents.LogEvent(MyGateTab.this.getActivity(), BetterLifeEvents.Events.MyVehicles,null,null);

                Intent i=new Intent(mContext,VehiclesList.class);
                startActivity(i);
            }
        });

        // This is the first fetch. The labels are filled only when the task publishes status 1.
        new GetMyUnitsData().execute();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {

        // The swipe spinner is stopped at once and the ProgressBar shows loading instead.
        // INVISIBLE keeps the layout's space while the content is hidden.
        progress.setVisibility(View.VISIBLE);
        root_layout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setRefreshing(false);

        new GetMyUnitsData().execute();
    }

    /**
     * All UI changes go through publishProgress, led by a status string. 1 means success followed
     * by six counts, 0 means an error shown with retry, and 2 means not authorized. doInBackground
     * always returns null and onPostExecute is not overridden, so nothing further happens after
     * it.
     */
    public class GetMyUnitsData extends AsyncTask<String, String, String> {

        protected String doInBackground(String... strG) {
            try {
                // The key names the endpoint, and the four flags go with it as parameters.
                ServerConnection sc = new ServerConnection("m_get_my_units_data_url");
                sc.addParams("shall_send_visitors_data",shall_send_visitors_data);
                sc.addParams("shall_send_vehicles_data",shall_send_vehicles_data);
                sc.addParams("shall_send_serv_staff_data",shall_send_serv_staff_data);
                sc.addParams("shall_send_school_bus_data",shall_send_school_bus_data);

                // A blocking network call that may throw the server, network or authorization
                // exceptions caught below.
                app_response = sc.getResponse(mContext);
                String response = app_response.getAppData();

                JSONObject data_json = new JSONObject(response);
                // Counts start at "0", so a section that was not requested shows zero.
                String two_wheeler_count ="0";
                String four_wheeler_count ="0";
                String staff_count ="0";
                String school_bus_count = "0";

                // Requested sections are read with getString, so a missing key throws
                // JSONException and the whole fetch ends in the system error. The visitor and
                // gatepass counts use optString and fall back to "0".
                if (shall_send_vehicles_data == 1)
                    two_wheeler_count = data_json.getString("two_whlr_count");
                if (shall_send_vehicles_data == 1)
                    four_wheeler_count = data_json.getString("four_whlr_count");
                if (shall_send_serv_staff_data == 1)
                    staff_count = data_json.getString("serv_staff_count");
                String exp_vis_count = data_json.optString("exc_vis_count", "0");
                past_vis_count = data_json.optString("past_vis_count", "0");
                gate_pass_count = data_json.optString("active_material_pass_count", "0");

                SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                if (shall_send_school_bus_data == 1){
                    school_bus_count = data_json.getString("school_bus_count");
                }
                bus_count = school_bus_count;
                // The Firebase user property depends only on whether the key is in the response,
                // not on the bus flag.
                if(data_json.has("school_bus_count")) {
                    ACHelper.setFirebaseUserProperty("IS_SCHOOL_BUS_ENABLED",data_json.getString("school_bus_count"));
                }

                // Formatting and then parsing with a date-only pattern drops the clock part. A
                // current time of 14:30 becomes 00:00 of the same day, in the default time zone.
                currentTime = dft.parse(dft.format(new Date().getTime()));

                // The order must match the indices read in onProgressUpdate: two-wheelers,
                // four-wheelers, staff, bus, expected visitors, gatepasses.
                publishProgress("1", two_wheeler_count, four_wheeler_count, staff_count, bus_count, exp_vis_count, gate_pass_count);

            } catch (ServerSystemException | JSONException | ParseException e) {
                // Server, JSON and date errors share the system-error message and the retry panel.
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("0");
            } catch (NoNetworkConnException e) {
                // A missing network gets its own message but the same retry panel.
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("0");
            } catch (NotAuthorizedException e) {
                // An authorization failure leads to status 2, an alert instead of the retry panel.
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... strG) {
            super.onProgressUpdate(strG);

            // strG[0] is always one of "0", "1" or "2", as published above.
            int status = Integer.parseInt(strG[0]);

            switch (status) {
                // Fills the labels from positions 1 to 6, then swaps the progress bar for the
                // content.
                case 1:
                    two_wheelers_label.setText(strG[1]);
                    four_wheelers_label.setText(strG[2]);
                    staff_in_label.setText(strG[3]);
                    school_bus_count_label.setText(strG[4]);
                    expected_vis_count_label.setText(strG[5]);
                    active_gatepass_count_label.setText(strG[6]);
                    progress.setVisibility(View.GONE);
                    mErrorPanel.setVisibility(View.GONE);
                    root_layout.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    progress.setVisibility(View.GONE);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);

                    // Each failure sets a new listener in place of the old one. A tap hides the
                    // panel, shows progress and starts a new task.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new GetMyUnitsData().execute();
                            }
                        }
                    });

                    break;
                // Only the progress bar is hidden. The error panel and the root layout are left as
                // they were.
                case 2:
                    progress.setVisibility(View.GONE);
                    AcNotification notification = new AcNotification();
                    notification.showAlert(true,
                            mContext.getString(R.string.notAuthorizedError),
                            mContext);
                    break;
            }
        }
    }

}
