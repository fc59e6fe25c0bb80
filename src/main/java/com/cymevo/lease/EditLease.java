/*
 * Edits an existing lease. onCreate fills the form from the launching Intent's extras, locks
 * fields that arrived with real values and wires the buttons. The user can pick a new end date and
 * change the rent. Saving starts AsyncUpdateLeaseTask. The cancel button and the delete menu item
 * each confirm first, then set is_cancel_or_delete_lease and start AysncCancelOrDeleteLeaseTask.
 * Both tasks share progressDialog and response, and report outcomes back to the UI thread as
 * numeric progress codes. On success they return RESULT_OK with an "action" extra and finish.
 */
package com.cymevo.lease;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.ResourceBundle;

public class EditLease extends AppCompatActivity {

	/**
	 * The date fields show their text in d/m/y form. Their tags hold the y-m-d form, which is
	 * passed back to the caller after a successful save.
	 */
	private TextInputEditText endDateTxt, rentPerMonthTxt,
			unitIdEdit,nameEdit, tenantNumberTxt, startDateTxt;
	/**
	 * Last server reply, written from the background thread by whichever task ran most recently.
	 */
	AppResponseBean response;
	/**
	 * A single dialog instance shared by both tasks; each task sets its own message on it before
	 * showing it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Holds the localized text for the last system or network failure caught by a task.
	 */
	String exceptionMessage = "";
	/**
	 * Sent as lease_id with every update, cancel and delete request; empty until it is read from
	 * the Intent.
	 */
	String lease_id = "";
	/**
	 * Sent as ru_id with every update, cancel and delete request; empty until it is read from the
	 * Intent.
	 */
	String ru_id = "";
	private TextInputLayout leaseStartDate, textInputRentPerMonth;
	private Button cancelButton,saveButton;
	/**
	 * True selects the delete endpoint, the "Delete lease..." progress text and the "deleted"
	 * message in AysncCancelOrDeleteLeaseTask. False selects the cancel endpoint. The delete
	 * dialog sets it to true, and the cancel dialog and the save button clear it.
	 */
	boolean is_cancel_or_delete_lease = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_lease);
		Toolbar toolbar = findViewById(R.id.actionBar_edit_lease);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.edit_lease_detail_label));
		progressDialog=new ProgressDialog(this,R.style.MyAlertDialogStyle);

		TextInputLayout unitID = findViewById(R.id.layout_unit_id);
		unitIdEdit = findViewById(R.id.unit_id);
		TextInputLayout name = findViewById(R.id.layout_edit_tenant_name);
		nameEdit = findViewById(R.id.edit_tenant_name);
		TextInputLayout tenantNumber = findViewById(R.id.layout_edit_tenant_number);
		tenantNumberTxt = findViewById(R.id.tenant_number);

		leaseStartDate = findViewById(R.id.layout_edit_leaseStartDate);
		startDateTxt = findViewById(R.id.input_edit_leaseStartDate);
		endDateTxt = findViewById(R.id.input_edit_leaseEndDate);

		TextInputLayout extra = findViewById(R.id.layout_dumy);
		TextInputEditText dumy = findViewById(R.id.dumy);

		textInputRentPerMonth = findViewById(R.id.layout_edit_rent_per_month);
		rentPerMonthTxt = findViewById(R.id.rent_per_month_edit);
		saveButton = findViewById(R.id.btn_save);
		cancelButton=findViewById(R.id.btn_cancel);

		// The original key listener is parked in the tag and then removed, which makes the start
		// date read-only. A start date of at least ten characters later replaces this tag with its
		// y-m-d text, which the save-success handler reads back.
		startDateTxt.setTag(startDateTxt.getKeyListener());
		startDateTxt.setKeyListener(null);
		startDateTxt.setFocusable(false);
		startDateTxt.setKeyListener(null);



		unitIdEdit.setFocusable(false);
		unitIdEdit.setKeyListener(null);
		unitIdEdit.setClickable(false);


		// The end date cannot be typed. A tap opens the picker, which writes both the display text
		// and the y-m-d tag.
		endDateTxt.setClickable(true);
		endDateTxt.setFocusable(false);
		endDateTxt.setKeyListener(null);
		endDateTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker();
			}
		});

		if(getIntent().hasExtra("tenant_name")){
			nameEdit.setText(getIntent().getStringExtra("tenant_name"));
			// The field is locked only when a real value arrived. The literal text "null" leaves
			// it editable so the user can enter a name.
			if(!nameEdit.getText().toString().equalsIgnoreCase("null")){
				nameEdit.setFocusable(false);
				nameEdit.setKeyListener(null);
				nameEdit.setClickable(false);
			}
		}
		if(getIntent().hasExtra("mobile_no")){
			tenantNumberTxt.setText(getIntent().getStringExtra("mobile_no"));
			// Same rule as the name: a phone number other than the text "null" becomes read-only.
			if(!tenantNumberTxt.getText().toString().equalsIgnoreCase("null")){
				tenantNumberTxt.setFocusable(false);
				tenantNumberTxt.setKeyListener(null);
				tenantNumberTxt.setClickable(false);
			}
		}
		if(getIntent().hasExtra("rent")){
			rentPerMonthTxt.setText(getIntent().getStringExtra("rent"));
		}
		if(getIntent().hasExtra("start_date")){
			startDateTxt.setText(getIntent().getStringExtra("start_date"));
			// converting d-m-y to y-m-d format
			if(startDateTxt.getText().toString().length()>=10){
				int year=0, month=0, day=0;
				String d[]=startDateTxt.getText()
						.toString().split("/");
				year = Integer.valueOf(d[2]);
				month = Integer.valueOf(d[1]) ;
				day = Integer.valueOf(d[0]);
				startDateTxt.setTag(year+"-"+ (month<=9 ? "0" : "") + month +"-" + (day<=9 ? "0" : "") + day);
			}
		}
		if(getIntent().hasExtra("end_date")){
			endDateTxt.setText(getIntent().getStringExtra("end_date"));
			// converting d-m-y to y-m-d format
			if(endDateTxt.getText().toString().length()>=10){
				int year=0, month=0, day=0;
				String d[]=endDateTxt.getText()
						.toString().split("/");
				year = Integer.valueOf(d[2]);
				month = Integer.valueOf(d[1]) ;
				day = Integer.valueOf(d[0]);
				endDateTxt.setTag(year+"-"+ (month<=9 ? "0" : "") + month +"-" + (day<=9 ? "0" : "") + day);
			}
		}
		if(getIntent().hasExtra("unit")){
			unitIdEdit.setText(getIntent().getStringExtra("unit"));
		}
		// lease_id and ru_id are read only under the end_date and unit checks; when those extras
		// are absent, both ids stay empty.
		if(getIntent().hasExtra("end_date")){
			lease_id =getIntent().getStringExtra("lease_id");
		}

		if(getIntent().hasExtra("unit")){
			ru_id =getIntent().getStringExtra("ru_id");
		}
		endDateTxt.requestFocus();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the choice reported as 1 starts the task. It clears the flag first so that
				// the cancel endpoint is chosen.
				new AcNotification().showAlertDialog(EditLease.this,R.string.cancel_lease,null,"NO","YES",true,true, new OnDialogClickListener() {
					@Override
					public void onDialogClick(int i) {
						if(i == 1)
						{
							is_cancel_or_delete_lease = false;
							new AysncCancelOrDeleteLeaseTask().execute();
						}
					}
				},"Cancel Lease",Boolean.FALSE);
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resets the shared flag before validation; AsyncUpdateLeaseTask itself does not
				// read it.
				is_cancel_or_delete_lease = false;

				//  CHECK FOR VALIDATION
				String rent_per_month = rentPerMonthTxt.getText().toString();
				// Checks run in order and the first failure wins. An empty rent passes. A rent
				// that parses to 0, such as "0" or "00", shows the zero-rent error and stops. An
				// empty end date shows the mandatory message on leaseStartDate. Only when both
				// checks pass are the errors cleared and the update task started.
				if ((rent_per_month != null && rent_per_month.length() != 0) && (Long.parseLong(rent_per_month) == 0)) {
					textInputRentPerMonth.setErrorEnabled(true);
					textInputRentPerMonth.setError(getString(R.string.rent_cant_be_zero_label));
					return;
				} else if (endDateTxt.getText().toString().length() == 0) {
					leaseStartDate.setErrorEnabled(true);
					leaseStartDate.setError(getString(R.string.lease_end_date_mandatory_label));
				} else {
					leaseStartDate.setErrorEnabled(false);
					textInputRentPerMonth.setErrorEnabled(false);
					new AsyncUpdateLeaseTask().execute();
				}

			}
		});
		// Applies the active theme colours to the rent section and the status bar once every view
		// is found.
		ViewGroup rent_details=findViewById(R.id.rent_details);
        MultiThemeController.getInstance().ChangeColor(rent_details);
        MultiThemeController.getInstance().setStatusBarColour(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId())
		{
			case android.R.id.home:
				showdiscardDialog();
				return true;
			case R.id.menu_item_delete_lease:
				deleteLease();
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onBackPressed() {
		showdiscardDialog();
	}

	/**
	 * Leaves the screen only when the dialog reports choice 1; any other choice keeps the edits.
	 */
	public void showdiscardDialog() {
		new AcNotification().showAlertDialog(EditLease.this, R.string.discard_edit_lease_details, null, "CANCEL",
				"DISCARD DETAILS", true, true, new OnDialogClickListener() {
					@Override
					public void onDialogClick(int which) {
						switch (which) {
							case 1:
								EditLease.this.finish();
								break;
							default:
								break;
						}
					}
				}, getString(R.string.discard_edit_lease), Boolean.FALSE);
	}

	/**
	 * Sets the flag to true, so the shared task uses the delete endpoint, the "Delete lease..."
	 * progress text and the deleted message.
	 */
	private void deleteLease(){
		new AcNotification().showAlertDialog(EditLease.this,R.string.delete_lease,null,"NO","YES",true,true, new OnDialogClickListener() {
			@Override
			public void onDialogClick(int i) {
				if(i == 1)
				{
					is_cancel_or_delete_lease = true;
					new AysncCancelOrDeleteLeaseTask().execute();
				}
			}
		},"Delete Lease",Boolean.FALSE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lease_delete_menu, menu);
		return true;
	}

	/**
	 * Sends the edited lease to the server. onPreExecute copies the field texts on the UI thread,
	 * so doInBackground never reads views. doInBackground posts a progress code, and
	 * onProgressUpdate acts on it on the UI thread.
	 */
	private class AsyncUpdateLeaseTask extends AsyncTask<String, String, String> {
		final ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
		final ACAuthorization authObj=ACAuthorization.getAuthorization();
		String url = "";
		String end_date = "", rent_pm = "", name = "", mobile = "";
		@Override
		protected void onPreExecute() {
			end_date = endDateTxt.getText().toString();
			  rent_pm = rentPerMonthTxt.getText().toString();
			 name = nameEdit.getText().toString();
			 mobile = tenantNumberTxt.getText().toString();
			progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Saving lease details..."));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The endpoint key depends on whether the user is allowed the URL that
				// m_update_lease_url names in the com.cymevo.url bundle; if not, the member key is
				// used. ServerConnection is given the key name itself.
				if(authObj.isAllowed(this.rb.getString("m_update_lease_url"))){
					url = "m_update_lease_url";
				}else{
					url = "m_member_update_lease_url";
				}
				ServerConnection con=new ServerConnection(url);
				con.addParams("lease_id", lease_id);
				con.addParams("ru_id",ru_id);
				con.addParams("end_date",end_date);
				con.addParams("rent_per_month",rent_pm);
				con.addParams("tenant_name",name);
				con.addParams("tenant_phone",mobile);

				response=con.getResponse(getApplicationContext());

				// Code 0 means success, and code 1 means status 500 with its status message as the
				// second value. Any other status posts nothing, so only the progress dialog
				// closes.
				if(response.getStatusCode() == 200){
					publishProgress("0");
				}else if(response.getStatusCode() == 500){
					publishProgress("1",response.getStatusMessage());
				}

			} catch (ServerSystemException e) {
				Log.i("Edit Lease", e.getMessage(), e);
				exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NotAuthorizedException e) {
				Log.i("Edit Lease", e.getMessage(), e);
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i("Edit Lease", e.getMessage(), e);
				exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
				publishProgress("3");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// Each code is parsed back to an int. Case 1 depends on the status message passed as
			// the second value.
			switch (Integer.parseInt(progress[0])) {
				case 0:
					ACHelper.setAnalayticUserActions("Edit_Lease", EditLease.this);
				   	new AcNotification().showAlertDialog(EditLease.this, R.string.lease_details_saved, null, null, "OK",
							false, false, new OnDialogClickListener() {
								@Override
								public void onDialogClick(int which) {
										// The caller gets the new rent and the y-m-d tags of both
										// dates. The end date's tag comes from onCreate or from
										// the picker.
										Intent intent = new Intent();
										intent.putExtra("action","edit");
										intent.putExtra("rent",rentPerMonthTxt.getText().toString());
										intent.putExtra("end_date",endDateTxt.getTag().toString());
										intent.putExtra("start_date",startDateTxt.getTag().toString());
										setResult(RESULT_OK,intent);
										finish();
								}
							}, null,Boolean.FALSE);
					break;
				case 1:
					Toast.makeText(getApplicationContext(),progress[1],Toast.LENGTH_LONG).show();
					break;
				case 2:
					new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), EditLease.this);
					break;
				case 3:
					new AcNotification().showAlertDialog(EditLease.this, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE",
							true, false, new OnDialogClickListener() {
								@Override
								public void onDialogClick(int which) {
									// Only choice 2 reruns, and it uses a fresh task because an
									// AsyncTask instance can execute only once.
									if(which == 2)
									{
										new AsyncUpdateLeaseTask().execute();
									}
								}
							}, null,Boolean.TRUE);
					break;
			}
		}

		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			// Dismisses only a dialog that is still showing on an activity that is not finishing.
			if ( progressDialog!=null && progressDialog.isShowing() && !isFinishing()){
				progressDialog.dismiss();
			}
		}
	}


	/**
	 * Cancels or deletes the lease by lease_id and ru_id, using the same progress codes and
	 * dialogs as the update task.
	 */
	private class AysncCancelOrDeleteLeaseTask extends AsyncTask<String, String, String> {
		final ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
		final ACAuthorization authObj=ACAuthorization.getAuthorization();
		String url = "";
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(is_cancel_or_delete_lease ? "Delete lease..." : "Cancel lease..."));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Delete has a single endpoint key. Cancel chooses between the permitted key and
				// the member key, like the update task.
				if(is_cancel_or_delete_lease)
				{
					url = "m_delete_lease_url";
				}else{
					if(authObj.isAllowed(this.rb.getString("m_cancel_lease_url"))){
						url = "m_cancel_lease_url";
					}else{
						url = "m_member_cancel_lease_url";
					}
				}
				ServerConnection con=new ServerConnection(url);
				con.addParams("lease_id", lease_id);
				con.addParams("ru_id",ru_id);
				response=con.getResponse(getApplicationContext());
				if(response.getStatusCode() == 200){
					publishProgress("0");
				}else if(response.getStatusCode() == 500){
					publishProgress("1",response.getStatusMessage());
				}
			} catch (ServerSystemException e) {
				Log.i("Edit Lease", e.getMessage(), e);
				exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NotAuthorizedException e) {
				Log.i("Edit Lease", e.getMessage(), e);
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i("Edit Lease", e.getMessage(), e);
				exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
				publishProgress("3");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			switch (Integer.parseInt(progress[0])) {
				case 0:
					// Both outcomes use the same analytics label and the same "delete/cancel"
					// result action; only the message depends on the flag.
					ACHelper.setAnalayticUserActions("Delete_Lease", EditLease.this);
					new AcNotification().showAlertDialog(EditLease.this,is_cancel_or_delete_lease ? R.string.lease_deleted_message : R.string.lease_canceled_message, null, null, "OK",
							false, false, new OnDialogClickListener() {
								@Override
								public void onDialogClick(int which) {
									Intent intent = new Intent();
									intent.putExtra("action","delete/cancel");
									setResult(RESULT_OK,intent);
									finish();
								}
							}, null,Boolean.FALSE);
					break;
				case 1:
					Toast.makeText(getApplicationContext(),progress[1],Toast.LENGTH_LONG).show();
					break;
				case 2:
					new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), EditLease.this);
					break;
				case 3:
					new AcNotification().showAlertDialog(EditLease.this, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE",
							true, false, new OnDialogClickListener() {
								@Override
								public void onDialogClick(int which) {
									if(which == 2)
									{
										new AysncCancelOrDeleteLeaseTask().execute();
									}
								}
							}, null,Boolean.FALSE);
					break;
			}
		}

		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			if ( progressDialog!=null && progressDialog.isShowing() && !isFinishing()){
				progressDialog.dismiss();
			}
		}
	}


	/**
	 * Opens the picker at the current end date when its text has at least ten characters,
	 * otherwise at today.
	 */
	private void showDatePicker() {

		int year=0, month=0, day=0;
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// converting d-m-y to y-m-d format
		if(endDateTxt.getText().toString().length()>=10){

			String d[]=endDateTxt.getText()
					.toString().split("/");
			year = Integer.valueOf(d[2]);
			// DatePicker months are zero-based, so a stored month of 3 becomes 2 here, and
			// onDateSet adds 1 back.
			month = Integer.valueOf(d[1]) - 1;
			day = Integer.valueOf(d[0]);
		}

		DatePickerDialog dateDialog = new DatePickerDialog(EditLease.this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {
				String day,month ;
				// Day and month are zero-padded, so day 7 of the first month gives 07/01/year as
				// the text and year-01-07 as the tag.
				if(dayOfMonth<=9){
					day = "0" + String.valueOf(dayOfMonth);
				}else{
					day = String.valueOf(dayOfMonth);
				}
				monthOfYear += 1;
				if(monthOfYear<=9){
					month= "0" + String.valueOf(monthOfYear);
				}else{
					month= String.valueOf(monthOfYear);
				}
				endDateTxt.setText(day + "/" + month + "/" + year);
				endDateTxt.setTag(year+"-"+ month +"-" + day);

			}

		}, year, month, day);

		// Times before now cannot be chosen, so the end date can only move to today or later.
		dateDialog.getDatePicker().setMinDate(System.currentTimeMillis());
		dateDialog.show();
	}
}
