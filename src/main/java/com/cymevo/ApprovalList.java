/*
 * Shows a searchable list of members awaiting approval, fetched from the server in the background,
 * and opens one in ApproveMember when its card is tapped. onCreate binds an adapter to the shared
 * memberList and starts AsyncGetApproveMembers. Its doInBackground sends each parsed member and
 * each screen state to onProgressUpdate as a string array whose first element is a progress code.
 * Text typed into the search view runs ApproveMemberFilter, which swaps the list the adapter
 * shows. Failures set exceptionMessage and post ERROR to a handler that shows the error panel,
 * whose retry button runs the fetch again through refresh.
 */
package com.cymevo;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.List;

public class ApprovalList extends AppCompatActivity {
    // Progress codes used by onProgressUpdate
    private static final int ERROR_WITH_MSG = 1;
    private static final int NO_DATA = 2;
    private static final int SHOW_DATA = 3;
    /**
     * A MEMBER_ITEM array carries nine fields after the code, in the order the PendingMember
     * constructor takes them.
     */
    private static final int MEMBER_ITEM = 4;
    private static final int CLEAR_DATA = 5;
    // Message code used by the exception handler to show the error panel
    private static final int ERROR = 2;

	ListView mListView;
	PendingMemberAdapter pendingMemberAdapterAdapter;
	private Activity context;
	SearchView searchView;
	ProgressBar progress;
    /**
     * Master list filled on the UI thread by onProgressUpdate and read by the filter on its worker
     * thread, which is why both sides lock on this object.
     */
    private List<PendingMember> memberList;
    TextView no_member;
    private View mErrorPanel;
    TextView panelText1;
    Button retry;
    /**
     * Set by doInBackground just before ERROR is posted, then read by the handler as the error
     * panel's text.
     */
    String exceptionMessage;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_approval_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		context = this;
        no_member = (TextView) findViewById(R.id.no_member);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.pending_member_approval_label));
		mListView = (ListView) findViewById(R.id.my_member_list); 
		// The stub is inflated once here and the panel hidden, so later showLogic and hideLogic
		// calls only toggle visibility and the handler can find the panel's text and retry button
		// by id.
		ViewStub stub = (ViewStub) findViewById(R.id.incListEmptyTransaction);
		mErrorPanel = stub.inflate();
		hideLogic(mErrorPanel);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		memberList = new ArrayList<PendingMember>();
        // The adapter starts out holding the same list object as memberList, so rows added in
        // onProgressUpdate appear on the next notifyDataSetChanged.
        pendingMemberAdapterAdapter = new PendingMemberAdapter(this, memberList);
		mListView.setAdapter(pendingMemberAdapterAdapter);
		// Runs on the thread pool executor instead of the default serial queue, so this fetch does
		// not wait behind other AsyncTasks.
		new AsyncGetApproveMembers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ViewGroup viewGroup_members = (ViewGroup) findViewById(R.id.lin_member);
        MultiThemeController.getInstance().ChangeColor(viewGroup_members);
        MultiThemeController.getInstance().setStatusBarColour(this);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.approve_member_menu, menu);
        // The inflated action_search item is dropped; searching goes through the action view of
        // the R.id.search item instead.
        menu.removeItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // context is this activity, so the searchable configuration looked up is this activity's
        // own.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(context.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is consumed and does nothing more, since filtering already happens as the
                // text changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change starts a fresh filter run; clearing the text brings back the full
                // memberList.
                pendingMemberAdapterAdapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        // True is returned for every item, so none falls through to the superclass handling.
        return true;

    }

    @Override
	protected void onStart() {
		super.onStart();
	}

    /**
     * Case-insensitive substring match: a member passes when the query is in its name, or
     * otherwise in its flat name. For example, query "a1" keeps a member whose flat name is "A101"
     * even if the name has no "a1". The else-if adds each member at most once.
     */
    private class ApproveMemberFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns memberList itself, not a copy, so the adapter goes
            // back to sharing the master list.
            if (constraint == null || constraint.length() == 0) {
                results.values = memberList;
                results.count = memberList.size();
            } else {
                ArrayList<PendingMember> filteredPMMembers = new ArrayList<PendingMember>();
                synchronized (memberList) {
                for (PendingMember pendingMember : memberList) {
                    if (pendingMember.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredPMMembers.add(pendingMember);
                    }
                    else if(pendingMember.getFlatName().toLowerCase().contains(constraint.toString().toLowerCase()))
                    {
                        filteredPMMembers.add(pendingMember);
                    }
                }
                }
                results.values = filteredPMMembers;
                results.count = filteredPMMembers.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread and replaces the list reference the adapter reads. The cast
            // holds because values is either memberList or the filtered ArrayList.
            pendingMemberAdapterAdapter.pendingmemberlist = (ArrayList<PendingMember>) results.values;
            pendingMemberAdapterAdapter.notifyDataSetChanged();

        }
    }

	/**
	 * Adapter for pending member items
	 */
    public class PendingMemberAdapter extends BaseAdapter implements Filterable {
        private Activity activity;
        private LayoutInflater inflater;
        /**
         * Either memberList itself or a filtered list set by ApproveMemberFilter.
         */
        private List<PendingMember> pendingmemberlist;

        public PendingMemberAdapter(Activity a, List<PendingMember> pendingmembers) {
            activity = a;
            pendingmemberlist = pendingmembers;
        }

        public int getCount() {
            return pendingmemberlist.size();
        }

        public Object getItem(int position) {
            return pendingmemberlist.get(position);
        }

        public long getItemId(int position) {
                // The position doubles as the item id.
                return position;
        }

        /**
         * The inflater is fetched on the first call. Rows are recycled through convertView, and
         * theme colours are applied only when a row is newly inflated; a reused row keeps the
         * colours it already has.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // When a recycled view is reused, this new holder is replaced by the holder stored in
            // its tag.
            ViewMemberHolder holder = new ViewMemberHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pending_member_item, parent, false);
                ViewGroup parent_ViewGroup = (ViewGroup) convertView.findViewById(R.id.parent);
                MultiThemeController.getInstance().ChangeColor(parent_ViewGroup);
                holder.member_name = (TextView) convertView.findViewById(R.id.member_name);
                holder.member_unit = (TextView) convertView.findViewById(R.id.unit_no);
                holder.relationship = (TextView) convertView.findViewById(R.id.relationship);
                holder.requested_on = (TextView) convertView.findViewById(R.id.requested_on);
                convertView.setTag(holder);
            } else
                holder = (ViewMemberHolder) convertView.getTag();

            // Captured as final for the click listener. The listener is set again on every bind,
            // so a recycled card opens the member now shown, not the one it first displayed.
            final PendingMember pendingMember = pendingmemberlist.get(position);
            holder.member_name.setText(pendingMember.getName());
            holder.relationship.setText(pendingMember.getRelationship());
            holder.member_unit.setText(pendingMember.getFlatName());
            holder.requested_on.setText(pendingMember.getRequested_on());
            CardView ll_member_item = (CardView) convertView.findViewById(R.id.cd_view);
            ll_member_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ApprovalList.this, ApproveMember.class);
                    Bundle mBundle = new Bundle();
                    // The member goes in as a Serializable under "member_data", nested inside a
                    // Bundle stored under "bundle", so ApproveMember has to read both keys.
                    mBundle.putSerializable("member_data", pendingMember);
                    intent.putExtra("bundle", mBundle);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        @Override
        public android.widget.Filter getFilter() {
            // Each call returns a new filter instance.
            return new ApproveMemberFilter();
        }
    }

    /**
     * Progress codes and their payloads are passed as String arrays; the String result is not
     * used.
     */
    public class AsyncGetApproveMembers extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            // The spinner is hidden again by onPostExecute or by the ERROR handler.
            showLogic(progress);
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The argument is the key naming which server endpoint to call.
                ServerConnection connection = new ServerConnection("m_get_pending_approval_members_url");
                AppResponseBean appResponseBean = connection.getResponse(context);
                // A 500 status shows the empty-state text and the server's message, and the app
                // data below is not parsed.
                if(appResponseBean.getStatusCode() == 500){
                    // NO_DATA goes first, so the list is already hidden behind the empty-state
                    // text when the alert appears.
                    publishProgress(new String[]{String.valueOf(NO_DATA),appResponseBean.getStatusMessage()});
                    publishProgress(new String[]{String.valueOf(ERROR_WITH_MSG),appResponseBean.getStatusMessage()});
                    return null;
                }
                ACHelper.setAnalayticUserActions("Approve_Member_List",ApprovalList.this);
                JSONObject object = new JSONObject(appResponseBean.getAppData());
                JSONArray memberArray = object.getJSONArray("members");
                // Updates are delivered in order on the UI thread, so on a retry the old rows are
                // cleared before any new MEMBER_ITEM arrives.
                publishProgress(new String[]{String.valueOf(CLEAR_DATA)});
                if (memberArray.length() == 0) {
                    publishProgress(new String[]{String.valueOf(NO_DATA)});
                } else {
                    for (int i = 0; i < memberArray.length(); i++) {
                        JSONObject memberObj = memberArray.getJSONObject(i);
                        // A null mobile becomes an empty string. Any other missing key throws
                        // JSONException, which is caught below. requested_on is turned into
                        // relative time from the given date pattern.
                        publishProgress(new String[]{String.valueOf(MEMBER_ITEM), memberObj.getString("name"), memberObj.getString("ru_name"), (!memberObj.isNull("mobile")) ? memberObj.getString("mobile") : "",
                                memberObj.getString("email"), memberObj.getString("user_id"), memberObj.getString("ru_id"), memberObj.getString("rel"), memberObj.getString("is_res"),
                                new ACHelper().parsegetRelativeTime(memberObj.getString("requested_on"), context, "dd/MM/yyyy hh:mm:ss a")});
                    }
                    // Sent once after all items, so the list is redrawn once and not once per
                    // member.
                    publishProgress(new String[]{String.valueOf(SHOW_DATA)});
                }
            } catch (ServerSystemException e) {
                // Each catch logs the error, picks a user message from resources, and posts ERROR
                // so the panel is shown on the UI thread.
                Log.i("ApprovalList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(ERROR);
            } catch (NoNetworkConnException ex) {
                Log.i("ApprovalList", ex.getMessage(), ex);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(ERROR);
            } catch (NotAuthorizedException e) {
                Log.i("ApprovalList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.Authorizationrequired);
                ExceptionHandler.sendEmptyMessage(ERROR);
            } catch (JSONException e) {
                Log.i("ApprovalList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(ERROR);
            } catch (Exception ex) {
                Log.i("ApprovalList", ex.getMessage(), ex);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(ERROR);
                return null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] always holds the code; the meaning of the other slots depends on it.
            int LOGIC = Integer.parseInt(values[0]);
            switch (LOGIC) {
                case MEMBER_ITEM:
                    PendingMember pendingMember = new PendingMember(values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9]);
                    synchronized (memberList) {
                        // Inserting at index 0 reverses the server order: members A, B, C arrive
                        // in that order and are shown as C, B, A.
                        memberList.add(0, pendingMember);
                    }
                    break;
                case CLEAR_DATA:
                    synchronized (memberList) {
                        memberList.clear();
                    }
                    // Notifying right after the clear keeps the list from pointing at rows that
                    // were removed before the new ones arrive.
                    pendingMemberAdapterAdapter.notifyDataSetChanged();
                    break;
                case NO_DATA:
                    // INVISIBLE hides the list but keeps its layout space, unlike the GONE used by
                    // hideLogic.
                    mListView.setVisibility(View.INVISIBLE);
                    no_member.setVisibility(View.VISIBLE);
                    break;
                case SHOW_DATA:
                    no_member.setVisibility(View.INVISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    pendingMemberAdapterAdapter.notifyDataSetChanged();
                    break;
                case ERROR_WITH_MSG:
                    // values[1] carries the server's status message from the 500 case.
                    new AcNotification().showAlert(true, values[1], context);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // doInBackground returns null on every path, so the spinner is hidden after each run,
            // including failed ones.
            hideLogic(progress);
        }

        /**
         * Created with the task, which is only constructed on the UI thread (in onCreate and from
         * the retry click), so its messages are handled on that thread's looper.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case ERROR_WITH_MSG:
                        new AcNotification().showAlert(true, message.toString(), context);
                        break;

                    case ERROR:
                        // The views come from the error panel inflated in onCreate and are looked
                        // up again each time an error is shown.
                        panelText1 = (TextView) findViewById(R.id.txtEmptyTransaction);
                        retry = (Button) findViewById(R.id.btnRetry);
                        panelText1.setText(exceptionMessage);
                        showLogic(mErrorPanel);
                        // The listener is set again on every error; a tap hides the panel and
                        // starts a new fetch.
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLogic(mErrorPanel);
                                refresh();
                            }
                        });
                        hideLogic(progress);
                        break;
                }
            }
        };
    }

    /**
     * Shared by the activity and the task to show the progress bar and the error panel.
     */
    public static void showLogic(View view)
    {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view)
    {
        // GONE removes the view from layout as well as hiding it.
        view.setVisibility(View.GONE);
    }



    /**
     * A new task is created because an AsyncTask instance can be executed only once.
     */
    private void refresh() {
		onStart();
		// Reload the pending members after an error
		new AsyncGetApproveMembers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Caches a row's four text views in the row's tag, so getView does not have to find them again
	 * when it reuses the row.
	 */
	class ViewMemberHolder {
		TextView member_name, member_unit, relationship, requested_on;
	}
}
