/*
 * Shows the topics of one forum group in a list, with a load-more footer, swipe-to-refresh and a
 * server search that swaps the list's adapter to a separate result list. allstart() resets the
 * page offset and clears forumTopicList. It then starts AsyncDisplayTopic, which adds topics still
 * queued in the local TopicPost table as pending rows, and AsyncTaskTopic, which fetches one
 * server page at offset load_const. Each task reads and writes shared activity fields such as
 * forumTopicList, load_const, server_data_count and the footer visibility, always from its
 * main-thread callbacks. A broadcast receiver, registered only while resumed, matches queued
 * topics by unique id and either drops them or marks them posted.
 */
package com.cymevo.forums;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.community.ResidentContactDetail;
import com.cymevo.community.StaffContactDetail;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.db.ACForumsDBHelper;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.jobs.PostTopicAsyncTask;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACPostDataSource;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so a swipe-down on swipeRefreshLayout calls onRefresh(), which
 * cancels running loads and reloads everything from offset zero.
 */
public class TopicListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

	FloatingActionButton add_new_topic;
	LinearLayout empty;
	/**
	 * json_obj receives the user-type response in AsyncTaskGetType; t_group holds the
	 * "topics_data" object of the last topics page.
	 */
	JSONObject json_obj, t_group;
	JSONObject json_object;
	ListView mListView;
	/**
	 * Main list shown outside search. The adapter is built over this same list object, so adding
	 * to it and then calling notifyDataSetChanged updates the rows without a new adapter.
	 */
	private List<ForumTopic> forumTopicList;
	private ForumTopicsAdapter mForumTopicsAdapter;
	/**
	 * Kept so the add-topic button and onRefresh() can cancel the local-topic load still in
	 * progress.
	 */
	AsyncDisplayTopic asyncDisplayTopic;
	/**
	 * Kept for the same cancelling, and reassigned each time loadMoreTopics() starts a new page.
	 */
	AsyncTaskTopic asyncTaskTopic;
	/**
	 * Topics of the last server page; written in doInBackground and read later in onProgressUpdate
	 * on the main thread.
	 */
	JSONArray comm_array;
	String loged_in_user_url;
	/**
	 * Set in step with every change to the footer's visibility.
	 */
	Boolean show_footerview = false;
	AppResponseBean response;
	/**
	 * Error layout inflated from a ViewStub in onCreate; shown by the handlers with
	 * exceptionMessage and a retry button.
	 */
	private View mErrorPanel;

	/**
	 * Inside the nested AsyncTasks, the bare name isCancelled (without parentheses) resolves to
	 * this activity field, not AsyncTask.isCancelled(); while it is true, the catch blocks neither
	 * set exceptionMessage nor post the error message.
	 */
	boolean isCancelled = false;
	/**
	 * The context for getting information.
	 * */
	private Context context;
	private final String TAG = "TopicListActivity";

	/**
	 * The handler to handle the exception.
	 * */
	@SuppressLint("HandlerLeak")
	private Handler ExceptionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 2 is the only case handled: it shows exceptionMessage in the error panel and
			// wires retry to hide the panel and call refresh().
			if (msg.what == 2) {
				panelText1 = (TextView) findViewById(R.id.panal_text_1);
				retry = (Button) findViewById(R.id.retry_button);
				panelText1.setText(exceptionMessage);
				Log.i(TAG, "network error");
				showLogic(mErrorPanel);
				retry.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						hideLogic(mErrorPanel);
						refresh();
					}

				});
				// The spinner is hidden here because a failed request never reaches the code that
				// normally hides it.
				progress.setVisibility(View.GONE);
			}
		}
	};

	/* Object For SQL Connection */
	ACForumsDBHelper dbHelper;
	/**
	 * Obtained in AsyncDisplayTopic's background step and queried later on the main thread in its
	 * onProgressUpdate.
	 */
	SQLiteDatabase database;

	SwipeRefreshLayout swipeRefreshLayout;
	ProgressBar progress;
	/**
	 * Scratch value shared across iterations of the local-topic loop; holds the formatted time
	 * shown on each pending row.
	 */
	String posted_on;
	private ImageView back_button;
	private ImageView close_button;
	private EditText search_input;
	private TextView no_topic_txt_label, no_topic_icon_label, search_res_text;
	Toolbar toolbar;
	LinearLayout toolbar_layout;
	TextView toolbar_member_count, toolbar_title;
	String username, group_id, comm_name, forum_name;

	/**
	 * Footer row that offers loading the next page; it is shown only when the last page came back
	 * full.
	 */
	View footerView;
	String url;

	/**
	 * Page size reported by the server as "max_result_per_page"; it is both compared with the
	 * returned count and added to load_const for the next page.
	 */
	Integer server_data_count = 0;

	/* Check current count from server */
	Integer currunt_server_count = 0;
	/* Count the all post coming from server. */
	Integer load_const = 0;

	TextView panelText1;
	Button retry;
	String exceptionMessage = null;
	/**
	 * Relationship names that getRelationship() maps to "Owner".
	 */
	ArrayList<String> mOwnerRelationTypes = new ArrayList<>(
			Arrays.asList("Registered Owner", "Co-Owner", "Family of Owner"));
	/**
	 * Relationship names that getRelationship() maps to "Tenant".
	 */
	ArrayList<String> mTenantsRelationTypes = new ArrayList<>(
			Arrays.asList("Family of Tenant", "Tenant"));
	/**
	 * These default to "" rather than null so the equals("true") checks in onCreate and the click
	 * handlers work when an extra is missing.
	 */
	String main_group = "", member_count = "", moderator = "", is_member = "", group_access_level= "",
			launch_from_creatgrp = "";
	/**
	 * Captured when the search bar opens, so close and back can restore the footer state that the
	 * normal list had.
	 */
	Boolean isFooterVisible;

	/**
	 * True while search results are shown; loadMoreTopics() uses it to choose between the search
	 * task and the topics task, and refresh() uses it to decide whether to reload in full.
	 */
	Boolean isSearchTopic = false;

	/**
	 * Offset sent with the next search request; reset to 0 whenever a new query starts or search
	 * is closed.
	 */
	Integer search_load_count = 0;
    private View search_view;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All findViewById calls below depend on the topic_list layout being set first.
		setContentView(R.layout.topic_list);
		context = this;

        /* Initilize Toolbar */
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.title);
        toolbar_layout = toolbar.findViewById(R.id.toolbar_title);
        toolbar_member_count = toolbar.findViewById(R.id.member_count);

		mListView = (ListView) findViewById(R.id.topic_list_view);

		progress = (ProgressBar) findViewById(R.id.progress);

		// Login details come from the "LoginScreen" preferences; they label and picture the
		// pending topics that this user created locally.
		SharedPreferences share = getSharedPreferences("LoginScreen", 0);
		username = share.getString("uname", "username");
		comm_name = share.getString("cname", "");
		loged_in_user_url = share.getString("prof_img_url", "");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent and added before any setAdapter call, as older
		// ListView versions require.
		footerView = inflater.inflate(R.layout.load_more_topics, null, false);
		mListView.addFooterView(footerView);
		empty = (LinearLayout) findViewById(R.id.empty);

		/* <!-- Adding SwipeRefreshLayout --> */
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);

		// The footer keeps its space but stays hidden until a full page arrives.
		footerView.setVisibility(View.INVISIBLE);
		mListView.setFooterDividersEnabled(false);
		setSupportActionBar(toolbar);

		add_new_topic = (FloatingActionButton) findViewById(R.id.add_new_topic);
        // Initialisation
        search_view = findViewById(R.id.search_bar);
        search_view.setVisibility(View.GONE);
		search_input = (EditText) findViewById(R.id.search_input);
		back_button = (ImageView) findViewById(R.id.back_button);
		close_button = (ImageView) findViewById(R.id.close_button);
		no_topic_txt_label = (TextView) findViewById(R.id.no_topic_txt_label);
		no_topic_icon_label = (TextView) findViewById(R.id.no_topic_icon_label);
		search_res_text = (TextView) findViewById(R.id.search_res_text);

		// Each extra overwrites its default only when it is present, so missing extras keep the ""
		// defaults set on the fields.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("group_id") != null)
			group_id = extras.getString("group_id");
		if (extras != null && extras.getString("main_group") != null)
			main_group = extras.getString("main_group");

		if (extras != null && extras.getString("moderator") != null)
			moderator = extras.getString("moderator");

		if (extras != null && extras.getString("member_count") != null)
			member_count = extras.getString("member_count");

		if (extras != null && extras.getString("is_member") != null)
			is_member = extras.getString("is_member");

		if (extras != null && extras.getString("group_access_level") != null)
			group_access_level = extras.getString("group_access_level");

		if (extras != null && extras.getString("launch_from_creatgrp") != null)
			launch_from_creatgrp = extras.getString("launch_from_creatgrp");

		if (extras != null && extras.getString("forum_name") != null)
			forum_name = extras.getString("forum_name");

		// Only members (is_member exactly "true") get the add-topic button.
		if (is_member.equals("true")) {
			add_new_topic.setVisibility(View.VISIBLE);
		} else {
			add_new_topic.setVisibility(View.GONE);
		}

		// First fill of the toolbar from the intent extras; AsyncTaskTopic calls this again after
		// the server returns the group name.
		setToolbarData();

		/*
		 * layout to display when offline or some error occurred.
		 */
		ViewStub stub = (ViewStub) findViewById(R.id.error_panel);
		// The stub can be inflated only once, so the panel is kept in mErrorPanel and stays
		// invisible until an error is shown.
		mErrorPanel = stub.inflate();
		panelText1 = (TextView) findViewById(R.id.panal_text_1);
		retry = (Button) findViewById(R.id.retry_button);
		mErrorPanel.setVisibility(View.INVISIBLE);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Both lists must exist before onStart(), which reads forumTopicList.size() to decide
		// whether to load.
		forumTopicList = new ArrayList<ForumTopic>();
        forumSearchTopicList = new ArrayList<ForumTopic>();


		final ACAndroidApplication ACjiffy = (ACAndroidApplication) getApplication();
		// Opens AddTopic with the group's context. Running loads are cancelled with interruption
		// so their later progress callbacks return early instead of touching this list while it is
		// in the background.
		add_new_topic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicListActivity.this, AddTopic.class);
				intent.putExtra("group_id", group_id);
				intent.putExtra("main_group", main_group);
				intent.putExtra("forum_name", forum_name);
				intent.putExtra("member_count", member_count);
				intent.putExtra("is_member", is_member);
				intent.putExtra("group_access_level", group_access_level);
				intent.putExtra("main_group", main_group);
				if (asyncDisplayTopic != null) {

					if (asyncDisplayTopic.cancel(true)) {

						Log.i(TAG, "Async tpic details  stops");
					}

				}
				if (asyncTaskTopic != null) {

					if (asyncTaskTopic.cancel(true)) {

						Log.i(TAG, "Async tpic details  stops");
					}

				}

				startActivity(intent);
			}
		});

		// The title opens details only for non-main groups: moderators get EditGroup, other
		// members get ViewGroupDetails, and non-members get a toast.
		toolbar_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!main_group.equals("true")) {
					if (is_member.equals("true")) {
						if (moderator.equals("true")) {
							Intent intent = new Intent(TopicListActivity.this, EditGroup.class);
							intent.putExtra("group_id", group_id);
							intent.putExtra("forum_name", forum_name);
							intent.putExtra("member_count", member_count);
							startActivity(intent);
						} else {
							Intent intent = new Intent(TopicListActivity.this, ViewGroupDetails.class);
							intent.putExtra("group_id", group_id);
							intent.putExtra("forum_name", forum_name);
							intent.putExtra("member_count", member_count);
							startActivity(intent);
						}
					} else {
						Toast.makeText(context, "Only members can see the details of the group.", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		// Clears the query and puts the main list back, with the footer state recorded when search
		// opened; the search bar itself stays open.
		close_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search_input.setText("");
				mListView.invalidate();
				if (forumTopicList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				}
				// isFooterVisible was set when the search item was chosen, which is the only way
				// this button becomes reachable.
				if (isFooterVisible) {
					footerView.setVisibility(View.VISIBLE);
					show_footerview = true;
				} else {
					footerView.setVisibility(View.INVISIBLE);
					show_footerview = false;
				}
				isSearchTopic = false;
				search_res_text.setVisibility(View.GONE);
				search_load_count = 0;
				// A new adapter over forumTopicList replaces the one that was showing search
				// results.
				mForumTopicsAdapter = new ForumTopicsAdapter(TopicListActivity.this, forumTopicList);
				mListView.setAdapter(mForumTopicsAdapter);
				mForumTopicsAdapter.notifyDataSetChanged();

			}
		});

		// Leaves search entirely: it restores the toolbar, list, footer and swipe-refresh, hides
		// the bar and keyboard, and clears the query and any error panel.
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                toolbar.setVisibility(View.VISIBLE);
				if (forumTopicList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				}
				if (isFooterVisible) {
					footerView.setVisibility(View.VISIBLE);
					show_footerview = true;
				} else {
					footerView.setVisibility(View.INVISIBLE);
					show_footerview = false;

				}
				swipeRefreshLayout.setEnabled(true);
				search_res_text.setVisibility(View.GONE);
				search_load_count = 0;
				mListView.invalidate();
				mForumTopicsAdapter = new ForumTopicsAdapter(TopicListActivity.this, forumTopicList);
				mListView.setAdapter(mForumTopicsAdapter);
				mForumTopicsAdapter.notifyDataSetChanged();
                search_view.setVisibility(View.GONE);
				search_input.setText("");
				ACHelper.hideKeyboard((Activity) context);
                isSearchTopic = false;
				if (mErrorPanel.getVisibility() == View.VISIBLE) {
					mErrorPanel.setVisibility(View.GONE);
				}
			}
		});

		// The close button appears only while the field has text.
		search_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					close_button.setVisibility(View.VISIBLE);
				} else {
					close_button.setVisibility(View.GONE);
				}
			}
		});

		// Only the IME search action is consumed (returns true). A query that is blank after
		// trimming does nothing; any other query restarts the search at offset 0 with an emptied
		// result list.
		search_input.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handle = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handle = true;
					if (search_input.getText().toString().trim().length() > 0) {
						forumSearchTopicList.clear();
						search_load_count = 0;
						// The label and the request both use the untrimmed text.
						search_res_text.setText("Showing search result: " + "\"" + search_input.getText().toString() + "\"");
						new SearchTopicAsync(context, search_input.getText().toString(), group_id, search_load_count)
								.execute();
						isSearchTopic = true;
						ACHelper.hideKeyboard((Activity) context);
					}
				}
				return handle;
			}
		});

		// Applies the current theme colours to the whole screen and the status bar once the views
		// exist.
		final ViewGroup child = findViewById(R.id.main_topic_list_parent);
		MultiThemeController.getInstance().ChangeColor(child);
		MultiThemeController.getInstance().setStatusBarColour(this);

	}

	/**
	 * Adapter for both the main list and the search results. It keeps a reference to the list it
	 * is given, not a copy, so later additions show after notifyDataSetChanged.
	 */
	public class ForumTopicsAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater inflater;
		private List<ForumTopic> TopicsList;
		ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

		public ForumTopicsAdapter(Activity activity, List<ForumTopic> fridgeItems) {
			this.activity = activity;
			this.TopicsList = fridgeItems;
		}

		@Override
		public int getCount() {
			return TopicsList.size();
		}

		@Override
		public Object getItem(int location) {
			return TopicsList.get(location);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; nothing relies on stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "convetVeiew" + convertView);
			// The inflater is fetched lazily on first use and reused for all rows.
			if (inflater == null)
				inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh holder is made each call but discarded when a recycled row already carries
			// one as its tag.
			ViewTopicHolder viewTopicHolder = new ViewTopicHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.topics_list_row, parent, false);
				viewTopicHolder.imgView = (CircularNetworkImageView) convertView.findViewById(R.id.post_user_img);

				viewTopicHolder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
				viewTopicHolder.topic_desc = (TextView) convertView.findViewById(R.id.topic_desc);
				viewTopicHolder.topic_posted_by = (TextView) convertView.findViewById(R.id.topic_posted_by);
				viewTopicHolder.replies_count = (TextView) convertView.findViewById(R.id.replies_count);

				viewTopicHolder.topic_posted_on = (TextView) convertView.findViewById(R.id.topic_posted_on);
				viewTopicHolder.pending_post = (ImageView) convertView.findViewById(R.id.pending_post);
				viewTopicHolder.unit = (TextView) convertView.findViewById(R.id.user_unit);

				convertView.setTag(viewTopicHolder);

			} else
				viewTopicHolder = (ViewTopicHolder) convertView.getTag();

			final ForumTopic topic = TopicsList.get(position);
			// Topics not yet accepted by the server show the pending icon.
			if (!topic.getTopic_posted()) {
				viewTopicHolder.pending_post.setVisibility(View.VISIBLE);
			} else {
				viewTopicHolder.pending_post.setVisibility(View.GONE);
			}

			viewTopicHolder.topic_title.setText(topic.getTopic_title());
			viewTopicHolder.topic_desc.setText(topic.getTopic_desc());

			viewTopicHolder.topic_posted_by.setText(topic.getTopic_posted_by());
			viewTopicHolder.topic_posted_on.setText(topic.getTopic_posted_on());
			viewTopicHolder.replies_count.setText(topic.getTopic_replies_count());
			// A non-empty relationship is prefixed to the unit, e.g. relationship "Tenant" and
			// unit "B2" give "Tenant, B2"; otherwise only the unit is shown.
			if (topic.getRelationship() != null && !topic.getRelationship().equalsIgnoreCase("")) {
				viewTopicHolder.unit.setText(topic.getRelationship() + ", " + topic.getUnit());
			} else {
				viewTopicHolder.unit.setText(topic.getUnit());
			}
			Log.i(TAG, "posted image urls are : " + topic.getPosted_image() + " position " + position + " title " + topic.getTopic_title());
			viewTopicHolder.imgView.setImageUrl(topic.getPosted_image(), imageLoader);
			Log.i(TAG, "image view " + viewTopicHolder.imgView.toString());
			// A recycled row first cancels the image request it started for its previous topic, so
			// a late response cannot put the wrong picture on this row.
			if (viewTopicHolder.imageContainer != null)
				viewTopicHolder.imageContainer.cancelRequest();
			// The new request's listener shows empty_user_profile while loading and
			// ic_error_black_24dp if the load fails.
			viewTopicHolder.imageContainer = imageLoader.get(topic.getPosted_image(),
					ImageLoader.getImageListener(viewTopicHolder.imgView, R.drawable.empty_user_profile,
							R.drawable.ic_error_black_24dp));
			// Tapping the avatar of a posted topic looks up the poster's type in the background.
			// "member" opens ResidentContactDetail; any other value, including "nothing" when the
			// lookup fails, opens StaffContactDetail.
			convertView.findViewById(R.id.user_img_view).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (topic.getTopic_posted()) {
						new AsyncTaskGetType() {
							@Override
							protected void onPostExecute(String type) {
								super.onPostExecute(type);
								Log.i(TAG, "type is " + type);
								if (type.equals("member")) {
									Intent loadIntnet = new Intent(activity, ResidentContactDetail.class);
									loadIntnet.putExtra("user_name", topic.getTopic_posted_by());
									loadIntnet.putExtra("user_id", topic.getTopic_posted_by_id());
									loadIntnet.putExtra("usr_type", type);
									Log.i(TAG, "user name " + topic.getTopic_posted_by() + " user id " + topic.getTopic_posted_by_id());
									startActivity(loadIntnet);
								} else {
									Intent loadIntnet = new Intent(activity, StaffContactDetail.class);
									loadIntnet.putExtra("user_name", topic.getTopic_posted_by());
									loadIntnet.putExtra("user_id", topic.getTopic_posted_by_id());
									loadIntnet.putExtra("usr_type", type);
									Log.i(TAG, "user name " + topic.getTopic_posted_by() + " user id " + topic.getTopic_posted_by_id());
									startActivity(loadIntnet);
								}
							}
						}.execute(topic.getTopic_posted_by_id());
					}
				}
			});

			// A posted topic opens TopicDetail, with the forum name passed as topic_subject and
			// the topic title as topic_desc; a pending topic only shows the topic_pending toast.
			convertView.findViewById(R.id.listitem).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (topic.getTopic_posted()) {
						ACHelper.setAnalayticUserActions("Topic_Detail", TopicListActivity.this);
						BetterLifeEvents.LogEvent(TopicListActivity.this, BetterLifeEvents.Events.TopicDetail,
								"Opened a topic", null);
						Intent loadIntnet = new Intent(activity, TopicDetail.class);
						loadIntnet.putExtra("group_id", group_id);
						loadIntnet.putExtra("topic_id", topic.getTopic_id());
						loadIntnet.putExtra("topic_subject", forum_name);
						loadIntnet.putExtra("topic_desc", topic.getTopic_title());
						loadIntnet.putExtra("is_member", is_member);
						loadIntnet.putExtra("is_main_group", main_group);
						loadIntnet.putExtra("members_count", member_count);
						loadIntnet.putExtra("forum_name", forum_name);
						startActivity(loadIntnet);
					} else {
						Toast.makeText(TopicListActivity.this, R.string.topic_pending, Toast.LENGTH_SHORT).show();
					}
				}
			});

            // Theme colours are reapplied on every bind because rows are recycled.
            final ViewGroup child = convertView.findViewById(R.id.main_topic_row_parent);
            MultiThemeController.getInstance().ChangeColor(child);

			return convertView;
		}

	}

	/* Class for Show contents in the listview . */
	class AsyncDisplayTopic extends AsyncTask<String, String, String> {
		@SuppressLint("HandlerLeak")
		private Handler NoticeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					mForumTopicsAdapter.notifyDataSetChanged();
				}
			}
		};

		@Override
		protected String doInBackground(String... params) {

			try {

				/* initiate the DB connection */

				dbHelper = ACForumsDBHelper.getInstance(context);
				database = dbHelper.getDB();
				// "5" is the only value onProgressUpdate acts on; it is published only when the
				// database was obtained.
				publishProgress("5");

			} catch (Exception e) {
				// On failure only the message is stored; no progress is published, so no local
				// rows are added.
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled)
					exceptionMessage = context.getString(R.string.systemErrorMessage);
			}
			return null;
		}

		protected void onProgressUpdate(String... msg) {
			// Cancelled loads, for example from onRefresh or the add-topic button, add nothing.
			if (isCancelled()) {
				return;
			}

			if (Integer.parseInt(msg[0]) == 5) {

				// Reads every queued row and filters by group in the loop. Columns are taken by
				// index: 1 group id, 2 subject, 3 description, 5 unique id.
				Cursor cursor = database.rawQuery("SELECT * FROM TopicPost", null);

				while (cursor.moveToNext()) {

					// Every pending row shows the current time, formatted and passed through
					// parsefORUMTime, rather than a time stored in the table.
					Date d = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
					String currentTimestamp = sdf.format(d);

					try {
						posted_on = new ACHelper().parsefORUMTime(currentTimestamp, context);
					} catch (ServerSystemException e) {

						e.printStackTrace();
					}

					// This unique id is what the posting broadcast later carries, so the receiver
					// can find this row.
					String topic_unique_id = cursor.getString(5);

					ForumTopic topic = new ForumTopic();
					topic.setTopic_desc(cursor.getString(3));
					String subject = cursor.getString(2);
					String topic_group_id = cursor.getString(1);
					topic.setTopic_title(subject);
					topic.setTopic_posted_by(username);
					topic.setTopic_posted_on(posted_on);
					topic.setPosted_image(loged_in_user_url);
					// Placeholder topic and user ids ("1"); refreshList() replaces the topic id
					// once the server accepts the post.
					topic.setTopic_id("1");
					topic.setTopic_unique_id(topic_unique_id);
					topic.setTopic_posted_by_id("1");
					// Unposted rows show the pending icon and do not react to taps.
					topic.setTopic_posted(false);
					topic.setComm_name(comm_name);
					topic.setUnit("");
					topic.setRelationship("");
					if (group_id.equals(topic_group_id)) {
						forumTopicList.add(topic);
					}

				}

				cursor.close();
				// One notify after the loop, since the adapter already wraps forumTopicList.
				mForumTopicsAdapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * Fetches one page of the group's topics from offset load_const. The background step parses
	 * the response into shared fields, then publishes "4" (build rows) and "3" (scroll, notify,
	 * hide spinner), which the main thread handles in that order.
	 */
	private class AsyncTaskTopic extends AsyncTask<String, String, String> {
		@SuppressLint("HandlerLeak")
		private Handler NoticeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					panelText1 = (TextView) findViewById(R.id.panal_text_1);
					retry = (Button) findViewById(R.id.retry_button);
					panelText1.setText(exceptionMessage);
					showLogic(mErrorPanel);
					retry.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							hideLogic(mErrorPanel);
							refresh();
						}

					});
					progress.setVisibility(View.GONE);
				}
			}
		};

		@Override
		protected String doInBackground(String... params) {

			try {
				// Both group_id and "/" + load_const are passed as additional URL strings, and
				// group_id is also sent as a parameter.
				ServerConnection sc = new ServerConnection("m_get_topics_list");
				sc.setAdditionalURLString(group_id);
				sc.addParams("group_id", group_id);
				sc.setAdditionalURLString("/" + load_const);
				response = sc.getResponse(context);
				String result = response.getAppData();
				json_object = new JSONObject(result);
				t_group = json_object.getJSONObject("topics_data");
				comm_array = t_group.getJSONArray("topics");

				// The page size from the server drives both the footer decision and the next
				// offset in loadMoreTopics().
				server_data_count = Integer.valueOf(t_group.getInt("max_result_per_page"));
				// The server's group name and moderator flag replace the intent values; the "4"
				// step redraws the toolbar with them.
				forum_name = t_group.getString("group_name");

				moderator = String.valueOf(t_group.getString("is_moderator"));

				currunt_server_count = comm_array.length();
				// Rows are built on the main thread in the "4" step because they are added to the
				// list the adapter is showing.
				publishProgress("4");
				url = sc.getBaseurl();
				publishProgress("3");
			} catch (ServerSystemException e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = context.getString(R.string.systemErrorMessage);
					NoticeHandler.sendEmptyMessage(2);
				}
			} catch (NoNetworkConnException e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = context.getString(R.string.noNetworkConnection);
					NoticeHandler.sendEmptyMessage(2);
				}
			} catch (NotAuthorizedException e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = context.getString(R.string.Authorizationrequired);
					NoticeHandler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = context.getString(R.string.systemErrorMessage);
					NoticeHandler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = context.getString(R.string.systemErrorMessage);
					NoticeHandler.sendEmptyMessage(2);
				}
			}

			return null;

		}

		@Override
		protected void onProgressUpdate(String... msg) {
			if (isCancelled()) {
				return;
			}
			int count = Integer.parseInt(msg[0]);
			if (count == 4) {
				setToolbarData();
				Log.i(TAG, "server count" + server_data_count + " current server count " + currunt_server_count);
				// A full page means more may follow. With a page size of 20, a page of 20 shows
				// the footer and a page of 12 hides it.
				if (server_data_count > currunt_server_count) {
					footerView.setVisibility(View.INVISIBLE);
					show_footerview = false;
				} else {
					Log.i(TAG, "visible");
					footerView.setVisibility(View.VISIBLE);
					show_footerview = true;
				}
				// The empty view appears only when the server sent nothing and no local pending
				// topics were added.
				if (comm_array.length() == 0 && forumTopicList.size() <= 0) {
					empty.setVisibility(View.VISIBLE);
				} else {
					empty.setVisibility(View.INVISIBLE);

					// A topic whose fields fail to parse is skipped by the catch below; the rest
					// of the page is still added.
					for (int i = 0; i < comm_array.length(); i++) {
						JSONObject jsonObject2 = null;
						try {
							jsonObject2 = comm_array.getJSONObject(i);
							ForumTopic topic = new ForumTopic();
							String relationship_type = "";
							String unit = "";

							topic.setTopic_id(jsonObject2.getString("enc_topic_id"));
							topic.setTopic_title(jsonObject2.getString("subject"));
							topic.setTopic_posted_by_id(jsonObject2.getString("enc_user_id"));
							// Server topics get a fresh random unique id, so broadcasts keyed to
							// locally queued topics never match them.
							topic.setTopic_unique_id(UUID.randomUUID().toString());
							topic.setPosted_image(jsonObject2.getString("user_profile_img_url_full"));
							Log.i(TAG, "image cooming form server " + jsonObject2.getString("user_profile_img_url_full"));
							// Html.fromHtml reduces the body's markup to plain text for the
							// one-line preview.
							topic.setTopic_desc(Html.fromHtml((jsonObject2.getString("body"))).toString());
							topic.setTopic_posted_by(jsonObject2.getString("posted_by_user_name"));
							topic.setTopic_posted_on(
									new ACHelper().parsefORUMTime(jsonObject2.getString("posted_on_ymd"), context));
							// A null reply_count shows as "0".
							if (jsonObject2.isNull("reply_count")) {
								topic.setTopic_replies_count("0");
							} else {
								topic.setTopic_replies_count(jsonObject2.getString("reply_count"));
							}
							topic.setTopic_posted(true);
							if (!jsonObject2.isNull("user_ru_name")) {
								unit = jsonObject2.getString("user_ru_name");
							}
							topic.setUnit(unit);
							if (!jsonObject2.isNull("user_relationship_type")) {
								relationship_type = jsonObject2.getString("user_relationship_type");
								// The server's relationship name is reduced to Owner, Tenant or
								// Community Representative.
								relationship_type = getRelationship(relationship_type);
							}
							topic.setRelationship(relationship_type);

							topic.setComm_name(comm_name);

							forumTopicList.add(topic);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ServerSystemException e) {
							e.printStackTrace();
						}
					}
				}

			} else {
				// The "3" step: it shows the footer again for a full page and scrolls to
				// load_const, the index where this page starts (20 for the second page of 20).
				if (server_data_count == currunt_server_count) {
					footerView.setVisibility(View.VISIBLE);
					show_footerview = true;
				}
				mListView.smoothScrollToPosition(load_const);
				mForumTopicsAdapter.notifyDataSetChanged();
				progress.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Re-runs onCreateOptionsMenu so the menu item hidden while the list was empty can
			// appear now that topics may exist.
			invalidateOptionsMenu();

		}

	}

	/**
	 * Caches a row's views as its tag, plus the row's last image request so a recycled row can
	 * cancel it.
	 */
	class ViewTopicHolder {
		CircularNetworkImageView imgView;
		TextView topic_title;
		TextView topic_desc;
		TextView topic_posted_by;
		TextView replies_count;
		TextView topic_posted_on;
		ImageView pending_post;
		ImageLoader.ImageContainer imageContainer;
		TextView unit;
	}

	@Override
	protected void onResume() {
		// The receiver is registered only while the activity is in the foreground; registration
		// errors are ignored.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ShareAttachmentsUsingService.BROADCAST_TOPIC);
		try {
			registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
			try {
				// Undoes the registration from onResume; an error when nothing is registered is
				// ignored.
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		super.onPause();
	}

	/**
	 * Handles a result from ShareAttachmentsUsingService. Status "403" or "500" removes the
	 * matching pending topic and toasts status_message; any other status, or a missing id or
	 * status, goes to refreshList().
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String uniqueId = intent.getExtras().getString("unique_id");
			String topicID = intent.getExtras().getString("topic_id");
			String status = intent.getExtras().getString("status_code");
			if (uniqueId != null && status != null) {
				if (status.equalsIgnoreCase("403") || status.equalsIgnoreCase("500")) {
					// Scans from the end and stops at the first match, so at most one row is
					// removed.
					for (int i = forumTopicList.size() - 1; i >= 0; i--) {
						ForumTopic e = forumTopicList.get(i);
						if (e.getTopic_unique_id().equals(uniqueId)) {
							forumTopicList.remove(i);
							mForumTopicsAdapter.notifyDataSetChanged();
							Toast.makeText(getApplicationContext(), intent.getExtras().getString("status_message"), Toast.LENGTH_SHORT).show();
							break;
						}
					}
					return;
				}
			}
			refreshList(intent, uniqueId, topicID);
		}
	};

	/**
	 * Marks the pending topic with this unique id as posted and gives it the real topic id. Unit
	 * and relationship fall back to a single space when absent from the extras. A null or unknown
	 * id matches nothing, but the list is still notified.
	 */
	private void refreshList(Intent intent, String uniqueId, String itemId) {
		for (int i = forumTopicList.size() - 1; i >= 0; i--) {
			ForumTopic e = forumTopicList.get(i);
			Log.i(TAG, "unique id" + e.getTopic_unique_id());
			if (e.getTopic_unique_id().equals(uniqueId)) {
				Log.i(TAG, "match");
				e.setTopic_id(itemId);
				e.setTopic_posted(true);
				String unit = " ";
				String relationship = " ";
				if (intent.getExtras() != null && intent.getExtras().containsKey("unit")) {
					unit = intent.getExtras().getString("unit");
				}
				if (intent.getExtras() != null && intent.getExtras().containsKey("relationship")) {
					relationship = intent.getExtras().getString("relationship");
				}
				e.setUnit(unit);
				e.setRelationship(relationship);
				// A topic that has just been posted has no replies yet.
				e.setTopic_replies_count("0");
                break;
            }
        }
        mForumTopicsAdapter.notifyDataSetChanged();
    }

    /**
     * Exact, case-sensitive lookup: "Co-Owner" gives "Owner", "Tenant" gives "Tenant", and any
     * other value, including "", gives "Community Representative".
     */
    public String getRelationship(String relation) {
		if (mOwnerRelationTypes.contains(relation)) {
			return "Owner";
		} else if (mTenantsRelationTypes.contains(relation)) {
			return "Tenant";
		} else {
			return "Community Representative";
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the server-updated forum name in the saved state.
		outState.putString("forum_name", forum_name);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs analytics on every start; refresh() also goes through here.
		ACHelper.setAnalayticUserActions("Topic_List", this);
		BetterLifeEvents.LogEvent(this, BetterLifeEvents.Events.TopicList, "Opened topic list for forum", null);
		// Loads only when the list is empty, so returning from another screen keeps the topics
		// already shown.
		if (forumTopicList.size() < 1) {
			allstart();

		}

	}

	@Override
	public void onRefresh() {
		if (asyncDisplayTopic != null) {
			asyncDisplayTopic.cancel(false);
		}
		if (asyncTaskTopic != null) {
			asyncTaskTopic.cancel(false);
		}
		forumTopicList.clear();
		footerView.setVisibility(View.INVISIBLE);
		show_footerview = false;
		mForumTopicsAdapter.notifyDataSetChanged();
		swipeRefreshLayout.setRefreshing(false);
		allstart();

	}

	/**
	 * Resets paging and starts a full reload. The clears here run before either task adds rows,
	 * because both tasks add rows only in main-thread progress callbacks delivered after this
	 * method returns.
	 */
	public void allstart() {

		currunt_server_count = 0;
		progress.setVisibility(View.VISIBLE);
		// load_const becomes 0, since currunt_server_count was just reset.
		load_const = currunt_server_count;

		if (mErrorPanel.getVisibility() == View.VISIBLE) {
			mErrorPanel.setVisibility(View.INVISIBLE);
		}

		// execute() runs tasks one at a time on AsyncTask's serial executor, so the local load
		// publishes its rows before the server request starts and the pending topics appear above
		// the first server page.
		if (ACPostDataSource.isData(context, "TopicPost")) {
			mListView.removeAllViewsInLayout();
			forumTopicList.clear();
			asyncDisplayTopic = new AsyncDisplayTopic();
			asyncDisplayTopic.execute();

		}
		// Also asks PostTopicAsyncTask to work on queued posts; its results arrive through the
		// broadcast receiver.
		startPosting();

		mListView.removeAllViewsInLayout();
		forumTopicList.clear();
		progress.setVisibility(View.VISIBLE);
		asyncTaskTopic = new AsyncTaskTopic();
		asyncTaskTopic.execute();
		// A new adapter over forumTopicList replaces whatever adapter was set before, including a
		// search one.
		mForumTopicsAdapter = new ForumTopicsAdapter(TopicListActivity.this, forumTopicList);
		mListView.setAdapter(mForumTopicsAdapter);
	}

	public void startPosting() {
		// Runs on the thread pool so it does not wait behind the serial topic loads.
		new PostTopicAsyncTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Hiding the footer first prevents a second tap while the page loads. Outside search the
	 * offset advances by one page, e.g. 20 to 40, before the next page is fetched.
	 */
	public void loadMoreTopics(View v) {
		footerView.setVisibility(View.INVISIBLE);
		show_footerview = false;
		progress.setVisibility(View.VISIBLE);
		if (isSearchTopic) {
			new SearchTopicAsync(context, search_input.getText().toString(), group_id, search_load_count).execute();
		} else {
			load_const = load_const + server_data_count;
			asyncTaskTopic = new AsyncTaskTopic();
			asyncTaskTopic.execute();
		}
	}

	/**
	 * Static helpers for showing and hiding the error panel.
	 */
	public static void showLogic(View layout) {
		layout.setVisibility(View.VISIBLE);
	}

	public static void hideLogic(View layout) {
		layout.setVisibility(View.GONE);
	}

	private void refresh() {
		// Retry goes through onStart, which logs the analytics events again and reloads if the
		// list is empty. Outside search, a list that already holds topics is reloaded in full.
		boolean hasTopics = forumTopicList.size() > 0;
		onStart();
		// In search mode only onStart runs; a non-empty list outside search is reloaded through
		// onRefresh.
		if (hasTopics && !isSearchTopic) {
			onRefresh();
		}
	}

	/**
	 * get() blocks the calling thread until the lookup finishes, so this must not be called on the
	 * main thread.
	 */
	public String getUserType(String user_id) throws ExecutionException, InterruptedException {
		return new AsyncTaskGetType().execute(user_id).get();
	}

	/**
	 * Asks the server whether a user is a member or staff, with the spinner shown during the
	 * request.
	 */
	private class AsyncTaskGetType extends AsyncTask<String, String, String> {

		/**
		 * Returned unchanged when the request or its parsing fails.
		 */
		String type = "nothing";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		protected String doInBackground(String... params) {

			try {

				ServerConnection sc1 = new ServerConnection("m_get_user_type");
				sc1.addParams("user_id", params[0]);

				AppResponseBean res = sc1.getResponse(context);
				String result = res.getAppData();
				json_obj = new JSONObject(result);

				boolean is_member = json_obj.getBoolean("is_member");
				boolean is_staff = json_obj.getBoolean("is_staff");
				// A member who is also staff counts as "member"; "staff" covers every user who is
				// not a member, including one who is neither.
				if (is_member && is_staff) {
					type = "member";
				} else {
					if (is_member) {
						type = "member";
					} else {
						type = "staff";
					}
				}

			} catch (ServerSystemException e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = context.getString(R.string.systemErrorMessage);
					ExceptionHandler.sendEmptyMessage(2);
				}
			} catch (NoNetworkConnException e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = context.getString(R.string.noNetworkConnection);
					ExceptionHandler.sendEmptyMessage(2);
				}
			} catch (NotAuthorizedException e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = "Authorization required";
					ExceptionHandler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				Log.i(TAG, e.getMessage(), e);
				if (!isCancelled) {
					exceptionMessage = context.getString(R.string.systemErrorMessage);
					ExceptionHandler.sendEmptyMessage(2);

				}
			}
			Log.i(TAG, "user type is " + type);
			return type;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progress.setVisibility(View.INVISIBLE);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.facility_search, menu);
		// The facility_search menu is reused without its search item; the first item left is
		// hidden while there are no topics.
		menu.removeItem(R.id.search);

		if (forumTopicList.size() <= 0) {
			menu.getItem(0).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Both branches simply finish the screen.
			if (launch_from_creatgrp.equals("true")) {
				finish();
			} else {
				finish();
			}
			break;

		// Opens the search bar. Swipe-refresh is disabled so a reload cannot replace the list
		// while it shows search results, and the footer state is recorded for close and back to
		// restore.
		case R.id.search_b1:
            toolbar.setVisibility(View.GONE);
			isFooterVisible = footerView.getVisibility() == View.VISIBLE;
            search_view.setVisibility(View.VISIBLE);
			swipeRefreshLayout.setEnabled(false);
			search_input.requestFocus();
			break;
		default:
			break;
		}

		return (true);

	}

	public void onBackPressed() {
		if (launch_from_creatgrp.equals("true")) {
			finish();
		} else {
			finish();
		}
		super.onBackPressed();
	}

    /**
     * Main groups use the plain action bar title. Other groups show the custom title and a member
     * count, e.g. "5" gives "5 members" while "1" or "0" give "1 member" and "0 member".
     * member_count must be numeric when non-empty.
     */
    public void setToolbarData() {
        if (main_group.equals("true")) {
            toolbar_layout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(forum_name);

        } else {
            toolbar_layout.setVisibility(View.VISIBLE);

            toolbar_title.setText(forum_name);

            if (member_count != null && !member_count.equals("")) {
                if (Integer.valueOf(member_count) > 1) {

                    toolbar_member_count.setText(String.format("%s members", member_count));
                } else {

                    toolbar_member_count.setText(String.format("%s member", member_count));
                }
            }

        }

    }

	//For Search Result
    private List<ForumTopic> forumSearchTopicList;

    /**
     * Fetches one page of search results at a given offset into its own results list. The main
     * thread then adds them to forumSearchTopicList or shows a state chosen by the progress code:
     * 0 results, 1 nothing found, 2 no more pages, 3 error.
     */
    private class SearchTopicAsync extends AsyncTask<String, String, String> {
        String search_txt, group_id;
        Context context;
        Integer load_count;
        Integer current_search_load_count;
        String num_of_rows;
        List<ForumTopic> results = new ArrayList<ForumTopic>();

        AppResponseBean response;


        public SearchTopicAsync(Context context, String search_txt, String group_id, Integer load_count) {
            this.context = context;
            this.search_txt = search_txt;
            this.group_id = group_id;
            this.load_count = load_count;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progress.setVisibility(View.VISIBLE);
            // A new search hides any error panel left from the previous attempt.
            hideLogic(mErrorPanel);

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                ServerConnection sc = new ServerConnection("m_search_topics_ulr");
                sc.addParams("search_txt", search_txt);
                sc.addParams("group_id", group_id);
                // load_count is the offset captured when this task was created, not read again
                // later.
                sc.addParams("offset", load_count);

                response = sc.getResponse(context);
                // 200 is parsed. 321 means no results: with earlier pages present it only hides
                // the footer, otherwise it shows the server's message in the empty view. Any other
                // status is an error.
                if (response.getStatusCode() == 200) {
                    Log.v("sfdsw", "sfdsw " + response.getAppData());
                    JSONObject results_obj = new JSONObject(response.getAppData());
                    JSONArray topics_arr = results_obj.getJSONArray("topics");
                    num_of_rows = results_obj.getString("num_of_rows");
                    // The page's count is compared with num_of_rows on the main thread to decide
                    // paging.
                    current_search_load_count = Integer.valueOf(topics_arr.length());
                    // Unlike the topics page, any entry that fails to parse aborts the whole page
                    // through the catch below.
                    for (int i = 0; i < topics_arr.length(); i++) {
                        JSONObject search_object = topics_arr.getJSONObject(i);
                        ForumTopic topic = new ForumTopic();
                        topic.setTopic_id(search_object.getString("enc_topic_id"));
                        topic.setTopic_title(search_object.getString("subject"));
                        topic.setTopic_posted_by_id(search_object.getString("enc_user_id"));
                        topic.setTopic_unique_id(UUID.randomUUID().toString());
                        topic.setPosted_image(search_object.getString("user_profile_img_url_full"));
                        topic.setTopic_desc(Html.fromHtml((search_object.getString("body"))).toString());
                        topic.setTopic_posted_by(search_object.getString("posted_by_user_name"));
                        topic.setTopic_posted_on(new ACHelper().parsefORUMTime(search_object.getString("posted_on_ymd"), context));
						/* To show reply count */
                        String reply_count = "0";
                        if (search_object.isNull("reply_count")) {
                            reply_count = "0";
                        } else {
                            reply_count = search_object.getString("reply_count");
                        }
                        topic.setTopic_replies_count(reply_count);
                        topic.setTopic_posted(true);
                        String unit = "";
                        String relationship_type = "";
                        if (!search_object.isNull("user_ru_name")) {
                            unit = search_object.getString("user_ru_name");
                        }
                        topic.setUnit(unit);
                        if (!search_object.isNull("user_relationship_type")) {
                            relationship_type = search_object.getString("user_relationship_type");
                            relationship_type = getRelationship(relationship_type);
                        }
                        topic.setRelationship(relationship_type);
                        topic.setComm_name(comm_name);
                        results.add(topic);

                    }
                    // Rows are handed to the main thread, which adds them to the shared result
                    // list.
                    publishProgress("0");
                } else if (response.getStatusCode() == 321 && forumSearchTopicList.size() > 0) {
                    publishProgress("2", response.getStatusMessage());
                } else if (response.getStatusCode() == 321) {
                    publishProgress("1", response.getStatusMessage());
                } else {
                    publishProgress("3", context.getString(R.string.systemErrorMessage));
                }
            } catch (ServerSystemException | JSONException e) {
                publishProgress("3", context.getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress("3", context.getString(R.string.noNetworkConnection));
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress("3", context.getString(R.string.notAuthorizedError));
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... msg) {
            super.onProgressUpdate(msg);
            switch (Integer.parseInt(msg[0])) {
                case 0:
                    // The offset advances only when the page's count equals num_of_rows, and only
                    // then is the footer shown. For example, num_of_rows "10" with 10 topics sets
                    // the next offset to 10; with 7 the offset stays and the footer hides.
                    if (current_search_load_count == Integer.parseInt(num_of_rows)) {
                        // This is written on the main thread, and the next
                        // SearchTopicAsync reads it as its offset.
                        search_load_count = search_load_count + current_search_load_count;
                    }
                    forumSearchTopicList.addAll(results);
                    Log.i(TAG, "visible " + current_search_load_count);
                    if (current_search_load_count < Integer.parseInt(num_of_rows)) {

                        footerView.setVisibility(View.INVISIBLE);
                        show_footerview = false;
                    } else {
                        Log.i(TAG, "visible");
                        footerView.setVisibility(View.VISIBLE);
                        show_footerview = true;
                    }

                    search_res_text.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    mListView.invalidate();
                    // A new adapter over the growing result list is set on every page, so the list
                    // shows all pages loaded so far.
                    mForumTopicsAdapter = new ForumTopicsAdapter(TopicListActivity.this, forumSearchTopicList);
                    mListView.setAdapter(mForumTopicsAdapter);
                    mForumTopicsAdapter.notifyDataSetChanged();

                    break;
                case 1:
                    search_res_text.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    // The server's message is rendered as HTML in the icon label, and the usual
                    // text label is hidden.
                    no_topic_icon_label.setText(Html.fromHtml(msg[1]));
                    no_topic_txt_label.setVisibility(View.GONE);

                    break;
                case 2:

                    footerView.setVisibility(View.INVISIBLE);
                    show_footerview = false;
                    break;
                case 3:
                    // Retry repeats this same request with the current field text and the same
                    // offset.
                    panelText1.setText(Html.fromHtml(msg[1]));
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            new SearchTopicAsync(context, search_input.getText().toString(), group_id, load_count).execute();
                        }
                    });
                    break;

            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, so the spinner is hidden whether results, an empty result
            // or an error came back.
            progress.setVisibility(View.GONE);
        }
    }


}
