/*
 * Loads one action item from the server and shows its fields and its list of updates, with buttons
 * that open the update and reassign screens. onCreate binds the views and reads the item id and
 * number from the launching intent. onStart wires the buttons and calls allstart, which hides the
 * content, shows a progress dialog and runs GetActionItemDetailAsync. The task's background step
 * sends each result to onProgressUpdate as a String array whose first element is a numeric code,
 * and the UI applies it on the main thread. Failures post message 2 to a Handler, which shows an
 * error panel whose retry button runs allstart again.
 */
package com.cymevo.meetings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

public class ActionItemDetails extends AppCompatActivity
{
	Context context;
	ProgressDialog pDialog;
	TextView assigned_to, logged_by, logged_on, status, last_updated_on, action_item_desc, closed_on, closed, org_exp_closure_date, rev_exp_closure_date;
	TableLayout action_item_notes;
	ScrollView root;
	Button btnUpdate,btnReassign;
	/**
	 * action_item_json holds the object most recently read in the details loop; case 0 of
	 * onProgressUpdate reads it again to decide whether the item is closed.
	 */
	JSONObject json_obj, action_item_json;
	JSONArray action_item_array, action_item_updates_array;
	String action_item_id, action_item_num, display_cond_str;
	boolean isCancelled = false;
	/**
	 * Set by the background catch blocks just before message 2 is posted, and read by the Handler
	 * as the error panel text.
	 */
	String exceptionMessage = null;
	private View mErrorPanel;
	TextView panelText1;
	Button retry;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.action_item_detail);

		context = this;

		// The screen only displays data, so the soft keyboard is kept hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		pDialog = new ProgressDialog(context,R.style.MyAlertDialogStyle);
		pDialog.setMessage(MultiThemeController.setProgressDialogFont("Loading..."));
		pDialog.setCancelable(false);

		setSupportActionBar((Toolbar)findViewById(R.id.id_toolbar));
		mErrorPanel = ((ViewStub) findViewById(R.id.error_panel_view_stub)).inflate();
		panelText1 = (TextView) findViewById(R.id.panelText1);
		retry = (Button) findViewById(R.id.retry);

		logged_by = (TextView) findViewById(R.id.action_item_detail_logged_by);
		logged_on = (TextView) findViewById(R.id.action_item_detail_logged_on);
		status = (TextView) findViewById(R.id.action_item_detail_status);
		last_updated_on = (TextView) findViewById(R.id.action_item_detail_last_updated_on);
		assigned_to = (TextView) findViewById(R.id.action_item_detail_assigned_to);
		closed = (TextView) findViewById(R.id.action_item_detail_close);
		org_exp_closure_date = (TextView) findViewById(R.id.action_item_detail_org_exp_closure_date);
		rev_exp_closure_date = (TextView) findViewById(R.id.action_item_detail_rev_exp_closure_date);
		closed_on = (TextView) findViewById(R.id.action_item_detail_actual_date);
		action_item_desc = (TextView) findViewById(R.id.action_item_detail_desc);
		action_item_notes = (TableLayout) findViewById(R.id.action_item_detail_notes);
		root = (ScrollView) findViewById(R.id.action_item_detail_root);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		btnReassign = (Button) findViewById(R.id.btnReassign);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null otherwise and
		// this call would throw.
		action_item_id = bundle.getString("action_item_id");
		action_item_num = bundle.getString("action_item_num");
		mErrorPanel.setVisibility(View.INVISIBLE);
		display_cond_str = "All";
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ACAndroidApplication acApp = (ACAndroidApplication) getApplication();

		ViewGroup rootView = (ViewGroup) findViewById(R.id.activity_action_item_details);
		MultiThemeController.getInstance().ChangeColor(rootView);
        MultiThemeController.getInstance().setStatusBarColour(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Because allstart runs in onStart, the item reloads every time the screen becomes visible
		// again, so returning from the update or reassign screen shows current data.
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(ActionItemDetails.this,ActionItemUpdate.class);
				intent.putExtra("action_item_id",action_item_id);
				intent.putExtra("action_item_num",action_item_num);
				// Passes the text as currently displayed, which is the formatted value and not the
				// raw server field.
				intent.putExtra("status",status.getText().toString());
				intent.putExtra("rev_end_date",rev_exp_closure_date.getText().toString());
				startActivity(intent);
			}
		});
		btnReassign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(ActionItemDetails.this,ActionItemReassign.class);
				intent.putExtra("action_item_id",action_item_id);
				intent.putExtra("action_item_num",action_item_num);
				intent.putExtra("status",status.getText().toString());
				startActivity(intent);
			}
		});
		allstart();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Opens the list screen with a new intent instead of finishing this activity.
				Intent intent = new Intent(this, ActionItemList.class);
				startActivity(intent);
				break;
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Nothing is inflated, so the home arrow is the only action handled in
		// onOptionsItemSelected.
		return true;
	}

	public void allstart()
	{
		// Content stays hidden until onPostExecute, so partly filled fields are never shown.
		root.setVisibility(View.INVISIBLE);
		pDialog.show();
		// A new task object is created on each call, since an AsyncTask instance can only be
		// executed once.
		new GetActionItemDetailAsync().execute();
	}

	@Override
	protected void onDestroy()
	{
		// Dismissing here keeps a dialog from still being attached to a destroyed activity's
		// window.
		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();

		super.onDestroy();
	}

	public class GetActionItemDetailAsync extends AsyncTask<Void, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		/**
		 * Built when the task is constructed in allstart on the main thread, so handleMessage runs
		 * there and may touch views even though it is posted from doInBackground.
		 */
		private Handler ExceptionHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// Code 2 is the only message sent; it shows the error text and replaces the
					// retry listener, which then hides the panel and starts a fresh load.
					case 2:
						panelText1 = (TextView) findViewById(R.id.panelText1);
						retry = (Button) findViewById(R.id.retry);
						panelText1.setText(exceptionMessage);
						showLogic(mErrorPanel);
						retry.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								hideLogic(mErrorPanel);
								refresh();
							}
						});

						// The isFinishing check avoids dismissing a dialog whose activity is
						// already closing.
						if (pDialog != null && pDialog.isShowing() && !isFinishing())
							pDialog.dismiss();
						break;
				}
			}
		};

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				ServerConnection socket = new ServerConnection("m_get_action_item_url");
				socket.addParams("action_item_id", action_item_id);
				String result = socket.getResponse(context).getAppData();
				int progress_status = 0;
				// The response must be a JSON object with arrays "action_item_details" and
				// "updates"; a missing key throws and reaches the generic catch, which shows the
				// system error message.
				json_obj = new JSONObject(result);
				action_item_array = json_obj.getJSONArray("action_item_details");
				action_item_updates_array = json_obj.getJSONArray("updates");

				for (int i = 0; i < action_item_array.length(); i++)
				{
					action_item_json = action_item_array.getJSONObject(i);
					progress_status = 0;

					// Code 0 is followed by nine values, and their order must match indices 1 to 9
					// in case 0. A null actual_date becomes "Yet to be closed" instead of a
					// formatted date.
					publishProgress(Integer.toString(progress_status), action_item_json.getString("log_by"), new ACHelper().parsegetRelativeTime(action_item_json.getString("log_on"),context), action_item_json.getString("status"), ACHelper.getCommonTimeFormate(
							action_item_json.getString("last_upd_on"),"dd-MMMM-yyyy",context), action_item_json.getString("assg_to"),
							ACHelper.getCommonTimeFormate(action_item_json.getString("exp_date"),"dd-MMMM-yyyy",context),
							ACHelper.getCommonTimeFormate(action_item_json.getString("rev_clos_date"),"dd-MMMM-yyyy",context),
							action_item_json.isNull("actual_date") ? "Yet to be closed" : ACHelper.getCommonTimeFormate(action_item_json.getString("actual_date"),"dd-MMMM-yyyy",context),
							action_item_json.getString("desc"));
				}
				// Clear the list...
				progress_status = 3;
				// Code 3 empties the notes table before rows are added, so a reload does not
				// duplicate them.
				publishProgress(Integer.toString(progress_status));

				// An empty updates array sends code 5, which adds a single placeholder row instead
				// of note rows.
				if (action_item_updates_array.length() == 0)
				{
					progress_status = 5;
					publishProgress(Integer.toString(progress_status));
				} else
				{
					for (int i = 0; i < action_item_updates_array.length(); i++)
					{
						JSONObject action_item_update = action_item_updates_array.getJSONObject(i);
						progress_status = 4;
						// Code 4 carries three values: author, relative time and note text.
						publishProgress(Integer.toString(progress_status), action_item_update.getString("upd_by"), new ACHelper().parsegetRelativeTime(action_item_update.getString("upd_on"), context), action_item_update.getString("upd_desc"));
					}
				}

			}catch (ServerSystemException e) {
				// The specific exceptions are caught before Exception so that each one selects its
				// own message; each catch logs the error and reports it only while isCancelled is
				// false.
				Log.i("ActionItemList",e.getMessage(),e);
				if(!isCancelled) {
					exceptionMessage = context.getString(R.string.systemErrorMessage);
					ExceptionHandler.sendEmptyMessage(2);
				}
			} catch (NoNetworkConnException e) {
				Log.i("ActionItemList",e.getMessage(),e);
				if(!isCancelled) {
					exceptionMessage = context.getString(R.string.noNetworkConnection);
					ExceptionHandler.sendEmptyMessage(2);
				}
			}catch (NotAuthorizedException e) {
				Log.i("ActionItemList",e.getMessage(),e);
				if(!isCancelled) {
					exceptionMessage = context.getString(R.string.Authorizationrequired);
					ExceptionHandler.sendEmptyMessage(2);
				}
			}
			catch (Exception e)
			{
				Log.i("ActionItemList",e.getMessage(),e);
				if(!isCancelled) {
					exceptionMessage = context.getString(R.string.systemErrorMessage);
					ExceptionHandler.sendEmptyMessage(2);
				}
			}
			// The result is always null; onPostExecute does not use it.
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onProgressUpdate(String... progress_response)
		{
			super.onProgressUpdate(progress_response);
			LayoutInflater inflater;
			// The first element selects the UI step; the remaining elements are that step's
			// values.
			switch (Integer.parseInt(progress_response[0]))
			{
				case 0: // Logged By, Logged On, Status, Last Updated On, Assigned To,
						// Original / Revised Expected Closure, Closed On, Action Item Desc..
					logged_by.setText(progress_response[1]);
					logged_on.setText(progress_response[2]);
					status.setText(progress_response[3]);
					last_updated_on.setText(progress_response[4]);
					assigned_to.setText(progress_response[5]);
					org_exp_closure_date.setText(progress_response[6]);
					rev_exp_closure_date.setText(progress_response[7]);
					closed_on.setText(progress_response[8]);

					// A non-null actual_date means the item is closed: the update and reassign
					// buttons are hidden and the closed label is shown. Otherwise the buttons are
					// shown and the label hidden.
					if(!action_item_json.isNull("actual_date"))
					{
						Log.i("ActionItemList","if");
						btnUpdate.setVisibility(View.INVISIBLE);
						btnReassign.setVisibility(View.INVISIBLE);
						closed.setVisibility(View.VISIBLE);
					}
					else
					{
						Log.i("ActionItemList","else");
						closed.setVisibility(View.INVISIBLE);
						btnUpdate.setVisibility(View.VISIBLE);
						btnReassign.setVisibility(View.VISIBLE);
					}

					action_item_desc.setText(progress_response[9]);
					break;
				case 3: // Clearing the table...
					// removeAllViewsInLayout clears the rows without requesting a layout pass; the
					// addView calls that follow request one.
					action_item_notes.removeAllViewsInLayout();
					break;
				case 4: // Notes against Action Item...
					inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Each update gets its own inflated row, which is filled and appended to the
					// notes table in the order the server listed them.
					View action_item_update = inflater.inflate(R.layout.action_item_note, null);
					((TextView) action_item_update.findViewById(R.id.action_item_note_user)).setText(progress_response[1]);
					((TextView) action_item_update.findViewById(R.id.action_item_note_timestamp)).setText(progress_response[2]);
					((TextView) action_item_update.findViewById(R.id.action_item_non_user_note)).setText(progress_response[3]);
					action_item_notes.addView(action_item_update);
					break;
				case 5:

					// The placeholder is built in code, not inflated from a layout.
					TextView text = new TextView(context);
					text.setText("No Updates");
					text.setTextColor(ContextCompat.getColor(context, R.color.light_black));
					text.setTextSize(15);
					action_item_notes.addView(text);
					break;

			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// This also runs after a failure, because doInBackground returns normally either way,
			// so the content becomes visible behind the error panel.
			root.setVisibility(View.VISIBLE);

			if (pDialog != null && pDialog.isShowing() && !isFinishing())
				pDialog.dismiss();

			// Records a "View_Action_Item" analytics action after every load attempt, whether it
			// succeeded or failed.
			ACHelper.setAnalayticUserActions("View_Action_Item",ActionItemDetails.this);
		}

		public void showLogic(View view)
		{
			view.setVisibility(View.VISIBLE);
		}

		public void hideLogic(View view)
		{
			// GONE removes the panel from layout, while onCreate hid it with INVISIBLE, which
			// keeps its space.
			view.setVisibility(View.GONE);
		}

		private void refresh() {
			allstart();
		}
	}
}
