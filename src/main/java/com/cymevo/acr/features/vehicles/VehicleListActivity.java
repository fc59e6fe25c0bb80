/*
 * Loads the vehicles returned by the my-vehicles request and shows them in a vertical list, along
 * with an add-vehicle button, an empty-state view and an error view with a retry button. onCreate
 * wires the views and starts LoadVehiclesTask. That task parses the JSON response off the UI
 * thread into Vehicle objects and reports one of four progress codes. onProgressUpdate then either
 * fills the vehicles list, which VehicleAdapter reads by reference, or shows the empty,
 * not-authorized or error state. A broadcast receiver, registered in onResume and removed in
 * onPause, applies notification payloads to matching vehicles and refreshes the list.
 */
package com.cymevo.acr.features.vehicles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gcm.GcmIntentService;
import com.cymevo.util.AppUtils;
import com.cymevo.ApiRequest;
import com.cymevo.ApiResponse;
import com.cymevo.vehicles.AddNewVehicle;
import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListActivity extends BaseActivity implements ActivityCallback {
    RecyclerView vehiclesList;
    Activity activity;
    VehicleAdapter adapter;
    /**
     * The same list object is handed to VehicleAdapter, so it is changed in place with clear and
     * addAll rather than reassigned; a new list here would leave the adapter showing the old one.
     */
    ArrayList<Vehicle> vehicles;
    ApiResponse apiResponse;
    LoadingPage loader;

    private View backButton;
    TextView backLabel;
    private View errorView;
    private TextView errorLabel;
    Button retryButton;
    RelativeLayout addVehicleLayout;
    /**
     * Written by the background task just before it publishes code 3, and read when that code is
     * handled on the UI thread.
     */
    String errorMessage = null;
    View noRecordsView;
    /**
     * Assigned in onCreate before the task starts, because doInBackground reads is_pari_enabled
     * from it on its background thread.
     */
    SharedPreferences prefs;
    /**
     * Set from the response before code 0 or 1 is published and read only when those codes are
     * handled. It stays false when parsing fails first, so the add button stays as the layout left
     * it.
     */
    Boolean canAddVehicle = false;
    /**
     * Maps a vehicle id to a two-entry map with the keys last_mov (raw timestamp) and gate_num,
     * filled from veh_last_mov. Being a field, it keeps entries across reloads, and a repeated id
     * overwrites the earlier entry.
     */
    TreeMap<String, TreeMap<String, String>> lastMovements;
    Boolean vehicleMovementEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_vehicles_list);

        backLabel = findViewById(R.id.backBtnText);
        backButton = findViewById(R.id.back_btn);
        backLabel.setText(R.string.back);

        activity = this;

        addVehicleLayout = (RelativeLayout) findViewById(R.id.btn_add_new_vehicle);

        vehiclesList = (RecyclerView) findViewById(R.id.vehicles_list);
        loader = (LoadingPage) findViewById(R.id.loader_view);
        vehicles = new ArrayList<>();
        lastMovements = new TreeMap<String, TreeMap<String, String>>();

        // ViewStub.inflate puts the stub's layout into the hierarchy, so the error label and retry
        // button can only be found after this call, and a stub can be inflated only once.
        errorView = ((ViewStub) findViewById(R.id.stub_import1)).inflate();
        errorLabel = (TextView) findViewById(R.id.label_import1);
        retryButton = (Button) findViewById(R.id.server_system_retry_button);
        noRecordsView = findViewById(R.id.no_records_view);

        // Stays hidden until the task reports code 3.
        errorView.setVisibility(View.GONE);


        backButton.setOnClickListener(v -> finish());

        // The add-vehicle screen is started through ActionGate, with transition animations turned
        // off.
        addVehicleLayout.setOnClickListener(v -> {
            ActionGate.getInstance().run(this, () -> {
            Intent intentAddVehicle = new Intent(this, AddNewVehicle.class);
            startActivity(intentAddVehicle);
            overridePendingTransition(0, 0);
            });
        });

        // The adapter shares the still-empty vehicles list, which is filled when the task reports
        // code 1.
        adapter = new VehicleAdapter(activity, vehicles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vehiclesList.setLayoutManager(layoutManager);
        vehiclesList.setAdapter(adapter);

        prefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);

        // Runs on the thread pool executor instead of the default serial one; the retry path below
        // uses execute(), which takes the serial executor.
        new LoadVehiclesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Holder for one parsed vehicle. The adapter reads it only through its getters: number, brand,
     * model, type, description, unit name, parking lot, registration year, sticker number and last
     * movement.
     */
    class Vehicle
    {
        String id;

        public void setType(String type) {
            this.type = type;
        }

        String vehicleNumber;
        String brand;
        String model;
        String type;

        String stickerNum;

        public void setRegYear(String regYear) {this.regYear = regYear;}

        String regYear;

        public String getUnitName() {
            return unitName;
        }

        String unitName;

        public String getBrand() {
            return brand;
        }

        public String getDescription() {
            return description;
        }

        String description, parkingLot, lastMovement;

        public String getId() {
            return id;
        }

        public String getLastMovement() {
            return lastMovement;
        }

        public String getModel() {
            return model;
        }

        public String getParkingLot() {
            return parkingLot;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public String getStickerNum() {
            return stickerNum;
        }

        public String getType() {
            return type;
        }
        public String getRegYear() {
            return regYear;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastMovement(String lastMovement) {
            this.lastMovement = lastMovement;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setParkingLot(String parkingLot) {
            this.parkingLot = parkingLot;
        }

        public void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }

        public void setStickerNum(String stickerNum) { this.stickerNum = stickerNum;
        }

        public void setStickerIssued(String stickerIssued)
        {

        }
        public void setEta(String eta)
        {

        }

        public void setQueueNo(String queueNo) {

        }

        public void setCommVehicleId(String  commVehicleId)
        {

        }

        public void setParked(boolean b)
        {

        }
        public void setStatus(String status)
        {

        }
    }

    /**
     * Binds Vehicle rows from the list it shares with the activity. getItemCount reads that list
     * live, so changes made on the UI thread show after notifyDataSetChanged.
     */
    public class VehicleAdapter extends RecyclerView.Adapter {
        ArrayList<Vehicle> vehicles;

        @Override

        public int getItemCount() {
            return vehicles.size();
        }


        /**
         * Rows are recycled, so each optional label is explicitly set to VISIBLE or GONE on every
         * bind; otherwise it would keep the state left by the previous vehicle.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vehicleViewHolder, int i) {
            Vehicle vehicle = vehicles.get(i);
            final VehicleViewHolder currentViewHolder = (VehicleViewHolder) vehicleViewHolder;



            currentViewHolder.vehicleNumLabel.setText(vehicle.getVehicleNumber());

            // Empty strings count as absent. Both empty hides the label; otherwise the non-empty
            // parts are shown, joined by a space. For example, brand "B" and model "M" give "B M",
            // and brand "" with model "M" gives "M". A null brand or model matches none of the
            // four branches and leaves the label unchanged.
            if ((vehicle.getBrand() != null && vehicle.getBrand().length() == 0) && (vehicle.getModel() != null && vehicle.getModel().length() == 0)) {
                currentViewHolder.brandModelLabel.setVisibility(View.GONE);
            } else if ((vehicle.getBrand() != null && vehicle.getBrand().length() != 0) && (vehicle.getModel() != null && vehicle.getModel().length() != 0)) {
                currentViewHolder.brandModelLabel.setText(vehicle.getBrand() + " " + vehicle.getModel());
                currentViewHolder.brandModelLabel.setVisibility(View.VISIBLE);
            } else if ((vehicle.getBrand() != null && vehicle.getBrand().length() == 0) && (vehicle.getModel() != null && vehicle.getModel().length() != 0)) {
                currentViewHolder.brandModelLabel.setText(vehicle.getModel());
                currentViewHolder.brandModelLabel.setVisibility(View.VISIBLE);
            } else if ((vehicle.getBrand() != null && vehicle.getBrand().length() != 0) && (vehicle.getModel() != null && vehicle.getModel().length() == 0)) {
                currentViewHolder.brandModelLabel.setText(vehicle.getBrand());
                currentViewHolder.brandModelLabel.setVisibility(View.VISIBLE);
            }


            if (vehicle.getDescription() != null && vehicle.getDescription().length() != 0) {
                currentViewHolder.descriptionLabel.setText(vehicle.getDescription());
                currentViewHolder.descriptionLabel.setVisibility(View.VISIBLE);
            } else {
                currentViewHolder.descriptionLabel.setVisibility(View.GONE);
            }

            if (vehicle.getUnitName() != null && vehicle.getUnitName().length() != 0) {
                currentViewHolder.unitNameLabel.setText(vehicle.getUnitName());
                currentViewHolder.unitNameLabel.setVisibility(View.VISIBLE);
            } else {
                currentViewHolder.unitNameLabel.setVisibility(View.GONE);
            }

            // Matched against these exact strings. Any other type string shows no icon, also on
            // a recycled row.
            if (vehicle.getType().equals("Two Wheeler"))
                currentViewHolder.vehicleTypeIcon.setImageResource(R.drawable.acr_icon_two_wheeler_img);
            else if (vehicle.getType().equals("Four Wheeler"))
                currentViewHolder.vehicleTypeIcon.setImageResource(R.drawable.acr_icon_four_wheeler_img);
            else
                currentViewHolder.vehicleTypeIcon.setImageDrawable(null);

            // " -" is the placeholder the task sets when a vehicle has no movement entry, so such
            // rows hide the label. Other values are placed into the last_movement_label format
            // string.
            if(vehicle.getLastMovement() != null && vehicle.getLastMovement().length() != 0 && !vehicle.getLastMovement().equals(" -")) {
                currentViewHolder.lastMovLabel.setText(getString(R.string.last_movement_label, vehicle.getLastMovement()));
                currentViewHolder.lastMovLabel.setVisibility(View.VISIBLE);
            } else {
                currentViewHolder.lastMovLabel.setVisibility(View.GONE);
            }

            // The registration year value and its title are always shown or hidden together.
            if(vehicle.getRegYear() != null && vehicle.getRegYear().length() != 0 )
            {
                currentViewHolder.regYearLabel.setText(vehicle.getRegYear());
                currentViewHolder.regYearLabel.setVisibility(View.VISIBLE);
                currentViewHolder.regYearTitle.setVisibility(View.VISIBLE);
            }
            else
            {
                currentViewHolder.regYearLabel.setVisibility(View.GONE);
                currentViewHolder.regYearTitle.setVisibility(View.GONE);
            }

            // With a parking lot, the unit name label is rewritten as HTML: the unit name, then a
            // small grey unit_parking_str span, then parking_lot_txt filled with the lot number.
            // This replaces the plain unit name set above. The separate parkingLotLabel is hidden
            // in both branches.
            if(vehicle.getParkingLot() != null && vehicle.getParkingLot().length() != 0 ) {
                // Parking lot is shown together with the unit name
                Spanned output = Html.fromHtml(vehicle.getUnitName() + "<font size='1' color='#B1B1B1'> " + getString(R.string.unit_parking_str) + "</font> " + getString(R.string.parking_lot_txt, vehicle.getParkingLot()));

                SpannableString s2 = new SpannableString(output);
                // If the unit name was empty, this label was set to GONE above and stays hidden,
                // so the combined text does not appear.
                currentViewHolder.unitNameLabel.setText(s2);
                currentViewHolder.parkingLotLabel.setVisibility(View.GONE);
            }
            else
            {
                currentViewHolder.parkingLotLabel.setVisibility(View.GONE);
            }

            // A sticker value of " - ", with a space on both sides, is treated the same as no
            // sticker.
            if(vehicle.getStickerNum()!= null && vehicle.getStickerNum().length() != 0 && !vehicle.getStickerNum().equals(" - "))
            {
                currentViewHolder.stickerLabel.setVisibility(View.VISIBLE);

                currentViewHolder.stickerLabel.setText(getString(R.string.sticker_no_txt, vehicle.getStickerNum()));
            }
            else
            {
                currentViewHolder.stickerLabel.setVisibility(View.GONE);
            }
        }

        /**
         * attachToRoot is false because RecyclerView attaches the row itself; the parent is still
         * passed so the row's layout params resolve against it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.acr_vehicles_list_row, viewGroup, false);
            VehicleViewHolder pvh = new VehicleViewHolder(itemView);

            return pvh;
        }

        /**
         * The context argument is not stored. The list is kept by reference, not copied, which is
         * what lets the activity's in-place updates reach the adapter.
         */
        public VehicleAdapter(Context context, ArrayList<Vehicle> vehicles) {
            this.vehicles = vehicles;
        }

        /**
         * Looks up every row view once per inflated row, so later binds only set text, images and
         * visibility.
         */
        public class VehicleViewHolder extends RecyclerView.ViewHolder {
            ImageView vehicleTypeIcon;
            TextView brandModelLabel;
            TextView vehicleNumLabel;
            TextView descriptionLabel;
            TextView unitNameLabel;
            TextView lastMovLabel;
            TextView parkingLotLabel;
            TextView regYearLabel;
            TextView regYearTitle;
            TextView stickerLabel;

            public VehicleViewHolder(View itemView) {
                super(itemView);

                vehicleTypeIcon = (ImageView) itemView.findViewById(R.id.veh_type_img_view);
                brandModelLabel = (TextView) itemView.findViewById(R.id.veh_brand_model_label);
                vehicleNumLabel = (TextView) itemView.findViewById(R.id.veh_num_label);
                descriptionLabel = (TextView) itemView.findViewById(R.id.veh_desc_label);
                unitNameLabel =  (TextView) itemView.findViewById(R.id.unit_name_txt);
                parkingLotLabel = (TextView) itemView.findViewById(R.id.parking_lot_num_txt);
                stickerLabel = (TextView) itemView.findViewById(R.id.sticker_num_txt);
                lastMovLabel = (TextView) itemView.findViewById(R.id.last_mov_label);
                regYearLabel  = (TextView) itemView.findViewById(R.id.reg_year_txt);
                regYearTitle  = (TextView) itemView.findViewById(R.id.reg_year_label);

            }
        }


    }

    /**
     * Fetches and parses the vehicle list in doInBackground and passes results to the UI thread
     * through publishProgress codes: 0 for an empty list, 1 when vehicles are parsed into
     * loadedVehicles, 2 when not authorized, and 3 for a failure with errorMessage set.
     * doInBackground returns null on every handled path, so onPostExecute then hides the loader.
     */
    public class LoadVehiclesTask extends AsyncTask<String,String,String>
    {
        /**
         * Built on the background thread and read only when code 1 is handled; it stays null if
         * the task stops before the parse loop.
         */
        private ArrayList<Vehicle> loadedVehicles;

        /**
         * Runs on the UI thread before the request, so a retry also starts from an emptied list
         * and a hidden empty-state view.
         */
        protected void onPreExecute()
        {
            vehicles.clear();
            noRecordsView.setVisibility(View.GONE);

        }

        protected String doInBackground(String... args) {
            try {
                // The catch blocks below map failures to outcomes. Parse errors and server errors
                // publish code 3 with the system message, no connection publishes code 3 with the
                // network message, and not authorized publishes code 2.
                ApiRequest apiRequest = new ApiRequest("m_get_my_vehicles_url");
                apiResponse = apiRequest.execute(activity);
                String jsonStr = apiResponse.getBody();
                JSONObject reader = new JSONObject(jsonStr);

                // getBoolean and getJSONArray throw JSONException when the key is missing or has
                // the wrong type, which sends the load to the error state. veh_last_mov is read
                // with opt and may be absent.
                canAddVehicle = reader.getBoolean("can_add_vehicle");
                vehicleMovementEnabled = reader.getBoolean("is_vehicle_movement_enabled");

                JSONArray vehiclesArray = reader.getJSONArray("vehicles");
                JSONObject vehicleLastMovement = reader.optJSONObject("veh_last_mov");


                    // An empty array stops here, before movements are parsed and before the list
                    // is built.
                    if (vehiclesArray.length() == 0) {
                        publishProgress("0");
                        return null;
                    }

                    // Each entry must be an object holding mov_ts and gate_num; one malformed
                    // entry throws and fails the whole load.
                    if(vehicleLastMovement != null) {
                        // Create a Iterator for JSONObject
                        Iterator<String> keys = vehicleLastMovement.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject eachLastMov = vehicleLastMovement.getJSONObject(key);

                            TreeMap<String, String> aLastMov = new TreeMap<String, String>();
                            aLastMov.put("last_mov", eachLastMov.getString("mov_ts"));
                            aLastMov.put("gate_num", eachLastMov.getString("gate_num"));

                            lastMovements.put(key, aLastMov);
                        }
                    }

                JSONObject pariJsonObject = null;

                // Parking request details are read only when is_pari_enabled is true and the key
                // exists. A failure is printed and leaves pariJsonObject null, so every vehicle
                // keeps its defaults.
                if (prefs.getBoolean("is_pari_enabled", false))
                    if (reader.has("veh_parking_request_details"))
                    try {
                        pariJsonObject = reader.getJSONObject("veh_parking_request_details");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                // Built in a separate list that replaces the shared list's contents on the UI
                // thread, so the list holds only this response's vehicles.
                loadedVehicles = new ArrayList<>();

                // Every key here except rfid_lock_status is read with getString, so a vehicle
                // missing any of them throws JSONException and abandons the whole list with the
                // system error.
                for (int i = 0; i < vehiclesArray.length(); i++) {
                    JSONObject vehicleObj = vehiclesArray.getJSONObject(i);
                    String vehBrand = vehicleObj.getString("veh_brand");
                    String vehModel = vehicleObj.getString("veh_model");
                    String vehNum = vehicleObj.getString("veh_num");
                    String vehType = vehicleObj.getString("veh_type");
                    String vehStickerNum = vehicleObj.getString("veh_sticker_num");
                    String vehStickerIssuedTs = vehicleObj.getString("veh_sticker_issued");
                    String vehId = vehicleObj.getString("veh_id");

                    String commVehId = vehicleObj.getString("comm_veh_id");
                    String unitName = vehicleObj.getString("unit_name");
                    String vehicleRfidLockStatus = null;
                    if (!vehicleObj.isNull("rfid_lock_status")) {
                        vehicleRfidLockStatus = vehicleObj.getString("rfid_lock_status");
                    }
                    String vehicleParkingLotNum = vehicleObj.getString("parking_lot_num");
                    String vehicleDescription = vehicleObj.getString("veh_description");
                    String vehicleRegYear = vehicleObj.getString("veh_registration_year");

                    Vehicle aVehicle = new Vehicle();
                    aVehicle.setId(vehId);
                    aVehicle.setBrand(vehBrand);
                    aVehicle.setModel(vehModel);
                    aVehicle.setVehicleNumber(vehNum);
                    aVehicle.setType(vehType);
                    aVehicle.setStickerNum(vehStickerNum);
                    aVehicle.setStickerIssued(vehStickerIssuedTs);
                    aVehicle.setCommVehicleId(commVehId);
                    aVehicle.setUnitName(unitName);
                    aVehicle.setStatus(vehicleRfidLockStatus);
                    // Defaults are queue number "-", ETA "-", status from rfid_lock_status and not
                    // parked. The block below changes them only when is_pari_enabled is true.
                    aVehicle.setQueueNo("-");
                    aVehicle.setEta("-");
                    aVehicle.setParkingLot(vehicleParkingLotNum);
                    aVehicle.setDescription(vehicleDescription);
                    aVehicle.setRegYear(vehicleRegYear);
                    aVehicle.setParked(false);


                    // In that mode the status is first reset to "". It is then taken from the
                    // entry keyed by this vehicle's id, but only when vehicle_status is present
                    // and not null. An is_veh_parked value of 1 marks the vehicle parked, and any
                    // other integer marks it not parked.
                    if (prefs.getBoolean("is_pari_enabled", false) )
                    {
                        aVehicle.setStatus("");
                        if (pariJsonObject != null)
                            if (pariJsonObject.has(vehId)) {
                                JSONObject aPariJsonObject = pariJsonObject.getJSONObject(vehId);
                                if (aPariJsonObject != null) {
                                    if (aPariJsonObject.has("vehicle_queue_no"))
                                        aVehicle.setQueueNo(aPariJsonObject.getString("vehicle_queue_no"));
                                    if (aPariJsonObject.has("ETA"))
                                        aVehicle.setEta(aPariJsonObject.getString("ETA"));
                                    if(aPariJsonObject.has("vehicle_status") && !aPariJsonObject.isNull("vehicle_status")) {
                                        aVehicle.setStatus(aPariJsonObject.getString("vehicle_status"));
                                    }
                                    else
                                        aVehicle.setStatus("");
                                }
                            }
                        if (vehicleObj.has("is_veh_parked") && !vehicleObj.isNull("is_veh_parked")) {
                            aVehicle.setParked(vehicleObj.getInt("is_veh_parked")==1);
                        }
                    }

                    // With an entry, the formatted timestamp gets " @ Gate " and the gate number
                    // appended; for example gate_num "3" ends the text with "@ Gate 3". Vehicles
                    // without an entry get " -", which the adapter hides.
                    if(lastMovements.get(vehId) != null)
                    {
                       TreeMap<String, String> aLastMov =  lastMovements.get(vehId);
                        String displayLastMov = AppUtils.convertDateFormat("dd MMM yyyy, hh:mm aaa", "yyyy-MM-dd HH:mm:ss", aLastMov.get("last_mov").toString(), activity);
                        aVehicle.setLastMovement(displayLastMov + " @ Gate " + aLastMov.get("gate_num"));
                    }
                    else {
                        aVehicle.setLastMovement(" -");
                    }

                    loadedVehicles.add(aVehicle);
                }
                // Published only after the loop has parsed every vehicle, so a partially parsed
                // list is never shown.
                publishProgress("1");

            } catch (JSONException jsonEx) {
                jsonEx.getMessage();

                errorMessage = activity.getString(R.string.systemErrorMessage);
                publishProgress("3");

            } catch (ServerSystemException ssEx) {
                ssEx.getMessage();

                errorMessage = activity.getString(R.string.systemErrorMessage);
                publishProgress("3");

            } catch (NotAuthorizedException naEx) {
                // Not authorized publishes code 2 without setting an error message.
                naEx.getMessage();
                publishProgress("2");


            } catch (NoNetworkConnException nncEx) {
                nncEx.getMessage();

                errorMessage = activity.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }

            return null;
        }

        /**
         * Runs on the UI thread once for each publishProgress call; progress[0] is one of the four
         * code strings published in doInBackground.
         */
        protected void onProgressUpdate(String... progress)
        {
            super.onProgressUpdate(progress);

            switch (Integer.parseInt(progress[0]))
            {
                // The list stays empty from onPreExecute; only the empty-state view and, when
                // allowed, the add button are shown.
                case 0:
                    // Shown to the user if no item was found
                    noRecordsView.setVisibility(View.VISIBLE);
                    if(canAddVehicle){
                        addVehicleLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                case 1:
                    // Clearing and refilling in place keeps the adapter's reference valid and
                    // shows exactly the vehicles parsed by this run.
                    vehicles.clear();
                    vehicles.addAll(loadedVehicles);
                    adapter.notifyDataSetChanged();
                    if(canAddVehicle){
                        addVehicleLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2:
                    // finish is called right after the not-authorized screen is handed to
                    // ActionGate, so this activity does not stay behind it.
                    ActionGate.getInstance().run(activity, () -> {
                    activity.startActivity(new Intent(activity, NotAuthorizationActivity.class));
                    });
                    activity.finish();
                    break;

                // Shows the message saved before code 3. The retry listener is set again on each
                // failure; it hides the error view and starts a new task on the serial executor.
                case 3:
                    loader.hide();
                    errorLabel.setText(errorMessage);
                    errorView.setVisibility(View.VISIBLE);
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (v == retryButton) {
                                errorView.setVisibility(View.GONE);
                                new LoadVehiclesTask().execute();
                            }
                        }
                    });
                    break;
            }
        }

        /**
         * Hides the loader after every handled outcome, including the empty and not-authorized
         * cases.
         */
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            loader.hide();
        }

    }

    /**
     * Applies a notification payload to the loaded vehicles. The JSON in notification_data is
     * matched by vehicle_id, and ETA, status and queue_no are applied only when present and not
     * null.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("notification_data")) {
                String notificationData = intent.getStringExtra("notification_data");

                if (notificationData != null) {
                    try {
                        JSONObject jObject = new JSONObject(notificationData);

                        // Tracks each vehicle's position so the updated object can be written back
                        // at the same index.
                        int index = 0;
                        for (Iterator<Vehicle> it = vehicles.iterator(); it.hasNext(); ) {
                            Vehicle vehicleObj = it.next();
                            // The id comparison ignores case, and every matching vehicle is
                            // updated. If vehicle_id is missing, the first comparison throws and
                            // the loop ends in the catch.
                            if (vehicleObj.getId().equalsIgnoreCase(jObject.getString("vehicle_id"))) {

                                if (jObject.has("ETA") && !jObject.isNull("ETA"))
                                    vehicleObj.setEta(jObject.getString("ETA"));

                                if(jObject.has("status") && !jObject.isNull("status"))
                                    vehicleObj.setStatus(jObject.getString("status"));

                                if(jObject.has("queue_no") && !jObject.isNull("queue_no"))
                                    vehicleObj.setQueueNo(jObject.getString("queue_no"));

                                vehicles.set(index,vehicleObj);
                            }
                            index++;
                        }

                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                    // Called outside the try, so the list is redrawn even when the payload fails
                    // to parse.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. Any
     * exception is swallowed here, so onPause still reaches super.onPause.
     */
    @Override
    protected void onPause() {

        try{
            unregisterReceiver(notificationReceiver);

        }
        catch(Exception e){}


        super.onPause();
    }

    @Override
    protected void onResume() {
        // The receiver is registered on each resume and removed on each pause, so notification
        // updates are applied only while this activity is in the foreground.
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(GcmIntentService.BROADCAST_ACTION);

        try {
            registerReceiver(notificationReceiver, filter);

        } catch(Exception e) { }
    }
}
