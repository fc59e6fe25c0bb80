/*
 * Screen for registering a vehicle against one of the user's residential units and sending it to
 * the server. onCreate loads units from the local database, preselects the first unit into ruId,
 * builds the year list and starts GetParkingLotDetails, which fills the parking-lot and year
 * spinners. Tapping another unit in UnitsListAdapter changes ruId and fetches that unit's lots
 * again. The submit button checks the parking-lot rule and the vehicle number, then
 * AsyncAddVehicle reads the form fields and posts them to a member or admin endpoint. Both tasks
 * report through publishProgress codes 0–3, handled on the UI thread.
 */
package com.cymevo.vehicles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACUnit;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state sits in fields shared by the click listeners, the spinner listeners and both
 * AsyncTasks; the background tasks read and write these fields directly.
 */
public class AddNewVehicle extends AppCompatActivity {

    Spinner parking_spinner,year_spinner;
    ArrayList<String> parkingNumList;
    /**
     * parkingIdList and parkingNumList always hold matching entries by index, with a placeholder
     * at index 0 whose id is "0"; yearList holds a placeholder followed by the years.
     */
    ArrayList<String> parkingIdList,yearList;
    ArrayList<ACUnit> unit_list;
    TextView parking_lot_man,unit_label_text;
    TextView parking_lot_nonman;
    RecyclerView unitsListView;
    UnitsListAdapter unitsListAdapter;
    RadioButton selected_radiobtn;
    RadioButton stickerRadioButton;
    RadioGroup wheeler_radio_grp,sticker_issued_radiogrp;
    LinearLayout sticker_num_layout,sticker_layout;
    Button button_add_new_staff;
    private Activity context;
    ProgressBar progress_layout;
    ACComplaintsDataSource dbHelper;
    EditText vehicle_num_editext,vehicle_brand_editext,vehicle_model_editext,vehicle_desc_edittext,sticker_num_editext;

    AppResponseBean response;

    String exceptionMessage="";
    TextView panelText1;
    Button retry;

    private View mErrorPanel;
    /**
     * Server id of the selected unit, sent as ru_id by both requests; it stays empty when the
     * units table has no rows.
     */
    String ruId ="";
    /**
     * Stays empty until a parking-lot fetch succeeds, so the submit check that needs "1" cannot
     * block a submit before then.
     */
    String is_enforce_parking_lot_enabled = "";
    /**
     * Empty means no lot chosen; the parking spinner sets it back to empty whenever its
     * placeholder is picked.
     */
    String parking_lot_id = "";
    String year = "";
    /**
     * is_member comes from the login preferences, default 0; the pair is_member == 1 and is_admin
     * == 0 selects the member-only path in several places below.
     */
    int is_member;
    int is_admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // dbHelper has to be set before getUnitsFromDB runs, and unit_list has to exist before the
        // adapter is created; the order of the steps below follows from that.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_vehicle_layout);
        MultiThemeController.getInstance().setStatusBarColour(this);
        Toolbar toolbar_mc = (Toolbar) findViewById(R.id.toolbar);

        yearList = new ArrayList<>();

        setSupportActionBar(toolbar_mc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_vehicle);

        context = this;

        SharedPreferences preferences = getSharedPreferences("LoginScreen", context.MODE_PRIVATE);
        is_member = preferences.getInt("is_member", 0);

        // The user counts as admin if any one of these five URL keys is permitted by the
        // authorization object; otherwise is_admin is 0.
        ResourceBundle resourceBundle = ResourceBundle.getBundle("com.cymevo.url");
        ACAuthorization authorization = ACAuthorization.getAuthorization();

