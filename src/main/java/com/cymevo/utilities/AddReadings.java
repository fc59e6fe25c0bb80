/*
 * Lets a user enter a previous and current meter reading for one residential unit in the billing
 * period p_id, store it in the local readings database and push unsent readings to the server. On
 * each start, blocks and units are read from the member database, and the block spinner is filled.
 * Choosing a block fills the unit spinner with the units the readings lookup returns for that
 * period. Choosing a unit loads its stored reading in the background and sets up the save button,
 * which validates, writes locally and then starts the sync task. When the sync ends, the meter
 * readings list is reopened with the same period, utility and block position.
 */
package com.cymevo.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.util.ACHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddReadings extends AppCompatActivity {

    /**
     * Readings store, used for the stored reading of a unit, for saves and for the sync; dbHelper
     * below supplies blocks and units.
     */
    ACReadingsDataSource dataSource;
    ACSeaMemDataSource dbHelper;
    ArrayAdapter<String> dataAdapter;
    Spinner blockspinner, flatnumspinner;
    TextView util_name, util_desc;
    EditText prev_rdng, curr_rdng;
    Button save_readings;
    private Activity context;

    /**
     * Block name (cursor column 1) to block id (column 0); the spinner shows names, and this map
     * turns the chosen name back into an id.
     */
    TreeMap<String, String> blockDetails;
    /**
     * Keyed by column 2 of the units cursor; each inner map goes from unit name to unit id.
     */
    TreeMap<String, TreeMap<String,String>> ruDetails;
    /**
     * Filled by DecimalFilter with the value 1 per key and cleared each time a unit is chosen.
     */
    TreeMap<String, Integer> readChangeByPeriod;
    /**
     * ruidSelected is reset to null on every block choice and set only when the chosen unit name
     * is found, so validateData refuses to save until then.
     */
    String blockname, ruidSelected, blockid, runumSelected, p_id, util, desc, unit_name;
    ProgressDialog mDialog;
    /**
     * False until populateSpinner has run once; on later starts it makes both spinners clear their
     * laid-out views before they are refilled.
     */
    boolean hasitems = false;
    /**
     * Starts from the "block_name" extra, follows each block choice and is handed back to
     * MeterReadings, so the same block is preselected on return.
     */
    int selectedpos=0;

    Boolean isReadingsChanged = false;

    /**
     * The intent extras are read without a null check, so this activity must be started with
     * "p_id", "util_name", "desc", "block_name" (an int) and "unit_name".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_readings);

        MultiThemeController.getInstance().setStatusBarColour(AddReadings.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.add_reading_lbl);

        blockDetails = new TreeMap<>();
        ruDetails = new TreeMap<>();
        context = this;

        // Shown by the sync task and dismissed there or in onDestroy.
        mDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        dbHelper  = ACSeaMemDataSource.getInstanceDataSource(context);
        dataSource  = ACReadingsDataSource.getInstanceDataSource(context);

        blockspinner = (Spinner) findViewById(R.id.block_name);
        flatnumspinner = (Spinner) findViewById(R.id.ru_num);

        prev_rdng = (EditText) findViewById(R.id.prev_rdng);
        curr_rdng = (EditText) findViewById(R.id.curr_rdng);
        save_readings = (Button) findViewById(R.id.save_readings);
        util_name = (TextView)  findViewById(R.id.util);
        util_desc = (TextView) findViewById(R.id.desc);

        blockDetails = new TreeMap<>();
        readChangeByPeriod = new TreeMap<>();
        p_id = getIntent().getExtras().getString("p_id");
        util = getIntent().getExtras().getString("util_name");
        desc = getIntent().getExtras().getString("desc");
        selectedpos = getIntent().getExtras().getInt("block_name");

        unit_name = getIntent().getExtras().getString("unit_name");
        util_name.setText(util);
        util_desc.setText(desc);
        context  = this;

        ViewGroup rootView = findViewById(R.id.content);
        MultiThemeController.getInstance().ChangeColor(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Runs on every return to the foreground, so blocks and units are re-read each time; repeated
     * puts into the TreeMaps replace entries by key instead of adding duplicates.
     */
    @Override
    public void onStart() {
        super.onStart();
        getBlocksFromDB();
    }
    /**
     * Home goes back to MeterReadings with the same period, utility, description and block
     * position; CLEAR_TOP keeps it from stacking a second copy above an existing one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(this, MeterReadings.class);
                i.putExtra("p_id", p_id);
                i.putExtra("util_name", util);
                i.putExtra("desc", desc);
                i.putExtra("block_name", selectedpos);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(i);
                return true;
        }
        return false;
    }

    /**
     * Walks every block row, collecting names for the spinner and name-to-id pairs for
     * blockDetails, then loads units and fills the spinner. With two blocks of the same name, both
     * appear in the list, but the map keeps only the later id. An empty cursor leaves the spinner
     * without an adapter or listener.
     */
    public void getBlocksFromDB(){
        ArrayList<String> categories = new ArrayList<String>();
        Cursor blocks = dbHelper.getBlocks();

        if(blocks != null)
        {
            if (blocks.getCount() > 0) {
                blocks.moveToFirst();
                if (hasitems) blockspinner.removeAllViewsInLayout();
                while (blocks.isAfterLast() == false) {
                    categories.add(blocks.getString(1));
                    blockDetails.put(blocks.getString(1), blocks.getString(0));
                    blocks.moveToNext();
                }
                getUnitsFromDB();
                populateSpinner(categories);
            }
        }
        blocks.close();
    }

    /**
     * Groups unit rows by column 2. For example, rows (u1, "A-101", r7) and (u2, "A-102", r7) give
     * ruDetails {r7: {"A-101": u1, "A-102": u2}]; a repeated name under the same key keeps the
     * later id.
     */
    public void getUnitsFromDB() {
        String ru_id, unitid, unitname;
        Cursor units = dbHelper.getUnits();
        if(units != null)
        {
            if(units.getCount() > 0) {
                units.moveToFirst();
                if (hasitems) flatnumspinner.removeAllViewsInLayout();
                while (units.isAfterLast() == false) {
                    ru_id = units.getString(2);
                    unitid = units.getString(0);
                    unitname = units.getString(1);
                    TreeMap<String, String> map = new TreeMap<String,String>();
                    if(ruDetails.containsKey(ru_id)){
                        TreeMap<String,String> unitmap = ruDetails.get(ru_id);
                        unitmap.put(unitname,unitid);
                    }else{
                        map.put(units.getString(1),  units.getString(0));
                        ruDetails.put(units.getString(2), map);
                    }
                    units.moveToNext();
                }
            }
        }
       units.close();
    }

    /**
     * Attaches the block list and restores the saved position. The selection listener then drives
     * the rest of the screen: unit list, unit lookup, reading load and save wiring.
     */
    public void populateSpinner(ArrayList<String> blocks){
        dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, blocks);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blockspinner.setAdapter(dataAdapter);
        blockspinner.setSelection(selectedpos);
        blockspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A new block clears both fields, re-enables the previous reading (it may have been
            // locked for the last unit) and forgets the chosen unit.
            selectedpos = position;
            blockname = (String) blockspinner.getSelectedItem();

            prev_rdng.setText("");
            curr_rdng.setText("");
            prev_rdng.setEnabled(true);
            prev_rdng.setClickable(true);
            ruidSelected = null;
            blockid = blockDetails.get(blockname);

            // Column 0 of the block's units gives the ids that limit the period readings lookup
            // below.
            Cursor units = dbHelper.getUnit(blockid);
            String[] ruarray = new String[units.getCount()];
            int j = 0;
            if (units.getCount() > 0) {
                while (!units.isAfterLast()) {
                    ruarray[j] = units.getString(0);
                    units.moveToNext();
                    j++;
                }
            }
            if(units != null) units.close();

             // Column 1 of the period's reading rows is taken as the unit id; only these ids are
             // then resolved to names for the unit spinner.
             Cursor ruid = dataSource.getReadingsByPeriod(p_id,ruarray );
                int m = ruid.getCount();
                String[] ruarrayfrpid = new String[m];
                int i=0;
                if(ruid.getCount() > 0) {
                    while (!ruid.isAfterLast()){
                        ruarrayfrpid[i]= ruid.getString(1);
                        ruid.moveToNext();
                        i++;
                    }
                }
                if(ruid != null) {
                ruid.close();}
                ArrayList<String> ru_numbers = new ArrayList<String>();
                ArrayAdapter<String> datastringfrpidadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ru_numbers);
                datastringfrpidadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // With no readings for the period, the unit spinner gets an empty adapter and no
                // listener. A save listener left from an earlier unit still reads ruidSelected,
                // which is now null, so saving is refused with the select-unit message.
                if(m == 0){
                    flatnumspinner.setAdapter(datastringfrpidadapter);
                }else{
                // Column 1 holds the unit name; names are sorted as strings, so "A-10" comes
                // before "A-9".
                Cursor unitid_name = dbHelper.getUnitsByRuid(ruarrayfrpid);
                if (unitid_name.getCount() > 0) {
                    while (!unitid_name.isAfterLast()) {
                        ru_numbers.add(unitid_name.getString(1));
                        unitid_name.moveToNext();
                    }
                    Collections.sort(ru_numbers);
                }
                if (unitid_name != null) unitid_name.close();

                flatnumspinner.setAdapter(datastringfrpidadapter);
                flatnumspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Turns the chosen unit name back into its id by scanning the block's
                        // units and taking the first row whose column 1 equals it.
                        runumSelected = flatnumspinner.getSelectedItem().toString();
                        if(runumSelected != "All") {
                            Cursor ru_find = dbHelper.getUnit(blockid);
                            ru_find.moveToFirst();
                            while(ru_find.getCount() > 0) {
                                if (ru_find.getString(1).equals(runumSelected)) {
                                    ruidSelected = ru_find.getString(0);
                                    break;
                                }
                                ru_find.moveToNext();
                            }
                            if (ru_find != null) ru_find.close();
                        }
                        // Loads this unit's stored reading for the period into the fields, off the
                        // UI thread.
                        new UnitReadingsAsynkTask().execute();
                        // The click listener is replaced on every unit choice; it reads
                        // ruidSelected and the fields when clicked, not when it is set.
                        save_readings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty message means the input passed. The sync starts only
                                // after the local write, so the reading just saved is already in
                                // the database when the sync reads it.
                                String valid_msg = validateData(); //do validation
                                if (valid_msg.length() != 0) {
                                    Toast.makeText(context, valid_msg, Toast.LENGTH_LONG).show();
                                } else {
                                    saveReadings(ruidSelected, prev_rdng.getText().toString());
                                    new MeterReadingsSyncTask(context,false).execute();
                               }
                            }
                        });
                        // Starts the change record again for the newly chosen unit.
                        readChangeByPeriod.clear();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        hasitems = true;
        }

    /**
     * Dismissing a dialog that is still showing keeps the window from outliving the activity.
     */
    @Override
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the stored reading of the chosen unit for the period and fills the reading fields
     * from it. The background step copies the first seven columns into updateReading and then
     * posts a code: "0" when a row was found and "2" when none was.
     */
    protected class UnitReadingsAsynkTask extends AsyncTask<String, String, String> {
        ArrayList<String> updateReading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateReading = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... urls) {

            // ruidSelected is read at run time, so a later unit choice changes what a task that
            // has not yet run will load.
            Cursor reading = dataSource.getReadingsByRuid(ruidSelected,p_id);
            if(reading !=null) {
                if (reading.getCount() > 0) {
                    String reading_lbl = reading.getString(2);
                    updateReading.add(reading.getString(0));
                    updateReading.add(reading.getString(1));
                    updateReading.add(reading.getString(2));
                    updateReading.add(reading.getString(3));
                    updateReading.add(reading.getString(4));
                    updateReading.add(reading.getString(5));
                    updateReading.add(reading.getString(6));
                    publishProgress("0", reading_lbl);

                }else{
                    publishProgress("2");
                }
            }else{
                publishProgress("2");
            }
           reading.close();
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread. Index 2 is the previous reading, 3 the current reading and 6
            // a flag; "1" locks the previous field. For example, a row with "12.5", "" and "1"
            // shows 12.5 in the locked previous field and leaves current empty.
            int pro = Integer.parseInt(progress[0]);
            switch(pro){
                case 0 : if (!updateReading.isEmpty()){
                    if (updateReading.get(2).length() == 0) {
                        prev_rdng.setText("");
                    } else{
                        prev_rdng.setText(updateReading.get(2));
                        if (updateReading.get(6).equals("1")){
                            prev_rdng.setEnabled(false);
                            prev_rdng.setClickable(false);
                        }
                    }
                } else{
                    prev_rdng.setText("");
                }
                    if (!updateReading.isEmpty() &&updateReading.get(3).length() == 0 ){
                        curr_rdng.setText("");
                    }else{
                        curr_rdng.setText(updateReading.get(3));
                    }
                break;
                // With no stored row, only the previous field is cleared; current keeps whatever
                // the block change left, which is empty.
                case 2 : prev_rdng.setText("");
                break;

            }
        }
        @Override
        protected void onPostExecute(String result) {
        }
    }
    /**
     * Records that a reading field was edited; it does not filter input. The key it records under
     * is whatever string the constructor receives, and validateData passes the field's text at
     * that moment, such as "12.5".
     */
    public class DecimalFilter implements TextWatcher {
        String period_id;

        public DecimalFilter(EditText ed_text, Activity activity, String p_id){
            period_id = p_id;
        }
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
             // Removing and then putting the key leaves the same result as a single put: key
             // mapped to 1.
             isReadingsChanged = true;
             if(readChangeByPeriod.containsKey(period_id)){
                 readChangeByPeriod.remove(period_id);
                 readChangeByPeriod.put(period_id,1);
             }else{
                 readChangeByPeriod.put(period_id,1);
             }
         }
    }
    /**
     * Picks what to store from which fields are blank after trimming. Both filled: both are
     * stored. Only previous filled: previous and the untrimmed current are stored. Both blank:
     * "0.000 " and " " are stored. Only current filled: "0.000 " is stored as the previous
     * reading. Every case stamps the current local time in yyyy-MM-dd HH:mm:ss.
     */
    protected void saveReadings(String ruidSelected, String prev_reading){
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentTime = df.format(new Date());
            //saving current and prev readings
        if (prev_rdng.getText().toString().trim().length() != 0 && curr_rdng.getText().toString().trim().length() != 0) {
            dataSource.updateReading(p_id, ruidSelected, prev_rdng.getText().toString(), curr_rdng.getText().toString(), currentTime, 0);
            }
        else if (prev_reading.trim().length() != 0 && curr_rdng.getText().toString().trim().length() == 0) {
            dataSource.updateReading(p_id, ruidSelected, prev_rdng.getText().toString(), curr_rdng.getText().toString(), currentTime, 0);
        }
        //Saving zero balance
        else if (prev_reading.trim().length() == 0 && curr_rdng.getText().toString().trim().length() == 0) {
            // The only branch that passes 1 as the last argument; all others pass 0.
            dataSource.updateReading(p_id, ruidSelected, "0.000 ", " ", currentTime, 1);
        }
        else{
                dataSource.updateReading(p_id, ruidSelected, "0.000 ", curr_rdng.getText().toString(), currentTime, 0);
            }
        }

    /**
     * Returns an empty string when the readings may be saved, otherwise the message to show. Each
     * call attaches two more DecimalFilter watchers before checking. After the unit check, input
     * goes on to the detailed checks only if both fields are blank, or if neither is exactly ".";
     * for example, previous "." with current "5" gets the generic message at the end.
     */
    protected String validateData(){
        curr_rdng.addTextChangedListener(new DecimalFilter(curr_rdng,context, String.valueOf(curr_rdng.getText())));
        prev_rdng.addTextChangedListener(new DecimalFilter(prev_rdng,context, String.valueOf(prev_rdng.getText())));

        String prev_val = prev_rdng.getText().toString();
        if(ruidSelected == null) {
            return "Please select residential unit.";
        }
        if((prev_val.trim().length() == 0 && curr_rdng.getText().toString().trim().length() == 0) || (!prev_val.equals(".") && !curr_rdng.getText().toString().equals("."))) {
            String message = "";
            // The checks run in order, and a later one overwrites the message. For previous "10"
            // and current "9.1234", the less-than message is replaced by the current-decimals
            // message.
            if(prev_val.trim().length() != 0 && curr_rdng.getText().toString().trim().length() != 0) {
                if (Float.parseFloat(curr_rdng.getText().toString()) < Float.parseFloat(prev_rdng.getText().toString())) {
                    message = "Current Reading is less than Previous Reading for '"+ desc +"' Billing period. Please enter valid Readings";
                }
                if (!isValidDecimalValue(curr_rdng.getText().toString())) {
                    message = "Current Reading of '"+ desc +"' Billing period  has more than 3 decimal points. Please enter valid Reading";
                }
                if (!isValidDecimalValue(prev_rdng.getText().toString())) {
                    message = "Previous Reading of '"+ desc +"' Billing period  has more than 3 decimal points. Please enter valid Reading";
                }
            }
            else if(prev_val.trim().length() != 0 && curr_rdng.getText().toString().trim().length() == 0) {
                if (!isValidDecimalValue(prev_val)) {
                    message = "Previous Reading of '"+ desc +"' Billing period  has more than 3 decimal points. Please enter valid Reading";
                }
            }
            else if(prev_rdng.getText().toString().length()  == 0 && curr_rdng.getText().toString().trim().length() == 0) {
                // Uses the untrimmed length of the previous field, so a previous field of spaces
                // with an empty current passes with an empty message and is saved through the
                // both-blank branch.
                message = "Previous Reading & curr of '"+ desc +"' Billing period  are empty. Please enter valid Reading";
            }
            return message;
        }
        return "Please enter valid readings for'"+ desc +"' Billing period.";
    }

    /**
     * matches() must cover the whole input. Accepted forms are up to ten digits with an optional
     * dot and up to three decimals, an empty string, or a lone dot. "12.345" passes; "12.3456" and
     * eleven plain digits fail.
     */
    private boolean isValidDecimalValue(String inputText) {
        String regexStr = "[0-9]{0,"+10+"}+((\\.[0-9]{0,"+3+"})?)||(\\.)?";
        if (Pattern.compile(regexStr).matcher(inputText).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends every reading row returned by the notify-flag query to the server in one request. It
     * applies the deletions in the reply and then stamps each sent row as notified. Whatever the
     * outcome, onPostExecute closes the dialog and returns to MeterReadings.
     */
    public class MeterReadingsSyncTask extends AsyncTask<Void, String, String> {
        Context context;
        ACReadingsDataSource readings_dbhelper;

        public MeterReadingsSyncTask(Context context, boolean dialog_title){
            this.context = context;
            readings_dbhelper = (ACReadingsDataSource.getInstanceDataSource(context));
        }

        @Override
       protected void onPreExecute() {
            mDialog.show();
            mDialog.setMessage(MultiThemeController.setProgressDialogFont("Saving reading"));
        }

        @Override
        protected  String doInBackground(Void... params){
            Cursor bp = null;
            try {
                bp = readings_dbhelper.getReadingsByNotifyFlag();
                JSONArray jsonArr = new JSONArray();
                JSONObject jsonObj;
                // With no pending rows, no request is made, and the task goes straight to
                // onPostExecute.
                if ((bp != null) && (bp.getCount() > 0)) {
                    while (bp.isAfterLast() == false) {
                        jsonObj = new JSONObject();
                        jsonObj.put("p_id", bp.getString(0));
                        jsonObj.put("u_id", bp.getString(1));
                        jsonObj.put("st_rdg", bp.getString(2));
                        jsonObj.put("end_rdg", bp.getString(3));
                        // Column 5 is sent as "time"; column 4 is not sent.
                        jsonObj.put("time", bp.getString(5));
                        jsonArr.put(jsonObj);
                        bp.moveToNext();
                    }
                    // execute() is a blocking Retrofit call, allowed here because doInBackground
                    // runs off the UI thread. A network IOException ends up in the catch below.
                    Response<ApiResponse> response = APIClient.getInstance().getApiServices().postTempReadings(jsonArr.toString()).execute();
                    // A missing body shows the generic system error and skips all local changes,
                    // so the rows stay unstamped and are sent again on the next sync.
                    if (response == null || response.body() == null) {
                        publishProgress("1", context.getString(R.string.systemErrorMessage));
                        return null;
                    }
                    ApiResponse apiResponse = response.body();
                    // The system-level status is checked before the app-level one, so a 401 shows
                    // the authorization message even when the app status is 200.
                    if(apiResponse.getM_system_status_code() == 401){
                        publishProgress("1", getString(R.string.Authorizationrequired));
                        return null;
                    }
                    if (apiResponse.getM_app_response().getM_app_status_code() == 200) {
                        JSONObject obj = new JSONObject(apiResponse.getM_app_response().getM_response_data());
                        JSONArray a_del_periods = obj.getJSONArray("del_bill_periods");
                        for (int i = 0; i < a_del_periods.length(); i++) {
                            // The period's readings are deleted before the period itself.
                            String period_id = a_del_periods.getString(i);
                            //1. Delete readings of the period
                            readings_dbhelper.deleteReadingsByPeriod(period_id);
                            //2. Delete the billing period
                            ACBillingPeriodDataSource.getInstanceDataSource(context).deletePeriod (period_id);
                        }
                        // Delete unit readings removed on the server
                        JSONArray j_del_rdgs = obj.getJSONArray("del_period_rdgs");
                        // Each entry names one reading by "p_id" and "ru_id".
                        for(int k = 0; k < j_del_rdgs.length(); k++){
                            JSONObject jrem_rdgs = j_del_rdgs.getJSONObject(k);
                            readings_dbhelper.deleteReading(jrem_rdgs.getString("p_id"),jrem_rdgs.getString("ru_id"));
                        }
                        // The same cursor is walked again, so only rows that went into this
                        // request are stamped. Rows are stamped only after both deletion lists
                        // have been handled without a JSONException.
                        bp.moveToFirst();
                        while (bp.isAfterLast() == false){
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            String currentTime = df.format(new Date());

                            readings_dbhelper.updateNotifyFlag(bp.getString(0), bp.getString(1), currentTime);
                            bp.moveToNext();
                        }
                        // Code "1" with no second value shows no toast.
                        publishProgress("1");
                    }
                }
            } catch (JSONException | IOException e) {
                // Parse and network failures are only logged; the rows stay unstamped, and
                // onPostExecute still navigates away.
                Log.d("MeterReadingsSyncTask", e.getMessage(), e);
            } finally {
                if (bp != null) bp.close();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            // Code "0" shows the no-network toast and closes the dialog; any other code shows its
            // second value as a toast when one is given.
            if (Integer.parseInt(progress[0]) == 0) {
                Toast.makeText(context, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();

                if(mDialog != null && mDialog.isShowing() && !isFinishing()) {
                    mDialog.dismiss(); }
            } else if (progress.length > 1) {
                Toast.makeText(context, progress[1], Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Called after every doInBackground return, including errors, so the dialog is always
            // closed. The isFinishing check keeps it from being dismissed or navigating once the
            // activity is going away.
            if(mDialog != null && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss(); }

            ACHelper.setAnalayticUserActions("Add_Readings",AddReadings.this);

            if(!isFinishing()) {
                Intent i = new Intent(AddReadings.this, MeterReadings.class);
                i.putExtra("p_id", p_id);
                i.putExtra("util_name", util);
                i.putExtra("block_name", selectedpos);
                startActivity(i);
            }
        }
    }
}
