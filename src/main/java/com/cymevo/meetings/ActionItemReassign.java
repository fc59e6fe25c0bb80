/*
 * Lets the user search for people by a text string and reassign one action item to the person they
 * pick. The activity reads the item's id, number and status from its launch extras. The refresh
 * button runs GetUsersAsync, which sends the search string to the server, parses the returned
 * users array and shows the names in the list. Tapping a row asks for confirmation, then runs
 * ReassignActionItemAsync with that user's id, the item id and the stored status. Both tasks share
 * the activity's progress dialog, error panel and exceptionMessage field, and on success the
 * activity moves on to ActionItemList.
 */
package com.cymevo.meetings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionItemReassign extends AppCompatActivity {
    EditText searchTxt;
    TextView panelText1;
    Button retry,btnRefresh;
    ArrayList<Users> usersList;
    ListView usersView;
    Context context;
    /**
     * Inflated once from a ViewStub in onCreate and kept here, because a ViewStub can be inflated
     * only a single time; both tasks' handlers switch it between VISIBLE and GONE.
     */
    private View mErrorPanel;
    /**
     * Checked before every error report in both tasks; when true, a failure is only logged and no
     * error panel is shown.
     */
    boolean isCancelled = false;
    /**
     * Written on a background thread inside doInBackground and read on the UI thread by the
     * ExceptionHandler that the same catch block signals, so it holds whatever the latest failure
     * set.
     */
    String exceptionMessage = null;
    /**
     * A single non-cancelable dialog that both tasks reuse; each task sets its own message before
     * showing it.
     */
    ProgressDialog pDialog;
    /**
     * Copied from the launch extras; the id and number are passed back on navigation, and the id
     * and status are sent with the reassign request.
     */
    String action_item_status_sel,action_item_id,action_item_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_item_reassign);
        context = ActionItemReassign.this;
        // Keeps the keyboard closed when the screen opens, even though the search field could take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        pDialog = new ProgressDialog(context,R.style.MyAlertDialogStyle);
        pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading..."));
        pDialog.setCancelable(false);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mErrorPanel = ((ViewStub) findViewById(R.id.errorStub)).inflate();

        usersList = new ArrayList<Users>();
        panelText1 = (TextView)findViewById(R.id.panelText);
        usersView = (ListView)findViewById(R.id.listView);
        btnRefresh = (Button)findViewById(R.id.btnRefresh);
        searchTxt = (EditText) findViewById(R.id.searchTxt);

        TextView emptyList = (TextView)findViewById(R.id.emptyText);
        retry = (Button)findViewById(R.id.retry);

        // The launching Intent is expected to carry extras with these three keys; a missing key
        // leaves the matching field null.
        Bundle bundle = getIntent().getExtras();
        action_item_id = bundle.getString("action_item_id");
        action_item_num = bundle.getString("action_item_num");
        action_item_status_sel = bundle.getString("status");

        // INVISIBLE still keeps the panel's layout space until an error shows it; after a retry it
        // is set to GONE instead.
        mErrorPanel.setVisibility(View.INVISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Listeners are attached only after the views and extras above are in place, because they
        // read usersList, searchTxt and the action item fields.
        allstart();

        ACAndroidApplication app = (ACAndroidApplication) getApplication();
        ViewGroup vg = findViewById(R.id.constraintLayout);
        (MultiThemeController.getInstance()).ChangeColor(vg);

        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers the search button and list-row listeners. Each task's retry path also calls this,
     * which replaces the same two listeners on the same views rather than starting a request.
     */
    public void allstart() {

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check trims the text, but the untrimmed text is what gets sent: a field
                // holding "  ab " passes and is searched as "  ab ", while a field holding only
                // spaces shows the error instead.
                if (searchTxt.getText().toString().trim().length()!= 0) {
                    // Clearing the backing list and notifying the current adapter empties the
                    // visible list at once, so old results are not shown while the new search
                    // runs.
                    usersList.clear();
                    if (usersView.getAdapter() != null)
                        ((ArrayAdapter<?>) usersView.getAdapter()).notifyDataSetChanged();
                    // Hidden while the request runs; onPostExecute or the error handler makes it
                    // visible again.
                    btnRefresh.setVisibility(View.INVISIBLE);
                    GetUsersAsync myGetUsersAsync = new GetUsersAsync();
                    myGetUsersAsync.execute(searchTxt.getText().toString());

                }
                else
                {
                    searchTxt.setError(getString(R.string.search_txt_empty_msg));
                }

            }
        });

        usersView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                 // Position i maps straight into usersList because the adapter set in
                 // onProgressUpdate is backed by that same list.
                 Users selec_user = usersList.get(i);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage("Re-assign Action Item to User "+ selec_user.getName() +" ? ");
                builder.setPositiveButton("Submit",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The chosen user's id becomes params[0] of the reassign task and
                                // is sent as assigned_to.
                                ReassignActionItemAsync reassignActionItemAsync = new ReassignActionItemAsync();
                                reassignActionItemAsync.execute(selec_user.getId());
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                        public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        }
                 });
                builder.show();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled. It starts ActionItemDetails with CLEAR_TOP, so
        // if that screen is already in the task, the activities above it, including this one, are
        // closed. It passes back the id and number but not the status. Every other item is also
        // reported as handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home :
                Intent intent = new Intent(ActionItemReassign.this,
                        ActionItemDetails.class);
                intent.putExtra("action_item_id", action_item_id);
                intent.putExtra("action_item_num", action_item_num);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog shown by either task from outliving the activity's
        // window.
        if ((pDialog != null) && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows a menu with no items of its own.
        return true;
    }



      /**
       * Fetches matching users in the background and fills the list on the UI thread. Results are
       * staged in fetchedUsers and handed over through publishProgress("0"), so usersList, which
       * the adapter reads, is changed only on the UI thread.
       */
      public class GetUsersAsync extends AsyncTask<String, String, String> {

        private final ArrayList<Users> fetchedUsers = new ArrayList<Users>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabled before the request so a second search cannot start while this one runs;
            // onProgressUpdate and onPostExecute enable it again.
            btnRefresh.setEnabled(false);
            // The message is set on every run because ReassignActionItemAsync changes the shared
            // dialog's message and title.
            pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading Users ..."));
             pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ServerConnection connection;
            AppResponseBean response;

            try {
                connection = new ServerConnection(
                        "m_get_users_by_alpha_url");
                // The string passed to ServerConnection names the endpoint; search_str carries the
                // search text exactly as typed.
                connection.addParams("search_str", params[0]);

                response = connection.getResponse(context);

                String appData = response.getAppData();

                JSONObject jsonObject = new JSONObject(appData);

                // The response must be a JSON object holding a users array whose entries each have
                // id and name strings. A missing key throws JSONException, which lands in the
                // generic catch and shows the system error message.
                JSONArray f_actionitem = jsonObject.getJSONArray("users");

                for (int i = 0; i < f_actionitem.length(); i++) {

                    JSONObject eventObject = f_actionitem.getJSONObject(i);
                    // Rows are collected in a task-local list on the background thread. They are
                    // moved into usersList on the UI thread, in onProgressUpdate("0").
                    fetchedUsers.add(new Users(eventObject.getString("id"), eventObject
                            .getString("name")));

                }
                // Published only after every row has parsed, so a failure partway through adds no
                // partial results to the cleared list.
                publishProgress("0");

            } catch (ServerSystemException e) {
                // Each catch maps its exception to a message string, stores it in exceptionMessage
                // and signals the handler. doInBackground still returns null afterwards, so
                // onPostExecute also runs.
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.systemErrorMessage);

                    ExceptionHandler.sendEmptyMessage(2);

                }

            } catch (NoNetworkConnException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }

            } catch (NotAuthorizedException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.Authorizationrequired);
                    ExceptionHandler.sendEmptyMessage(2);
                }

            } catch (Exception e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }

            }


            return null;
        }

        /**
         * Built with the no-argument Handler constructor while the task is being constructed,
         * which happens on the UI thread in the button listener. So handleMessage runs on the UI
         * thread and may touch views. Only what == 2 is acted on.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {

                    panelText1 = (TextView) findViewById(R.id.panelText);
                    retry = (Button) findViewById(R.id.retry);
                    panelText1.setText(exceptionMessage);
                    showLogic(outerActivity().mErrorPanel);
                    // Retry hides the panel and calls refresh, which only re-registers the
                    // screen's listeners; a new search starts when the user taps the refresh
                    // button again.
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            hideLogic(outerActivity().mErrorPanel);
                            refresh();
                        }

                    });

                    if ((pDialog != null) && pDialog.isShowing()&& !ActionItemReassign.this.isFinishing())
                        pDialog.dismiss();
                    // Restores the refresh button that the click listener hid, so the user can
                    // search again after the error.
                    btnRefresh.setVisibility(View.VISIBLE);

                }
            }

        };
        /**
         * Returns the enclosing activity so the handler code can reach its mErrorPanel field
         * explicitly.
         */
        final ActionItemReassign outerActivity() {
            return ActionItemReassign.this;
        }


        public void showLogic(View view) {
            view.setVisibility(View.VISIBLE);
        }

        public void hideLogic(View view) {

            view.setVisibility(View.GONE);
        }

        private void refresh() {

            allstart();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is a numeric code, parsed on the UI thread; doInBackground publishes "0"
            // once all rows are parsed.
            int progress = Integer.parseInt(values[0]);
            switch (progress) {
                case 0:
                    // A fresh adapter over usersList is set on each search. With
                    // simple_list_item_1, ArrayAdapter labels each row with Users.toString, which
                    // returns the name.
                    usersList.addAll(fetchedUsers);
                    ArrayAdapter<Users> adapter = new ArrayAdapter<Users>(context,
                            android.R.layout.simple_list_item_1,usersList);

                    usersView.setAdapter(adapter);
                    // Attached after results arrive, so the list shows emptyText when a finished
                    // search returns zero users.
                    usersView.setEmptyView(findViewById(R.id.emptyText));
                    btnRefresh.setEnabled(true);
                    break;
                case 1:
                    btnRefresh.setEnabled(true);
                    break;

                case 2:
                    btnRefresh.setEnabled(true);
                    break;

                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            btnRefresh.setEnabled(true);
            // The isFinishing check keeps the dialog from being dismissed while the activity is
            // already closing.
            if ((pDialog != null) && pDialog.isShowing() && !ActionItemReassign.this.isFinishing()) {
                pDialog.dismiss();
            }
            btnRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one search result. toString returns only the name because the list adapter uses it as
     * the row label; the id is what the reassign request sends.
     */
    public  class Users {
        String id;
        String name;
        public Users(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() { return this.id;}
        public String getName() { return this.name;}
        public String toString() {
            return name;
        }
    }


    /**
     * Sends the reassignment of the current action item to the user id given as params[0]. A 200
     * response whose JSON status equals 1 publishes "3", a 500 response publishes "4" with the
     * server's status message, and any other outcome only closes the dialog.
     */
    public class ReassignActionItemAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The title is cleared because the same dialog object is shared with GetUsersAsync.
            pDialog.setTitle("");
            pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Re-assigning Action Item..."));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ServerConnection connection;
            AppResponseBean response;

            try {
                connection = new ServerConnection(
                        "m_update_action_item_url");
                connection.addParams("action_item_id",action_item_id);
                // is_reassign_req is sent as the integer 1, and status as the value received in
                // the launch extras.
                connection.addParams("is_reassign_req",1);
                connection.addParams("assigned_to", params[0]);
                connection.addParams("status", action_item_status_sel);

                response = connection.getResponse(context);

                // A 200 response with no status key, or with a status other than 1, publishes
                // nothing, so the user sees the dialog close with no message.
                if (response.getStatusCode() == 200) {
                    String appData = response.getAppData();
                    JSONObject jsonObject = new JSONObject(appData);

                    if (jsonObject.has("status")
                            && jsonObject.getInt("status") == 1) {

                        publishProgress("3");

                    }

                }

                // Checked separately from the 200 branch; a response can match at most one of the
                // two codes.
                if (response.getStatusCode() == 500) {
                    publishProgress("4", response.getStatusMessage());
                }

            } catch (ServerSystemException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.systemErrorMessage);

                    ExceptionHandler.sendEmptyMessage(2);

                }

            } catch (NoNetworkConnException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }

            } catch (NotAuthorizedException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.Authorizationrequired);
                    ExceptionHandler.sendEmptyMessage(2);
                }

            } catch (Exception e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }

            }
            return null;
        }


        /**
         * Follows the same UI-thread handler pattern as GetUsersAsync, but leaves btnRefresh alone
         * because this task never hides it.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    panelText1 = (TextView) findViewById(R.id.panelText);
                    retry = (Button) findViewById(R.id.retry);
                    panelText1.setText(exceptionMessage);
                     showLogic(outerActivity().mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            hideLogic(outerActivity().mErrorPanel);
                            refresh();
                        }

                    });

                    if ((pDialog != null) && pDialog.isShowing()&& !ActionItemReassign.this.isFinishing()) {
                        pDialog.dismiss();
                    }

                }
            }

        };
        final ActionItemReassign outerActivity() {
            return ActionItemReassign.this;
        }


        public void showLogic(View view) {
            view.setVisibility(View.VISIBLE);
        }

        public void hideLogic(View view) {

            view.setVisibility(View.GONE);
        }

        private void refresh() {

            allstart();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int progress = Integer.parseInt(values[0]);
            switch (progress) {
                case 0:
                    if ((pDialog != null) && pDialog.isShowing()
                            && !ActionItemReassign.this.isFinishing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(ACAndroidApplication.getContext(), values[1],
                            Toast.LENGTH_LONG).show();
                    break;

                // The success toast is shown before startActivity opens ActionItemList with
                // CLEAR_TOP; if that screen is already in the task, the activities above it,
                // including this one, are closed.
                case 3:
                    //Action item re-assigned successfully.
                    Toast.makeText(context,
                            "Action Item re-assigned successfully.",
                            Toast.LENGTH_SHORT).show();
                    // Records the reassignment as an analytics user action named
                    // Re_Assign_Action_Item.
                    ACHelper.setAnalayticUserActions("Re_Assign_Action_Item", ActionItemReassign.this);

                    Intent intent = new Intent(ActionItemReassign.this, ActionItemList.class);
                    intent.putExtra("action_item_id", action_item_id);
                    intent.putExtra("action_item_num", action_item_num);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    break;


                // values[1] is the status message that doInBackground passed with code 4 on a 500
                // response.
                case 4:
                    Toast.makeText(context, values[1], Toast.LENGTH_LONG)
                            .show();
                    break;

                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, including the success path that has already started
            // ActionItemList; the isFinishing check skips the dismiss while the activity is
            // closing.
            if ((pDialog != null) && pDialog.isShowing()
                    && !ActionItemReassign.this.isFinishing()) {
                pDialog.dismiss();
            }
        }
    }

}