        if(authorization.isAllowed(resourceBundle.getString("m_sms_send_url")) || authorization.isAllowed(resourceBundle.getString("m_admin_complaint_box_check_admin_url")) || authorization.isAllowed(resourceBundle.getString("m_admin_complaint_box_check_category_admin_url"))
                || authorization.isAllowed(resourceBundle.getString("m_get_member_income_url"))
                || authorization.isAllowed(resourceBundle.getString("m_send_app_broadcast_message"))) {
            is_admin = 1;
        }else{
            is_admin = 0;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.error_panel);
        // The stub is inflated once here, so later error handling finds textMessage1 and
        // retry_first_panel inside the inflated panel instead of re-inflating it.
        mErrorPanel = stub.inflate();
        mErrorPanel.setVisibility(View.GONE);

        year_spinner = (Spinner)findViewById(R.id.spinner_year);
        parking_lot_man =(TextView)findViewById(R.id.parking_lot_man);
        parking_lot_nonman =(TextView)findViewById(R.id.parking_lot_nonman);
        unit_label_text = (TextView)findViewById(R.id.unit_label_text);
        final RadioButton two_wheel_button = (RadioButton)findViewById(R.id.two_wheel_button);
        final RadioButton four_wheel_button = (RadioButton)findViewById(R.id.four_wheel_button);
        wheeler_radio_grp  = (RadioGroup)findViewById(R.id.wheeler_radio_grp);
        parking_spinner = (Spinner) findViewById(R.id.parking_spinner);
        sticker_num_layout =(LinearLayout)findViewById(R.id.sticker_num_layout);
        sticker_num_editext=(EditText)findViewById(R.id.sticker_num_editext);
        progress_layout = (ProgressBar) findViewById(R.id.progress_layout);

        vehicle_num_editext =(EditText)findViewById(R.id.vehicle_num_editext);
        vehicle_brand_editext =(EditText)findViewById(R.id.vehicle_brand_editext);
        vehicle_model_editext =(EditText)findViewById(R.id.vehicle_model_editext);
        vehicle_desc_edittext =(EditText)findViewById(R.id.vehicle_desc_edittext);
        button_add_new_staff = (Button) findViewById(R.id.button_add_new_staff);
        sticker_issued_radiogrp = (RadioGroup)findViewById(R.id.sticker_issued_radiogrp);
        final RadioButton sticker_issue_yes = (RadioButton)findViewById(R.id.sticker_issue_yes);
        unitsListView = (RecyclerView)findViewById(R.id.unitsListView);
        final RadioButton sticker_issue_no = (RadioButton)findViewById(R.id.sticker_issue_no);
        sticker_layout = (LinearLayout)findViewById(R.id.sticker_layout) ;
        dbHelper = ACComplaintsDataSource.getInstanceDataSource(context);

        getUnitsFromDB();

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(AddNewVehicle.this, LinearLayoutManager.HORIZONTAL, false);
        unitsListView.setLayoutManager(horizontalLayoutManager);
        unitsListAdapter = new UnitsListAdapter(getApplicationContext(), unit_list);
        unitsListView.setAdapter(unitsListAdapter);

        // With zero units or a single unit there is nothing to choose, so the unit strip and its
        // label are hidden; the single unit is still the selected one because getUnitsFromDB
        // preselected it.
        if(unit_list.size() == 0 || unit_list.size() == 1){
            unit_label_text.setVisibility(View.GONE);
            unitsListView.setVisibility(View.GONE);
        }

