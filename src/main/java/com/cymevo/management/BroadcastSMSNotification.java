/*
 * Lets a user write a message and send it to one recipient chosen from a dropdown list. onCreate
 * binds the views, wires the listeners and starts LoadGroupsTask, which adds five built-in
 * recipients plus any groups the server lists to spinnerItems and then selects the first one.
 * Picking a row in GroupSpinnerAdapter sets selectedGroupId and sendToGroup, and SendMessageTask
 * reads both, along with the trimmed message text, when the enabled send button is tapped. Both
 * tasks report back through string codes passed to publishProgress: "0" shows errorMessage, "1"
 * and "5" report the send result, and "4" fills the dropdown.
 */
package com.cymevo.management;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.util.AppUtils;
import com.cymevo.ApiRequest;
import com.cymevo.ApiResponse;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastSMSNotification extends SheetAwareActivity {

	@BindView(R.id.type_selected)
	TextView type_selected;
	@BindView(R.id.spinner_row)
	RelativeLayout spinner_row;
	@BindView(R.id.spinner_card)
	CardView spinner_card;
	@BindView(R.id.smsTypesValues_spinner)
	RecyclerView smsTypesValues_spinner;
	@BindView(R.id.sms_selected_lbl)
	TextView sms_selected_lbl;
	@BindView(R.id.message_layout)
	TextInputLayout message_layout;
	@BindView(R.id.message_txt)
	EditText message_txt;
	@BindView(R.id.send_button)
	RelativeLayout send_button;
	@BindView(R.id.close_btn)
	ImageView close_btn;
	@BindView(R.id.scroll_layout)
	NestedScrollView scroll_layout;
	@BindView(R.id.hex_loader)
	HexLoader hex_loader;

	/**
	 * This dialog is shown while a send is in progress. Each SendMessageTask creates a new one in
	 * onPreExecute.
	 */
	LoadingDialog progressDialog;
	/**
	 * This is the activity itself, set in onCreate. The tasks cast it back to Activity to check
	 * isFinishing.
	 */
	Context context;
	/**
	 * The background thread writes this just before publishProgress("0"), and onProgressUpdate
	 * then shows it in a toast on the UI thread.
	 */
	String errorMessage = "";
	ArrayList<String> groupNames;
	/**
	 * Maps each built-in recipient id to its display name. Whether an id is a key here decides
	 * sendToGroup.
	 */
	HashMap<String, String> groupLabels;
	/**
	 * Holds the dropdown rows in display order, with the built-ins first and the server groups
	 * after them. The adapter reads this same list.
	 */
	ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
	int selectedIndex;
	String selectedLabel = "";
	/**
	 * This is the id sent to the server. It stays empty until the groups load or a row is picked.
	 */
	String selectedGroupId = "";
	/**
	 * These are the built-in ids, paired by index with the names set in LoadGroupsTask. The
	 * pairing loop needs this list to be at least as long as groupNames.
	 */
	ArrayList<String>groupIds = new ArrayList<>(Arrays.asList(
			new String[]{"community", "owners", "tenants", "committee", "residents"}));
	/**
	 * This is false for built-in recipients, which are sent as send_to=<id>, and true for server
	 * groups, which are sent as send_to=group with a group_id. For example, picking "owners" keeps
	 * it false.
	 */
	boolean sendToGroup = false;

	public class SendMessageTask extends AsyncTask<Void, String, Void> {

		String messageText = "";

		@Override
		protected Void doInBackground(Void... p1) {
			try {
				ApiRequest apiRequest = new ApiRequest("m_send_app_broadcast_message");
				apiRequest.addParam("message", messageText);
				if(sendToGroup) {
					apiRequest.addParam("send_to", "group");
					apiRequest.addParam("group_id", selectedGroupId);
				}else {
					apiRequest.addParam("send_to", selectedGroupId);
				}

				ApiResponse apiResponse = apiRequest.execute(context);
				// Only 200 and 500 produce feedback. Any other status code publishes nothing, and
				// onPostExecute just closes the dialog.
				if (apiResponse.getStatusCode() == 200) {
					publishProgress("5", apiResponse.getMessage());
				} else if (apiResponse.getStatusCode() == 500) {
					// On a 500 the server's message is passed as values[1], and case 1 shows it
					// unchanged.
					publishProgress("1", apiResponse.getMessage());
				}
			} catch (ServerSystemException e) {
				e.getMessage();
				errorMessage = context.getString(R.string.systemErrorMessage);
				publishProgress("0");
			} catch (NotAuthorizedException e) {
				e.getMessage();
				errorMessage = context.getString(R.string.notAuthorizedError);
				publishProgress("0", e.getMessage());
			} catch (NoNetworkConnException e) {
				e.getMessage();
				errorMessage = context.getString(R.string.noNetworkConnection);
				publishProgress("0");
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The text is read here because onPreExecute runs on the UI thread before
			// doInBackground starts, so the view is read from the UI thread.
			messageText = message_txt.getText().toString().trim();
			super.onPreExecute();
			progressDialog = new LoadingDialog(context);
			progressDialog.setLoadingText("Sending message...");
			progressDialog.setCanceledOnTouchOutside(false);
			if (progressDialog != null && !progressDialog.isShowing()) {
				if (!((Activity) context).isFinishing())
					progressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissal also checks isFinishing because case 5 may already have dismissed the
			// dialog and called finish.
			if (progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing())
				progressDialog.dismiss();

			AppUtils.trackEvent("Broadcast_App_Message", BroadcastSMSNotification.this);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// values[0] is always the code, passed as a digit string by each publishProgress call.
			switch (Integer.parseInt(values[0])) {
				case 0:
					Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
					break;
				case 1:
					Toast.makeText(context, values[1], Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(context, "Message sent", Toast.LENGTH_LONG).show();
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					// A successful send closes the screen. onPostExecute still runs afterwards and
					// finds the activity finishing.
					finish();
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		setContentView(R.layout.acr_broadcast_app_message);
		// This is set before the tasks start because both of them use context.
		context = this;
		ButterKnife.bind(this);

		groupNames = new ArrayList<>();
		groupLabels = new HashMap<>();


		smsTypesValues_spinner.setLayoutManager(new LinearLayoutManager(this));

		spinner_row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the row toggles the dropdown card, and opening it also fires
				// performClick on the list.
				if(spinner_card.getVisibility() == View.VISIBLE){
					spinner_card.setVisibility(View.GONE);
				}else {
					spinner_card.setVisibility(View.VISIBLE);
					smsTypesValues_spinner.performClick();
				}
			}
		});

		message_txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Any edit closes the dropdown and checks again whether sending is allowed.
				spinner_card.setVisibility(View.GONE);
				updateSendButton();
			}
		});

		send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SendMessageTask sendMessageTask = new SendMessageTask();
				sendMessageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The button starts disabled, to match the empty message field, until afterTextChanged
		// finds some text.
		send_button.setEnabled(false);
		send_button.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_disabled_submit_button));

		message_txt.setCursorVisible(true);
		message_txt.setSelection(0);

		message_layout.setVerticalScrollBarEnabled(true);

		// Let the message field scroll inside the scroll view while it has focus
		message_txt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (message_txt.hasFocus()) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					// ACTION_MASK strips the pointer index bits so the action compares correctly.
					// On ACTION_SCROLL, interception by the parent is allowed again and the event
					// is consumed.
					switch (motionEvent.getAction() & MotionEvent.ACTION_MASK){
						case MotionEvent.ACTION_SCROLL:
							view.getParent().requestDisallowInterceptTouchEvent(false);
							return true;
					}
				}
				// Returning false lets the EditText handle the touch itself.
				return false;
			}
		});

		LoadGroupsTask loadGroupsTask = new LoadGroupsTask();
		loadGroupsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Creates a new adapter over spinnerItems and selects the first row by default. After a
	 * successful load that row is the built-in community entry, so sendToGroup keeps its initial
	 * false.
	 */
	private void populateSpinner() {
		GroupSpinnerAdapter customSpinnerAdapter = new GroupSpinnerAdapter(spinnerItems);
		smsTypesValues_spinner.setAdapter(customSpinnerAdapter);
		customSpinnerAdapter.notifyDataSetChanged();
		if(spinnerItems.size() > 0) {

			sms_selected_lbl.setVisibility(View.VISIBLE);
			selectedLabel = spinnerItems.get(0).getLabel();
			selectedGroupId = spinnerItems.get(0).getId();
			type_selected.setTextColor(getResources().getColor(R.color.color_444));
			type_selected.setText(selectedLabel);
			spinner_card.setVisibility(View.GONE);
		}
	}

	public void updateSendButton() {

		// The error is cleared first, so it disappears as soon as the text is valid.
		message_layout.setErrorEnabled(false);
		message_layout.setError("");

		// Whitespace-only input counts as empty: "  " trims to length 0, so the error shows and
		// the button is disabled.
		if (message_txt.getText().toString().trim().length() == 0) {
			message_layout.setErrorEnabled(true);
			message_layout.setError(getString(R.string.please_enter_name_label));
			send_button.setEnabled(false);
			send_button.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_disabled_submit_button));
		} else {
			send_button.setEnabled(true);
			send_button.setBackground(ContextCompat.getDrawable(context,R.drawable.acr_bg_enabled_submit_button));
		}
	}



	public class LoadGroupsTask extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... strings) {
			try{
				ApiRequest md5Request = new ApiRequest("m_get_groups_list_url");
				// A body that does not parse throws JSONException, which is caught below, before
				// any built-in row is added.
				String responseJson = md5Request.execute(context).getBody();
				JSONObject jsonObject = new JSONObject(responseJson);
				groupNames = new ArrayList<String>(Arrays.asList(
						new String[]{"Entire Community", "All Owners", "All Tenants", "Committee Members", "All Residents"}));

				// Built-ins are added after the body parses but before "groups" is read. A
				// response lacking "groups" therefore still shows them in the picker.
				for(int i=0;i<groupNames.size();i++) {
					// Index i pairs groupIds with groupNames; for example, i = 1 gives the id
					// "owners" with the label "All Owners".
					groupLabels.put(groupIds.get(i), groupNames.get(i));
					SpinnerItem spinnerItem = new SpinnerItem();
					spinnerItem.setId(groupIds.get(i));
					spinnerItem.setLabel(groupNames.get(i));
					spinnerItems.add(spinnerItem);
				}
				// Each key of the groups object becomes a row id, and its string value becomes the
				// label. These ids are not keys of groupLabels, so picking one sets sendToGroup to
				// true.
				JSONObject groupsObject = jsonObject.optJSONObject("groups");
				if(groupsObject != null) {
					Iterator<String> groupIdIterator = groupsObject.keys();
					while (groupIdIterator.hasNext()){
						String groupId = groupIdIterator.next();
						SpinnerItem spinnerItem = new SpinnerItem();
						spinnerItem.setId(groupId);
						spinnerItem.setLabel(groupsObject.getString(groupId));
						spinnerItems.add(spinnerItem);
					}
				}

				// The dropdown is filled through publishProgress so that the adapter and the views
				// are touched on the UI thread.
				if(spinnerItems.size() > 0)
					publishProgress("4");

			} catch (ServerSystemException e) {
				e.getMessage();
				errorMessage = context.getString(R.string.systemErrorMessage);
				publishProgress("0");
			} catch (NotAuthorizedException e) {
				e.getMessage();
				errorMessage = context.getString(R.string.notAuthorizedError);
				publishProgress("0", e.getMessage());
			} catch (NoNetworkConnException e) {
				e.getMessage();
				errorMessage = context.getString(R.string.noNetworkConnection);
				publishProgress("0");
			} catch (JSONException e) {
				errorMessage = context.getString(R.string.systemErrorMessage);
				publishProgress("0");
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {

			switch (Integer.parseInt(values[0])) {
				case 0:
					Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
					break;
				case 4:
					populateSpinner();
			}
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// This runs after every outcome, errors included, so the form is shown even when
			// loading failed.
			hex_loader.setVisibility(View.GONE);
			scroll_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hex_loader.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike GONE, keeps the form's layout space while the loader is showing.
			scroll_layout.setVisibility(View.INVISIBLE);
		}
	}

	public class GroupSpinnerAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<GroupSpinnerAdapter.SpinnerViewHolder> {

		public class SpinnerViewHolder extends RecyclerView.ViewHolder {
			public TextView label;

			public SpinnerViewHolder(View view) {
				super(view);
				label = (TextView) view.findViewById(R.id.txt_category);
			}
		}


		/**
		 * This field refers to the list that was passed in, so it sees the rows LoadGroupsTask
		 * adds to spinnerItems.
		 */
		private ArrayList<SpinnerItem> items;

		public GroupSpinnerAdapter(ArrayList<SpinnerItem> items) {
			this.items = items;
		}

		@Override
		public void onBindViewHolder(final SpinnerViewHolder holder, final int position) {

			holder.label.setText(items.get(position).getLabel());
			holder.label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = position;
					sms_selected_lbl.setVisibility(View.VISIBLE);
					selectedLabel = items.get(position).getLabel();
					selectedGroupId = items.get(position).getId();
					type_selected.setTextColor(getResources().getColor(R.color.color_444));
					type_selected.setText(selectedLabel);
					spinner_card.setVisibility(View.GONE);
					// For example, "committee" is a key of groupLabels, so this gives false, while
					// a key taken from the server's groups object is not, so it gives true.
					sendToGroup = !groupLabels.containsKey(selectedGroupId);

				}
			});
		}

		@Override
		public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Rows are inflated unattached, with parent supplying only the layout params, as
			// RecyclerView requires.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_complaint_spinner_row, parent, false);
			return new SpinnerViewHolder(view);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}


	}
}
