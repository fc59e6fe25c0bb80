/*
 * Lets the user pick a block and a unit, enter previous and current meter readings for one
 * utility, store them locally and then upload every pending reading. onCreate reads the intent
 * extras and opens both stores, then calls loadBlocks. That fills the block list and calls
 * setupBlockSpinner, which selects a block and calls loadFlats. loadFlats builds the sorted unit
 * list, and setupFlatSpinner then calls selectFlat, whose PreviousReadingLoader fills the two
 * fields. The save button runs validateReadings, then saveReadings, then SaveReadingsTask, which
 * uploads the readings, marks them synced and opens MeterReadingDetail. The selected block id, the
 * selected unit id and the two item lists are shared state that the adapters' click handlers
 * update.
 */
package com.cymevo.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.google.android.material.textfield.TextInputLayout;
import flow.gate.action.ActionGate;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeterAddReadings extends SheetAwareActivity {

    Context context;
    @BindView(R.id.block_selected)
    TextView block_selected;
    @BindView(R.id.close_btn)
    ImageView close_btn;
    @BindView(R.id.current_txt)
    EditText current_txt;
    @BindView(R.id.flat_selected)
    TextView flat_selected;
    @BindView(R.id.current_layout)
    TextInputLayout current_layout;
    @BindView(R.id.previous_layout)
    TextInputLayout previous_layout;
    @BindView(R.id.previous_txt)
    EditText previous_txt;
    @BindView(R.id.utility_type)
    TextView utility_type;
    /**
     * Property id from the "p_id" extra; it scopes every reading query and save and is passed on
     * to the detail screen.
     */
    String propertyId = "";
    String description = "";

    @BindView(R.id.block_spinner)
    RecyclerView block_spinner;
    @BindView(R.id.flat_recycler_view)
    RecyclerView flat_recycler_view;
    @BindView(R.id.progressBar2)
    HexLoader hex_loader;
    @BindView(R.id.spinner_row)
    RelativeLayout spinner_row;
    @BindView(R.id.flat_layout)
    RelativeLayout flat_layout;
    @BindView(R.id.readings_error)
    TextView readings_error;
    @BindView(R.id.block_error)
    TextView block_error;
    /**
     * Name and id of the chosen block; set by setupBlockSpinner or a block click, and read by
     * loadFlats and selectFlat for their bill-period queries.
     */
    String selectedBlockName = "";
    String selectedBlockId = "";

    String utilityName;
    /**
     * Unit id resolved by selectFlat; null until a match is found and reset to null on every block
     * click, and validateReadings rejects a save while it is null.
     */
    String selectedFlatId;

    MeterReadingStore utilityDatabase;
    CommunityDatabase communityDataStore;

    @BindView(R.id.block_selected_lbl)
    TextView block_selected_lbl;
    @BindView(R.id.flat_spinner_card)
    CardView flat_spinner_card;
    @BindView(R.id.spinner_card)
    CardView spinner_card;

    /**
     * Filled by loadBlocks with each block's name (column 1) as key and its id (column 0) as
     * value; a repeated name keeps the last id.
     */
    TreeMap<String, String> unitIdsByName;
    /**
     * Keys come from the ReadingTextWatcher instances, and every value stored is 1; selectFlat
     * clears the map whenever a unit is chosen.
     */
    TreeMap<String, Integer> editedUnits;
    Boolean readingsEdited;

    LoadingDialog progressDialog;
    /**
     * "detail" makes a successful save return the detail Intent through setResult; any other value
     * starts a new detail screen.
     */
    String comingFrom = "";
    /**
     * Index of the block that is preselected, read from the int extra "block_name" and sent back
     * under the same key after a save.
     */
    int selectedBlockIndex = 0;
    @BindView(R.id.save_button)
    RelativeLayout save_button;

    @BindView(R.id.block_layout)
    RelativeLayout block_layout;

    ArrayList<BlockItem> blockItems = new ArrayList<>();

    /**
     * The same list object is given to FlatAdapter, so loadFlats clears it and refills it in place
     * and the adapter sees the new contents.
     */
    ArrayList<FlatItem> flatItems = new ArrayList<>();

    // Accepts up to 10 integer digits and up to 3 decimal places
    private boolean isValidDecimal(String formattedString)
    {
        // matches() needs the whole string to fit, and the empty alternatives also accept "" and a
        // lone "."; for example "12.345" passes, while "12.3456" and an 11-digit integer fail.
        Pattern moneyNumberPattern = Pattern.compile("[0-9]{0," + 10 + "}+((\\.[0-9]{0," + 3 + "})?)||(\\.)?");

        Matcher m = moneyNumberPattern.matcher(formattedString);
        if (m.matches())
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * selectedBlockIndex must be a valid index into blockItems when the list is non-empty. The
     * chosen block's id is set before loadFlats runs, because loadFlats queries by that id.
     */
    private void setupBlockSpinner() {
        block_spinner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView.Adapter adapter = new BlockAdapter(blockItems);
        block_spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // With no blocks, nothing is selected and loadFlats is never run.
        if (blockItems.size() > 0) {
            readings_error.setVisibility(View.GONE);
            readings_error.setText("");
            block_selected_lbl.setVisibility(View.VISIBLE);
            selectedBlockName = blockItems.get(selectedBlockIndex).getName();
            selectedBlockId = blockItems.get(selectedBlockIndex).getId();
            block_selected.setTextColor(getResources().getColor(R.color.color_444));
            block_selected.setText(selectedBlockName);
            spinner_card.setVisibility(View.GONE);
            loadFlats();
        }
    }

    /**
     * Each call builds a new FlatAdapter over the shared flatItems list. A non-empty list enables
     * the inputs and auto-selects the first unit in sorted order.
     */
    public void setupFlatSpinner() {
        if (flatItems.size() > 0) {
            flat_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            RecyclerView.Adapter adapter = new FlatAdapter(flatItems);
            flat_recycler_view.setAdapter(adapter);
            flat_selected.setText(flatItems.get(0).getName());
            flat_selected.setTextColor(getResources().getColor(R.color.color_444));
            flat_layout.setVisibility(View.VISIBLE);
            readings_error.setVisibility(View.GONE);
            previous_txt.setEnabled(true);
            current_txt.setEnabled(true);
            readings_error.setText("");
            // Selecting index 0 resolves selectedFlatId and starts loading that unit's stored
            // reading into the fields.
            selectFlat(0);
            adapter.notifyDataSetChanged();
            save_button.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_enabled_submit_button));
            block_error.setText("");
            block_error.setVisibility(View.GONE);
        } else {
            flat_layout.setVisibility(View.GONE);
            block_error.setVisibility(View.VISIBLE);
            block_error.setText("There are no units associated with this billing period in this block");
            previous_txt.setEnabled(false);
            current_txt.setEnabled(false);
            save_button.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_disabled_submit_button));
        }
    }

    /**
     * Runs on a background thread: sends every pending reading row to the server in one request,
     * applies the deletions the server returns and marks the sent rows synced. Results reach the
     * UI through publishProgress.
     */
    public class SaveReadingsTask extends AsyncTask<Void, String, String> {

        Context context;
        MeterReadingStore utilityDatabase;

        public SaveReadingsTask(Context context,boolean showDialog) {
            super();
            this.context = context;
            // Uses its own handle from MeterReadingStore.getInstance, so rows saved by
            // saveReadings before execute() are included.
            utilityDatabase = MeterReadingStore.getInstance(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String responseBody = "";
                // Columns used from a pending row: 0 property id, 1 unit id, 2 start reading, 3
                // end reading, 5 time; the rows become the JSON array sent as "readings".
                Cursor Cursor = utilityDatabase.getPendingReadings();
                JSONArray readings = new JSONArray();

                if (Cursor != null && Cursor.getCount() > 0) {
                    // Reads from the cursor's current position until it passes the last row.
                    while (!Cursor.isAfterLast()) {
                        JSONObject reading = new JSONObject();
                        reading.put("p_id", Cursor.getString(0));
                        reading.put("u_id", Cursor.getString(1));
                        reading.put("st_rdg", Cursor.getString(2));
                        reading.put("end_rdg", Cursor.getString(3));
                        reading.put("time", Cursor.getString(5));
                        readings.put(reading);
                        Cursor.moveToNext();
                    }

                    ApiRequest request = new ApiRequest("m_post_temp_readings_url");
                    request.addParam("readings", readings.toString());
                    ApiResponse response = request.execute(context);
                    // Only HTTP 200 is processed; any other status leaves the rows pending and
                    // publishes nothing, so onPostExecute alone dismisses the dialog.
                    if (response.getStatusCode() == 200) {
                        responseBody = response.getBody();
                        JSONObject result = new JSONObject(responseBody);

                        // Each bill-period id in "del_bill_periods" is removed from both the
                        // reading store and BillPeriodStore.
                        JSONArray deletedBillPeriods = result.getJSONArray("del_bill_periods");
                        for (int i = 0; i < deletedBillPeriods.length(); i++) {
                            String billPeriodId = deletedBillPeriods.getString(i);
                            utilityDatabase.deleteBillPeriod(billPeriodId);
                            BillPeriodStore.getInstance(context).remove(billPeriodId);
                        }

                        // Each entry in "del_period_rdgs" names a reading by its "p_id" and
                        // "ru_id" values, and that reading is deleted locally.
                        JSONArray deletedReadings = result.getJSONArray("del_period_rdgs");
                        for (int i = 0; i < deletedReadings.length(); i++) {
                            JSONObject reading = deletedReadings.getJSONObject(i);
                            utilityDatabase.deleteReading(reading.getString("p_id"), reading.getString("ru_id"));

                        }

                        // Rewinds the same cursor so that each uploaded row is marked synced, each
                        // with a freshly formatted current timestamp.
                        Cursor.moveToFirst();
                        while (!Cursor.isAfterLast()) {
                            Date lastSyncDate = new Date();
                            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(lastSyncDate);
                            utilityDatabase.markSynced(Cursor.getString(0), Cursor.getString(1), timeStamp);
                            Cursor.moveToNext();
                        }
                        // Code "1" drives onProgressUpdate to toast and navigate to the detail
                        // screen.
                        publishProgress("1");
                    }
                }
            } catch (NotAuthorizedException | ServerSystemException | NoNetworkConnException | JSONException e) {
                e.getMessage();
                publishProgress("1", e.getMessage());

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the UI thread after the background work; the dialog is dismissed only while
            // the activity is not finishing, and the event is logged whatever the outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (!isFinishing())
                    progressDialog.dismiss();
            }

            AppUtils.logEvent("Add_Readings", MeterAddReadings.this);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] picks the branch. Branch 0 shows the message in values[1]; branch 1
            // announces success and moves to the detail screen.
            int process = Integer.parseInt(values[0]);
            switch (process) {

                case 0:
                    Toast.makeText(context, values[1], Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    break;

                case 1:
                    Toast.makeText(context, "Readings saved", Toast.LENGTH_SHORT).show();
                    if (!isFinishing()) {
                        // The navigation runs through ActionGate.getInstance().run; finish()
                        // follows both setResult and startActivity, so this screen always closes
                        // after that block runs.
                        ActionGate.getInstance().run(MeterAddReadings.this, () -> {
                            Intent details = new Intent(MeterAddReadings.this, MeterReadingDetail.class);
                            details.putExtra("p_id", propertyId);
                            details.putExtra("util_name", utilityName);
                            // The block index travels back under "block_name", the same int key
                            // onCreate reads, so the block stays preselected when the user
                            // returns.
                            details.putExtra("block_name", selectedBlockIndex);
                            if (comingFrom.equals("detail")) {
                                setResult(RESULT_OK, details);
                            } else {
                                startActivity(details);
                            }
                            finish();
                        });
                    }
                    break;
            }
        }
        @Override
        protected void onPreExecute() {

            // Creates the dialog on the UI thread before doInBackground, and stores it in the
            // activity's progressDialog field so the other callbacks can dismiss it.
            progressDialog = new LoadingDialog(context);
            progressDialog.setMessage("Adding Readings...");
            progressDialog.setCanceledOnTouchOutside(false);

            if (progressDialog != null && !progressDialog.isShowing()) {
                // The cast requires the task's context to be an Activity.
                if (!((Activity) context).isFinishing()) {
                    progressDialog.show();
                }
            }

        }
    }

    /**
     * Marks readings as edited whenever the watched field changes; only afterTextChanged does any
     * work.
     */
    public class ReadingTextWatcher implements TextWatcher {

        EditText editText;
        String key;
        Activity activity;

        public ReadingTextWatcher(EditText editText, Activity activity, String key) {
            this.editText = editText;
            this.activity = activity;
            this.key = key;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            readingsEdited = true;
            // Both branches leave key mapped to 1, because TreeMap.put replaces any existing
            // value.
            if (editedUnits.containsKey(key)) {
                editedUnits.remove(key);
                editedUnits.put(key, 1);
            } else {
                editedUnits.put(key, 1);
            }
        }
    }

    /**
     * Loads the stored reading for the selected unit and property off the UI thread, then fills
     * the two fields in onProgressUpdate on the UI thread.
     */
    protected class PreviousReadingLoader extends AsyncTask<String, String, String> {

        ArrayList<String> values;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset for each run; doInBackground fills it with columns 0 to 6 of the row, and
            // onProgressUpdate reads index 2 as the previous value, 3 as the current value and 6
            // as the lock flag.
            values = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Uses selectedFlatId as it is when the background work runs.
            Cursor readingValue = utilityDatabase.getPreviousReading(selectedFlatId, propertyId);
            String endRdg = "";
            if (readingValue != null && readingValue.getCount() > 0) {
                endRdg = readingValue.getString(2);
                values.add(readingValue.getString(0));
                values.add(readingValue.getString(1));
                values.add(readingValue.getString(2));
                values.add(readingValue.getString(3));
                values.add(readingValue.getString(4));
                values.add(readingValue.getString(5));
                values.add(readingValue.getString(6));
                // Code "0" means a row was found, and "2" means none was; the cursor is closed on
                // both paths.
                publishProgress("0", endRdg);
            } else {
                publishProgress("2");
            }
            if (readingValue != null)
                readingValue.close();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            switch (Integer.parseInt(progress[0])) {
                case 0:
                    // A non-empty stored previous reading is shown; a lock flag of "1" in column 6
                    // disables the field and greys its text so it cannot be edited.
                    if (!values.isEmpty() && values.get(2).length() != 0) {
                        previous_txt.setText(values.get(2));
                        if (values.get(6).equals("1")) {
                            previous_txt.setEnabled(false);
                            previous_txt.setClickable(false);
                            previous_txt.setTextColor(ContextCompat.getColor(context, R.color.color_666));
                        }
                    } else {
                        previous_txt.setText("");
                        previous_txt.requestFocus();
                        previous_txt.setTextColor(ContextCompat.getColor(context, R.color.color_444));
                    }
                    // An empty stored current value clears the field. Otherwise the current field
                    // is filled and focused with the cursor at the end, unless the stored previous
                    // value is empty, in which case focus moves back to the previous field.
                    if (!values.isEmpty() && values.get(3).length() == 0) {
                        current_txt.setText("");
                    } else {
                        current_txt.setText(values.get(3));
                        current_txt.requestFocus();
                        current_txt.setSelection(current_txt.getText().toString().length());
                        if (values.get(2).length() == 0) {
                            previous_txt.setText("");
                            previous_txt.requestFocus();
                        }
                    }

                    break;

                // No stored row: only the previous field is cleared, and the current field keeps
                // its text.
                case 2:
                    previous_txt.setText("");
                    break;
            }
        }
    }

    /**
     * Runs three queries in sequence: the bill-period ids of the selected block, the unit ids that
     * have readings in those periods for this property, and then those units' names. It rebuilds
     * flatItems and then calls setupFlatSpinner, which handles the empty case.
     */
    public void loadFlats() {
        flatItems.clear();

        Cursor billPeriodsCursor = communityDataStore.getBillPeriods(selectedBlockId);
        int billP_index = 0;
        // Sized from the row count so that every bill-period id fills one slot.
        String[] idList = new String[billPeriodsCursor.getCount()];
        if (billPeriodsCursor.getCount() > 0)
        {
            while (!billPeriodsCursor.isAfterLast())
            {
                idList[billP_index] = billPeriodsCursor.getString(0);
                billPeriodsCursor.moveToNext();
                billP_index++;
            }
        }
        if (billPeriodsCursor != null)
            billPeriodsCursor.close();
        Cursor cursor = utilityDatabase.getUnitsForPeriods(propertyId, idList);
        int index = 0;
        String[] unitIds = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                // Column 1 of the units-for-periods result is the unit id.
                unitIds[index] = cursor.getString(1);
                cursor.moveToNext();
                index++;
            }
        }
        if (cursor != null)
            cursor.close();

        // With no unit ids the name lookup is skipped, flatItems stays empty and setupFlatSpinner
        // shows the no-units message.
        if (unitIds.length != 0) {
            Cursor cursor1 = communityDataStore.getUnitsByIds(unitIds);
            if (cursor1.getCount() > 0) {
                while (!cursor1.isAfterLast()) {

                    // Only the name (column 1) is kept, so selectFlat must later find the unit's
                    // id by name.
                    FlatItem flatItem = new FlatItem(cursor1.getString(1), false);
                    flatItems.add(flatItem);
                    cursor1.moveToNext();
                }
                // Plain String order, so for example "A10" sorts before "A2".
                Collections.sort(flatItems, new Comparator<FlatItem>() {
                    @Override
                    public int compare(FlatItem flatItem, FlatItem flatItem2) {
                        return flatItem.getName().compareTo(flatItem2.getName());
                    }
                });
                if (cursor1 != null) {
                    cursor1.close();
                }
            }
        }
        setupFlatSpinner();
    }

    /**
     * Finds the unit's id as column 0 of the first row, in the block's bill-period query, whose
     * column 1 equals the unit name. It then starts PreviousReadingLoader for that id and clears
     * editedUnits.
     */
    public void selectFlat(int position) {
        if (flatItems.get(position).getName() != "All") {
            Cursor iCursor = communityDataStore.getBillPeriods(selectedBlockId);
            iCursor.moveToFirst();

            while (iCursor.getCount() > 0) {
                if (iCursor.getString(1).equals(flatItems.get(position).getName())) {
                    selectedFlatId = iCursor.getString(0);
                    break;
                }
                iCursor.moveToNext();
            }
            if (iCursor != null) {
                iCursor.close();
            }
            new PreviousReadingLoader().execute();
            editedUnits.clear();
        }
    }

    /**
     * Returns "" when the two fields may be saved, otherwise the message to show. It first
     * registers a ReadingTextWatcher on each field, keyed by that field's text at this moment.
     */
    protected String validateReadings() {
        current_txt.addTextChangedListener(new ReadingTextWatcher(current_txt, MeterAddReadings.this, String.valueOf(current_txt.getText())));
        previous_txt.addTextChangedListener(new ReadingTextWatcher(previous_txt, MeterAddReadings.this, String.valueOf(previous_txt.getText())));
        String error = "";

        String u_previous_txt = previous_txt.getText().toString();

        int previousSize = u_previous_txt.trim().length();
        // Checked first, so a missing unit wins over any problem with the readings.
        if (selectedFlatId == null) {
            error = "Please select residential unit.";
            return error;
        }

        // A lone "." in either field is rejected before any parsing.
        if (u_previous_txt.equals(".") || current_txt.getText().toString().equals(".")) {
            error = "Please enter valid readings for'" + description + "' Billing period.";

        } else if (previousSize != 0
                && current_txt.getText().toString().trim().length() != 0)
        {
            // Numeric comparison; for example, current 99.5 with previous 100 gives the less-than
            // message.
            if (Float.parseFloat(current_txt.getText().toString()) < Float.parseFloat(previous_txt.getText().toString())) {
                error = "Current Reading is less than Previous Reading for '" + description + "' Billing period. Please enter valid Readings";
            }

            if(!isValidDecimal(current_txt.getText().toString()))
            {
                error = "Current Reading of '" + description + "' Billing period  has more than 3 decimal points. Please enter valid Reading";
            }

            if(!isValidDecimal(previous_txt.getText().toString()))
            {
                error = "Previous Reading of '" + description + "' Billing period  has more than 3 decimal points. Please enter valid Reading";
            }
        }
        else if ((previousSize != 0)
                && current_txt.getText().toString().trim().length() == 0)
        {
            if(!isValidDecimal(u_previous_txt))
            {
                error = "Previous Reading of '" + description + "' Billing period  has more than 3 decimal points. Please enter valid Reading";
            }
        }
        else if ((previous_txt.getText().toString().length() == 0
                && current_txt.getText().toString().trim().length() == 0)) {
            error = "Previous Reading & curr of '" + description + "' Billing period  are empty. Please enter valid Reading";
        }

        return error;
    }

    /**
     * Writes one local reading for the unit with the current timestamp; the last argument is 1
     * only when both readings are empty. The caller passes the previous field's own text as
     * previousRdgEnd.
     */
    protected void saveReadings(String unitId, String previousRdgEnd) {
        Date lastSync = new Date();
        String timeStamp;

        DecimalFormat df = new DecimalFormat("0.000");
        timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(lastSync);
        if (previous_txt.getText().toString().trim().length() != 0
                && current_txt.getText().toString().trim().length() != 0) {
            // Both filled: both texts are stored as entered.
            utilityDatabase.saveReading(propertyId, unitId, previous_txt.getText().toString(), current_txt.getText().toString(), timeStamp, 0);
        } else if (previousRdgEnd.trim().length() != 0
                && current_txt.getText().toString().trim().length() == 0){
            // Previous present and current empty: the empty current text is stored as it is, with
            // flag 0.
            utilityDatabase.saveReading(propertyId, unitId, previous_txt.getText().toString(), current_txt.getText().toString(), timeStamp, 0);
        } else if(previousRdgEnd.trim().length() == 0
                && current_txt.getText().toString().trim().length() == 0) {
            // Both empty: fixed placeholder strings are stored and the row gets flag 1.
            utilityDatabase.saveReading(propertyId, unitId, "0.000 ", " ", timeStamp, 1);
        } else {
            // Remaining case, previous empty with current filled: for example current "42" is
            // stored as ("0.000 ", "42") with flag 0.
            utilityDatabase.saveReading(propertyId, unitId, "0.000 ", current_txt.getText().toString(), timeStamp, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Turns off the exit animation, as the close button also does.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_add_readings);
        context = this;
        ButterKnife.bind(this);

        // getExtras() must be non-null here, because every extra is read straight from it.
        propertyId = getIntent().getExtras().getString("p_id");
        utilityName = getIntent().getExtras().getString("util_name");
        description = getIntent().getExtras().getString("desc");
        // Bundle.getInt returns 0 when the key is absent, so the first block is preselected by
        // default.
        selectedBlockIndex = getIntent().getExtras().getInt("block_name");
        getIntent().getExtras().getString("unit_name");
        comingFrom = getIntent().getExtras().getString("coming_from");
        utility_type.setText(utilityName);
        unitIdsByName = new TreeMap<>();
        blockItems = new ArrayList<>();
        TreeMap<String, String> blockNameIdMap = new TreeMap<>();
        TreeMap<String, String> flatIdByName = new TreeMap<>();

        editedUnits = new TreeMap<>();
        // Both stores must be assigned before loadBlocks, because loadBlocks leads into loadFlats,
        // which queries both of them.
        utilityDatabase = MeterReadingStore.getInstance(context);
        communityDataStore = CommunityDatabase.getInstance((context));


        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Tapping the block row clears any block error and opens the block list; the unit row
        // opens the unit list in the same way.
        spinner_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                block_error.setText("");
                block_error.setVisibility(View.GONE);
                spinner_card.setVisibility(View.VISIBLE);
            }
        });

        flat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flat_spinner_card.setVisibility(View.VISIBLE);

            }
        });

        loadBlocks();

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On success the reading is written locally first, so the SaveReadingsTask that
                // starts next uploads it together with any other pending rows.
                String error = validateReadings();

                if (error.length() != 0) {
                    readings_error.setVisibility(View.VISIBLE);
                    readings_error.setText(error);
                } else {
                    readings_error.setVisibility(View.GONE);
                    readings_error.setText("");
                    saveReadings(selectedFlatId, previous_txt.getText().toString());
                    new SaveReadingsTask(context,false).execute();
                }
            }
        });
    }

    /**
     * Column 0 is the block id and column 1 is its name. setupBlockSpinner is called even when no
     * rows were found.
     */
    public void loadBlocks() {
        Cursor cursor = communityDataStore.getBlocks();
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                unitIdsByName.put(cursor.getString(1), cursor.getString(0));

                BlockItem blockItem = new BlockItem(cursor.getString(0), cursor.getString(1), false);
                blockItems.add(blockItem);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        setupBlockSpinner();

    }

    /**
     * Holds the same list object as the activity, so a refill in loadFlats shows once
     * notifyDataSetChanged is called.
     */
    public class FlatAdapter extends RecyclerView.Adapter<FlatAdapter.FlatViewHolder> {

        private ArrayList<FlatItem> flatItems;

        public FlatAdapter(ArrayList<FlatItem> units) {
            this.flatItems = units;
        }

        @Override
        public void onBindViewHolder(FlatViewHolder holder, final int position) {
            holder.label.setText(flatItems.get(position).getName());
            // position is fixed at bind time; a tap copies the name into the header, hides the
            // list and calls selectFlat for that index.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeterAddReadings.this.flat_selected.setText(flatItems.get(position).getName());
                    flat_selected.setTextColor(getResources().getColor(R.color.color_444));
                    flat_spinner_card.setVisibility(View.GONE);
                    selectFlat(position);

                }
            });
        }

        @Override
        public FlatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_complaint_spinner_row, parent, false);
            return new FlatViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return flatItems.size();
        }

        public class FlatViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public FlatViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.txt_category);
            }
        }
    }

    /**
     * Lists every block; a tap switches the screen to that block and rebuilds the unit list.
     */
    public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockViewHolder> {

        private ArrayList<BlockItem> blockItems;

        public BlockAdapter(ArrayList<BlockItem> units) {
            this.blockItems = units;
        }

        @Override
        public void onBindViewHolder(BlockViewHolder holder, final int position) {
            holder.label.setText(blockItems.get(position).getName());
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new index is what a successful save sends back, so the same block is
                    // preselected next time.
                    selectedBlockIndex = position;
                    flat_layout.setVisibility(View.GONE);
                    block_selected_lbl.setVisibility(View.VISIBLE);
                    MeterAddReadings.this.selectedBlockName = blockItems.get(position).getName();
                    MeterAddReadings.this.selectedBlockId = blockItems.get(position).getId();
                    block_selected.setTextColor(getResources().getColor(R.color.color_444));
                    block_selected.setText(selectedBlockName);
                    spinner_card.setVisibility(View.GONE);
                    // Clearing both fields and re-enabling the previous field undoes any lock that
                    // PreviousReadingLoader applied for the last unit.
                    previous_txt.setText("");
                    current_txt.setText("");
                    previous_txt.setEnabled(true);
                    previous_txt.setClickable(true);
                    // Until loadFlats selects a unit in the new block, validateReadings rejects a
                    // save.
                    selectedFlatId = null;
                    readings_error.setVisibility(View.GONE);
                    readings_error.setText("");
                    loadFlats();
                }
            });
        }

        @Override
        public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_complaint_spinner_row, parent, false);
            return new BlockViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return blockItems.size();
        }

        public class BlockViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public BlockViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.txt_category);
            }
        }
    }
}
