/*
 * Shows the signed-in user's action items as a list of cards, loaded from the server with a
 * display condition and refreshed whenever the screen starts. onStart, the filter popup and the
 * retry button each clear actionItems and run a new AsyncDisplayActionItem. That task fetches JSON
 * in the background and hands the array to onProgressUpdate, which fills actionItems on the UI
 * thread. The adapter shares that same list, so notifyDataSetChanged redraws it. Failures set
 * exceptionMessage and post to a handler that reveals an error panel whose retry reloads the list.
 */
package com.cymevo.meetings;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActionItemList extends AppCompatActivity {
	

	ListView mListView;
	/**
	 * The adapter keeps this exact list object, so it must be cleared and refilled in place rather
	 * than reassigned, or the list view stops seeing new data.
	 */
	ArrayList<ActionItem> actionItems;
	ArrayList<ActionItem> filterlist;
	/**
	 * Written by doInBackground on a worker thread and read by onProgressUpdate on the UI thread
	 * after publishProgress("2").
	 */
	JSONObject json_obj;
	JSONArray actionlist_array;
	ProgressDialog pDialog;
	ActionItemAdapter actionItemAdapter;
	/**
	 * Assigned in doInBackground before any item is published, then used by the adapter to parse
	 * due dates back into Date values.
	 */
	SimpleDateFormat displayFormat;
	Context context;
	/**
	 * Filter choices pass their own condition and leave this at "All", so onStart and retry always
	 * reload with it.
	 */
	String display_cond_str;
	boolean isCancelled = false;
	/**
	 * Set on the worker thread just before NoticeHandler gets message 2, which reads it to fill
	 * the error panel.
	 */
	String exceptionMessage = null;
	TextView no_item;

	private View mErrorPanel;
	TextView panelText1;
	Button retry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_item_list);
		context = this;
		Toolbar actionBarToolbar = findViewById(R.id.toolbar);
		mListView = findViewById(R.id.action_item_list);
		// Not cancelable; shown in onPreExecute and dismissed in onPostExecute or by the error
		// handler.
		pDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
		pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading..."));
		pDialog.setCancelable(false);
		no_item = (TextView) findViewById(R.id.no_item_avaliable);
		setSupportActionBar(actionBarToolbar);
		actionItems = new ArrayList<ActionItem>();
		filterlist= new ArrayList<ActionItem>();

		ViewStub vs = (ViewStub) findViewById(R.id.old_error_visible);
		// The stub is inflated once, and the panel stays hidden until an error is reported.
		mErrorPanel = vs.inflate();
		panelText1 = (TextView) findViewById(R.id.bit_note1);
		retry = (Button) findViewById(R.id.btn_retry);
		mErrorPanel.setVisibility(View.INVISIBLE);

		display_cond_str = "All";
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mListView.removeAllViewsInLayout();
		// The adapter is built around actionItems itself, not a copy.
		actionItemAdapter = new ActionItemAdapter(this, actionItems);    

		mListView.setAdapter(actionItemAdapter);

		ViewGroup container = findViewById(R.id.action_item_list_container);
		MultiThemeController.getInstance().ChangeColor(container);
		MultiThemeController.getInstance().setStatusBarColour(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_action_menu, menu);	        
		// The shared action menu layout includes a vehicle filter that this screen drops.
		menu.removeItem(R.id.vehicle_filter_menu_item);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_filter:
		{
			// Anchors the popup to the toolbar's filter button.
			PopupMenu popupMenu = new PopupMenu(context, findViewById(R.id.action_filter));
			popupMenu.getMenuInflater().inflate(R.menu.my_action_filter_menu, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					filterlist.clear();
					switch (item.getItemId())
					{
					case R.id.all_act_item:
					{
						// Cleared first because onProgressUpdate only appends; without this,
						// filtered results would pile onto the previous ones.
						actionItems.clear();
						new AsyncDisplayActionItem().execute(display_cond_str);
						return true;
					}
					case R.id.act_item_due_today:
					{
						actionItems.clear();
						new AsyncDisplayActionItem().execute("due_today");
						return true;

					}
					case R.id.act_item_due_this_week:
					{
						actionItems.clear();
						new AsyncDisplayActionItem().execute("due_this_week");
						return true;

					}
					case R.id.act_item_past_due:
					{
						actionItems.clear();
						new AsyncDisplayActionItem().execute("past_due");
						return true;
					}
					}
					// Unmatched popup ids are still reported as handled.
					return true;
				}
			});
			popupMenu.show();
			break;
		}

		case android.R.id.home:
		{
			finish();
			break;
		}
		default:
			break;
		}

		// Returns true for every item, including ones that fall through to default.
		return true;
	}

	class AsyncDisplayActionItem extends AsyncTask<String, String, String>{

		// Shows the error panel with exceptionMessage and a retry button
		private Handler NoticeHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
                    panelText1 = (TextView) findViewById(R.id.bit_note1);
                    retry = (Button) findViewById(R.id.btn_retry);
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    // The listener is replaced on each error; retry hides the panel and starts a
                    // fresh load through allstart.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
						{
                            hideLogic(mErrorPanel);
                            refresh();
                        }
                    });
                    // This check and the one in onPostExecute may both run in either order, and
                    // isShowing keeps the second dismissal from acting.
                    if( pDialog != null && pDialog.isShowing() && !isFinishing()) {
                        pDialog.dismiss();
                    }
                }
			}
		};

		protected void onPreExecute() {
			super.onPreExecute();
			// The caller has already cleared actionItems, so this blanks stale rows while loading.
			actionItemAdapter.notifyDataSetChanged();
			pDialog.show();	      
		}

		@Override
		protected String doInBackground(String... params) {
			
			try
			{
				 // Full month name pattern; the adapter parses due dates with this same pattern.
				 displayFormat = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault());

				ServerConnection sc = new ServerConnection("m_get_my_action_items_url");				
				// The condition comes from the caller, e.g. "All", "due_today", "due_this_week" or
				// "past_due".
				sc.addParams("dis_cond", params[0]);

				// A body that is not a JSON object with an "action_items" array throws here and
				// ends in the generic Exception branch.
				String resp = sc.getResponse(context).getAppData();			
				json_obj = new JSONObject(resp);
				actionlist_array = json_obj.getJSONArray("action_items");

				// Only a code is published; building the items waits for the UI thread, where
				// actionItems and the views may be touched.
				if(actionlist_array.length()==0){
					publishProgress("1");

				}
				else
				{
					publishProgress("2");
				}				
			}
			catch(ServerSystemException e)
			{
				Log.i("ActionItemList", e.getMessage(), e);
				if (!isCancelled) {					
					exceptionMessage = context.getString(R.string.systemErrorMessage);
					NoticeHandler.sendEmptyMessage(2);
				}
			}
			catch(NoNetworkConnException e)
			{
				Log.i("ActionItemList", e.getMessage(), e);
				if (!isCancelled) {					
					exceptionMessage= context.getString(R.string.noNetworkConnection);
					NoticeHandler.sendEmptyMessage(2);
				}
			}
			catch(NotAuthorizedException e)
			{
				Log.i("ActionItemList", e.getMessage(), e);
				if (!isCancelled) {					
					exceptionMessage = context.getString(R.string.Authorizationrequired);
					NoticeHandler.sendEmptyMessage(2);
				}
			}
			catch(Exception e)
			{
				Log.i("ActionItemList", e.getMessage(), e);
				if (!isCancelled) {					
					exceptionMessage= context.getString(R.string.systemErrorMessage);
					NoticeHandler.sendEmptyMessage(2);
				}
			}
			// The result is always null; onPostExecute ignores it.
			return null;
		}


		@Override
		protected void onProgressUpdate(String... params) {
			int prog = Integer.parseInt(params[0]);

			switch(prog)
			{
			case 1:
			{
				Log.i("ActionItemList", "non item");
				no_item.setVisibility(View.VISIBLE);
				no_item.setText("No Item Available");
				mListView.setVisibility(View.INVISIBLE);
				break;
			}
			case 2:
			{
				no_item.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.VISIBLE);
				// A malformed element raises the error panel but the loop goes on, so the other
				// items can still show beneath it.
				for(int i=0;i<actionlist_array.length();i++)
				{    			    			

					try {
						ActionItem actionItem = new ActionItem();
						JSONObject item_obj = actionlist_array.getJSONObject(i);

						actionItem.setItem_desc(item_obj.getString("act_item_des"));						
						// The server date is reformatted with the same "dd-MMMM-yyyy" pattern as
						// displayFormat, which getView needs to parse it back.
						actionItem.setDue_date(ACHelper.getCommonTimeFormate(item_obj.getString("rev_clos_date"), "dd-MMMM-yyyy", context));
						actionItem.setItem_id(item_obj.getString("act_item_id"));
						actionItem.setItem_num(item_obj.getString("act_item_num"));
						actionItems.add(actionItem);
					} catch (JSONException e) {
						Log.i("ActionItemList", e.getMessage(), e);
						if (!isCancelled) {
							exceptionMessage = context.getString(R.string.systemErrorMessage);
							NoticeHandler.sendEmptyMessage(2);
						}
					}
				}  
				Log.i("ActionItemList", "notify called"+actionItems.size());
				// One refresh after the whole array is added, not one per item.
				actionItemAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}

		}

		@Override
		protected void onPostExecute(String fileName) {
			super.onPostExecute(fileName);
			// Also runs after a failed load, so the dialog never outlives the task.
			if( pDialog != null && pDialog.isShowing() && !isFinishing()) {
				pDialog.dismiss();
			}
			// Logged after each load, successful or not.
			ACHelper.setAnalayticUserActions("View_Action_ItemList", ActionItemList.this);
		}

        public void showLogic(View v) {
            v.setVisibility(View.VISIBLE);

        }

        public void hideLogic(View v){
            // GONE removes the panel from layout, while onCreate starts it only INVISIBLE.
            v.setVisibility(View.GONE);
        }

        private void refresh(){
		allstart();
        }
	}
	/**
	 * Uses execute, the serial executor, unlike onStart, which uses the thread pool; the condition
	 * is always display_cond_str.
	 */
	public void allstart() {
		actionItems.clear();
		new AsyncDisplayActionItem().execute(display_cond_str);
	}

	/**
	 * Holds the four fields as received; due_date is already in display format.
	 */
	class ActionItem
	{
		String item_desc;
		String item_num;
		String due_date;
		String item_id;
		public String getItem_desc() {
			return item_desc;
		}
		public void setItem_desc(String item_desc) {
			this.item_desc = item_desc;
		}
		public String getItem_num() {
			return item_num;
		}
		public void setItem_num(String item_num) {
			this.item_num = item_num;
		}
		public String getItem_id() {
			return item_id;
		}
		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}
		public String getDue_date() {
			return due_date;
		}
		public void setDue_date(String due_date) {
			this.due_date = due_date;
		}

	}

	/**
	 * Cached as the row view's tag so recycled rows skip findViewById.
	 */
	class ViewItemHolder {

		TextView item_date;
		TextView item_desc;
		TextView item_num;
		CardView card;
	}
	public class ActionItemAdapter extends BaseAdapter {

		private Activity activity;

		private LayoutInflater inflater;

		private List<ActionItem> items;

		public ActionItemAdapter(Activity activity, List<ActionItem> items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int location) {
			return items.get(location);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; the server id is kept on ActionItem instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewItemHolder row;
			// Looked up lazily on the first row.
			if (inflater == null)
				inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// This fresh holder is only kept for new rows; recycled rows swap it for the tagged
			// one.
			row = new ViewItemHolder();
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.my_action_item_row, parent, false);
				ViewGroup rowContainer = convertView.findViewById(R.id.action_item_row_main_container);
				MultiThemeController.getInstance().ChangeColor(rowContainer);
				row.item_date = (TextView) convertView.findViewById(R.id.action_item_date);
				row.item_desc = (TextView) convertView.findViewById(R.id.action_item_desc);
				row.item_num=(TextView) convertView.findViewById(R.id.action_item_num);
				row.card =(CardView) convertView.findViewById(R.id.card_row_lay);

				convertView.setTag(row);
			} else
				row = (ViewItemHolder) convertView.getTag();

			final ActionItem item = items.get(position);
			try {
				// Past-due items are shown in red
				String current_date;
				Date date = new Date();
				current_date = displayFormat.format(date);
				date = displayFormat.parse(current_date);

				if(displayFormat
						.parse(item
								.getDue_date()).compareTo(date)<0)
				{
					row.item_date.setTextColor(ContextCompat.getColor(context, R.color.red_color));
				}
				else {
					row.item_date.setTextColor(ContextCompat.getColor(context, R.color.light_black));
				}
			} catch (ParseException e) {

				e.printStackTrace();
			}


			// An item number "7" displays as "[7]".
			row.item_num.setText("["+item.getItem_num()+"]");
			row.item_date.setText(item.getDue_date());
			row.item_desc.setText(item.getItem_desc());
			// The listener is set on every bind, so a recycled card opens the item now at this
			// position.
			row.card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(
							ActionItemList.this,
							ActionItemDetails.class);
					intent.putExtra("action_item_id", item.getItem_id());
					intent.putExtra("action_item_num", item.getItem_num());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back from the details screen reloads the list.
		if (actionItems.size() > 0) actionItems.clear();
		mListView.removeAllViewsInLayout();
		// The thread pool lets this load run in parallel with any task started through execute.
		new AsyncDisplayActionItem().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, display_cond_str);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away, since the task may still have it open.
		if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
		super.onDestroy();
	}
}
