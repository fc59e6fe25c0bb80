/*
 * Lets the user either change a notice's access level, expiry date and maintenance-copy flag, or
 * approve a member notice, depending on which intent extra starts the activity. onCreate reads the
 * notice id, wires the views and starts two background tasks. One task loads the access-level
 * options into two parallel label and key lists behind the spinner, and the other loads the notice
 * and fills the form. The spinner listener turns the shown label back into its key, and the update
 * button sends the id, key, expiry text and copy flag through AsyncUpdateNotices, which finishes
 * the activity on success. Every task reports through publishProgress codes: 0 shows an alert, 1 a
 * server message dialog, 2 the error panel with retry, and 3 success.
 */
package com.cymevo.noticeboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAccessLevel extends AppCompatActivity {

	Activity mContext;


	LinearLayout root_layout;
	/**
	 * Mode flags set only from the intent extras in onCreate; they pick the button text, the
	 * toolbar title, the server endpoint and the success toast.
	 */
	Boolean edit_access = Boolean.FALSE, approve_notice = Boolean.FALSE;

	ListView attachments_list_view;
	AttachmentAdapter adapter;
	EditText expire_date_edit;

	Spinner notice_visibility;

	TextView attachment_label, posted_by, posted_on, notice_desc, subject;

	Button update;
	TextView panelText1;
	Button retry;
	ProgressBar progress;
	String notice_id;
	/**
	 * Replaced in the background by the parsed options object; its keys become spinner keys and
	 * its values become the labels shown.
	 */
	JSONObject notice_access_options = new JSONObject();
	/**
	 * Stays null until a details response with status 200 is parsed; the update button and its
	 * retry do nothing while it is null.
	 */
	Notice notice = null;
	String exceptionMessage;
	/**
	 * Holds the option key, not the label, and is what gets sent as notice_access_level; it stays
	 * null until the spinner reports a selection or the details load finds a matching label.
	 */
	String selected_visibility;

	Calendar c;
	/**
	 * Month is zero-based as in Calendar; all three start at zero until setDate fills them from
	 * the notice's expiry date, and they seed the picker and serve as the reset date when a pick
	 * is rejected.
	 */
	int rYear, rMonth, rday;

	/**
	 * Written once per element of notice_details, so it reflects only the last element parsed.
	 */
	boolean is_attachments = false;
	private TextView startDateErrorLabel;

	/**
	 * Parallel lists: the label at index i belongs to the key at index i, so they must always be
	 * cleared and filled together. The spinner adapter wraps the values list itself.
	 */
	List<String> notice_visibility_values_array = new LinkedList<>();
	List<String> notice_visibility_key_array = new LinkedList<>();
	AppCompatCheckBox shall_copy;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_access_level_layout);


		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		mContext = this;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		update = findViewById(R.id.update);
		// finish() only asks the activity to close, so the rest of onCreate still runs after this
		// branch.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("notice_id") != null) {
			notice_id = getIntent().getExtras().getString("notice_id");
		} else {
			Toast.makeText(mContext, "Something went worng.", Toast.LENGTH_SHORT).show();
			finish();
		}

		// Only the presence of the extra counts, not its value; edit_access is checked first, so
		// an intent carrying both extras opens in edit mode.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("edit_access")) {
			edit_access = true;
			update.setText(getString(R.string.update_label));
			getSupportActionBar().setTitle(R.string.edit_access_level_label);

		} else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("approve_notice")) {

			approve_notice = true;

			update.setText(getString(R.string.approve_string_label));
			getSupportActionBar().setTitle(R.string.member_notice_label);
		} else {
			Toast.makeText(mContext, "Something went worng.", Toast.LENGTH_SHORT).show();
			finish();
		}

		attachments_list_view = (ListView) findViewById(R.id.attachments_list_view);
		attachment_label = (TextView) findViewById(R.id.attachment_label);


		// A ViewStub can be inflated only once, so the panel it returns is kept in mErrorPanel and
		// later shown or hidden instead of inflated again.
		mErrorPanel = ((ViewStub) findViewById(R.id.stub_error_panel)).inflate();
		mErrorPanel.setVisibility(View.GONE);

		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		// Kept invisible until a details or update task reaches onPostExecute and reveals it.
		root_layout.setVisibility(View.INVISIBLE);
		panelText1 = (TextView) findViewById(R.id.panelText1);
		retry = (Button) findViewById(R.id.retry);
		notice_visibility = (Spinner) findViewById(R.id.notice_visibility);
		// The adapter wraps the still-empty live values list; the options task later fills the
		// list and sets a new adapter over it.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, notice_visibility_values_array);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		notice_visibility.setAdapter(dataAdapter);
		notice_visibility.setSelection(0);

		progress = (ProgressBar) findViewById(R.id.progress);


		expire_date_edit = (EditText) findViewById(R.id.expire_date_edit);
		startDateErrorLabel = (TextView) findViewById(R.id.start_datepicker_label);
		// The date fields are still zero here, so this text is overwritten when the details task
		// writes the notice's expiry date.
		updateRevDate(rYear, rMonth, rday);
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("notice_id") != null) {
			notice_id = getIntent().getExtras().getString("notice_id");
		} else {
			Toast.makeText(mContext, "Something went worng.", Toast.LENGTH_SHORT).show();
			finish();
		}
		subject = (TextView)findViewById(R.id.notice_subject);
		notice_desc = (TextView)findViewById(R.id.notice_desc);
		posted_by = (TextView)findViewById(R.id.posted_by);
		posted_on = (TextView)findViewById(R.id.posted_on);
		shall_copy=(AppCompatCheckBox)findViewById(R.id.shall_copy);


		/**
		 * to expire date edit text
		 */
		expire_date_edit.setTag(expire_date_edit.getKeyListener());
		// The original key listener is kept in the tag and removed, so the field cannot be typed
		// into and dates come only from the picker opened on click.
		expire_date_edit.setKeyListener(null);
		expire_date_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showErrorBg(expire_date_edit, startDateErrorLabel, false);
				DatePickerDialog toDatePickerDialog = new DatePickerDialog(mContext, DateSetListener, rYear, rMonth, rday);
				// The minimum date blocks earlier days in the picker; onDateSet checks the chosen
				// day again.
				toDatePickerDialog.getDatePicker().setMinDate(new Date().getTime());

				toDatePickerDialog.show();
			}
		});

		// With the default serial executor the options task finishes its background work before
		// the details task starts, so the options lists are normally filled when the details are
		// shown.
		new GetNoticeAccessLevelOptions().execute();


		new AsyncGetNoticesDetails().execute(notice_id);
		ViewGroup rootView = (ViewGroup) findViewById(R.id.linear_layout);

		MultiThemeController.getInstance().ChangeColor(rootView);
		MultiThemeController.getInstance().setStatusBarColour(this);


	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart, so it is set again each time the activity starts. The label is
		// looked up in the values list and its index picks the key: with labels [A, B] and keys
		// [a, b], selecting B gives index 1 and key b; duplicate labels always resolve to the
		// first one's key.
		notice_visibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.i("Item is", "index of selected item i s" + position);
				selected_visibility = notice_visibility_key_array.get(notice_visibility_values_array.indexOf(parent.getSelectedItem().toString()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.i("EditAccessLevel", "date formate" + expire_date_edit.getText().toString());
				if (notice != null) {
					// Sends the expiry text exactly as shown, the selected key, and the checkbox
					// as "1" or "0".
					new AsyncUpdateNotices().execute(notice_id, selected_visibility, expire_date_edit.getText().toString(), shall_copy.isChecked() ? "1" : "0");

				}
			}
		});


	}


	/**
	 * setting date
	 */
	private void setDate(String date) {

		// Expects three parts day/month/year separated by '/'; the month part is one-based in the
		// text, so a second part of "03" becomes rMonth 2. Any other part count falls back to
		// today.
		String[] date_array = date.split("/");
		for (int i = 0; i < date_array.length; i++) {
			Log.i("EditAccessLevel", date_array[i]);
		}
		if (date_array.length == 3) {
			rday = Integer.parseInt(date_array[0]);
			rMonth = Integer.parseInt(date_array[1]) - 1;
			rYear = Integer.parseInt(date_array[2]);
		} else {
			Calendar calendar = Calendar.getInstance();
			rYear = calendar.get(Calendar.YEAR);
			rMonth = calendar.get(Calendar.MONTH);
			rday = calendar.get(Calendar.DAY_OF_MONTH);
		}

	}


	/**
	 * date listener from date picker
	 */
	final DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// c2 is made before c, so a pick of today carries a slightly earlier time than now and
			// c2.after(c) is false; the explicit same-day check below is what accepts today.
			Calendar c2 = Calendar.getInstance();
			c = Calendar.getInstance();
			c2.set(year, month, day);
			Calendar c3 = Calendar.getInstance();
			c3.set(rYear, rMonth, rday);
			if (c2.after(c)) {
				updateRevDate(year, month, day);
			} else {
				if (c2.get(Calendar.YEAR) == c.get(Calendar.YEAR) &&
						c2.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
						c2.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)) {
					updateRevDate(year, month, day);
				} else {
					// A past day marks the field as an error and moves the picker back to
					// rYear/rMonth/rday, which updateRevDate never changes, so the reset goes to
					// the date set by setDate.
					showErrorBg(expire_date_edit, startDateErrorLabel, true);
					view.updateDate(rYear, rMonth, rday);
				}
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar up arrow just closes the screen; any other item returns false so it is
		// handled elsewhere.
		if (id == android.R.id.home) {

			finish();
			return true;
		}


		return false;
	}


	/**
	 * updateing currently selected date to date edit text
	 *
	 * @param year  int
	 * @param month int
	 * @param day   int
	 */
	private void updateRevDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		Date date = calendar.getTime();
		// Writes the same dd/MM/yyyy pattern that setDate splits on '/', with the month given
		// zero-based as Calendar expects.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		expire_date_edit.setText(sdf.format(date));
	}


	/**
	 * errror show and hide
	 */
	private void showErrorBg(View view, TextView label, boolean showError) {
		// Tints the view's own background drawable red for an error or dark grey otherwise, then
		// sets it back; the label is toggled even when the view is null.
		if (view != null) {
			Drawable bg = view.getBackground();
			if (showError) {
				bg.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
			} else {
				bg.setColorFilter(ContextCompat.getColor(mContext, R.color.cb_dark_grey), PorterDuff.Mode.SRC_ATOP);

			}
			if (Build.VERSION.SDK_INT > 16) {
				view.setBackground(bg);
			} else {
				view.setBackgroundDrawable(bg);
			}
		}
		if (showError) {
			label.setVisibility(View.VISIBLE);
		} else {
			label.setVisibility(View.GONE);

		}


	}

	/**
	 * Builds the options in its own lists off the main thread and copies them into the shared
	 * spinner lists only in onProgressUpdate.
	 */
	public class GetNoticeAccessLevelOptions extends AsyncTask<String, String, String> {

		// Filled in the background and copied into the shared lists on the main thread.
		private final List<String> loaded_values = new ArrayList<>();
		private final List<String> loaded_keys = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread, so the shared lists are emptied there before the background
			// work starts.
			notice_visibility_values_array.clear();
			notice_visibility_key_array.clear();
		}

		@Override
		protected String doInBackground(String... params) {


			try {

				ServerConnection sc = new ServerConnection("m_get_notice_access_level_options");

				AppResponseBean responseBean = sc.getResponse(mContext);
				if (responseBean.getStatusCode() == 200) {
					JSONObject response = new JSONObject(responseBean.getAppData());
					// A JSON null reads back as the text "null"; in that case no options are
					// loaded and no code 3 is published.
					if (!response.getString("notice_access_options").equals("null") && response.getString("notice_access_options") != null) {
						notice_access_options = new JSONObject(response.getString("notice_access_options"));

						try {
							Iterator<?> keys = notice_access_options.keys();

							while (keys.hasNext()) {
								String key = (String) keys.next();
								try {
									Object string = notice_access_options.get(key);
									// Entries whose value equals "null" are skipped, and key and
									// value are added together so the two lists stay aligned.
									if (!string.equals("null") && string.toString() != null) {
										loaded_values.add(string.toString());
										loaded_keys.add(key);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						// The shared lists and the adapter are filled on the main thread from the
						// lists built in the background.
						publishProgress("3", "");

					}

				}
				// A 500 shows the server's message as HTML in a dialog; any status other than 200
				// or 500 shows nothing.
				if (responseBean.getStatusCode() == 500) {
					publishProgress("1", responseBean.getStatusMessage());
				}

			} catch (ServerSystemException e) {
				Log.i("EditAccessLevel", e.getMessage(), e);
				// exceptionMessage is a field shared by all three tasks and is read later in case
				// 2, so the last task to fail decides the panel text.
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("2", e.getMessage());

			} catch (NotAuthorizedException e) {
				Log.i("EditAccessLevel", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				// An authorization failure shows the exception's own message in an alert rather
				// than the error panel.
				publishProgress("0", e.getMessage());
			} catch (NoNetworkConnException nne) {
				Log.i("EditAccessLevel", nne.getMessage(), nne);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("2", nne.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("2", e.getMessage());
			}


			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			switch (Integer.parseInt(values[0])) {
				case 0:
					new AcNotification().showAlert(true, values[1], EditAccessLevel.this);
					break;

				case 1:
					AcNotification notification = new AcNotification();

					notification.showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, Boolean.FALSE);
					break;

				case 2:
					panelText1.setText(exceptionMessage);
					showLogic(mErrorPanel);
					// Each failing task replaces the retry listener, so retry reruns only the task
					// that failed last.
					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i("EditAccessLevel", "clicked");
							EditAccessLevel.hideLogic(mErrorPanel);
							new GetNoticeAccessLevelOptions().execute();

						}
					});
					break;

				case 3:
					// The shared lists are refilled and a new adapter is set over the values list,
					// so the spinner shows the new labels.
					notice_visibility_values_array.clear();
					notice_visibility_key_array.clear();
					notice_visibility_values_array.addAll(loaded_values);
					notice_visibility_key_array.addAll(loaded_keys);
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditAccessLevel.this,
							android.R.layout.simple_spinner_item, notice_visibility_values_array);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					notice_visibility.setAdapter(dataAdapter);
					break;
				default:
					break;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	private View mErrorPanel;

	/**
	 * Expects params in this order: notice id, access-level key, expiry date text, copy flag.
	 */
	public class AsyncUpdateNotices extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
			/* m_update_notice
			param
			notice_id, notice_access_level, expiry_date*/
				ServerConnection sc;
				// Approve mode calls the approve endpoint; edit mode calls the update endpoint
				// with the same parameters.
				if (approve_notice) {
					 sc = new ServerConnection("m_approve_notice");

				}else{
					 sc = new ServerConnection("m_update_notice");
				}

				sc.addParams("notice_id", params[0]);
				sc.addParams("notice_access_level", params[1]);
				sc.addParams("expiry_date", params[2]);
				sc.addParams("shall_copy_maintenance_staff", params[3]);
				//if we get doc in the server response of get_notice then we can attach it else we can't attach it
				if (notice.getAttachments_ids_array_json() != null) {
					if (is_attachments) {
						sc.addParams("attachment_id", notice.getAttachments_ids_array_json());
					}
				}


				AppResponseBean responseBean = sc.getResponse(mContext);
				if (responseBean.getStatusCode() == 200) {

					// Status 200 goes to case 3, which shows the toast and closes the screen.
					publishProgress("3");
				}
				if (responseBean.getStatusCode() == 500) {
					publishProgress("1", responseBean.getStatusMessage());
				}

			} catch (ServerSystemException e) {
				Log.i("EditAccessLevel", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("2", e.getMessage());

			} catch (NotAuthorizedException e) {
				Log.i("EditAccessLevel", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("0", e.getMessage());
			} catch (NoNetworkConnException nne) {
				Log.i("EditAccessLevel", nne.getMessage(), nne);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("2", nne.getMessage());
			}


			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			switch (Integer.parseInt(values[0])) {
				case 0:
					new AcNotification().showAlert(true, values[1], EditAccessLevel.this);
					break;

				case 1:
					AcNotification notification = new AcNotification();
					notification.showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, Boolean.FALSE);
					break;

				case 2:
					panelText1.setText(exceptionMessage);
					showLogic(mErrorPanel);

					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i("EditAccessLevel", "clicked");
							EditAccessLevel.hideLogic(mErrorPanel);
							if (notice != null) {
								// The retry reads the current spinner key, date text and checkbox,
								// so edits made after the failure are sent.
								new AsyncUpdateNotices().execute(notice_id, selected_visibility, expire_date_edit.getText().toString(), shall_copy.isChecked() ? "1" : "0");

							}

						}
					});
					break;

				case 3:

					// The toast and the analytics action follow the mode; finish() then closes the
					// screen in either mode.
					if (edit_access) {
						Toast.makeText(mContext, "Successfully Updated", Toast.LENGTH_SHORT).show();
						ACHelper.setAnalayticUserActions("Admin_Update_Notice", EditAccessLevel.this);
					} else if (approve_notice) {
						Toast.makeText(mContext, "Successfully Approved", Toast.LENGTH_SHORT).show();
						ACHelper.setAnalayticUserActions("Admin_Approve_Notice", EditAccessLevel.this);
					}
					finish();
					break;
				default:
					break;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Also runs after a failure, so the form becomes visible again next to the error panel
			// or dialog.
			progress.setVisibility(View.GONE);
			root_layout.setVisibility(View.VISIBLE);


		}


	}


	/**
	 * Ignores its params and appends the notice_id field to the request URL.
	 */
	public class AsyncGetNoticesDetails extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ServerConnection sc = new ServerConnection("m_get_notice_detail_url");
				sc.setAdditionalURLString(notice_id);
				AppResponseBean responseBean = sc.getResponse(mContext);
				if (responseBean.getStatusCode() == 200) {
					ArrayList<AttachmentPreview> attachments_object_list;

					JSONObject response = new JSONObject(responseBean.getAppData());

					attachments_object_list = new ArrayList<>();
					// A fresh Notice is made for each 200 response; every element of
					// notice_details overwrites its fields, so the last element wins, while
					// attachments from all elements gather in one list.
					notice = new Notice();
					JSONArray array = response.getJSONObject("notices").getJSONArray("notice_details");
					for (int j = 0; j < array.length(); j++) {

						JSONObject object = array.getJSONObject(j);
						// A missing key throws JSONException, which is caught below and shows the
						// error panel.
						JSONArray attachment_object_array = object.getJSONArray("notice_attachments");
						if (attachment_object_array.length() > 0) {

							for (int i = 0; i < attachment_object_array.length(); i++) {
								JSONObject attachments = attachment_object_array.getJSONObject(i);

								AttachmentPreview attachmentPreview = new AttachmentPreview();
								attachmentPreview.setDoc(attachments.getString("document_thumb_url"));
								attachmentPreview.setDoc_id(attachments.getString("enc_attachment_id"));
								attachmentPreview.setName(attachments.getString("document_name"));
								attachments_object_list.add(attachmentPreview);
							}
							notice.setAttachmentsURLList(attachments_object_list);
							is_attachments = true;
						} else {
							is_attachments = false;
						}

						notice.setPosted_on(object.getString("posted_on"));
						notice.setSubject(object.getString("subject"));
						notice.setBody(object.getString("body"));
						// The flag is true only when the text is exactly "1".
						notice.setShall_copy_maintenance_staff(object.getString("shall_copy_maintenance_staff").equals("1"));
						notice.setNotice_visiblility(object.getString("notice_access_level"));
						notice.setPosted_by_username(object.getString("from_user_name"));
						notice.setExpired_date(object.getString("expiry_date"));

					}


					publishProgress("3");

				}

				if (responseBean.getStatusCode() == 500) {
					publishProgress("1", responseBean.getStatusMessage());
				}

			} catch (ServerSystemException e) {
				Log.i("EditAccessLevel", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("2", e.getMessage());

			} catch (NotAuthorizedException e) {
				Log.i("EditAccessLevel", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("0", e.getMessage());
			} catch (NoNetworkConnException nne) {
				Log.i("EditAccessLevel", nne.getMessage(), nne);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("2", nne.getMessage());
			} catch (JSONException je) {
				Log.i("EditAccessLevel", je.getMessage(), je);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("2", je.getMessage());
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			switch (Integer.parseInt(values[0])) {
				case 0:
					new AcNotification().showAlert(true, values[1], EditAccessLevel.this);
					break;

				case 1:
					AcNotification notification = new AcNotification();

					notification.showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, Boolean.FALSE);
					break;

				case 2:
					panelText1.setText(exceptionMessage);
					showLogic(mErrorPanel);
					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i("EditAccessLevel", "clicked");
							EditAccessLevel.hideLogic(mErrorPanel);


							new AsyncGetNoticesDetails().execute(notice_id);

						}
					});
					break;

				case 3:

					if (notice != null) {
						if (notice.getAttachmentsURLList() != null && notice.getAttachmentsURLList().size() > 0) {
							attachments_list_view.setVisibility(View.VISIBLE);
							loadAttachments(notice.getAttachmentsURLList());
						} else {
							attachment_label.setVisibility(View.INVISIBLE);
							attachments_list_view.setVisibility(View.INVISIBLE);
						}


						subject.setText(notice.getSubject());
						notice_desc.setText(Html.fromHtml(notice.getBody()));
						posted_on.setText(notice.getPosted_on());
						posted_by.setText(notice.getPosted_by_username());
						Log.i("EditAccessLevel", "date formate is " + notice.getExpired_date());
						// The server's expiry text is shown as it came, and setDate then parses it
						// to seed the picker.
						expire_date_edit.setText(notice.getExpired_date());

						if (notice.is_Shall_copy_maintenance_staff()) {
							shall_copy.setChecked(true);
						} else {
							shall_copy.setChecked(false);
						}

						setDate(notice.getExpired_date());
						// Selects only when the notice's access-level label is present in the
						// options list. selected_visibility is set here because the spinner listener may
						// not fire for a programmatic selection.
						int visibility_index = notice_visibility_values_array.indexOf(notice.getNotice_visiblility());
						if (visibility_index >= 0) {
							notice_visibility.setSelection(visibility_index);
							selected_visibility = notice_visibility_key_array.get(visibility_index);
						}

					}
					// Hidden here as soon as the data is shown; onPostExecute hides it again once
					// the task ends.
					progress.setVisibility(View.INVISIBLE);


					break;
				default:
					break;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			// Only the details and update tasks reveal the form; the options task leaves its
			// visibility alone.
			root_layout.setVisibility(View.VISIBLE);


		}


	}

	/**
	 * @param doc_urls ArrayList<AttachmentPreview>
	 *                 to load the attachments in the notice
	 */
	private void loadAttachments(ArrayList<AttachmentPreview> doc_urls) {
		// A new adapter is built on each call, and the list height is set after the adapter is
		// attached and notified.
		adapter = new AttachmentAdapter(mContext, doc_urls);
		attachments_list_view.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		ACHelper.setGridHeight(attachments_list_view);
	}


	public static void showLogic(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hideLogic(View view) {
		// GONE rather than INVISIBLE, so the hidden error panel takes no space in the layout.
		view.setVisibility(View.GONE);
	}

}
