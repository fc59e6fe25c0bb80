/*
 * Shows a searchable list of forum groups fetched from the server and lets the user open a group's
 * topics or ask to join it. AsyncBrowseGroups reads the "m_groups_directory" response on a
 * background thread, parses each entry into a GroupDetails, and hands the batch to grps_list
 * through progress code "1". GroupsListAdapter draws the rows, and its filter swaps the adapter's
 * own groupList while grps_list stays the full list. Join requests run through AsyncJoinGroup,
 * which sends the group_id field set just before it starts, along with a row index passed as its
 * argument. Both tasks report errors on one shared panel with a retry button, and the message
 * travels in exceptionMessage.
 */
package com.cymevo.forums;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumBrowseGroups extends AppCompatActivity {

	LinearLayout no_grp_layout;
	TextView nogrp_text;
	ProgressBar progress;
	/**
	 * Full set of loaded groups. The adapter starts out holding this same instance, and the filter
	 * reads from it even while the adapter shows a narrowed list.
	 */
	private List<GroupDetails> grps_list;
	private View mErrorPanel;
	private TextView panelText1;
	Button retry;
	ProgressDialog prg_dialog;
	GroupsListAdapter adapter;
	ListView mListView;
	/**
	 * Written by whichever task ran last, on its background thread.
	 */
	AppResponseBean response;
	/**
	 * Set on the background thread right before code "3" is published, then read by
	 * onProgressUpdate on the UI thread.
	 */
	String exceptionMessage = null;
	SearchView searchView;
	/**
	 * Group id the next AsyncJoinGroup sends. The row click handlers assign it immediately before
	 * they start the task or open the popup.
	 */
	String group_id = "";
	/**
	 * Hidden in onCreate, and nothing in this class shows it again.
	 */
	FloatingActionButton add_new_vehicle;
	Activity mContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_browsegrp_layout);

		mListView = (ListView) findViewById(R.id.listView);
		Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setTitle(R.string.browse_all_groups);

		mContext = this;

		no_grp_layout = (LinearLayout)findViewById(R.id.no_grp_layout);
		ViewStub stub = (ViewStub) findViewById(R.id.httpErrorLayout);
		// The stub must be inflated before the lookups below, because the panel's text view and
		// retry button only exist once it is inflated.
		mErrorPanel = stub.inflate();
		panelText1 = (TextView) findViewById(R.id.errorPanelText1);
		retry = (Button) findViewById(R.id.error_panel_retry);

		add_new_vehicle = (FloatingActionButton)findViewById(R.id.fb_new_vehicle);
		nogrp_text = (TextView) findViewById(R.id.no_group);

		mErrorPanel.setVisibility(View.GONE);
		add_new_vehicle.setVisibility(View.GONE);

		prg_dialog = new ProgressDialog(ForumBrowseGroups.this, R.style.MyAlertDialogStyle);
		progress = (ProgressBar) findViewById(R.id.progress);
		grps_list = new ArrayList<GroupDetails>();
		nogrp_text.setText("No Groups Found");

		// The adapter shares the grps_list instance, so clear and addAll in the tasks show up
		// after notifyDataSetChanged without handing it a new list.
		adapter = new GroupsListAdapter(mContext, grps_list);
		mListView.setAdapter(adapter);

		prg_dialog = new ProgressDialog(ForumBrowseGroups.this, R.style.MyAlertDialogStyle);
		// The load starts before the menu is built, so the first onCreateOptionsMenu sees an empty
		// list and hides search until the task calls invalidateOptionsMenu.
		new AsyncBrowseGroups().execute();

		this.getSharedPreferences("LoginScreen", 0);

		ViewGroup vg = (ViewGroup) findViewById(R.id.list_layout);

		MultiThemeController theme = MultiThemeController.getInstance();
		theme.ChangeColor(vg);
		MultiThemeController.getInstance().setStatusBarColour(ForumBrowseGroups.this);

	}

	/**
	 * Runs at start and again after each invalidateOptionsMenu. The search item is visible and
	 * enabled only when grps_list has rows.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_open_comp_menu, menu);

		MenuItem searchViewItem = menu.findItem(R.id.action_search);

		searchViewItem.setEnabled(false);
		searchViewItem.setVisible(false);

		if (!grps_list.isEmpty()) {
			searchViewItem.setVisible(true);
			searchViewItem.setEnabled(true);
		} else {
			searchViewItem.setEnabled(false);
			searchViewItem.setVisible(false);
		}

		MenuItem item = menu.findItem(R.id.action_notification);
		if (item != null) {
			item.setVisible(false);
		}

		SearchManager searchManager = (SearchManager) mContext
			.getSystemService(Context.SEARCH_SERVICE);

		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// Filtering runs on every keystroke. Submit is consumed and does nothing more, because the
		// list is already narrowed.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				if (adapter != null || grps_list.size() > 0) {
					// Filtering runs asynchronously, and its result replaces the adapter's
					// groupList in publishResults.
					adapter.getFilter().filter(newText);
				}
				return true;
			}
		});

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The Up arrow closes the activity. Returning false leaves the event unconsumed for other
		// handlers.
		if (itemId == android.R.id.home) {
			finish();
			return false;
		}
		if (itemId == R.id.action_search) {
			if (!grps_list.isEmpty()) {
				item.setEnabled(true);
			} else {
				item.setEnabled(false);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops the progress dialog from outliving the window if a join request is
		// still running when the activity closes.
		if (prg_dialog != null && prg_dialog.isShowing()) {
			prg_dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Runs once from onCreate and again on each retry. Each run gets a new instance and so its own
	 * loaded buffer, since an AsyncTask can execute only once. Progress codes are 0 for empty, 1
	 * for loaded, 2 for not authorized and 3 for an error with a message.
	 */
	public class AsyncBrowseGroups extends AsyncTask<String, String, String> {
		private final List<GroupDetails> loaded = new ArrayList<GroupDetails>();

		@Override
		protected void onPreExecute() {
			// The list is emptied and redrawn before the request, so a retry never shows stale
			// rows during the reload.
			grps_list.clear();
			adapter.notifyDataSetChanged();
			progress.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... urls) {

			ServerConnection conn;
			try {
				conn = new ServerConnection("m_groups_directory");
				response = conn.getResponse(mContext);

				String appData = response.getAppData();

				JSONObject jObject = new JSONObject(appData);

				JSONArray jArray = jObject.getJSONArray("groups_list");

				// An empty array shows the "No Groups Found" layout and leaves the list empty.
				if (jArray.length() == 0) {
					publishProgress("0");
				} else {

					GroupDetails data;

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonObject = jArray.getJSONObject(i);
						// Every field is read with getString, so one missing key throws
						// JSONException and the whole load ends on the error panel. The name's
						// first letter is upper-cased, so "forum" becomes "Forum". An empty name
						// makes substring throw, and the last catch clause sends that to the error
						// panel as well.
						data = new GroupDetails(jsonObject.getString("group_id"),
								jsonObject.getString("community_id"),
								jsonObject.getString("group_name").substring(0, 1).toUpperCase() +
										jsonObject.getString("group_name").substring(1),
								jsonObject.getString("group_description"),
								jsonObject.getString("group_access_level"),
								jsonObject.getString("mailing_list_enabled"),
								jsonObject.getString("shall_allow_external_senders"),
								jsonObject.getString("group_mailing_list_name"),
								jsonObject.getString("group_logo_doc_id"),
								jsonObject.getString("send_emails"),
								jsonObject.getString("members_can_add_new_members"),
								jsonObject.getString("reply_to_preference"),
								jsonObject.getString("allow_non_members_to_send_emails"),
								jsonObject.getString("created_by"), jsonObject.getString("created_on"),
								jsonObject.getString("last_updated_by"),
								jsonObject.getString("last_updated_on"),
								(jsonObject.getString("deleted_by") != null) ? jsonObject.getString("deleted_by")
										: "",
								jsonObject.getString("created_by_user_name"),
								jsonObject.getString("profile_image"),
								jsonObject.getString("member_count"),
								jsonObject.getString("user_profile_img_url"),
								false, jsonObject.getString("is_member"),
								jsonObject.getString("topic_count"),
								jsonObject.getString("is_request_pending"), "",
								Boolean.parseBoolean(jsonObject.getString("is_moderator"))
						);

						// Rows are only collected here. They are added to grps_list and the adapter
						// is told once, through code "1", after the whole array is read.
						loaded.add(data);
					}
					publishProgress("1");

				}
			} catch (ServerSystemException e) {
				Log.i("ForumBrowseGroups", e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("3");

			} catch (NotAuthorizedException e) {
				Log.i("ForumBrowseGroups", e.getMessage(), e);
				// Needs no message, because case 2 shows a fixed not-authorized alert.
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i("ForumBrowseGroups", e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.noNetworkConnection);
				publishProgress("3");
			} catch (JSONException e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (Exception e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("3");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread, which is why the list and views are touched here rather than
			// in doInBackground.
			switch (Integer.parseInt(values[0])) {
				case 0:
					no_grp_layout.setVisibility(View.VISIBLE);

					break;

				case 1:
					grps_list.addAll(loaded);
					adapter.notifyDataSetChanged();
					// Rebuilds the menu so the search item appears now that the list has rows.
					invalidateOptionsMenu();
					break;

				case 2:
					AcNotification gcn = new AcNotification();
					gcn.showgroupalert(ForumBrowseGroups.this,
							mContext.getString(R.string.notAuthorizedError), false, true,
							false);

					break;
				case 3:
					progress.setVisibility(View.GONE);
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);

					// The listener is replaced on each error. A retry starts a fresh task, and
					// that run's onPreExecute clears the list first.
					retry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (v == retry) {
								progress.setVisibility(View.VISIBLE);
								mErrorPanel.setVisibility(View.GONE);

								new AsyncBrowseGroups().execute();
							}
						}
					});
					break;

			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs after every outcome, including empty, not authorized and error, so the spinner
			// always stops.
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * args[0] is a row index in grps_list written as a string, which comes from adapter.getItemId.
	 * The group_id field must already hold the target group before execute is called.
	 */
	public class AsyncJoinGroup extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// A new dialog is made on each run and stored in prg_dialog, so onPostExecute and
			// onDestroy dismiss the latest one.
			prg_dialog = new ProgressDialog(ForumBrowseGroups.this, R.style.MyAlertDialogStyle);
			prg_dialog.setMessage(MultiThemeController.setProgressDialogFont("Sending Request.."));
			prg_dialog.setCancelable(false);
			prg_dialog.show();

		}

		@Override
		protected String doInBackground(String... args) {
			try {
				ServerConnection conn = new ServerConnection("m_join_group");

				conn.addParams("group_id", group_id);

				response = conn.getResponse(mContext);

				// Only 200 and 500 publish anything. With any other status the dialog and spinner
				// are dismissed and no message is shown.
				if (response.getStatusCode() == 200) {
					// Published values are the code, a server message used only by code 1, and the
					// row index used to update the row.
					publishProgress("0", "", args[0]);
				}
				if (response.getStatusCode() == 500) {
					publishProgress("1", response.getStatusMessage(), args[0]);
				}

			} catch (ServerSystemException e) {
				Log.i("ForumBrowseGroups", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", "", args[0]);
			} catch (NotAuthorizedException e) {
				Log.i("ForumBrowseGroups", e.getMessage(), e);
				publishProgress("2", "", args[0]);
			} catch (NoNetworkConnException e) {
				Log.i("ForumBrowseGroups", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3", "", args[0]);
			} catch (Exception e) {
				Log.i("ForumBrowseGroups", e.getMessage(), e);
				e.printStackTrace();
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", "", args[0]);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			switch (Integer.parseInt(values[0])) {
				case 0:
					AcNotification gcn = new AcNotification();
					gcn.showgroupalert(ForumBrowseGroups.this, getResources()
						.getString(R.string.req_sent_approval), false, false, false);
					// Rows produced by filtering hold the same GroupDetails objects as grps_list,
					// so marking the entry here makes the row show "REQUEST SENT" on its next
					// getView. For example, an argument of "4" updates grps_list.get(4).
					grps_list.get(Integer.parseInt(values[2])).setIs_request_pending("true");
					adapter.notifyDataSetChanged();

					break;
				case 1:
					String msg = values[1];
					// Strips HTML line breaks from the server text, so "A<br />B" is shown as
					// "AB".
					if (values[1].contains("<br />")) {
						msg = values[1].replace("<br />", "");
					}
					AcNotification nOf = new AcNotification();
					nOf.showgroupalert(ForumBrowseGroups.this, msg, false, false, false);

					break;
				case 2:
					AcNotification ncn = new AcNotification();
					ncn.showgroupalert(ForumBrowseGroups.this,
							mContext.getString(R.string.notAuthorizedError), false, true,
							false);

					break;

				case 3:
					progress.setVisibility(View.GONE);
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v == retry) {
								progress.setVisibility(View.VISIBLE);
								mErrorPanel.setVisibility(View.GONE);
								// The retry resends the same row index. group_id still holds the
								// value set by the last row click.
								new AsyncJoinGroup().execute(values[2]);
							}
						}
					});
					break;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prg_dialog.dismiss();
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * groupList starts as grps_list itself and, after a filter, points at the list that filter
	 * built. getCount, getItem and getView all read groupList, so positions refer to the shown
	 * rows.
	 */
	private class GroupsListAdapter extends BaseAdapter implements Filterable {
		Context mContext;
		List<GroupDetails> groupList;
		private LayoutInflater inflater;

		GroupsListAdapter(Context con, List<GroupDetails> list) {
			this.mContext = con;
			this.groupList = list;
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// position in the full list, so filtered rows still map to the right group
			return (groupList != null) ? grps_list.indexOf(groupList.get(position)) : position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GroupDetails mGroups;
			if (inflater == null)
				inflater = (LayoutInflater) mContext
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			final View view;
			// Newly inflated rows are themed once here. Recycled rows keep that styling and only
			// have their content and listeners reset below.
			if (convertView == null) {
				view = inflater.inflate(R.layout.join_group_listrow, parent,
						false);

				ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.group_list_row);
				MultiThemeController.getInstance().ChangeColor(viewGroup);

			} else
				view = convertView;

			mGroups = groupList.get(position);

			TextView grp_name_text = (TextView) view.findViewById(R.id.category_name);
			FrameLayout layout = (CardView) view
					.findViewById(R.id.group_list_row);
			TextView about_grp_text = (TextView) view
					.findViewById(R.id.about_group_text);
			TextView topic_text = (TextView) view.findViewById(R.id.topic_text);
			final View divider = view.findViewById(R.id.divider);

			final TextView join_grp_text = (TextView) view
					.findViewById(R.id.join_group_text);

			grp_name_text.setText(mGroups.getGroup_name());

			// "12" gives "12 Topics", while "1" and "0" both give the singular "Topic". A
			// non-numeric count makes parseInt throw.
			if (Integer.parseInt(mGroups.getTopic_counts()) > 1) {
				topic_text.setText(mGroups.getTopic_counts() + " Topics");
			} else {
				topic_text.setText(mGroups.getTopic_counts() + " Topic");
			}

			about_grp_text.setText(mGroups.getGroup_description());
			// A pending request takes priority over membership. Non-members of Open or Restricted
			// groups get "JOIN GROUP", and every other case hides the button and divider. The
			// label is also stored on the model through setJoin_grp_text.
			if (mGroups.getIs_request_pending().equals("true")) {
				mGroups.setJoin_grp_text("REQUEST SENT");
				join_grp_text.setText("REQUEST SENT");
				join_grp_text.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			} else {
				if (!mGroups.getIs_member().equals("true")) {
					if (mGroups.getGroup_access_level().equals("Open") ||
							mGroups.getGroup_access_level().equals("Restricted")) {
						mGroups.setJoin_grp_text("JOIN GROUP");
						join_grp_text.setText("JOIN GROUP");
						join_grp_text.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);
					} else {
						mGroups.setJoin_grp_text("");
						join_grp_text.setVisibility(View.GONE);
						divider.setVisibility(View.GONE);
					}
				} else {
					mGroups.setJoin_grp_text("");
					join_grp_text.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
				}

			}

			// Restricted groups open their topics only for members, and non-members get the join
			// popup instead. Any other access level opens the topic list whether or not the user
			// is a member.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mGroups.getGroup_access_level().equals("Restricted")) {
						if (mGroups.getIs_member().equals("true")) {
							Intent i = new Intent(mContext, TopicListActivity.class);
							i.putExtra("main_group", "false");
							i.putExtra("group_id", mGroups.getGroup_id());
							i.putExtra("member_count", mGroups.getMember_count());
							i.putExtra("is_member", mGroups.getIs_member());
							i.putExtra("group_access_level", mGroups.getGroup_access_level());
							i.putExtra("moderator", String.valueOf(mGroups.getIs_moderator()));
							startActivity(i);
						} else {
							group_id = mGroups.getGroup_id();
							// The popup's JOIN button is offered only when this row's label is not
							// already "REQUEST SENT". The index passed on is the full-list
							// position from getItemId.
							showpopup(getResources().getString(R.string.message_restrict),
									(!join_grp_text.getText().toString().equals("REQUEST SENT")),
									String.valueOf(adapter.getItemId(position)));
						}
					} else {
						Intent i = new Intent(mContext, TopicListActivity.class);
						i.putExtra("main_group", "false");
						i.putExtra("group_id", mGroups.getGroup_id());
						i.putExtra("member_count", mGroups.getMember_count());
						i.putExtra("is_member", mGroups.getIs_member());
						i.putExtra("group_access_level", mGroups.getGroup_access_level());
						i.putExtra("moderator", String.valueOf(mGroups.getIs_moderator()));
						startActivity(i);
					}
				}
			});

			join_grp_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label written in getView decides whether a second request is refused
					// with an alert or sent.
					if (join_grp_text.getText().toString().equals("REQUEST SENT")) {
						AcNotification gcn = new AcNotification();
						gcn.showgroupalert(ForumBrowseGroups.this, getResources().getString(R.string.req_already_sent_msg)
							, false, false, false);
					} else {
						group_id = mGroups.getGroup_id();
						// getItemId turns the shown position into the full-list index that
						// AsyncJoinGroup later uses to mark the row pending.
						new AsyncJoinGroup().execute(String.valueOf(adapter.getItemId(position)));
					}
				}
			});

			MultiThemeController.getInstance().ChangeColor(layout);
			return view;
		}

		@Override
		public Filter getFilter() {
			return new MemberFilter();
		}

		private class MemberFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// Matching is a case-insensitive substring test on the group name, so "ca" matches
				// both "Cars" and "Local Chat". A null or empty query hands back grps_list itself.
				if (constraint != null && constraint.length() != 0) {

					List<GroupDetails> tempList = new ArrayList<>();
					for (GroupDetails group : grps_list) {
						if (group
								.getGroup_name().toLowerCase()
								.contains(constraint.toString().toLowerCase())) {
							tempList.add(group);
						}
					}

					results.values = tempList;
					results.count = tempList.size();

				} else {
					results.values = grps_list;
					results.count = grps_list.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
			                              FilterResults results) {

				// After the query is cleared, groupList points at grps_list again. The empty-state
				// layout is shown or hidden from the result count.
				groupList = (List<GroupDetails>) results.values;
				if (groupList.size() > 0) {
					no_grp_layout.setVisibility(View.GONE);
				} else {
					no_grp_layout.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * show_join controls whether the JOIN button appears, and position is the full-list row index
	 * forwarded to AsyncJoinGroup.
	 */
	private void showpopup(String info, final Boolean show_join, final String position) {
		AlertDialog.Builder alert;

		alert = new AlertDialog.Builder(mContext);
		FrameLayout frameView = new FrameLayout(mContext);
		alert.setView(frameView);

		final AlertDialog alertDialog = alert.create();

		// Not cancelable, so the dialog closes only through its OK or JOIN buttons.
		alertDialog.setCancelable(false);
		alertDialog.setInverseBackgroundForced(true);

		LayoutInflater inflater = alertDialog.getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.doc_alert_dialog,
			frameView);

		TextView mText = (TextView) dialoglayout.findViewById(R.id.dlg_msg);
		TextView yes_btn = (TextView) dialoglayout.findViewById(R.id.yesbtn);
		TextView cancel_btn = (TextView) dialoglayout.findViewById(R.id.cancelbtn);
		cancel_btn.setVisibility(View.VISIBLE);
		yes_btn.setText("JOIN");

		// The cancel button reads "OK" in both branches. Only the JOIN button's visibility depends
		// on show_join.
		if (show_join) {
			cancel_btn.setText("OK");
			yes_btn.setVisibility(View.VISIBLE);
		} else {
			cancel_btn.setText("OK");
			yes_btn.setVisibility(View.GONE);
		}
		mText.setText(info);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		yes_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

				// JOIN is visible only when show_join is true, so the join request is the path
				// actually taken from this button.
				if (show_join) {
					new AsyncJoinGroup().execute(position);
				} else {
					AcNotification gcn = new AcNotification();
					gcn.showgroupalert(ForumBrowseGroups.this, getResources().getString(R.string.req_already_sent_msg)
						, false, false, false);
				}

			}
		});
		alertDialog.show();
	}

}
