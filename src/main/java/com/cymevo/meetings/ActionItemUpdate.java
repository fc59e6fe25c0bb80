/*
 * An Android screen for editing an action item: the user writes an update description, picks a
 * revised end date and a status, and the changes are posted to the server. onCreate reads the
 * item's id, number, status and end date from the launching intent and fills the status spinner,
 * then calls allstart to wire up the listeners. The update button starts UpdateActionItemAsync.
 * Its progress codes either return to ActionItemDetails on success or show a toast with the
 * server's message. Exceptions set exceptionMessage and send message 2 to a Handler, which shows
 * an error panel with a retry button.
 */
package com.cymevo.meetings;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.util.json.JSONObject;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActionItemUpdate extends AppCompatActivity {

	/**
	 * rev_end_date first holds the end date from the intent and, once parsed, its dd/MM/yyyy form;
	 * revised_end_date and update_desc are copies taken on the main thread for the background
	 * request; action_item_status_str is set by the spinner listener.
	 */
	String update_desc,revised_end_date,action_item_id,action_item_num,action_item_status_sel,
					action_item_status_str,rev_end_date;

    Context context;

    EditText update_desc_txt,revised_end_date_txt;

    Spinner action_item_status_view;

    Button btn_update;

    /**
     * Set once in onCreate to the current date and time, and used as the earliest date the picker
     * accepts.
     */
    Calendar cal;

    ProgressDialog pDialog ;

    boolean isCancelled = false;


    String exceptionMessage = null;

    private View mErrorPanel;
    Button retry;
    TextView panelText1;

    /**
     * The last accepted revised end date. The month is zero-based, as in Calendar, and these
     * values feed both the picker and the text field.
     */
    private int rYear, rMonth, rDay;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.update_action_item);

        this.context = this;

        // Keeps the soft keyboard closed when the screen opens, even though the description field
        // is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        cal = Calendar.getInstance();

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        revised_end_date_txt = (EditText) findViewById(R.id.txt_revised_end_date);

        btn_update =(Button) findViewById(R.id.btnUpdate);
        
        update_desc_txt = (EditText) findViewById(R.id.txtDescription);
        action_item_status_view = (Spinner) findViewById(R.id.action_item_status);



         // Error Panel View
        mErrorPanel = ((ViewStub) findViewById(R.id.inc_choose_branch_err)).inflate();
        panelText1 = (TextView)findViewById(R.id.errTxtInfo);
        retry = (Button)findViewById(R.id.btnRetry);

        TableLayout tLayout = (TableLayout) findViewById(R.id.tbl_details);

        // The launching intent must carry extras holding action_item_id, action_item_num, status
        // and rev_end_date; nothing here supplies defaults.
        Bundle data = getIntent().getExtras();
        action_item_id = data.getString("action_item_id");
        action_item_num = data.getString("action_item_num");
        action_item_status_sel = data.getString("status");
        rev_end_date = data.getString("rev_end_date");



        pDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        MultiThemeController.getInstance();
        pDialog.setMessage(MultiThemeController.setProgressDialogFont("Loading..."));
        pDialog.setCancelable(false);

        mErrorPanel.setVisibility(View.INVISIBLE);

        // The incoming date is read as day, full month name and year in the device locale, and
        // shown as dd/MM/yyyy, so the month name has to be in the device's language to parse.
        SimpleDateFormat format1 = new SimpleDateFormat ("dd-MMMM-yyyy", Locale.getDefault()); //parsing format
        SimpleDateFormat format_rev = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()); //display format
        try {

            Date  date1 = format1.parse(rev_end_date);

            rev_end_date = format_rev.format(date1);

            // This local cal shadows the field, so the field keeps the screen's opening time as
            // the lower bound for the picker.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);

            rYear = cal.get(Calendar.YEAR);
            rMonth = cal.get(Calendar.MONTH);
            rDay = cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            // If parsing fails, the picker starts at today, but rev_end_date keeps its unparsed
            // text and is still sent when the date field is empty.
            Log.i("ActionItemList", e.getMessage(), e);

            rYear = cal.get(Calendar.YEAR);
            rMonth = cal.get(Calendar.MONTH);
            rDay = cal.get(Calendar.DAY_OF_MONTH);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These labels must match the status extra exactly, because allstart picks the initial
        // selection by case-sensitive lookup.
        List<String> action_item_status = new ArrayList<String>();
        action_item_status.add("Open");
        action_item_status.add("In Progress");
        action_item_status.add("On Hold");
        action_item_status.add("Cancelled");
        action_item_status.add("Closed");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, action_item_status);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        action_item_status_view.setAdapter(dataAdapter);
        // Must run after the adapter is set and rYear, rMonth and rDay are computed, since
        // allstart reads both.
        allstart();
        
        ACAndroidApplication application = (ACAndroidApplication)getApplication();
        ViewGroup group = (ViewGroup)findViewById(R.id.view_event_list);
        MultiThemeController.getInstance().ChangeColor(group);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Up navigation opens ActionItemDetails for the same item with CLEAR_TOP, so an existing
     * details screen lower in the stack is reused. Every item returns true.
     */
    @Override
    public boolean	onOptionsItemSelected (MenuItem item){
        int menuId = item.getItemId();

        switch (menuId) {

            case android.R.id.home:


            	Intent intent = new Intent(this, ActionItemDetails.class);
            	intent.putExtra("action_item_id", action_item_id);
            	intent.putExtra("action_item_num", action_item_num);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }
        return true;

    }

    /**
     * Shows the current revised date, selects the status passed in, and registers the spinner,
     * date and button listeners. Retry calls it again, which puts the spinner back to the original
     * status and registers the listeners again.
     */
    public  void allstart() {
    	updateRevDate(rYear, rMonth, rDay);

		int spinnerPosition = ((ArrayAdapter)action_item_status_view.getAdapter()).getPosition(action_item_status_sel);
		action_item_status_view.setSelection(spinnerPosition);

		action_item_status_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		    	// The spinner also reports the initial setSelection, so this field gets a value
		    	// even if the user never touches the spinner.
		    	action_item_status_str = parent.getSelectedItem().toString();


		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {

                action_item_status_str = "Open";

		    }

		});

        // Accepts a picked date only if it is later than cal or falls on the same calendar day.
        // Otherwise it shows a toast and moves the picker back to the last accepted date.
        DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {

                Calendar cal_e = Calendar.getInstance();
                cal_e.set(year, month, day);

                Calendar cal_rr = Calendar.getInstance();
                cal_rr.set(rYear, rMonth, rDay);

                if (cal_e.after(cal)) {
                    updateRevDate(year, month, day);
                }
                else {

                    // Compares the day, month and year fields directly, so today's date passes
                    // whatever the time of day in cal_e and cal.
                    if (cal_e.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                            cal_e.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                            cal_e.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {

                        updateRevDate(year, month, day);
                    }
                    else
                    {
                        Toast.makeText(context,"Invalid Revised End Date", Toast.LENGTH_SHORT).show();
                        view.updateDate(rYear, rMonth, rDay);
                    }
                }
			}

			};

            revised_end_date_txt.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {

			    	// Each tap opens a new picker at the last accepted date, not at today.
			    	new DatePickerDialog(context, DateSetListener, rYear, rMonth, rDay).show();
			    }
			});
			    
            btn_update.setOnClickListener(
                    new Button.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // A description that is blank or only whitespace gets an inline error,
                            // and no request is sent.
                            if (update_desc_txt.getText().toString().trim().length()==0) {

                                update_desc_txt.setError("Please enter update description.");

                            }
                            else {
                                new UpdateActionItemAsync().execute();
    	                    }
                        }
                });

    }

    @Override
    protected void onStart() {
    	super.onStart();
    	super.onStart();
    }

	/**
	 * Saves the date as the new accepted value and writes it as dd/MM/yyyy. That text is what
	 * onPreExecute later sends to the server.
	 */
	private void updateRevDate(int year, int month, int day) {
        rYear = year;
        rMonth = month;
        rDay = day;

        Calendar cal = Calendar.getInstance();
        cal.set(rYear, rMonth, rDay);
        Date date = cal.getTime();
        SimpleDateFormat sdf_rev = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        revised_end_date_txt.setText(sdf_rev.format(date));
    }

    /**
     * Returns true without inflating a menu, so the toolbar has only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

	/**
	 * A non-static inner class: every callback reads and writes the activity's fields, and the
	 * Handler and helpers below are members of each task instance.
	 */
	public class UpdateActionItemAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread, so the EditText values are copied here and doInBackground
			// never touches the views.
			pDialog.show();

			if (revised_end_date_txt.getText().toString().trim().length()==0) {
	        	// An empty date field falls back to the date from the intent, which is already
	        	// converted to dd/MM/yyyy if it parsed.
	        	revised_end_date = rev_end_date;
			}
			else {
	        	revised_end_date = revised_end_date_txt.getText().toString().trim().toString();
			}

	    update_desc = update_desc_txt.getText().toString().trim();

		}

		@Override
		protected String doInBackground(String... params) {

            {
                try {
                    // Sends the id, the description, the revised date, the selected status and a
                    // fixed reassign flag of 0.
                    ServerConnection connection = new ServerConnection("m_update_action_item_url");
                    connection.addParams("action_item_id", action_item_id);
                    connection.addParams("update_description", update_desc);
                    connection.addParams("revised_date_to_close", revised_end_date);
                    connection.addParams("status", action_item_status_str);
                    connection.addParams("is_reassign_req", 0);
                    AppResponseBean app = connection.getResponse(context);
                    // Success requires HTTP 200 and a JSON status of 1. Any other status value
                    // gives no message, and onPostExecute just closes the dialog.
                    if (app.getStatusCode() == 200) {
                        String responseStr = app.getAppData();
                        JSONObject jsonobj = new JSONObject(responseStr);

                        if (jsonobj.has("status")) {
                            if (jsonobj.getInt("status") == 1) {

                                publishProgress("3");
                            }
                        }
                    }

                    // A 500 response passes the server's status message as the second progress
                    // value, for a toast.
                    if (app.getStatusCode() == 500) {
                        publishProgress("4", app.getStatusMessage());
                        return null;
                    }
                }
                catch (ServerSystemException e) {
                    Log.i("ActionItemList", e.getMessage(), e);

                    if(!isCancelled){
                        // exceptionMessage is set before the message is sent, because the Handler
                        // reads the field and not the message.
                        exceptionMessage = context.getString(R.string.systemErrorMessage);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                }
                catch (NoNetworkConnException e) {
                    Log.i("ActionItemList", e.getMessage(), e);

                    if(!isCancelled){
                        exceptionMessage = context.getString(R.string.noNetworkConnection);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                }
                catch (NotAuthorizedException e) {
                    Log.i("ActionItemList", e.getMessage(), e);

                    if(!isCancelled){
                        exceptionMessage = context.getString(R.string.Authorizationrequired);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                }
                catch (Exception e) {
                    Log.i("ActionItemList", e.getMessage(), e);

                    if(!isCancelled){
                        exceptionMessage = context.getString(R.string.systemErrorMessage);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                }
                return null;
            }
        }

    /**
     * Created with the task on the main thread, so handleMessage runs there and can touch the
     * views. Message 2 shows the error panel with exceptionMessage. Retry hides the panel and runs
     * allstart again, which only rewires the form; the user has to tap update again to resend.
     */
    private Handler ExceptionHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2){

                panelText1 = (TextView)findViewById(R.id.errTxtInfo);
                retry = (Button)findViewById(R.id.btnRetry);
                panelText1.setText(exceptionMessage);
                showLogic(mErrorPanel);
                retry.setOnClickListener(new Button.OnClickListener(){
                    public void onClick(View v){
                        hideLogic(mErrorPanel);
                        refresh();
                    };
                });
                // Only hides the dialog here; onPostExecute later dismisses it on every path.
                pDialog.hide();
            }

        };
    };

    public void showLogic(View errorPanel) {
        errorPanel.setVisibility(View.VISIBLE);
    }

    public void hideLogic(View errorPanel) {
        errorPanel.setVisibility(View.GONE);

    }

    private void refresh() {
        allstart();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        // The first value is the code, 3 for success and 4 for a server error. For code 4 the
        // second value is the message.
        switch (Integer.parseInt(values[0])) {

            case 3:

                Toast.makeText(context,"Action Item updated successfully.", Toast.LENGTH_SHORT).show();

                //Analytics tracker code
                ACHelper.setAnalayticUserActions("Update_Action_Item",ActionItemUpdate.this);

                // After a successful update it returns to the details screen for the same item, as
                // the up button does.
                Intent intent = new Intent(ActionItemUpdate.this, ActionItemDetails.class);
                intent.putExtra("action_item_id", action_item_id);
                intent.putExtra("action_item_num", action_item_num);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);

        		break;

            case 4:
                Toast.makeText(context,values[1], Toast.LENGTH_LONG).show();

                break;

        }

    }

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
        // Runs once the background work returns, including after errors, so the progress dialog
        // never stays on screen.
        pDialog.dismiss();
	}

    }
    
}
