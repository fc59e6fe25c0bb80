/*
 * Shows the admin the list of members waiting for approval and lets each row be opened, approved
 * or rejected. A background task fetches the pending members from the API and fills the shared
 * members list through progress updates on the UI thread. The adapter renders that list, and a
 * name-or-unit search swaps the adapter's item list for a filtered copy while members keeps the
 * full set. onCreate, swipe-to-refresh and the retry button each start a new load. A notification
 * launch that carries a member also opens that member's detail screen on top of the list.
 */
package com.cymevo.acr.features.AdminApproveMember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import flow.gate.action.ActionGate;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApprovalList extends BaseActivity implements ActivityCallback {
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBar;
    private LinearLayout backButton;
    private TextView backLabel;
    private ImageView searchButton;
    private CardView searchLayout;
    private EditText searchEdit;
    private ImageView closeSearchButton;
    private TextView noResultText;
    Button retryButton;
    TextView emptyText;
    TextView secondaryEmptyText;
    ListView listView;
    private TextView membersLabel;
    ApprovalList.MemberAdapter adapter;
    /**
     * Full, unfiltered list, created once in onCreate. The adapter starts out holding this same
     * instance. The load task changes it on the UI thread and the filter copies it on a worker
     * thread, so both take a lock on this object.
     */
    private List<ApprovalMemberData> members;
    private Activity activity;
    private View errorLayout;
    LoadingPage loadingPage;
    /**
     * Set on the task's background thread in a catch block just before message 2 is sent. The
     * handler then reads it on the UI thread to fill the error label.
     */
    String errorMessage;
    TextView errorLabel;
    /**
     * Starts a fresh load on the thread pool executor, as onCreate and onRefresh do. The retry
     * button calls this after hiding the error layout.
     */
    private void reload() {
        new LoadMembersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public static void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }
    public static void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_approval_list);
        activity =  this;

        backButton = findViewById(R.id.back_btn);
        backLabel = (TextView) findViewById(R.id.backBtnText);
        backLabel.setText("Admin");
        searchButton = findViewById(R.id.search_button);
        searchLayout = findViewById(R.id.searchLayout);
        searchEdit = findViewById(R.id.edittext_search);
        closeSearchButton = findViewById(R.id.imageview_close_auto_suggest);
        appBar = findViewById(R.id.app_bar_layout);
        membersLabel = findViewById(R.id.membersLabel);
        refreshLayout = findViewById(R.id.swipeUpRefresh);
        noResultText = findViewById(R.id.no_result_text);

        emptyText = findViewById(R.id.textView_empty);
        secondaryEmptyText = findViewById(R.id.textView_secondary_empty);
        listView = findViewById(R.id.memberapproval_list_view);
        // The stub is inflated up front so the error views exist before handler message 2 looks
        // them up with findViewById. The layout stays hidden until a load fails.
        ViewStub stub = findViewById(R.id.member_approval_view_stub);
        errorLayout = stub.inflate();
        errorLayout.setVisibility(View.GONE);

        loadingPage = findViewById(R.id.progress_layout);
         members = new ArrayList<>();
        Bundle notification_data = new Bundle();
        Bundle b1 = getIntent().getExtras();

        // The detail screen opens only when launched_by_notif is true and a member_data extra is
        // present. The list still loads beneath it.
        if (b1 != null && b1.getBoolean("launched_by_notif")) {
            if (b1 != null && b1.getSerializable("member_data") != null)
            {
            ApprovalMemberData member = (ApprovalMemberData) b1.getSerializable("member_data");
            ActionGate.getInstance().run(activity, () -> {
                Intent I = new Intent(ApprovalList.this, ApproveMember.class);
                // ApproveMember reads the member from a nested "bundle" extra, not from the
                // top-level extras, so it is wrapped the same way here and in the row actions.
                Bundle b = new Bundle();
                b.putSerializable("member_data", member);
                I.putExtra("bundle", b);
                startActivity(I);
            });
        }}
        // The adapter gets the members instance itself, so rows added by the load task show up
        // after notifyDataSetChanged without passing a new list.
        adapter = new MemberAdapter(this, members);
        listView.setAdapter(adapter);

        LoadMembersTask task = new LoadMembersTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        backButton.setOnClickListener(view -> finish());
        searchButton.setOnClickListener(v -> {
            // The panel slides from one full width to the right of its resting place to x = 0 over
            // 500 ms. setFillAfter(false) keeps no transform once the animation ends.
            TranslateAnimation animate  = new TranslateAnimation(searchLayout.getWidth(),0,0,0);
            animate.setDuration(500);
            animate.setFillAfter(false);
            searchLayout.startAnimation(animate);
            searchLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke re-runs the filter. An empty string returns the adapter to the
                // full members list (see performFiltering).
                adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        closeSearchButton.setOnClickListener(view -> {
            TranslateAnimation animate  = new TranslateAnimation(0,searchLayout.getWidth(),0,0);
            animate.setDuration(500);
            animate.setFillAfter(false);
            searchLayout.startAnimation(animate);
            searchLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            // Clearing the text fires onTextChanged with an empty string, which filters back to
            // the full list before the panel is gone.
            searchEdit.setText("");
            adapter.notifyDataSetChanged();
        });

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadMembersTask task = new LoadMembersTask();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Fade the members label out as the app bar collapses
        AppBarLayout.OnOffsetChangedListener appBarVisibilityListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int state) {
                // Worked values with a total scroll range of 200: an offset of 0 gives alpha 1; an
                // offset of -50 gives 1 - 100/200 = 0.5; an offset of -100 gives 0. The label is
                // fully faded by half the scroll range.
                float alpha = 1.0f - Math.abs((float) (2 * state) / appBarLayout.getTotalScrollRange());
                membersLabel.setAlpha(alpha);
            }
        };
        appBar.addOnOffsetChangedListener(appBarVisibilityListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Renders items. This starts as the shared members list, and publishResults replaces it with
     * whichever list the filter produced.
     */
    public class MemberAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater inflater;
        private Activity hostActivity;
        private List<ApprovalMemberData> items;

        public MemberAdapter(Activity activity, List<ApprovalMemberData> items) {
            this.hostActivity = activity;
            this.items = items;
        }

        public int getCount() {
            return this.items.size();
        }

        @Override
        public Filter getFilter() {
            // A new filter is built on every call. Android's Filter runs performFiltering on a
            // worker thread and publishResults on the UI thread.
            return new ApprovalList.MemberAdapter.MemberFilter();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            // Ids are positions, so they change after filtering or a reload.
            return (long)position;
        }

        /**
         * Binds one member to a row and sets its three click handlers again on every bind. A
         * recycled row therefore acts on the member now shown in it, not on the one it was first
         * made for.
         */
        public View getView(int i, View convertView, ViewGroup parent) {
            if (this.inflater == null) {
                this.inflater = (LayoutInflater)this.hostActivity.getSystemService("layout_inflater");
            }

            // When a recycled view is passed in, this new holder is replaced by the one stored in
            // the view's tag.
            ViewHolder holder = new ViewHolder();
            View itemView;
            if (convertView == null) {
                itemView = this.inflater.inflate(R.layout.pending_member_item, parent, false);
                holder.nameText = (TextView)itemView.findViewById(R.id.member_name);
                holder.unitText = (TextView)itemView.findViewById(R.id.unit);
                holder.relationshipText = (TextView)itemView.findViewById(R.id.relationship);
                holder.requestedOnText = (TextView) itemView.findViewById(R.id.requested_on);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            ApprovalMemberData member = this.items.get(i);
            holder.nameText.setText(member.getName());
            holder.relationshipText.setText(member.getRelationship());
            holder.unitText.setText(member.getUnitName());
            holder.requestedOnText.setText(member.getRequestedOn());

            // Tapping this area of the row opens the editable detail screen for the member.
            View layout = itemView.findViewById(R.id.btn_my_complaints);
            layout.setOnClickListener(view -> {
                ActionGate.getInstance().run(activity, () -> {
                    Intent I = new Intent(ApprovalList.this, ApproveMember.class);
                    Bundle b = new Bundle();
                    b.putSerializable("member_data", member);
                    I.putExtra("bundle", b);
                    startActivity(I);
                });
            });

            View approveButton = itemView.findViewById(R.id.approve_member);
            approveButton.setOnClickListener(view -> {
                // Approves straight from the list with the member's values as loaded: is_res "1"
                // is sent as "YES" and any other value as "NO", together with the relationship in
                // its API form.
                ApproveMemberTask task = new ApproveMemberTask((member.getIsResident().equals("1") ? "YES" : "NO"), member.getRelationship(), member, ApprovalList.this.activity);
                task.execute();
            });

            View rejectButton = itemView.findViewById(R.id.reject_notice);
            // Rejection needs a reason, so it opens RejectMemberActivity instead of calling the
            // API here.
            rejectButton.setOnClickListener(view -> {
                ActionGate.getInstance().run(activity, () -> {
                    Intent I = new Intent(ApprovalList.this.activity, RejectMemberActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("member_data", member);
                    I.putExtra("bundle", b);
                    startActivity(I);
                });
            });
            return itemView;
        }

        private class MemberFilter extends Filter {
            private MemberFilter() {
            }

            /**
             * Matches a member when the constraint is a case-insensitive substring of its name or
             * of its unit name. For example, "a1" matches unit "A101" whatever the name is. The
             * else-if adds each member at most once, and the method returns after one pass over
             * the snapshot.
             */
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results;
                if (constraint != null && constraint.length() != 0) {
                    ArrayList<ApprovalMemberData> filtered = new ArrayList();
                    List<ApprovalMemberData> snapshot;
                    // The copy is taken under the lock because onProgressUpdate can clear or add
                    // to members on the UI thread while this runs on the filter's worker thread.
                    synchronized (ApprovalList.this.members) {
                        snapshot = new ArrayList<>(ApprovalList.this.members);
                    }
                    Iterator iterator = snapshot.iterator();

                    while(true) {
                        while(true) {
                            while(iterator.hasNext()) {
                                ApprovalMemberData item = (ApprovalMemberData)iterator.next();
                                if (item.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    filtered.add(item);
                                } else if (item.getUnitName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    filtered.add(item);
                                }
                            }

                            results = new FilterResults();
                            results.values = filtered;
                            results.count = filtered.size();
                            return results;
                        }
                    }
                } else {
                    results = new FilterResults();
                    // With no constraint, the live members list itself is returned, not a copy, so
                    // the adapter shares it again and sees later loads.
                    results.values = ApprovalList.this.members;
                    results.count = ApprovalList.this.members.size();
                    return results;
                }
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both branches store an ArrayList: either the filtered
                // list or members, which onCreate created as an ArrayList.
                adapter.items = (ArrayList<ApprovalMemberData>) results.values;
                adapter.notifyDataSetChanged();
                // A count of 0 shows the no-result text, even when the search is empty and members
                // is empty.
                if (results.count > 0) {
                    noResultText.setVisibility(View.GONE);
                } else {
                    noResultText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Caches a row's four text views in its tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView nameText;
        TextView unitText;
        TextView relationshipText;
        TextView requestedOnText;

        ViewHolder() {
        }
    }

    /**
     * Progress codes: "0" clears the members list, "1" shows values[1] in a dialog, "2" shows the empty state, "3" shows the
     * list, "4" adds one member from values[1..9]. Updates arrive on the UI thread in the order
     * they were published, so "3" always follows every "4" of the same load.
     */
    public class LoadMembersTask extends AsyncTask<Void, String, String> {
        public LoadMembersTask() {
        }

        /**
         * Always returns null, so onPostExecute runs after success and after failure alike. Status
         * 500 publishes code 2 and stops. Otherwise the body must be a JSON object with a
         * "members" array. A failure in any step stores a message and sends handler message 2
         * instead of publishing.
         */
        protected String doInBackground(Void... voids) {
            try {
                ApiResponse apiResponse = new ApiRequest("m_get_pending_approval_members_url").fetch(activity);
                if (apiResponse.getStatusCode() == 500) {
                    this.publishProgress(new String[]{"2", apiResponse.getMessage()});
                    return null;
                }

                AppUtils.logScreen("Approve_Member_List",activity);

                String approvalMemberResponseString = apiResponse.getBody();

                JSONObject approvalMemberResponse = new JSONObject(approvalMemberResponseString);
                JSONArray memberArray = approvalMemberResponse.getJSONArray("members");
                // Code "0" is published only after the body parses, so a response with no
                // "members" array leaves the previously shown list in place.
                this.publishProgress(new String[]{"0"});
                JSONObject memberJson;
                if (memberArray.length() == 0) {
                    this.publishProgress(new String[]{"2"});
                } else {
                    for (int index = 0; index < memberArray.length(); ++index) {
                        memberJson = memberArray.getJSONObject(index);
                        // The order here must match the ApprovalMemberData constructor in case 4:
                        // name, ru_name, mobile, email, user_id, ru_id, rel, is_res, then
                        // requested_on as formatted by AppUtils.formatDate. A JSON null mobile
                        // becomes "", which ApproveMember uses to hide the mobile row.
                        this.publishProgress(new String[]{"4",
                                memberJson.getString("name"),
                                memberJson.getString("ru_name"),
                                memberJson.isNull("mobile") ? "" : memberJson.getString("mobile"),
                                memberJson.getString("email"),
                                memberJson.getString("user_id"),
                                memberJson.getString("ru_id"),
                                memberJson.getString("rel"),
                                memberJson.getString("is_res"),
                                new AppUtils().formatDate(memberJson.getString("requested_on"), activity,"dd/MM/yyyy hh:mm:ss a")

                        });
                    }

                    this.publishProgress(new String[]{"3"});
                }
            } catch (ServerSystemException e) {
                e.getMessage();
                // Each catch stores a string resource that fits the failure. JSON and all other
                // exceptions share the system error text.
                errorMessage = activity.getString(R.string.systemErrorMessage);
               // handler is created when the task is constructed, which happens on the UI thread
               // in onCreate, onRefresh and reload. It is therefore bound to the main looper, and
               // handleMessage runs on the UI thread.
               this.handler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                String str = e.getMessage();
                errorMessage = activity.getString(R.string.noNetworkConnection);
                this.handler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.Authorizationrequired);
                this.handler.sendEmptyMessage(2);
            } catch (JSONException e) {
                String iof = e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                this.handler.sendEmptyMessage(2);
            } catch (Exception e) {
                String iof =  e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                this.handler.sendEmptyMessage(2);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Both indicators are cleared here whatever the outcome, because doInBackground
            // returns normally on every path.
            loadingPage.hideLoading();
            refreshLayout.setRefreshing(false);
        }

        protected void onProgressUpdate(String... values) {
            int code = Integer.parseInt(values[0]);
            switch (code) {
                case 0:
                    synchronized (members) {
                        members.clear();
                    }
                    // Clearing first means that a reload replaces the rows rather than appending
                    // to them.
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    new DialogHelper().showMessage(true, values[1], activity);
                    break;
                case 2:
                    searchButton.setVisibility(View.GONE);
                    listView.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    secondaryEmptyText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    searchButton.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    secondaryEmptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Case 4 does not notify the adapter, so a whole load is redrawn once here.
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    ApprovalMemberData member = new ApprovalMemberData(values[1], values[2], values[3],values[4],values[5],values[6],values[7],values[8],values[9]);
                    synchronized (members) {
                        // Each member is inserted at the front, so the list ends up in reverse API
                        // order: A, B, C are shown as C, B, A.
                        members.add(0, member);
                    }
                    break;
            }

        }

        protected void onPreExecute() {
            // The loading page is shown before the background work starts. Handler message 2 or
            // onPostExecute hides it again.
            loadingPage.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Message 2 fills and shows the error layout and wires its retry button to hide the layout
         * and reload. The error views are looked up again on each message.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String message = msg.toString();
                        new DialogHelper().showMessage(true, message, activity);
                        break;
                    case 2:
                        errorLabel = findViewById(R.id.label_import1);
                        retryButton = (Button) findViewById(R.id.server_system_retry_button);
                        errorLabel.setText(errorMessage);
                        showLogic(errorLayout);
                        retryButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                hideLogic(errorLayout);
                                reload();
                            }
                        });
                        loadingPage.setVisibility(View.GONE);
                }
            }
        };
    }
}
