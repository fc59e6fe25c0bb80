/*
 * Shows the user's vehicles in a list loaded from the server, and lets the user open a vehicle,
 * add one, flip a lock switch or, when the "is_pari_enabled" preference is set, request or cancel
 * the retrieval of a car. onCreate wires the views and starts AsyncVehicle, which parses the
 * response off the main thread and hands finished rows to the shared vehicles_list through
 * numbered progress codes. VehiclesListAdapter renders that same list instance, so every refresh
 * is a change to the list followed by notifyDataSetChanged. AsyncLockUnlockVehicle and
 * AsynRequestVehicle send per-row actions, and a successful request starts a fresh AsyncVehicle.
 * While the activity is resumed, a broadcast receiver updates status, ETA and queue number in
 * place from push data.
 */
package com.cymevo.vehicles;

import static android.Manifest.permission.CALL_PHONE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gcm.GcmIntentService;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the activity, its adapter and its three AsyncTask subclasses.
 * Several are written on a background thread and read later on the UI thread in onProgressUpdate.
 */
public class VehiclesList extends AppCompatActivity {
    ListView mListView;
    ProgressBar progress;
    Activity mContext;
    Button retry;
    /**
     * pDialog belongs to AsynRequestVehicle and prg_dialog to AsyncLockUnlockVehicle. Both are
     * created once in onCreate and reused for every run of their task.
     */
    ProgressDialog pDialog, prg_dialog;
    SharedPreferences preferences;
    /**
     * This is the same instance the adapter holds. It is cleared and refilled but never replaced,
     * so changing it and calling notifyDataSetChanged is all a refresh needs.
     */
    ArrayList<Vehicle> vehicles_list ;
    VehiclesListAdapter adapter;
    LinearLayout no_vehicles_txt;
    /**
     * A background task sets this before it publishes code 3, and the UI-thread handler for that
     * code shows it in the error panel.
     */
    String exceptionMessage = null;
    private View mErrorPanel;
    private TextView panelText1;
    /**
     * Holds the last server response of whichever task wrote it most recently. Each task reads it
     * right after assigning it.
     */
    AppResponseBean response;
    /**
     * Keyed by vehicle id. Each inner map has the keys "last_mov" and "gate_num". AsyncVehicle
     * fills it from "veh_last_mov" and reads it while building rows. It is not cleared between
     * loads, so a reload only overwrites entries with the same key.
     */
    TreeMap<String, TreeMap<String, String>> veh_last_mov_list ;
    /**
     * Assigned in onCreateOptionsMenu and hidden there. AsyncVehicle shows it only when the server
     * reports is_vehicle_movement_enabled.
     */
    MenuItem show_veh_mov_menu_item;
    /**
     * Both flags are written from the server response in doInBackground and read in
     * onProgressUpdate to decide whether the menu item and the add button appear.
     */
    Boolean is_vehicle_movement_enabled = false;
    Boolean can_add_vehicle = false ;
    FloatingActionButton add_new_vehicle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_veh_list_layout);
        MultiThemeController.getInstance().setStatusBarColour(this);
        mListView = (ListView) findViewById(R.id.list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.vehicles_label);
        mContext = this;

        no_vehicles_txt =  (LinearLayout) findViewById(R.id.no_vehicles_txt);

        // A ViewStub can be inflated only once, so the inflated panel is kept in mErrorPanel. It
        // stays hidden until a task publishes code 3.
        mErrorPanel = ((ViewStub) findViewById(R.id.sys_error_panel)).inflate();
        panelText1 = (TextView) findViewById(R.id.panel_text1);
        retry = (Button) findViewById(R.id.retry);
        add_new_vehicle = (FloatingActionButton) findViewById(R.id.add_new_vehicle);
        mErrorPanel.setVisibility(View.GONE);

        veh_last_mov_list = new TreeMap<>() ;
        ACAndroidApplication globalVariable = (ACAndroidApplication) getApplication();

        // The custom enter and exit animation is used only when the caller put a "from_dashboard"
        // extra on the intent.
        if (getIntent().hasExtra("from_dashboard")) overridePendingTransition(R.anim.layout_blink, R.anim.cb_face_out);

        pDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress = (ProgressBar) findViewById(R.id.progress);

        // The list must exist before the adapter wraps it, and the adapter must be attached before
        // the load task starts.
        vehicles_list = new ArrayList<Vehicle>();
        adapter = new VehiclesListAdapter(mContext, vehicles_list);
        mListView.setAdapter(adapter);
        prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // executeOnExecutor runs onPreExecute at once on this thread, and onPreExecute clears
        // vehicles_list and uses adapter, progress and add_new_vehicle, so those must be assigned
        // above this line. The thread-pool executor lets this load run beside other AsyncTasks
        // instead of waiting behind them on the default serial executor.
        new AsyncVehicle().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The adapter reads the "is_pari_enabled" flag from this "LoginScreen" preference file
        // when choosing and binding rows, and AsyncVehicle reads it while parsing.
        preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);

        // Records a "View_Vehicles" analytics action for this screen.
        ACHelper.setAnalayticUserActions("View_Vehicles", this);

        // onPreExecute hides this button. It reappears only when the server says can_add_vehicle.
        add_new_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VehiclesList.this, AddNewVehicle.class);
                startActivity(i);
            }
        });

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.mycontainer);
        // Theme colours are applied once to the root container. List rows are coloured separately
        // when they are inflated.
        MultiThemeController.getInstance().ChangeColor(viewGroup);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // This item is reachable only after AsyncVehicle has made it visible.
            case R.id.vehicle_movement:
                Intent i = new Intent(VehiclesList.this, VehicleMovement.class);
                startActivity(i);
                return true;

            // The toolbar's up arrow closes this screen instead of navigating to a declared
            // parent.
            case android.R.id.home:
                finish();
                return true;

            default:
                // Returning false lets the framework handle any other item.
                return false;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.vehicles_list_menu, menu);
        show_veh_mov_menu_item = menu.findItem(R.id.vehicle_movement);
        // The item starts hidden so that it cannot be used before the server confirms that vehicle
        // movement is enabled.
        show_veh_mov_menu_item.setVisible(false);

        return true;
    }


    @Override
    public void onBackPressed() {
        // The screen closes with finish() directly, and the default back handling is skipped.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Any dialog that is still showing is dismissed before the activity is destroyed, so no
        // dialog window outlives it.
        if (prg_dialog != null && prg_dialog.isShowing()) {
            prg_dialog.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Adapts the shared vehicle list to row views. It keeps no copy, so rows always reflect the
     * list as it stands.
     */
    private class VehiclesListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        Context mContext;
        ArrayList<Vehicle> vehiclesList;

        public VehiclesListAdapter(Context mContext, ArrayList<Vehicle> vehiclesList) {
            this.mContext = mContext;
            this.vehiclesList = vehiclesList;
        }

        @Override
        public int getCount() {
            return vehiclesList.size();
        }

        @Override
        public Object getItem(int position) {
            return vehiclesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across reloads or reordering.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is fetched on the first getView call and kept for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled convertView keeps whichever row layout it was first inflated with. The
            // theme colouring below is applied only at that first inflation.
            if (convertView == null) {
                if (preferences.getBoolean("is_pari_enabled", false))
                    convertView = inflater.inflate(R.layout.my_veh_list_row_lodha, parent, false);
                else
                    convertView = inflater.inflate(R.layout.my_veh_list_row, parent, false);

                ViewGroup viewGroup = (ViewGroup) convertView.findViewById(R.id.view_color);
                MultiThemeController.getInstance().ChangeColor(viewGroup);
            }

            // Everything from here down is rebound on every call, because a recycled row still
            // holds the previous vehicle's values.
            Vehicle mVehicle = vehiclesList.get(position);
            String vehicle_reg_number = mVehicle.getVeh_reg_num();
            TextView vehicle_brand_model = (TextView) convertView.findViewById(R.id.vehicle_brand_model);
            TextView vehicle_reg_number_tv = (TextView) convertView.findViewById(R.id.vehicle_reg_number);
            TextView vehicle_sticker_number_tv = (TextView) convertView.findViewById(R.id.vehicle_sticker_number);
            TextView unit_name = convertView.findViewById(R.id.unit_name);
            ImageView vehicle_type_icon = (ImageView) convertView.findViewById(R.id.vehicle_type_icon);
            CardView cardLayout = convertView.findViewById(R.id.myvehicleprofilebtn);
            SwitchCompat btn_sentry_lock = convertView.findViewById(R.id.btn_sentry_lock);
            TextView sentryLockStatus = convertView.findViewById(R.id.sentry_lock_status_text);

            TextView vehicle_last_mov_ts = convertView.findViewById(R.id.vehicle_last_mov_ts);

            unit_name.setText(mVehicle.getUnit_name());
            // Brand and model are joined with a space. If both are empty, the result " " trims to
            // nothing and the line is hidden. A null part prints as "null", as Java string
            // concatenation does.
            vehicle_brand_model.setText(mVehicle.getVeh_brand() + " " + mVehicle.getVeh_model());
            if (vehicle_brand_model.getText().toString().trim().length() == 0)
                vehicle_brand_model.setVisibility(View.GONE);
            else
                vehicle_brand_model.setVisibility(View.VISIBLE);

            vehicle_reg_number_tv.setText(mVehicle.getVeh_reg_num());
            // Only the exact, case-sensitive value "No" shows "Not Issued". Any other value,
            // including "no", shows the sticker number.
            vehicle_sticker_number_tv.setText(mVehicle.getVeh_sticker_issued().equals("No") ? "Not Issued" : mVehicle.getVeh_sticker_num());
            // This text was built in AsyncVehicle from the last-movement data, or it is " -" when
            // the vehicle has none.
            vehicle_last_mov_ts.setText(mVehicle.getVeh_last_mov_ts());

            // Only these two type strings set an icon. Any other type shows none, also on a
            // recycled row.
            if (mVehicle.getVeh_type().equals("Two Wheeler"))
                vehicle_type_icon.setImageResource(R.drawable.twowheeler_ic);
            else if (mVehicle.getVeh_type().equals("Four Wheeler"))
                vehicle_type_icon.setImageResource(R.drawable.fourwheeler_ic);
            else
                vehicle_type_icon.setImageDrawable(null);

            // These final copies are captured by the click and switch listeners created below for
            // this row.
            final String comm_veh_id = mVehicle.getComm_veh_id();
            final String veh_id = mVehicle.getVeh_id();
            // Outside the is_pari_enabled mode the value is null, "active" or "inactive". In that
            // mode it holds a numeric status string or "".
            String sentry_lock_status = mVehicle.getRfid_lock_status();

            // With no status the switch and its label are hidden.
            if (sentry_lock_status == null) {
                btn_sentry_lock.setVisibility(View.GONE);
                sentryLockStatus.setVisibility(View.GONE);
            } else if (sentry_lock_status.equals("active")) {
                btn_sentry_lock.setVisibility(View.VISIBLE);
                sentryLockStatus.setVisibility(View.VISIBLE);
                btn_sentry_lock.setChecked(false);
            } else if (sentry_lock_status.equals("inactive")) {
                btn_sentry_lock.setVisibility(View.VISIBLE);
                sentryLockStatus.setVisibility(View.VISIBLE);
                btn_sentry_lock.setChecked(true);
            }

            // Tapping the card opens VehicleDetail for this vehicle's comm_veh_id.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, VehicleDetail.class);
                    i.putExtra("comm_veh_id", comm_veh_id);
                    startActivity(i);
                }
            });

            // A new listener replaces the old one on every bind. The setChecked calls above run
            // while the previous row's listener is still attached, so that listener must ignore
            // changes the user did not make.
            btn_sentry_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    try {
                        // isPressed is true only while the user is touching the switch.
                        // Programmatic setChecked calls, from binding or from the reverts in
                        // onPostExecute, therefore send no server request.
                        if (buttonView.isPressed()) {
                            if (isChecked) {

                                // The task's result is checked when it completes. "1"
                                // selects m_lock_vehicle. A null result means the server did not
                                // confirm, so the switch is put back to unchecked.
                                new AsyncLockUnlockVehicle() {
                                    // super.onPostExecute dismisses the progress dialog before the
                                    // switch is reverted.
                                    @Override
                                    protected void onPostExecute(String result) {
                                        super.onPostExecute(result);
                                        if (result == null)
                                            btn_sentry_lock.setChecked(false);
                                    }
                                }.execute(new String[]{"1", veh_id});

                                // Records an analytics action for the checked state of the switch.
                                ACHelper.setAnalayticUserActions("Sentry_Lock_Off", VehiclesList.this);

                            } else {

                                // Unchecking sends "0", which selects m_unlock_vehicle. A null
                                // result puts the switch back to checked.
                                new AsyncLockUnlockVehicle() {
                                    @Override
                                    protected void onPostExecute(String result) {
                                        super.onPostExecute(result);
                                        if (result == null)
                                            btn_sentry_lock.setChecked(true);
                                    }
                                }.execute(new String[]{"0", veh_id});

                                // Records an analytics action for the unchecked state of the
                                // switch.
                                ACHelper.setAnalayticUserActions("Sentry_Lock_On", VehiclesList.this);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown while starting a task is printed and ignored, and
                        // the switch keeps the state the user gave it.
                        e.printStackTrace();
                    }

                }
            });

            // In this mode the status label and the request, cancel and ETA views are driven by
            // the numeric status stored in rfid_lock_status instead of by the switch.
            if (preferences.getBoolean("is_pari_enabled", false)) {
                View call_btn = convertView.findViewById(R.id.call_btn);
                View request_btn = convertView.findViewById(R.id.request_btn);
                View cancel_btn = convertView.findViewById(R.id.cancel_btn);
                View request_cancel_status_layout = convertView.findViewById(R.id.request_cancel_status_layout);
                LinearLayout parked_status_linear_layout = convertView.findViewById(R.id.parked_status_linear_layout);
                View eta_queue_status_layout = convertView.findViewById(R.id.eta_queue_status_layout);
                TextView eta_details_text = convertView.findViewById(R.id.eta_details_text);
                TextView queue_details_text = convertView.findViewById(R.id.queue_details_text);

                // These two containers are made visible on every bind in this mode.
                parked_status_linear_layout.setVisibility(View.VISIBLE);
                request_cancel_status_layout.setVisibility(View.VISIBLE);

                // A null status hides the label. "" falls back to the parked flag, and any other
                // value is treated as a numeric code.
                if (mVehicle.getRfid_lock_status() != null) {
                    if (mVehicle.getRfid_lock_status().length() > 0) {
                        sentryLockStatus.setVisibility(View.VISIBLE);
                        // The trimmed status must be an integer string, or Integer.valueOf throws
                        // NumberFormatException inside getView. For example, "5" reads "Status:
                        // Request on hold".
                        sentryLockStatus.setText("Status: " + getVehicleStatus(Integer.valueOf(mVehicle.getRfid_lock_status().trim())));
                        // The log tag is the vehicle's registration number, and the message is the
                        // status text just set.
                        Log.e(mVehicle.getVeh_reg_num(), sentryLockStatus.getText().toString());

                        // The cases fall through in groups. Codes 10, 15, 8 and 6 offer only the
                        // request button, and codes 2 and 14 offer neither button. Every other
                        // code, for example 1, 3, 5 or 18, counts as a request in progress and
                        // shows cancel plus ETA and queue. So status "3" with eta "7" and no queue
                        // data shows "ETA(in min): 7" and "Queue No: -".
                        switch (Integer.valueOf(mVehicle.getRfid_lock_status().trim())) {

                            case 10:
                                //Request cancelled
                            case 15:
                            case 8:
                                //Parked
                            case 6:
                                //Please retry
                                cancel_btn.setVisibility(View.GONE);
                                request_btn.setVisibility(View.VISIBLE);
                                eta_queue_status_layout.setVisibility(View.GONE);
                                break;

                            case 2:
                            case 14:
                                //Not Parked, Car Arrived
                                cancel_btn.setVisibility(View.GONE);
                                request_btn.setVisibility(View.GONE);
                                eta_queue_status_layout.setVisibility(View.GONE);
                                break;

                            default:
                                //Request in progress
                                cancel_btn.setVisibility(View.VISIBLE);
                                request_btn.setVisibility(View.GONE);
                                eta_queue_status_layout.setVisibility(View.VISIBLE);
                                // ETA and queue number default to "-" in AsyncVehicle. They are
                                // replaced by the parking details or by a push update.
                                eta_details_text.setText("ETA(in min): " + mVehicle.getEta());
                                queue_details_text.setText("Queue No: " + mVehicle.getQueueNo());
                                break;
                        }
                        // The colour comes from the same code: for example "10" is red, "14"
                        // green, "3" orange and "8" dark gray.
                        sentryLockStatus.setTextColor(getStatusColor(Integer.valueOf(mVehicle.getRfid_lock_status().trim())));
                    } else {
                        // With an empty status the label comes from the parked flag. Only a parked
                        // vehicle gets the request button, and cancel and ETA stay hidden.
                        sentryLockStatus.setText("Status: " + ((mVehicle.is_vehicle_parked) ? "Parked" : "Not Parked"));
                        cancel_btn.setVisibility(View.GONE);
                        eta_queue_status_layout.setVisibility(View.GONE);
                        if (mVehicle.is_vehicle_parked)
                            request_btn.setVisibility(View.VISIBLE);
                        else
                            request_btn.setVisibility(View.GONE);
                    }
                } else
                    sentryLockStatus.setVisibility(View.GONE);

                // findViewById returns null when the row layout has no such view, so each listener
                // is attached only when its view exists.
                if (call_btn != null) {
                    call_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + "5550100000"));
                            // If CALL_PHONE is not yet granted, the tap only asks for the
                            // permission with request code 1. The tap that triggers the request
                            // does not open the dialer.
                            if (ContextCompat.checkSelfPermission(mContext, CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                ActivityCompat.requestPermissions(VehiclesList.this, new String[]{CALL_PHONE}, 1);
                            else
                                startActivity(intent);
                        }
                    });
                }

                if (request_btn != null) {
                    request_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The parameter order is registration number, comm_veh_id, veh_id,
                            // then request type. "car_request" selects the retrieval endpoint in
                            // AsynRequestVehicle.
                            new AsynRequestVehicle().execute(new String[]{mVehicle.getVeh_reg_num(), mVehicle.getComm_veh_id(), mVehicle.getVeh_id(), "car_request"});
                        }
                    });
                }


                if (cancel_btn != null) {
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any request type other than "car_request" selects the cancel
                            // endpoint, so this value leads to m_vehicle_cancel_request_url.
                            new AsynRequestVehicle().execute(new String[]{mVehicle.getVeh_reg_num(), mVehicle.getComm_veh_id(), mVehicle.getVeh_id(), "car_cancel_request"});
                        }
                    });
                }

            }

            return convertView;
        }
    }

    /**
     * Maps a numeric parking status to a text colour, using the same codes as getVehicleStatus.
     * Codes not listed, such as 2, 5, 8 and 15, get dark gray.
     */
    int getStatusColor(int status) {
        int color;
        switch (status) {
            case 6: //Please retry
            case 7: //System error
            case 9: //Cancellation rejected
            case 10: //Request cancelled
            case 17: //Request cancelled
                color = getResources().getColor(R.color.red_color);
                break;

            // Code 14 is the only status shown in green.
            case 14:
                color = getResources().getColor(R.color.colour_green);
                break;

            case 1: //Requested
            case 3: //Car arriving
            case 4: //Car arriving
            case 11: //Car arriving
            case 12: //Car arriving
            case 13: //Car arriving
            case 18: //Storage request started
                color = getResources().getColor(R.color.orange_color);
                break;

            default:
                color = getResources().getColor(R.color.dark_gray);
                break;
        }
        return color;
    }


    /**
     * Expects a "notification_data" extra holding a JSON object with "vehicle_id" and, optionally,
     * "ETA", "status" and "queue_no". A field that is absent or JSON null leaves the stored value
     * as it was.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("notification_data")) {

                String notificationData = intent.getStringExtra("notification_data");

                if (notificationData != null) {
                    try {
                        JSONObject jo = new JSONObject(notificationData);

                        int i = 0;
                        // Every vehicle whose id matches is updated, so duplicate ids are all
                        // changed. If "vehicle_id" is missing, getString throws on the first pass,
                        // nothing is updated and the exception is printed.
                        for (Vehicle mVehicle : vehicles_list) {
                            // The ids are compared without regard to case.
                            if (mVehicle.getVeh_id().equalsIgnoreCase(jo.getString("vehicle_id"))) {
                                if (jo.has("ETA") && !jo.isNull("ETA"))
                                    mVehicle.setEta(jo.getString("ETA"));

                                if (jo.has("status") && !jo.isNull("status"))
                                    mVehicle.setRfid_lock_status(jo.getString("status"));

                                if (jo.has("queue_no") && !jo.isNull("queue_no"))
                                    mVehicle.setQueueNo(jo.getString("queue_no"));

                                // i counts every vehicle, matched or not, so it is the index of
                                // mVehicle. set is not a structural change, so it does not break
                                // the enhanced for loop's iterator, while adding or removing here
                                // would.
                                vehicles_list.set(i, mVehicle);
                            }
                            i++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list view is refreshed even after a JSON error.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver listens for GcmIntentService.BROADCAST_ACTION. It is registered only while
        // the activity is resumed, so pushes that arrive while it is paused do not reach this
        // list.
        IntentFilter intFilt = new IntentFilter();
        intFilt.addAction(GcmIntentService.BROADCAST_ACTION);

        try {
            this.registerReceiver(receiver, intFilt);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Such exceptions are swallowed here, as they are for registration.
            this.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onPause();
    }


    /**
     * Holds one row's data. Outside the is_pari_enabled mode, rfid_lock_status holds the lock
     * state, and inside it holds a numeric parking status string or "".
     */
    class Vehicle {
        String comm_veh_id;
        String veh_id;
        String veh_reg_num;
        String veh_brand;
        String veh_model;
        String veh_type;
        String veh_sticker_num;
        String veh_sticker_issued;
        String unit_name;
        String rfid_lock_status;
        String veh_last_mov_ts;
        /**
         * Both fields start as "-" for each parsed row. Parking details or push updates replace
         * them.
         */
        String queueNo, eta;
        /**
         * This flag has no getter, so the adapter reads the field directly. It is set only in the
         * is_pari_enabled mode.
         */
        boolean is_vehicle_parked;

        public void setIs_vehicle_parked(boolean is_vehicle_parked) {
            this.is_vehicle_parked = is_vehicle_parked;
        }

        public String getQueueNo() {
            return queueNo;
        }

        public void setQueueNo(String queueNo) {
            this.queueNo = queueNo;
        }

        public String getEta() {
            return eta;
        }

        public void setEta(String eta) {
            this.eta = eta;
        }

        public String getVeh_last_mov_ts() {
            return veh_last_mov_ts;
        }

        public void setVeh_last_mov_ts(String veh_last_mov_ts) {
            this.veh_last_mov_ts = veh_last_mov_ts;
        }

        public String getRfid_lock_status() {
            return rfid_lock_status;
        }

        public void setRfid_lock_status(String rfid_lock_status) {
            this.rfid_lock_status = rfid_lock_status;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getComm_veh_id() {
            return comm_veh_id;
        }

        public void setComm_veh_id(String comm_veh_id) {
            this.comm_veh_id = comm_veh_id;
        }

        public String getVeh_id() {
            return veh_id;
        }

        public void setVeh_id(String veh_id) {
            this.veh_id = veh_id;
        }

        public String getVeh_reg_num() {
            return veh_reg_num;
        }

        public void setVeh_reg_num(String veh_reg_num) {
            this.veh_reg_num = veh_reg_num;
        }

        public String getVeh_brand() {
            return veh_brand;
        }

        public void setVeh_brand(String veh_brand) {
            this.veh_brand = veh_brand;
        }

        public String getVeh_model() {
            return veh_model;
        }

        public void setVeh_model(String veh_model) {
            this.veh_model = veh_model;
        }

        public String getVeh_type() {
            return veh_type;
        }

        public void setVeh_type(String veh_type) {
            this.veh_type = veh_type;
        }

        public String getVeh_sticker_num() {
            return veh_sticker_num;
        }

        public void setVeh_sticker_num(String veh_sticker_num) {
            this.veh_sticker_num = veh_sticker_num;
        }

        public String getVeh_sticker_issued() {
            return veh_sticker_issued;
        }

        public void setVeh_sticker_issued(String veh_sticker_issued) {
            this.veh_sticker_issued = veh_sticker_issued;
        }
    }


    /**
     * Loads the vehicle list. doInBackground reports through progress codes that onProgressUpdate
     * handles on the UI thread: 0 means no vehicles, 1 means rows are ready, 2 means not
     * authorized and 3 means an error with exceptionMessage set.
     */
    public class AsyncVehicle extends AsyncTask<String, String, String> {
        /**
         * Rows are collected per task instance and copied into vehicles_list only on the UI
         * thread, so the adapter never sees a half-built list.
         */
        private final ArrayList<Vehicle> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request. It empties the list on screen, shows the
            // spinner and hides the add button until the server allows it.
            vehicles_list.clear() ;
            adapter.notifyDataSetChanged();
            progress.setVisibility(View.VISIBLE);
            add_new_vehicle.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... param) {
            try {
                // ServerConnection is built from the endpoint key "m_get_my_vehicles_url".
                // getResponse can throw the three exception types caught at the bottom of this
                // method.
                ServerConnection server = new ServerConnection("m_get_my_vehicles_url");
                response = server.getResponse(mContext);
                String myVehinfo = "";

                myVehinfo = response.getAppData();

                JSONObject obj = new JSONObject(myVehinfo);
                // getBoolean throws JSONException when the key is missing, which ends the load
                // with code 3.
                can_add_vehicle = obj.getBoolean("can_add_vehicle") ;

                is_vehicle_movement_enabled = obj.getBoolean("is_vehicle_movement_enabled") ;

                JSONArray json_array = obj.getJSONArray("vehicles");

                // optJSONObject returns null when "veh_last_mov" is absent or is not an object, so
                // that section is optional.
                JSONObject json_veh_last_mov_array = obj.optJSONObject("veh_last_mov");

                // An empty vehicle array publishes code 0 and stops early. onPostExecute still
                // hides the spinner.
                if(json_array.length() == 0) {
                    publishProgress(new String[]{"0"});
                    return null;
                }

                if(null != json_veh_last_mov_array) {
                    // Each key is a vehicle id. Both "mov_ts" and "gate_num" are required, and a
                    // missing one throws JSONException and aborts the whole load.
                    for (Iterator iter = json_veh_last_mov_array.keys(); iter.hasNext();) {
                        String key = (String) iter.next();
                        JSONObject json_mov_data = json_veh_last_mov_array.getJSONObject(key);
                        TreeMap<String, String> responseData = new TreeMap<>();
                        responseData.put("last_mov", json_mov_data.getString("mov_ts"));
                        responseData.put("gate_num", json_mov_data.getString("gate_num"));
                        veh_last_mov_list.put(key, responseData);
                    }
                }


                JSONObject json_veh_parking_details_array=null;
                // Parking request details are read only in the is_pari_enabled mode. A failure
                // here is printed and leaves the details null, so rows fall back to defaults.
                if (preferences.getBoolean("is_pari_enabled",false) && obj.has("veh_parking_request_details")) {
                    try {
                        json_veh_parking_details_array = obj.getJSONObject("veh_parking_request_details");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }


                // Rows are built off the main thread and handed to the adapter's list with progress code 1.
                for (int i = 0; i < json_array.length(); i++) {
                    // Every field read with getString below is required. One missing field in any
                    // row throws JSONException, publishes code 3 and publishes no rows.
                    JSONObject json_data = json_array.getJSONObject(i);
                    String veh_brand = json_data.getString("veh_brand");
                    String veh_model = json_data.getString("veh_model");
                    String veh_num = json_data.getString("veh_num");
                    String veh_type = json_data.getString("veh_type");
                    String veh_sticker_num = json_data.getString("veh_sticker_num");
                    String veh_sticker_issued = json_data.getString("veh_sticker_issued");
                    String veh_id = json_data.getString("veh_id");
                    String comm_veh_id = json_data.getString("comm_veh_id");
                    String unit_name = json_data.getString("unit_name");

                    // isNull is true for both a missing key and a JSON null, so in both cases the
                    // status stays null and the switch is hidden.
                    String rfid_lock_status = null;
                    if (!json_data.isNull("rfid_lock_status"))
                        rfid_lock_status = json_data.getString("rfid_lock_status");


                    Vehicle mveh = new Vehicle();
                    mveh.setVeh_id(veh_id);
                    mveh.setVeh_brand(veh_brand);
                    mveh.setVeh_model(veh_model);
                    mveh.setVeh_reg_num(veh_num);
                    mveh.setVeh_type(veh_type);
                    mveh.setVeh_sticker_num(veh_sticker_num);
                    mveh.setVeh_sticker_issued(veh_sticker_issued);
                    mveh.setComm_veh_id(comm_veh_id);
                    mveh.setUnit_name(unit_name);
                    mveh.setRfid_lock_status(rfid_lock_status);
                    // These defaults cover rows that have no parking details.
                    mveh.setQueueNo("-");
                    mveh.setEta("-");
                    mveh.setIs_vehicle_parked(false);

                    // In this mode the lock status is first reset to "", then replaced by
                    // "vehicle_status" when this vehicle has parking details. Rows that keep ""
                    // fall back to the parked flag in getView.
                    if(preferences.getBoolean("is_pari_enabled",false)) {
                        mveh.setRfid_lock_status("");
                        if (null != json_veh_parking_details_array && json_veh_parking_details_array.has(veh_id)) {
                            JSONObject json_parking_details = json_veh_parking_details_array.getJSONObject(veh_id);

                            if (null != json_parking_details) {
                                if (json_parking_details.has("vehicle_queue_no"))
                                    mveh.setQueueNo(json_parking_details.getString("vehicle_queue_no"));

                                if (json_parking_details.has("ETA"))
                                    mveh.setEta(json_parking_details.getString("ETA"));

                                if (json_parking_details.has("vehicle_status") && !json_parking_details.isNull("vehicle_status"))
                                    mveh.setRfid_lock_status(json_parking_details.getString("vehicle_status"));
                                else
                                    mveh.setRfid_lock_status("");
                            }
                        }

                        if(json_data.has("is_veh_parked") && !json_data.isNull("is_veh_parked")) {
                            // Only the integer 1 marks the vehicle as parked. getInt throws
                            // JSONException for a value that is not a number.
                            mveh.setIs_vehicle_parked(json_data.getInt("is_veh_parked") == 1 ? true : false);
                        }

                    }


                    // Looks up the last movement by vehicle id. For example, gate "3" gives
                    // "<formatted time> @ Gate 3", and a vehicle with no entry gets " -".
                    if(veh_last_mov_list.get(veh_id) != null) {

                        TreeMap<String, String> getDatafromMap = veh_last_mov_list.get(veh_id);
                        String vMovTs = getDatafromMap.get("last_mov").toString();
                        // Converts the timestamp from the "yyyy-MM-dd HH:mm:ss" pattern into the
                        // "dd MMM, hh:mm aaa" pattern through ACHelper.parseIntoGMT.
                        vMovTs = ACHelper.parseIntoGMT("yyyy-MM-dd HH:mm:ss", vMovTs, "dd MMM, hh:mm aaa");
                        String gate_num = getDatafromMap.get("gate_num");
                        mveh.setVeh_last_mov_ts(vMovTs + " @ Gate " + gate_num);
                    } else {
                        mveh.setVeh_last_mov_ts(" -");
                    }
                    rows.add(mveh);
                }
                // Code 1 is published once, after every row is built.
                publishProgress(new String[]{"1"});

            } catch (JSONException | ServerSystemException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                // A server system error and malformed JSON show the same system error message.
                publishProgress(new String[]{"3"});
            } catch (NotAuthorizedException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                // Code 2 shows the not-authorized alert. The error panel is not used for this
                // case.
                publishProgress(new String[]{"2"});
            } catch (NoNetworkConnException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"3"});
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // The first progress value is always the numeric code as a string.
            int code = Integer.parseInt(progress[0]);

            switch (code) {
                case 0:{
                    // An empty result shows the "no vehicles" view and keeps the movement menu
                    // hidden.
                    no_vehicles_txt.setVisibility(View.VISIBLE);
                    show_veh_mov_menu_item.setVisible(false);
                    if(can_add_vehicle)
                        add_new_vehicle.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    // Clearing again before addAll makes the list hold exactly this load's rows.
                    vehicles_list.clear();
                    vehicles_list.addAll(rows);
                    adapter.notifyDataSetChanged();
                    if(is_vehicle_movement_enabled)
                        show_veh_mov_menu_item.setVisible(true) ;

                    if(can_add_vehicle)
                        add_new_vehicle.setVisibility(View.VISIBLE);

                    break;
                }
                case 2: {
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                }
                case 3: {
                    // The spinner is hidden and the error panel shown. The retry listener is
                    // replaced on each error, so only the latest one is active.
                    VehiclesList.this.progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                VehiclesList.this.progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                // The retry starts a new task with execute, which uses the serial
                                // executor, not the thread pool used in onCreate.
                                new AsyncVehicle().execute();
                            }
                        }
                    });
                    break;
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, including the empty and error cases, so the spinner never
            // stays up.
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Locks or unlocks one vehicle. The parameters are the choice ("1" to lock, anything else to
     * unlock) and veh_id. It returns "success" only when the server confirms, and null otherwise,
     * which is the signal the switch listeners in getView use to revert.
     */
    public class AsyncLockUnlockVehicle extends AsyncTask<String, String, String> {
        /**
         * Both values are kept so that the retry button can repeat the same request.
         */
        String veh_id, lock_choice;

        @Override
        protected void onPreExecute() {
            // The dialog is only configured here. It is shown once doInBackground has set the
            // message and publishes code 0.
            prg_dialog.setTitle("");
            prg_dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... param) {

            try {
                lock_choice = param[0];
                veh_id = param[1];
                ServerConnection server = null;
                // param[0] must be an integer string, since parseInt throws NumberFormatException,
                // which is not among the exceptions caught below.
                if (Integer.parseInt(param[0]) == 1) {
                    server = new ServerConnection("m_lock_vehicle");
                    prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Locking the vehicle..."));
                } else {
                    server = new ServerConnection("m_unlock_vehicle");
                    prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Unlocking the vehicle..."));
                }

                // Showing the dialog needs the UI thread, so it goes through progress code 0.
                publishProgress(new String[]{"0"});
                server.addParams("veh_id", param[1]);
                response = server.getResponse(mContext);
                String responseData = response.getAppData();

                // A 200 response with JSON "status" 1 shows a success toast and returns "success".
                // A 200 with any other status shows a failure toast. A 500 toasts the server's
                // status message. Any other code returns null without a message.
                if (response.getStatusCode() == 200) {
                    JSONObject json = new JSONObject(responseData);
                    // getInt throws JSONException if "status" is missing, and that leads to code
                    // 3.
                    if (json.getInt("status") == 1) {
                        if (Integer.parseInt(param[0]) == 1)
                            publishProgress(new String[]{"1", " Vehicle is locked successfully"});
                        else
                            publishProgress(new String[]{"1", " Vehicle is un-locked successfully"});

                        return "success";
                    } else {
                        publishProgress(new String[]{"1", " Failed to lock vehicle "});
                        return null;
                    }
                } else if (response.getStatusCode() == 500) {
                    publishProgress(new String[]{"1", response.getStatusMessage()});
                    return null;
                }
            } catch (JSONException | ServerSystemException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"3"});
            } catch (NotAuthorizedException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                publishProgress(new String[]{"2"});
            } catch (NoNetworkConnException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"3"});
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Code 0 shows the dialog, 1 toasts progress[1], 2 dismisses the dialog and shows the
            // not-authorized alert, and 3 dismisses the dialog and shows the error panel.
            int code = Integer.parseInt(progress[0]);

            switch (code) {
                case 0: {
                    prg_dialog.show();
                    break;
                }
                case 1: {
                    Toast.makeText(mContext, progress[1], Toast.LENGTH_LONG).show();
                    break;
                }
                case 2: {
                    // The dismiss is skipped once the activity is finishing.
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);

                    break;
                }
                case 3: {

                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                // The retry repeats the same lock choice for the same vehicle and
                                // also reloads the whole list.
                                new AsyncLockUnlockVehicle().execute(lock_choice, veh_id);
                                new AsyncVehicle().execute();
                            }
                        }
                    });
                    break;
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed on every outcome. The anonymous subclasses in getView call
            // this before they revert the switch.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
        }
    }

    /**
     * Sends a retrieval or cancel request for one vehicle. The parameters are registration number,
     * comm_veh_id, veh_id and request type, in that order. On success it reloads the list.
     */
    public class AsynRequestVehicle extends AsyncTask<String, String, String> {

        /**
         * The parameters are stored so that the retry button can rebuild the same request.
         */
        String vehNo = "", comm_veh_id = "", veh_id = "", request_type = "";

        @Override
        protected void onPreExecute() {
            // A dialog still showing from an earlier request is dismissed first, then the same
            // dialog is shown again with the sending message.
            if (pDialog != null && pDialog.isShowing() && !isFinishing()) {
                pDialog.dismiss();
            }
            pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Sending request..."));
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... param) {
            try {

                // The request type is compared without regard to case, so "CAR_REQUEST" also
                // selects the retrieval endpoint. Any other value selects cancel.
                ServerConnection server = new ServerConnection(param[3].equalsIgnoreCase("car_request") ? "m_vehicle_retrieve_request_url" : "m_vehicle_cancel_request_url");

                vehNo = param[0];
                comm_veh_id = param[1];
                veh_id = param[2];
                request_type = param[3];

                // Every parameter must be non-null. A null would throw NullPointerException, which
                // none of the catch clauses below handle.
                server.addParams("vehicle_no", param[0].toString());
                server.addParams("comm_vehicle_id", param[1].toString());
                server.addParams("vehicle_id", param[2].toString());
                response = server.getResponse(mContext);
                String responseData = response.getAppData();
                // Any status other than 200 shows the server's status message through code 4.
                if (response.getStatusCode() == 200) {
                    publishProgress(new String[]{"1", param[3]});
                } else {
                    publishProgress(new String[]{"4", response.getStatusMessage()});
                }

            } catch (ServerSystemException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"3"});
            } catch (NotAuthorizedException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                publishProgress(new String[]{"2"});
            } catch (NoNetworkConnException e) {
                Log.i("VehiclesList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"3"});
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            int code = Integer.parseInt(progress[0]);

            switch (code) {
                case 0: {
                    no_vehicles_txt.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    // Success starts a fresh AsyncVehicle, which clears the list and shows the
                    // spinner again while it reloads.
                    VehiclesList.this.progress.setVisibility(View.GONE);
                    new AsyncVehicle().execute();

                    break;
                }
                case 2: {
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                }
                case 3: {
                    VehiclesList.this.progress.setVisibility(View.GONE);

                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                VehiclesList.this.progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                // The retry rebuilds the request from the fields stored in
                                // doInBackground.
                                new AsynRequestVehicle().execute(new String[]{vehNo, comm_veh_id, veh_id, request_type});
                            }
                        }
                    });
                    break;
                }
                case 4: {
                    // Shows the server's status message that came with a response other than 200.
                    new AcNotification().showAlert(true, progress[1], mContext);
                    break;
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed on every outcome unless the activity is already finishing.
            if (pDialog != null && pDialog.isShowing() && !isFinishing()) {
                pDialog.dismiss();
            }

        }
    }

    /**
     * Maps a numeric parking status to its label. Codes 3, 4, 11, 12 and 13 share "Car Arriving",
     * 8 and 15 share "Parked", and 10 and 17 share "Request cancelled". Any code not listed, such
     * as 0 or 16, returns "", so the row reads just "Status: ".
     */
    String getVehicleStatus(int status) {
        String x = "";

        switch (status) {
            case 1:
                x = "Requested";
                break;
            case 2:
                x = "Not Parked";
                break;
            case 3:
            case 4:
                x = "Car Arriving";
                break;
            case 5:
                x = "Request on hold";
                break;
            case 6:
                x = "Please Try again";
                break;
            case 7:
                x = "System error";
                break;
            case 9:
                x = "Cancellation rejected";
                break;
            case 10:
            case 17:
                x = "Request cancelled";
                break;
            case 11:
            case 12:
            case 13:
                x = "Car Arriving";
                break;
            case 14:
                x = "Car Arrived";
                break;
            case 18:
                x = "Storage request started";
                break;
            case 8:
            case 15:
                x = "Parked";
                break;

        }

        return x;
    }

}