        //for year spinner
        yearList.add(getResources().getString(R.string.select_year_regis));
        // Entries run from the current year down to 1900 inclusive after the placeholder; for
        // current year Y the list has Y − 1900 + 2 entries, so position 1 is always the current
        // year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for(int i = thisYear ; i >= 1900 ; i--) {
            yearList.add(String.valueOf(i));
        }

        // The spinners are not bound here; they get adapters only when this fetch reports success
        // (code 0).
        new GetParkingLotDetails().execute();


        button_add_new_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checked radio buttons are captured at click time; AsyncAddVehicle reads
                // their text later to build vehicle_type and sticker_issued.
                int selectedId = wheeler_radio_grp.getCheckedRadioButtonId();
                selected_radiobtn = (RadioButton) findViewById(selectedId);

                int selectedSticker = sticker_issued_radiogrp.getCheckedRadioButtonId();
                stickerRadioButton = (RadioButton) findViewById(selectedSticker);

                // When lots are enforced and none is chosen, the message depends on whether the
                // list has real lots: a size above 1 means there is at least one lot beyond the
                // placeholder to choose, otherwise the unit has no lots and members who are not
                // admins are sent to the administrator.
                if(is_enforce_parking_lot_enabled.equals("1") && parking_lot_id.equals("")){
                    if(parkingIdList.size() > 1) {
                        Toast.makeText(context, "Please select the parking lot number from the list provided.", Toast.LENGTH_SHORT).show();
                    }else{
                        if(is_member ==1 && is_admin == 0) {
                            Toast.makeText(context, "Please contact community administrator to map a parking lot for the selected unit.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Please associate a parking lot for the selected unit and try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if(vehicle_num_editext.getText().toString().length()==0){
                    Toast.makeText(AddNewVehicle.this,"Vehicle Number is mandatory.", Toast.LENGTH_LONG).show();
                }else{
                    new AsyncAddVehicle().execute();
                }
            }
        });

        // Choosing "Yes" shows the sticker-number field and clears any earlier text; any other
        // choice only hides it.
        sticker_issued_radiogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                stickerRadioButton = (RadioButton)group.findViewById(checkedId);
                boolean isChecked = stickerRadioButton.isChecked();

                if (stickerRadioButton.getText().toString().equals("Yes")) {
                    sticker_num_layout.setVisibility(View.VISIBLE);
                    sticker_num_editext.setText("");
                }else {
                    sticker_num_layout.setVisibility(View.GONE);
                }
            }
        });

        // Members who are not admins never see the sticker section, which matches AsyncAddVehicle
        // sending an empty sticker_issued for them.
        if(is_member == 1 && is_admin == 0){
            sticker_layout.setVisibility(View.GONE);
        }else{
            sticker_layout.setVisibility(View.VISIBLE);
        }

        ViewGroup containerView = findViewById(R.id.container);
        MultiThemeController.getInstance().ChangeColor(containerView);
    }

    @Override
    public void onBackPressed() {
        AddNewVehicle.this.finish();
    }
    /**
     * Rebuilds unit_list from the cursor, reading from its current position until it passes the
     * last row, then closes it; the first unit becomes selected and its id goes into ruId, which
     * the first parking-lot fetch uses.
     */
    public void getUnitsFromDB(){
        unit_list =new ArrayList<>() ;

        Cursor cursor = dbHelper.units_getTable();

        if(cursor !=null && cursor.getCount() > 0) {
            while (cursor.isAfterLast() == false) {
                ACUnit unit = new ACUnit(cursor.getString(2), "", false, cursor.getString(1));
                unit.setSelected(false);
                unit_list.add(unit);
                cursor.moveToNext();
            }
            cursor.close();
            // If the table is empty this block is skipped, so ruId keeps its previous value (empty
            // on first creation).
            if(unit_list !=null && unit_list.size()>0){
                unit_list.get(0).setSelected(true);
                ruId = unit_list.get(0).getRu_id();
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true for every item, so only the home/up arrow does anything: it closes the screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                AddNewVehicle.this.finish();
        }
        return true;
    }

    /**
     * Loads the parking lots for the current ruId plus the enforcement flag, then binds the
     * parking and year spinners on success.
     */
    private class GetParkingLotDetails extends AsyncTask<String,String,String>
    {
        private ArrayList<String> idList;
        private ArrayList<String> numList;

        @Override
        protected void onPreExecute()
        {
            // Each run creates fresh lists and makes them the activity's lists; a task keeps its
            // own references, so an older task still running can later tell that a newer one has
            // replaced its lists.
            parkingIdList = idList = new ArrayList<>();
            parkingNumList = numList = new ArrayList<>();
            progress_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // ruId is read when the request is built, so the lots belong to the unit selected
                // at that moment.
                ServerConnection connection = new ServerConnection("m_get_related_parking_lots");
                connection.addParams("ru_id", ruId);

                response = connection.getResponse(getApplicationContext());

                if (response.getStatusCode() == 200)
                {
                    JSONObject job = new JSONObject(response.getAppData());

                    is_enforce_parking_lot_enabled = job.getString("is_enforce_parking_lot_enabled");

                    // The server may send the literal text "null" for parking_lot; the array then
                    // stays empty and only the placeholder is listed.
                    JSONArray jsonArray = new JSONArray();

                    if(!job.getString("parking_lot").equalsIgnoreCase("null")) {
                        jsonArray = new JSONArray(job.getString("parking_lot"));
                    }

                    // The placeholder text depends on enforcement, but its id is "0" in both
                    // cases, so picking it never sets parking_lot_id.
                    if(is_enforce_parking_lot_enabled.equals("0"))
                    {
                        numList.add("Not Applicable");
                        idList.add("0");
                    }
                    else{
                        numList.add("Select Parking lot");
                        idList.add("0");
                    }

                    // For example two lots returned give numList [placeholder, first lot, second
                    // lot] and idList ["0", first id, second id].
                    for(int i=0;i<jsonArray.length();i++){
                        numList.add(jsonArray.getJSONObject(i).getString("parking_lot_num"));
                        idList.add(jsonArray.getJSONObject(i).getString("parking_lot_id"));
                    }
                    publishProgress("0");
                }
                else if (response.getStatusCode() == 500)
                {
                    publishProgress("1", response.getStatusMessage());
                }
            }
            catch (ServerSystemException e)
            {
                Log.i("AddVehicle",e.getMessage(),e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            catch (NotAuthorizedException e)
            {
                Log.i("AddVehicle",e.getMessage(),e);
                publishProgress("2");
            }
            catch (NoNetworkConnException e)
            {
                Log.i("AddVehicle",e.getMessage(),e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            catch (JSONException e)
            {
                Log.i("AddVehicle",e.getMessage(),e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... resp)
        {
            super.onProgressUpdate(resp);

            switch (Integer.parseInt(resp[0]))
            {
                case 0:
                    // A result from a task whose lists have since been replaced by a newer fetch
                    // is dropped, so tapping units quickly cannot leave the spinner showing lots
                    // for an earlier unit.
                    if (parkingIdList != idList) break;
                    // The label shows whether choosing a parking lot is mandatory or optional,
                    // following the flag the server just returned.
                    if (is_enforce_parking_lot_enabled.equals("1")) {
                        parking_lot_man.setVisibility(View.VISIBLE);
                        parking_lot_nonman.setVisibility(View.GONE);
                    }else{
                        parking_lot_man.setVisibility(View.GONE);
                        parking_lot_nonman.setVisibility(View.VISIBLE);
                    }
                    BindParkingLotData();
                    BindYearData();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), resp[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), AddNewVehicle.this);
                    break;
                // The submit button is hidden while the error panel is up; retry hides the panel,
                // brings the button back and runs a new fetch for the current ruId.
                case 3:
                    panelText1 = (TextView)findViewById(R.id.textMessage1);
                    retry = (Button) findViewById(R.id.retry_first_panel);
                    panelText1.setText(exceptionMessage);
                    button_add_new_staff.setVisibility(View.GONE);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideLogic(mErrorPanel);
                            button_add_new_staff.setVisibility(View.VISIBLE);
                            new GetParkingLotDetails().execute();
                        }
                    });
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Runs after every outcome, including failures, so the progress bar never stays
            // visible once the task ends.
            progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Binding the adapter makes the spinner select position 0, so the listener clears
     * parking_lot_id each time a fresh list is bound.
     */
    private void BindParkingLotData() {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item, parkingNumList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        parking_spinner.setAdapter(dataAdapter);

        // Item selected listener
        parking_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The list is indexed by the spinner position, which works because the displayed
                // names and the ids were added in the same order.
                int parkId = Integer.valueOf(parkingIdList.get(position).toString()).intValue();
                // The first entry is the placeholder and maps to no parking lot
                if (position == 0)
                    parking_lot_id = "";
                else
                    parking_lot_id = parkingIdList.get(position).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rebound after each successful parking fetch, which puts the spinner back on the placeholder
     * and clears year.
     */
    private void BindYearData() {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item, yearList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        year_spinner.setAdapter(dataAdapter);

        // Item selected listener
        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The first entry is the placeholder and maps to no year
                if (position == 0)
                    year = "";
                else
                    year = yearList.get(position).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The error panel and the submit button are switched between VISIBLE and GONE through these
     * helpers.
     */
    public static void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Sends the form to the server; on success it opens the vehicle list, otherwise it shows an
     * error toast, the not-authorized alert or the retry panel.
     */
    private class AsyncAddVehicle extends AsyncTask<String , String, String>
    {
        @Override
        protected void onPreExecute()
        {
            progress_layout.setVisibility( View.VISIBLE);
        }

        @Override
        protected String doInBackground(String [] parms)
        {
            try
            {
                ServerConnection connection;
                // Members who are not admins use the member endpoint; everyone else, including
                // members who are admins, uses the admin endpoint.
                if(is_member ==1 && is_admin == 0) {
                    connection = new ServerConnection("m_member_add_vehicle");
                }else {
                    connection = new ServerConnection("m_admin_add_vehicle");
                }
                // All values are read from the views and fields when this runs, so a retry from
                // the error panel sends whatever the form holds at that moment.
                connection.addParams("ru_id",ruId);
                connection.addParams("vehicle_number",vehicle_num_editext.getText().toString());
                // vehicle_type is "two wheeler" only when the checked button reads "Two Wheeler";
                // any other checked button gives "four wheeler".
                if (selected_radiobtn.getText().toString().equals("Two Wheeler"))
                {
                    connection.addParams("vehicle_type","two wheeler");
                }
                else
                {
                    connection.addParams("vehicle_type","four wheeler");
                }
                connection.addParams("vehicle_brand",vehicle_brand_editext.getText().toString());
                connection.addParams("vehicle_model",vehicle_model_editext.getText().toString());
                connection.addParams("vehicle_year",year);
                connection.addParams("parking_lot_id",parking_lot_id);
                connection.addParams("vehicle_description",vehicle_desc_edittext.getText().toString());

                // For members who are not admins the sticker section is hidden and sticker_issued
                // is sent empty; for others it is "yes" when the checked button reads "Yes",
                // otherwise "no".
                if(is_member == 1 && is_admin == 0) {
                    connection.addParams("sticker_issued","");
                }else {
                    if (stickerRadioButton.getText().toString().equals("Yes"))
                    {
                        connection.addParams("sticker_issued","yes");
                    }
                    else
                    {
                        connection.addParams("sticker_issued","no");
                    }
                }
                // The sticker number is sent whether or not its field is visible, so text typed
                // before switching to "No" is still included.
                connection.addParams("sticker_number", sticker_num_editext.getText().toString());

                response = connection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200)
                {
                    publishProgress("0");
                }
                else if (response.getStatusCode() == 500)
                {
                    publishProgress("1", response.getStatusMessage());
                }
            }
            catch (ServerSystemException e)
            {
                Log.i("AddVehicle",e.getMessage(),e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            catch (NotAuthorizedException e)
            {
                Log.i("AddVehicle",e.getMessage(),e);
                publishProgress("2");
            }
            catch (NoNetworkConnException e)
            {
                Log.i("AddVehicle",e.getMessage(),e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            catch (Exception e)
            {
                Log.i("AddVehicle",e.getMessage(),e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            return null;
        }
        @Override
        protected void onProgressUpdate(String... resp)
        {
            super.onProgressUpdate(resp);

            switch (Integer.parseInt(resp[0]))
            {
                case 0:
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // VehiclesList in the back stack, this screen among them, so the list is shown
                    // without this form behind it.
                    Intent intent = new Intent(AddNewVehicle.this, VehiclesList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Vehicle Added Successfully", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    // Any "<br />" markers are stripped from the server message before it is shown
                    // as plain toast text.
                    if(resp[1].contains("<br />")){
                        Toast.makeText(getApplicationContext(), resp[1].replace("<br />",""), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getApplicationContext(), resp[1].replace("<br />",""), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), AddNewVehicle.this);
                    break;
                // Same retry panel as the parking fetch, but its retry button resubmits the
                // vehicle rather than reloading lots.
                case 3:
                    panelText1 = (TextView)findViewById(R.id.textMessage1);
                    retry = (Button) findViewById(R.id.retry_first_panel);
                    panelText1.setText(exceptionMessage);
                    button_add_new_staff.setVisibility(View.GONE);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideLogic(mErrorPanel);
                            button_add_new_staff.setVisibility(View.VISIBLE);
                            new AsyncAddVehicle().execute();
                        }
                    });
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal strip of unit tiles; it holds the same list object as unit_list, and each unit's
     * selected flag decides how its tile is styled.
     */
    public class UnitsListAdapter extends RecyclerView.Adapter<UnitsListAdapter.MyViewHolder> {

        public List<ACUnit> unitsList;
        private Context mContext;

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView ruNumber;
            ImageView house_icon;
            View row_item;

            MyViewHolder(View view) {
                super(view);

                ruNumber = (TextView) view.findViewById(R.id.ru_number);
                row_item = view.findViewById(R.id.row_item);
                house_icon = (ImageView) view.findViewById(R.id.house_icon);
            }
        }

        public UnitsListAdapter(Context mContext, List<ACUnit> unitsList) {
            this.unitsList = unitsList;
            this.mContext = mContext;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.ruNumber.setText(unitsList.get(position).getUnit_name());
            holder.ruNumber.setTag(unitsList.get(position).getRu_id()) ;

            holder.row_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setUnit(position);
                    new GetParkingLotDetails().execute();
                }
            });

            if (unitsList.get(position).isSelected()) {
                setBackground(holder);
            } else {
                removeBackground(holder);
            }
        }

        /**
         * Clears every flag, then marks only the tapped unit and copies its id into ruId, so at
         * most one unit is selected; ruId has to be updated before the caller starts
         * GetParkingLotDetails, which reads it.
         */
        private void setUnit(int position) {
            for (int i = 0; i < unitsList.size(); i++) {
                ACUnit col = unitsList.get(i);
                unitsList.get(i).setSelected(false);
                col.setSelected(false);
            }
            notifyDataSetChanged();

            ruId = unitsList.get(position).getRu_id();

            ACUnit col = unitsList.get(position);
            unitsList.get(position).setSelected(true);
            col.setSelected(true);
            notifyDataSetChanged();
        }

        /**
         * Selected and unselected styles differ only in the border drawable and the house icon;
         * the text colour is the same for both.
         */
        private void setBackground(MyViewHolder holder) {
            holder.row_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shadow_border_selected));
            holder.ruNumber.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            holder.house_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.myflat_selected_ic));
        }

        private void removeBackground(MyViewHolder holder) {
            holder.row_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shadow_border));
            holder.ruNumber.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            holder.house_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.myflat_ic));
        }

        @Override
        public int getItemCount() {
            return unitsList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each tile uses the my_lease_item_row layout, which has to contain ru_number,
            // row_item and house_icon for MyViewHolder to find.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_lease_item_row, parent, false);
            return new MyViewHolder(itemView);
        }
    }
}
