/*
 * Shows a signed-in member the communities they have asked to join. `onCreate` binds the views,
 * sets up the list and buttons, and then starts two background tasks together. One task loads the
 * profile name into the welcome text. The other loads the pending join requests, turns them into
 * `PendingRequest` objects, and installs a fresh adapter. Both tasks write the shared `response`
 * field. Failures reach the screen only as dialogs: the list task reports its outcome through
 * numbered progress codes that `onProgressUpdate` turns into a filled list or a dialog. Pulling
 * down on the list, or retrying from a dialog, starts a new list task.
 */
package com.cymevo.acr.features.searchcomplex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.LogoutTask;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.PendingRequest;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeMemberActivity extends BaseActivity implements ActivityCallback {

    /**
     * Replaced by a new adapter on every successful load rather than updated in place.
     */
    private ComplexListAdapter adapter;

    @BindView(R.id.list_view)
    RecyclerView complexRecyclerView;
    @BindView(R.id.back_btn)
    LinearLayout backBtn;
    @BindView(R.id.progress)
    ProgressBar loader;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.add_complex)
    TextView addComplex;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.logout_btn)
    LinearLayout logoutBtn;

    /**
     * Set by the list task before it publishes code 1; the UI step only checks that it is non-null
     * and parses the published copy instead.
     */
    private String responseBody;
    private String logTag = "MemberWelcomeNew";
    /**
     * Shared by both background tasks, which may run at the same time, so its value at any moment
     * depends on which request finished last.
     */
    private ApiResponse response;
    /**
     * When true, the list task skips showing the full-screen loader because the swipe spinner is
     * already visible. Only the refresh listener sets it.
     */
    private Boolean isRefreshing = false;
    private ArrayList<PendingRequest> pendingRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_member_welcome_new);
        ButterKnife.bind(this);
        // Must follow the binding call, since it uses bound views straight away and starts the
        // network tasks.
        setupComplexList();
        setupAddComplexButton();
    }

    private void setupComplexList() {

        backBtn.setVisibility(View.GONE);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        complexRecyclerView.setLayoutManager(llm);
        refreshLayout.setColorSchemeResources(R.color.orange_600);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marked before the task starts so that its `onPreExecute` sees the flag and
                // leaves the loader hidden.
                isRefreshing = true;
                new PendingComplexListTask().execute();
            }
        });
        logoutBtn.setVisibility(View.VISIBLE);
        logoutBtn.setOnClickListener(v->{
            new LogoutTask(this).execute();
        });

        // The profile and list requests run as two independent tasks, so the welcome text and the
        // list can appear in either order.
        new FetchProfileTask().execute();
        new PendingComplexListTask().execute();

    }

    private void setupAddComplexButton() {
        addComplex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeMemberActivity.this, SearchCommunityActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear any activities above the search screen
                startActivity(intent);
            }
        });
    }


    /**
     * Adapts the pending requests to rows, and each row's remind button opens the reminder screen
     * for that row's community.
     */
    public class ComplexListAdapter extends RecyclerView.Adapter<ComplexListAdapter.MyViewHolder> {
        public List<PendingRequest> items;

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.community_name)
            TextView communityName;
            @BindView(R.id.community_city)
            TextView communityCity;
            @BindView(R.id.community_address)
            TextView communityAdd;

            @BindView(R.id.remind_btn)
            RelativeLayout remindBtn;

            MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        ComplexListAdapter(List<PendingRequest> items) {
            this.items = items;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.communityName.setText(items.get(position).getCommunityName());
            holder.communityAdd.setText(items.get(position).getBlockName());
            holder.communityCity.setText(items.get(position).getCommunityAdd());
            // A fresh listener is attached each time a row is bound, so a recycled row always acts
            // on its current position.
            holder.remindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The community id is read when the button is tapped, using the position
                    // captured at bind time.
                    String communityId = items.get(position).getCommunityId();
                    // The launch of the reminder screen is passed as a callback to
                    // `ActionGate.runIfLoggedIn` together with this activity, rather than started
                    // directly.
                    ActionGate.getInstance().runIfLoggedIn(WelcomeMemberActivity.this, () -> {
                        Intent intent = new Intent(WelcomeMemberActivity.this, SendReminderActivity.class);
                        intent.putExtra("communityId", communityId);
                        startActivity(intent);
                        // Passing zero for both animations turns off the transition between the
                        // two screens.
                        overridePendingTransition(0, 0);
                    });
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_complex_list_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Loads the member's profile off the main thread and shows the member's name in the welcome
     * text.
     */
    public class FetchProfileTask extends AsyncTask<String, String, String> {
        JSONObject mprofile;

        @Override
        protected String doInBackground(String... strings) {
            try {

                ApiRequest profileApiRequest = new ApiRequest("m_get_my_profile_url");
                // `doInBackground` runs on a worker thread, so it only fetches and parses here;
                // the view is changed in `onProgressUpdate`, which runs on the UI thread.
                response = profileApiRequest.execute(getApplicationContext());
                String profileBody = response.getBody();
                mprofile = new JSONObject(profileBody);
                // Publishing progress is how the parsed profile is handed to the UI thread. If the
                // request or the parsing throws, this line is skipped and the text keeps its
                // layout value.
                publishProgress("0");
            } catch (ServerSystemException | NoNetworkConnException | NotAuthorizedException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            try {
                // The `welcome_desc` format string receives the profile's `name`. If that key is
                // absent, `get` throws `JSONException`, which is caught below, and the text is
                // left unchanged.
                String navigatedText = String.format(getResources().getString(R.string.welcome_desc), mprofile.get("name"));
                description.setText(navigatedText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the pending join requests. `doInBackground` turns each outcome into a numeric code
     * as the first progress value: 1 means success (with the body), 2 means not authorized, 3
     * means no network, 4 means a server exception, 5 means status 211, and 0 means status 500,
     * 257 or 258 (with the message).
     */
    private class PendingComplexListTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            if (!isRefreshing)
                loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                ApiRequest memberComplexDetailsApiRequest = new ApiRequest("m_pending_join_complex_list");
                response = memberComplexDetailsApiRequest.execute(getApplicationContext());
                // Any status other than the five listed publishes nothing, so the UI is left as it
                // was.
                if (response.getStatusCode() == 200) {

                    responseBody = response.getBody();
                    publishProgress("1", response.getBody());

                }
                else if(response.getStatusCode() == 211){
                    publishProgress("5");

                }
                else if(response.getStatusCode() == 500 || response.getStatusCode() == 257 || response.getStatusCode() == 258) {
                    publishProgress("0", response.getMessage());
                }

            } catch (ServerSystemException sse) {
                publishProgress("4");
            } catch (NotAuthorizedException nae) {
                publishProgress("2");
            } catch (NoNetworkConnException nnce) {
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // The first value is always one of the numeric strings published above, so the parse
            // here cannot fail. Codes 0 and 5 have no case and reach no branch.
            int prog = Integer.parseInt(values[0]);
            switch (prog) {
                case 1: { // Data loaded fine. Populate visual elements.
                    if (responseBody != null) {
                        loader.setVisibility(View.GONE);
                        // Ends the swipe spinner for a pull-to-refresh load. For a first load it
                        // has nothing to stop.
                        if(refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        JsonObject jsonTree = null;

                        try {
                            // `getAsJsonObject` throws `IllegalStateException` if the body is
                            // valid JSON but not an object. That case is logged and the list is
                            // left untouched.
                            jsonTree = new JsonParser().parse(values[1]).getAsJsonObject();

                        } catch (IllegalStateException x) {
                            Log.e(logTag, "onProgressUpdate: " + values[1]);

                        }
                        if (jsonTree != null) {

                            // If the object has no `pending_requests` key, this returns null and
                            // the loop below fails on it.
                            JsonArray arrayPendingComplexes = jsonTree.getAsJsonArray("pending_requests");
                            Gson gson =  new GsonBuilder().create();
                            pendingRequests = new ArrayList<>();
                                for (int i = 0; i < arrayPendingComplexes.size(); i++) {
                                    // Each array element is cast to `JsonObject` and mapped by
                                    // Gson field names onto `PendingRequest`. For example, an
                                    // array with three objects yields a list of three rows.
                                    PendingRequest complex = gson.fromJson((JsonObject) arrayPendingComplexes.get(i), PendingRequest.class);
                                    pendingRequests.add(complex);
                                }
                            // Setting a new adapter redraws the whole list from the new data,
                            // which replaces rows from any earlier load.
                            adapter = new ComplexListAdapter(pendingRequests);
                            complexRecyclerView.setAdapter(adapter);
                        }
                    }
                    break;
                }
                case 2: { // Token expired or mismatch
                    new DialogHelper().show(WelcomeMemberActivity.this,R.string.notAuthorizedError,null,"OK",null, false,false,null,null,false);
                    break;
                }
                case 3: { // No network
                    // Show dialog to retry to connect to network
                    new DialogHelper().show(WelcomeMemberActivity.this,R.string.noNetworkConnection,null,"Try Again","CLOSE", true,false,new DialogButtonListener() {

                        @Override
                        public void onButtonClick(int whichBtn) {
                            // Only button index 2 starts a new task. Any other choice just closes
                            // the dialog and leaves the list as it was.
                            if (whichBtn == 2) {
                                new PendingComplexListTask().execute();
                            }
                        }
                    },null,true);
                    break;
                }
                case 4: { // Server Side error
                    // Show dialog to retry loading
                    new DialogHelper().show(WelcomeMemberActivity.this,R.string.systemErrorMessage,null,"Try Again","CLOSE", true,false,new DialogButtonListener() {

                        @Override
                        public void onButtonClick(int whichBtn) {
                            // Same retry rule as the no-network dialog: only button index 2 runs
                            // the list task again.
                            if (whichBtn == 2) {
                                new PendingComplexListTask().execute();
                            }
                        }
                    },null,true);
                    break;
                }
              }

        }

        /**
         * Nothing is returned or done after the run, because all screen updates happen in
         * `onProgressUpdate`.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }
}
