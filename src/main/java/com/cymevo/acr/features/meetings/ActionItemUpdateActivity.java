/*
 * Lets the user post an update on one action item from a sheet: a description, a revised due date
 * picked from a calendar, and a status from five fixed options. onCreate reads the current status
 * and revised date from the launching intent's extras, fills the form and wires its listeners. The
 * update button runs isFormValid and then UpdateItemTask, which sends the form off the main
 * thread; its callbacks show the outcome, return RESULT_OK on success and close the screen.
 */
package com.cymevo.acr.features.meetings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActionItemUpdateActivity extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.close)
    View close;



    @BindView(R.id.update_btn)
    View btnUpdate;

    @BindView(R.id.reassigned_due_date_wrapper)
    View reassignedDueDateWrapper;
    @BindView(R.id.status_spinner)
    AppCompatSpinner statusSpinner;
    @BindView(R.id.reassigned_due_date)
    TextView reassignedDueDate;


    @BindView(R.id.update_desc)
    EditText updateDesc;


    /**
     * Calendar the date picker opens on; set in onCreate and replaced by each date the user picks.
     */
    Calendar dueDate;
    ArrayList<String> statusOptions;
    /**
     * Revised due date text and its SimpleDateFormat pattern, both from extras; the date is parsed
     * only when both are present.
     */
    String revisedDueDateValue;
    String revisedDueDateFormat;
    /**
     * Written by doInBackground and read by onPostExecute; onPreExecute resets it so a message
     * from an earlier run is not shown again.
     */
    String errorMessage;


    /**
     * Returns false if the trimmed description, the date text or the selected status text is
     * empty. Only when all three are filled does it switch the update button to its enabled
     * background, so each call also updates the button's look.
     */
    private boolean isFormValid(){
        if (TextUtils.isEmpty(updateDesc.getText().toString().trim()) ||
                TextUtils.isEmpty(reassignedDueDate.getText()) ||
                TextUtils.isEmpty(statusSpinner.getSelectedItem().toString())){
            return false;
        }

        btnUpdate.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn));
        return true;
    }



    /**
     * Opens a date dialog on currentDate; a pick writes dd/MM/yyyy text into dateTextView and
     * stores the pick in dueDate, so the next opening starts there.
     */
    private void showDatePicker (final TextView dateTextView,final Calendar currentDate){

        int year = currentDate.get(Calendar.YEAR);
        int monthOfYear = currentDate.get(Calendar.MONTH);
        int dayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(ActionItemUpdateActivity.this,R.style.DatePickerTheme, (view, year1, monthOfYear1, dayOfMonth1) -> {
            final Calendar sebtDate = Calendar.getInstance();
            String day_s , month_s ;
            // Day is 1-based and padded to two digits: day 5 gives "05", day 12 gives "12".
            if (dayOfMonth1 <= 9){
                day_s   = "0"+dayOfMonth1;
            }else {
                day_s   = String.valueOf(dayOfMonth1);
            }
            // Month is 0-based, so the test is < 9 before adding one: index 2 gives "03", index 8
            // gives "09", index 9 gives "10".
            if (monthOfYear1 < 9){
                month_s  = "0"+(monthOfYear1+1);
            }else {
                month_s = String.valueOf(monthOfYear1+1);
            }
            sebtDate.set(Calendar.YEAR, year1);
            sebtDate.set(Calendar.MONTH, monthOfYear1);
            sebtDate.set(Calendar.DAY_OF_MONTH, dayOfMonth1);
            String date_sebt = day_s+"/"+month_s+"/"+year1;
            this.dueDate = sebtDate;
            dateTextView.setText(day_s+"/"+month_s+"/"+year1);
        }, year, monthOfYear, dayOfMonth);
        // Lower bound is one second before now, so days before today cannot be chosen.
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dpd.show();

    }

    /**
     * Sends the update; doInBackground reports server answers through publishProgress so
     * onProgressUpdate can toast and close on the main thread, while failures travel through
     * errorMessage to onPostExecute.
     */
    class UpdateItemTask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorMessage = null;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_update_action_item_url");
                // Only the item id comes from the extras; the other values come from the form, and
                // is_reassign_req is always 0 here.
                apiRequest.addParam("action_item_id",getIntent().getExtras().getString("action_item_id"));
                apiRequest.addParam("update_description",updateDesc.getText().toString().trim());
                apiRequest.addParam("revised_date_to_close",reassignedDueDate.getText());
                apiRequest.addParam("status",statusSpinner.getSelectedItem().toString());
                apiRequest.addParam("is_reassign_req",0);

                final ApiResponse apiResponse = apiRequest.execute(ActionItemUpdateActivity.this.getBaseContext());

                // A 200 counts as success only if the JSON body has status equal to 1; any other
                // body sets the generic system error.
                if(apiResponse.getStatusCode() == 200) {
                    final String apiResponseBody = apiResponse.getBody();

                    final JSONObject jsonObject = new JSONObject(apiResponseBody);
                    if(jsonObject.has("status") && jsonObject.getInt("status") == 1){
                        this.publishProgress("1");
                    } else {
                        errorMessage = ActionItemUpdateActivity.this.getBaseContext().getString(R.string.systemErrorMessage);
                    }
                }
                // For 500 the server's message goes to the main thread with code "0" and the
                // method returns without setting errorMessage.
                if (apiResponse.getStatusCode() == 500) {
                    this.publishProgress("0" , apiResponse.getMessage());
                    return null;
                }
            } catch (ServerSystemException exception) {
                exception.getMessage();
                errorMessage = ActionItemUpdateActivity.this.getBaseContext().getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException exception) {
                exception.getMessage();
                errorMessage = ActionItemUpdateActivity.this.getBaseContext().getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException exception) {
                exception.getMessage();
                errorMessage = ActionItemUpdateActivity.this.getBaseContext().getString(R.string.Authorizationrequired);
            } catch (Exception exception) {
                exception.getMessage();
                errorMessage = ActionItemUpdateActivity.this.getBaseContext().getString(R.string.systemErrorMessage);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is "0" or "1" as published above; any other code matches no case and
            // nothing happens.
            int code = Integer.parseInt(values[0]);
            switch (code){
                case 0:
                    // values[1] is the server message from a 500, rendered as HTML before the
                    // screen closes.
                    Toast.makeText(ActionItemUpdateActivity.this, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1:
                    Toast.makeText(ActionItemUpdateActivity.this, "Action Item updated successfully!", Toast.LENGTH_SHORT).show();

                    Intent result   =   new Intent();
                    // The result intent is empty; only the RESULT_OK code is returned.
                    setResult(Activity.RESULT_OK,result);
                    finish();
                    break;

            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Tracking runs after every request, whatever its outcome.
            AppUtils.trackScreen("View_Item_Action_Update_Activity", ActionItemUpdateActivity.this);
            if (errorMessage != null) {
                Toast.makeText(ActionItemUpdateActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityVisible   =   true;
        setContentView(R.layout.acr_action_item_update_bottom_sheet);

        ButterKnife.bind(this);
        final Bundle bundle = getIntent().getExtras();
        if(bundle != null){

            if(bundle.containsKey("rev_due_date")) {
                revisedDueDateValue = bundle.getString("rev_due_date");
            }
            if(bundle.containsKey("rev_due_date_frmt")) {
                revisedDueDateFormat = bundle.getString("rev_due_date_frmt");
            }
        }

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dueDate = Calendar.getInstance();
        // Default picker start is six days before today; the parsed revised date replaces it when
        // both extras are present and parse.
        dueDate.add(Calendar.DAY_OF_MONTH,-6);
        String datedue =  simpleDateFormat.format(dueDate.getTime());
        // date starts as now and is what the field shows, so without a parsable revised date the
        // field shows today while the picker opens six days earlier.
        Date date = new Date();
        if(revisedDueDateValue != null && revisedDueDateFormat != null) {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(revisedDueDateFormat,Locale.US);
            try {
                date = simpleDateFormat1.parse(revisedDueDateValue);
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                dueDate = calendar;
            } catch (ParseException e) {
                e.getMessage();
            }
        }
        reassignedDueDate.setText(simpleDateFormat.format(date));
        // The key listener is kept in the tag and removed, so the field cannot be typed into and
        // changes only through the picker.
        reassignedDueDate.setTag(reassignedDueDate.getKeyListener());
        reassignedDueDate.setKeyListener(null);
        // The lambda reads the dueDate field at click time, so each opening starts from the latest
        // pick.
        reassignedDueDateWrapper.setOnClickListener(v -> showDatePicker(reassignedDueDate,dueDate));

        // List order sets spinner positions: Open is 0 and Closed is 4.
        statusOptions   =   new ArrayList<>();
        statusOptions.add("Open");
        statusOptions.add("In Progress");
        statusOptions.add("On Hold");
        statusOptions.add("Cancelled");
        statusOptions.add("Closed");
        ArrayAdapter<String> invCategoryAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_row_item, statusOptions
        );

        invCategoryAdapter.setDropDownViewResource(R.layout.acr_spinner_item_layout);
        statusSpinner.setAdapter(invCategoryAdapter);
        String selectedStatus = statusSpinner.getSelectedItem().toString();
        // getPosition matches with equals, so the status extra must equal one of the five labels
        // exactly to be preselected.
        String item = getIntent().getExtras().getString("status");

        statusSpinner.setSelection(invCategoryAdapter.getPosition(item));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionItemUpdateActivity.this.closeActivity();
            }
        });

        updateDesc.setImeOptions(EditorInfo.IME_ACTION_DONE);
        updateDesc.setRawInputType(InputType.TYPE_CLASS_TEXT);
        updateDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Blank text greys the button directly; non-blank text rechecks the whole form,
                // which enables the button only if date and status are filled too.
                if (s.toString().trim().length() > 0) {
                    ActionItemUpdateActivity.this.isFormValid();
                } else {
                    btnUpdate.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn_disabled));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    ActionItemUpdateActivity.this.isFormValid();
                }
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check that sets the button's look gates the request, so a task starts
                // only with all three fields filled.
                if(ActionItemUpdateActivity.this.isFormValid()){
                    new UpdateItemTask().execute();
                }else{
                    Toast.makeText(ActionItemUpdateActivity.this,"Update description can not be empty!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
