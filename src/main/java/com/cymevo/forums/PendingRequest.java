/*
 * Shows a group's pending membership requests and lets the user approve or reject each one.
 * onCreate reads the group id from the "groups_id" extra and starts AsyncGetPendingMembers, which
 * fills pending_arraylist from the "m_pending_members" call and, once published, wraps it in
 * MembersListAdapter. The search view feeds the adapter's filter, which switches the shown list
 * between pending_arraylist itself and a filtered copy. Each row's buttons start
 * AsyncRejectApprove with the row position, and a success removes that member from both lists.
 * Failures show either an alert or an inflated error panel with a retry button.
 */
package com.cymevo.forums;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingRequest extends AppCompatActivity {
	ProgressDialog progressDialog;
	/**
	 * Both tasks assign this shared field on their worker threads, and each reads it straight
	 * after assigning.
	 */
	AppResponseBean response;
	Context mContext;
	ProgressBar progress_layout;
	/**
	 * group_id stays empty when the intent has no "groups_id" extra, and is then sent to the
	 * server as it is.
	 */
	String group_id="", group_name = "";
	ListView pending_list;
	MembersListAdapter membersListAdapter;
	/**
	 * The full, unfiltered request list. The adapter is built on this same instance, and an empty
	 * query hands it back to the adapter.
	 */
	private ArrayList<PendingMembers> pending_arraylist;
	SearchView searchView;
	/**
	 * Set on the worker thread before code "3" is published, so onProgressUpdate can show it on
	 * the UI thread.
	 */
	String exceptionMessage = null;
	LinearLayout no_pending_layout;
	Button retry;
	private View mErrorPanel;
	TextView panelText1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pending_request_layout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.pending_request);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(getIntent().getExtras().getString("groups_id")!=null) {
				group_id = getIntent().getExtras().getString("groups_id");
			}
		}
		progress_layout = (ProgressBar) findViewById(R.id.progress_layout);
		pending_list = (ListView) findViewById(R.id.pending_mmbr_lst);
		no_pending_layout = (LinearLayout) findViewById(R.id.no_pending_layout);
		ViewStub so_stub = findViewById(R.id.error_panel);
		// The stub is inflated once here so panelText1 and retry below can be found inside the
		// panel. The panel starts hidden.
		mErrorPanel = so_stub.inflate();
		panelText1 = findViewById(R.id.panelText1);
		retry = findViewById(R.id.retry);
		mErrorPanel.setVisibility(View.GONE);
		// Must exist before the task runs, because doInBackground appends to it.
		pending_arraylist = new ArrayList<PendingMembers>();
		new AsyncGetPendingMembers().execute();
		
		// Theme colours are applied to the action bar container and the status bar after the
		// content is set up.
		ViewGroup decorView = (ViewGroup) findViewById(androidx.appcompat.R.id.action_bar_container);
		MultiThemeController.getInstance().ChangeColor(decorView);
		MultiThemeController.getInstance().setStatusBarColour(this);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_open_comp_menu, menu);
		menu.findItem(R.id.action_search).setVisible(true);
		SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchItem.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		MenuItem post_complaint = menu.findItem(R.id.action_post_complaint);
		if (post_complaint != null) {
			post_complaint.setVisible(false);
		}
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {
				// The adapter stays null until a load returns at least one member, so typing
				// before then filters nothing.
				if (membersListAdapter != null) {
					membersListAdapter.getFilter().filter(newText);
				}
				return true;
			}

			public boolean onQueryTextSubmit(String query) {
				return true;
			}
		});
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Up navigation closes the screen. Every item is reported as handled.
		if (itemId == android.R.id.home) {
			finish();
		}
		return true;
	}
	
	/**
	 * One pending request as parsed from the server. member_status is only ever set. user_ru_name
	 * and staff_role_name are never null after parsing, because getView and the filter call equals
	 * and toLowerCase on them.
	 */
	class PendingMembers {
		String group_id, user_id, member_status, full_name, user_profile_img_url, user_ru_name, staff_role_name;
		
		public String getGroup_id() {
			return group_id;
		}
		
		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}
		
		public void setMember_status(String member_status) {
			this.member_status = member_status;
		}
		
		public String getUser_id() {
			return user_id;
		}
		
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		
		public String getUser_ru_name() {
			return user_ru_name;
		}
		
		public void setUser_ru_name(String user_ru_name) {
			this.user_ru_name = user_ru_name;
		}
		
		public String getFull_name() {
			return full_name;
		}
		
		public void setFull_name(String full_name) {
			this.full_name = full_name;
		}
		
		public String getUser_profile_img_url() {
			return user_profile_img_url;
		}
		
		public void setUser_profile_img_url(String user_profile_img_url) {
			this.user_profile_img_url = user_profile_img_url;
		}
		
		public String getStaff_role_name() {
			return staff_role_name;
		}
		
		public void setStaff_role_name(String staff_role_name) {
			this.staff_role_name = staff_role_name;
		}
	}
	
	/*** Adapter ***/
	private class MembersListAdapter extends BaseAdapter implements Filterable {
		Context mContext;
		/**
		 * The list the rows are drawn from. publishResults replaces it with either the full list
		 * or a filtered copy.
		 */
		ArrayList<PendingMembers> vehiclesList = new ArrayList<PendingMembers>();
		ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
		private LayoutInflater inflater;
		
		public MembersListAdapter(Context mContext, ArrayList<PendingMembers> vehiclesList) {
			super();
			this.mContext = mContext;
			this.vehiclesList = vehiclesList;
		}
		
		@Override
		public int getCount() {
			return vehiclesList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return vehiclesList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parents) {
			final PendingMembers contactMembers = vehiclesList.get(position);
			// The inflater is fetched once and reused for every row.
			if (inflater == null) inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pending_row_item, parents, false);
				// Theme colours are applied only when a row is first inflated. Recycled rows keep
				// them.
				ViewGroup cardBack = convertView.findViewById(R.id.card_bback);
				MultiThemeController.getInstance().ChangeColor(cardBack);
			}
			TextView full_name = (TextView) convertView.findViewById(R.id.name);
			CircularNetworkImageView thumbNail = (CircularNetworkImageView) convertView.findViewById(R.id.img);
			CardView card = (CardView) convertView.findViewById(R.id.card);
			TextView role_name = (TextView) convertView.findViewById(R.id.exec_role);
			LinearLayout linear_role = convertView.findViewById(R.id.role_layout);
			TextView reject = (TextView) convertView.findViewById(R.id.reject);
			TextView approve = (TextView) convertView.findViewById(R.id.approve);
			ImageView img_exec_role = (ImageView) convertView.findViewById(R.id.img_exec_role);
			full_name.setText(contactMembers.getFull_name());
			// The first branch that matches picks the label and icon. Both names set shows
			// user_ru_name with the house icon. Only a staff role shows that role with the staff
			// icon. Only user_ru_name shows it with the house icon. Neither hides the role row.
			// For example, staff "Guard" with an empty ru name takes the second branch.
			if (!contactMembers.getStaff_role_name().equals("") && !contactMembers.getUser_ru_name().equals("")) {
				linear_role.setVisibility(View.VISIBLE);
				role_name.setText(contactMembers.getUser_ru_name());

				img_exec_role.setImageDrawable(getResources().getDrawable(R.drawable.house_villa_ic));
			} else if (!contactMembers.getStaff_role_name().equals("")) {
				linear_role.setVisibility(View.VISIBLE);
				img_exec_role.setImageDrawable(getResources().getDrawable(R.drawable.my_servicestaff));
				role_name.setText(contactMembers.getStaff_role_name());
			} else if (!contactMembers.getUser_ru_name().equals("")) {
				linear_role.setVisibility(View.VISIBLE);
				role_name.setText(contactMembers.getUser_ru_name());
				img_exec_role.setImageDrawable(getResources().getDrawable(R.drawable.house_villa_ic));
			} else {
				linear_role.setVisibility(View.GONE);
			}
			thumbNail.setImageUrl(contactMembers.getUser_profile_img_url(), imageLoader);
			
			// New listeners are set on every bind, so a recycled row always acts on the member and
			// position it now shows.
			reject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new AsyncRejectApprove(position).execute(contactMembers.getGroup_id(), contactMembers.getUser_id(), "reject");
				}
			});
			
			approve.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new AsyncRejectApprove(position).execute(contactMembers.getGroup_id(), contactMembers.getUser_id(), "approve");
				}
			});
			return convertView;
		}
		
		@Override
		public Filter getFilter() {
			// A fresh filter is made on every call. It reads pending_arraylist from the activity,
			// not the shown list.
			return new MemberFilter();
		}
		
		private class MemberFilter extends Filter {
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null or empty query returns the full list instance itself, not a copy.
				if (constraint != null && constraint.length() != 0) {
					ArrayList<PendingMembers> tempList = new ArrayList<PendingMembers>();
					// performFiltering runs on the Filter's worker thread. This lock pairs with
					// the removal in AsyncRejectApprove so the loop never sees the list change
					// mid-walk.
					synchronized (pending_arraylist) {
					for (PendingMembers member : pending_arraylist) {
						// Case-insensitive substring match on full name, then on user_ru_name. The
						// else-if adds a member only once even when both match. For example, "ann"
						// matches "Joanna".
						if (member.getFull_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
							tempList.add(member);
						} else if (member.getUser_ru_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
							tempList.add(member);
						}
					}
					}
					filterResults.values = tempList;
					filterResults.count = tempList.size();
				} else {
					filterResults.values = pending_arraylist;
					filterResults.count = pending_arraylist.size();
				}
				return filterResults;
			}
			
			@Override
			protected void publishResults(CharSequence constraint, FilterResults filterResults) {
				// Runs on the UI thread. It swaps the shown list and toggles the empty-state
				// layout to match.
				vehiclesList = (ArrayList<PendingMembers>) filterResults.values;
				if (vehiclesList.size() > 0) {
					no_pending_layout.setVisibility(View.GONE);
				} else {
					no_pending_layout.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
			}
		}
	}
	
	/*** To get pending members of the group ***/
	public class AsyncGetPendingMembers extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			// Hidden again in onPostExecute whatever the outcome.
			progress_layout.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) {
			AppResponseBean appResponse;
			try {
				ServerConnection serverConnection = new ServerConnection("m_pending_members");
				serverConnection.addParams("group_id", group_id);
				response = serverConnection.getResponse(mContext);
				int statusCode = response.getStatusCode();
				if (statusCode == HttpURLConnection.HTTP_OK) {
					appResponse = response;
					String gson = appResponse.getAppData();
					JSONObject json = new JSONObject(gson);
					// The member array arrives as a string under "group_pending_members" and is
					// parsed separately.
					String members = json.getString("group_pending_members");
					
					JSONArray newArray = new JSONArray(members);
					for (int i = 0; i < newArray.length(); i++) {
						JSONObject json1 = newArray.getJSONObject(i);
						json1 = new JSONObject(json1.toString());
						
						PendingMembers members1 = new PendingMembers();
						members1.setUser_id(json1.getString("user_id"));
						members1.setGroup_id(json1.getString("group_id"));
						members1.setFull_name(json1.getString("full_name"));
						members1.setMember_status(json1.getString("member_status"));
						members1.setUser_profile_img_url(json1.getString("user_profile_img_url"));
						// getString returns a JSON null as the text "null", so that text is mapped
						// to "" here, as it is for staff_role_name below.
						members1.setUser_ru_name(json1.getString("user_ru_name") != null && !json1.getString("user_ru_name").equals("null") ? json1.getString("user_ru_name") : "");
						members1.setStaff_role_name(json1.getString("staff_role_name") != null && !json1.getString("staff_role_name").equals("null") ? json1.getString("staff_role_name") : "");
						// Appending on the worker thread is safe here only because no adapter uses
						// the list before code "0" is published.
						pending_arraylist.add(members1);
					}
					// Progress codes: "0" loaded, "1" HTTP 500 with the server's status message,
					// "2" not authorized, "3" error panel with retry. Other status codes publish
					// nothing, so only the progress bar is hidden.
					publishProgress("0"); //-----------------------Good Response
				} else if (response.getStatusCode() == 500) {
					exceptionMessage = mContext.getString(R.string.systemErrorMessage);
					publishProgress("1", response.getStatusMessage()); //----------System error
				}
			} catch (ServerSystemException ex) {
				Log.i("PendingRequest", ex.getMessage(), ex);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3"); //----------------------System error
			} catch (NotAuthorizedException ex) {
				Log.i("PendingRequest", ex.getMessage(), ex);
				publishProgress("2"); //---------------------Authentication error
			} catch (NoNetworkConnException ex) {
				Log.i("PendingRequest", ex.getMessage(), ex);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3"); //---------------------NoNetwork error
			} catch (JSONException e) {
				// A parse failure publishes nothing. Members appended before the failure stay in
				// the list but are not shown.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			switch (Integer.parseInt(values[0])) {
				case 0:
					// With no members the list is hidden and the adapter stays null.
					if (pending_arraylist.size() > 0) {
						membersListAdapter = new MembersListAdapter(mContext, pending_arraylist);
						pending_list.setAdapter(membersListAdapter);
						no_pending_layout.setVisibility(View.GONE);
					} else {
						no_pending_layout.setVisibility(View.VISIBLE);
						pending_list.setVisibility(View.GONE);
					}
					break;
				
				case 1:
					AcNotification acNotification = new AcNotification();
					acNotification.showgroupalert(PendingRequest.this, values[1], Boolean.FALSE, Boolean.TRUE, Boolean.FALSE);
					break;
				
				case 2:
					acNotification = new AcNotification();
					acNotification.showgroupalert(PendingRequest.this, mContext.getString(R.string.notAuthorizedError), Boolean.FALSE, Boolean.TRUE, Boolean.FALSE);
					break;
				
				case 3:
					// Hidden at once so the error panel shows alone. onPostExecute hides it again.
					progress_layout.setVisibility(View.GONE);
					
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					// The listener is set again on each failure. A retry runs a new task that
					// appends to the same pending_arraylist.
					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v == retry) {
								progress_layout.setVisibility(View.VISIBLE);
								mErrorPanel.setVisibility(View.GONE);
								new AsyncGetPendingMembers().execute();
							}
						}
					});
					
					break;
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progress_layout.setVisibility(View.GONE);
		}
	}
	
	/*** To reject & approve pending member request ***/
	public class AsyncRejectApprove extends AsyncTask<String, String, String> {
		/**
		 * Index into the adapter's shown list at the time the row was bound, which may be a
		 * filtered list.
		 */
		int position;
		
		public AsyncRejectApprove(int position) {
			this.position = position;
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog is kept in an activity field so onBackPressed and onDestroy can dismiss
			// it. Each task replaces it with a new one.
			progressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
			progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
			progressDialog.setCanceledOnTouchOutside(false);
			if (!PendingRequest.this.isDestroyed() || !PendingRequest.this.isFinishing() || !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			AppResponseBean appResponse;
			try {
				ServerConnection serverConnection = new ServerConnection("m_moderate_member");
				// The parameters are ordered group id, user id, then the action, which is
				// "approve" or "reject".
				serverConnection.addParams("group_id", params[0]);
				serverConnection.addParams("user_id", params[1]);
				serverConnection.addParams("moderate_action", params[2]);
				response = serverConnection.getResponse(mContext);
				int statusCode = response.getStatusCode();
				if (statusCode == HttpURLConnection.HTTP_OK) {
					appResponse = response;
					String gson = appResponse.getAppData();
					JSONObject json = new JSONObject(gson);
					// The server's "message" is carried to the UI thread for the toast.
					publishProgress("0", json.getString("message")); //-----------------------Good Response
				} else if (response.getStatusCode() == 500) {
					exceptionMessage = mContext.getString(R.string.systemErrorMessage);
					// Only values[0] is read in onProgressUpdate. The rest travel unused.
					publishProgress("3", params[0], params[1], params[2]); //----------System error
				}
			} catch (ServerSystemException ex) {
				Log.i("PendingRequest", ex.getMessage(), ex);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", params[0], params[1], params[2]); //----------System error
			} catch (NotAuthorizedException ex) {
				Log.i("PendingRequest", ex.getMessage(), ex);
				publishProgress("2", params[0], params[1], params[2]); //---------Authentication
			} catch (NoNetworkConnException ex) {
				Log.i("PendingRequest", ex.getMessage(), ex);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3", params[0], params[1], params[2]); //---------NoNwCon
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			switch (Integer.parseInt(values[0])) {
				case 0:
					progressDialog.dismiss();
					// position refers to the shown (possibly filtered) list; remove the same member from the full list too
					synchronized (pending_arraylist) {
						// The shown-list removal returns the member, which is then removed from
						// the full list by identity. For example, with shown [B, D] and position
						// 1, D leaves both lists. When no filter is active both lists are the same
						// instance, so the second remove finds nothing.
						pending_arraylist.remove(membersListAdapter.vehiclesList.remove(position));
					}
					membersListAdapter.notifyDataSetChanged();
					// The full list decides. Handling the last request closes the screen, and the
					// toast still shows.
					if (pending_arraylist.size() > 0) {
						Toast.makeText(mContext, values[1], Toast.LENGTH_SHORT).show();
					} else {
						finish();
						Toast.makeText(mContext, values[1], Toast.LENGTH_SHORT).show();
					}
					break;
				
				case 2:
					progressDialog.dismiss();
					AcNotification notification = new AcNotification();
					notification.showgroupalert(PendingRequest.this, mContext.getString(R.string.notAuthorizedError), Boolean.FALSE, Boolean.TRUE, Boolean.FALSE);
					break;
				
				case 3:
					progressDialog.dismiss();
					AcNotification acNotification1 = new AcNotification();
					acNotification1.showgroupalert(PendingRequest.this, String.valueOf(Html.fromHtml(exceptionMessage)), Boolean.FALSE, Boolean.TRUE, Boolean.FALSE);
					break;
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success and error paths already dismissed the dialog, so it is dismissed here only
			// if it is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The dialog is dismissed before the activity closes so it does not outlive its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progress_layout.setVisibility(View.GONE);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task still running at destroy time may leave its dialog showing, so it is dismissed
		// here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
