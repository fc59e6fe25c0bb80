/*
 * Lets the user create a group by entering a name and choosing an access level with a radio
 * button. The floating button starts AsyncCreateGroup, which posts "m_create_group" in the
 * background and reports the outcome through publishProgress codes that are handled on the UI
 * thread. Code 1 is success and navigates away, 0 shows the server's message, 2 shows a
 * not-authorized alert, and 3 shows an error panel with a retry button. After success,
 * "can_group_moderator_add_members" from the "LoginScreen" preferences decides the next screen. A
 * value of "0" opens the new group's topic list, and any other value, including the empty default,
 * opens AddMembers.
 */
package com.cymevo.forums;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewGroup extends AppCompatActivity{
	ProgressBar progress_layout;
	FloatingActionButton view_group_members;
	private View mErrorPanel;
	Button retry;
	TextView panelText1;
	RadioButton radioButton;
	Context mContext;
	RadioGroup radio_access_group;
	/**
	 * groups_id is set from the server reply and exceptionMessage is set in the background thread,
	 * each before publishProgress, so onProgressUpdate reads values that are already filled in.
	 */
	String groups_id = "", exceptionMessage = "";
	EditText grp_txt;
	AppResponseBean response;
	/**
	 * Stays "" when the preference is missing, which sends a successful creation to AddMembers.
	 */
	String can_group_moderator_add_members = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_new_group);
		MultiThemeController.getInstance().setStatusBarColour(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mContext = this;
		
		SharedPreferences sharedPreferencesNew = getApplicationContext().getSharedPreferences("LoginScreen",
				Context.MODE_PRIVATE);
		can_group_moderator_add_members = sharedPreferencesNew.getString("can_group_moderator_add_members", "");
		
		ViewStub errorPanel = (ViewStub) findViewById(R.id.AddNewGroup_layout_errorPanel);
		// The error stub is inflated once here and kept hidden until a code 3 result shows it.
		mErrorPanel = errorPanel.inflate();
		panelText1 = (TextView) findViewById(R.id.text1);
		retry = (Button) findViewById(R.id.button_reload);
		progress_layout = (ProgressBar) findViewById(R.id.new_groups_progressbar);
		view_group_members = (FloatingActionButton) findViewById(R.id.view_group_members);
		grp_txt = (EditText) findViewById(R.id.user_grp);
		radio_access_group = (RadioGroup) findViewById(R.id.rbGrp_addgrp);
		

		progress_layout.setVisibility(View.GONE);
		
		view_group_members.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A visible progress bar means a request is already running, so a second tap is
				// ignored.
				if (progress_layout.getVisibility() == View.VISIBLE) return;
				ACHelper.hideKeyboard(AddNewGroup.this);
				// Only an empty name is rejected, so a name made only of spaces still passes.
				if (!grp_txt.getText().toString().equals("")) {

					int selectedId = radio_access_group.getCheckedRadioButtonId();
					// The chosen radio button is captured on the UI thread because the background
					// task and the success handler read its label.
					radioButton = (RadioButton) findViewById(selectedId);
					new AsyncCreateGroup().execute();

				} else {
					Toast.makeText(mContext, getResources().getString(R.string.grp_name_msg), Toast.LENGTH_SHORT)
							.show();
					
				}

				
			}
		});
		mErrorPanel.setVisibility(View.GONE);
		
		ViewGroup linearLayout1=(ViewGroup)findViewById(R.id.linearlay1);
		MultiThemeController.getInstance().ChangeColor(linearLayout1);
		MultiThemeController.getInstance().setStatusBarColour(this);
		// Uses the custom theme colour when one is active, and the primary colour otherwise.
		if (MultiThemeController.hasThemeChanges()) {
			view_group_members.setBackgroundTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
		}else
			view_group_members.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.primary)));


	}

	/**
	 * The Up arrow closes the screen, and every item is reported as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id_button = item.getItemId();
		if (id_button == android.R.id.home) {
			finish();
		}
		return true;
	}

	public class AsyncCreateGroup extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			progress_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... param) {
			try {
				ServerConnection conn = new ServerConnection("m_create_group");

				conn.addParams("group_name", grp_txt.getText().toString());
				// The selected radio button's label is the access level, as EditGroup sends it.
				conn.addParams("group_access_level", radioButton.getText().toString());

				response = conn.getResponse(mContext);
				// A 200 response yields the new group id, and a 500 response forwards the server
				// message as values[1]; for any other code nothing is published, and only
				// onPostExecute hides the progress bar.
				if (response.getStatusCode() == 200) {
					String appData = response.getAppData();
					JSONObject jsonObject = new JSONObject(appData);
					groups_id = jsonObject.getString("groups_id");

					publishProgress("1");

				} else if (response.getStatusCode() == 500) {

					publishProgress("0", response.getStatusMessage());
				}
			} catch (JSONException | ServerSystemException je) {
				Log.i("AddNewGroup", je.getMessage(), je);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NotAuthorizedException nae) {
				Log.i("AddNewGroup", nae.getMessage(), nae);
				publishProgress("2");
			} catch (NoNetworkConnException nnce) {
				Log.i("AddNewGroup", nnce.getMessage(), nnce);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3");
			} catch (Exception e) {
				Log.i("AddNewGroup", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is always the result code, and values[1] is only present for code 0.
			int result = Integer.parseInt(values[0]);

			switch (result) {
			case 0:
				AcNotification acnotification = new AcNotification();
				acnotification.showgroupalert(AddNewGroup.this,
						values[1].contains("<br />") ? values[1].replace("<br />", "") : values[1], 
								false, false, false); 
				break;
			case 1:
				// Finishing first keeps this screen off the back stack, so Back from the next
				// screen does not return to the creation form.
				finish();
				if(can_group_moderator_add_members.equals("0")){
					Toast.makeText(mContext, "Group created Successfully.",
							Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(AddNewGroup.this, TopicListActivity.class);
					intent.putExtra("main_group", "false");
					intent.putExtra("group_id", groups_id);
					// The new group starts with the creator as its only member and as its
					// moderator.
					intent.putExtra("member_count", "1");
					intent.putExtra("moderator", "true");
					intent.putExtra("is_member", "true");
					intent.putExtra("group_access_level", radioButton.getText()
							.toString());
					intent.putExtra("launch_from_creatgrp", "true");
					startActivity(intent);
				} else{
				Intent intent= new Intent(AddNewGroup.this, AddMembers.class);
				// CLEAR_TOP reuses an existing AddMembers instance and clears any activities
				// stacked above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("group_id", groups_id);
				intent.putExtra("group_access_level", radioButton.getText());
				intent.putExtra("group_name", grp_txt.getText().toString());
				intent.putExtra("launch_from_creategrp", "true");
				startActivity(intent);
				}

				break;
			case 2:
				AcNotification notification = new AcNotification();
				notification.showgroupalert(AddNewGroup.this,
						mContext.getString(R.string.notAuthorizedError), false, true, false);
				break;

			case 3:
				// The error panel replaces the floating button until the user taps retry.
				progress_layout.setVisibility(View.GONE);
				panelText1.setText(exceptionMessage);
				mErrorPanel.setVisibility(View.VISIBLE);
				view_group_members.setVisibility(View.GONE);

				retry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (view == retry) {
							progress_layout.setVisibility(View.VISIBLE);
							mErrorPanel.setVisibility(View.GONE);
							view_group_members.setVisibility(View.VISIBLE);
							// A new task instance is needed because an AsyncTask can only be
							// executed once.
							new AsyncCreateGroup().execute();

						}
					}
				});
				break;
			}
		}

		@Override
		protected void onPostExecute(String result_str) {
			super.onPostExecute(result_str);

			// Hides the progress bar after every outcome, including server codes that published
			// nothing.
			progress_layout.setVisibility(View.GONE);
		}

	}
	
}
