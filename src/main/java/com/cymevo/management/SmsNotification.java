/*
 * Lets the user type a message and broadcast it to an audience picked from a spinner. The spinner
 * offers five fixed audiences, plus server-side groups fetched each time the activity starts.
 * onStart builds parallel key and label lists and a map of the fixed keys, binds the spinner and
 * launches GetGroups, which appends group ids and labels to the same lists. The spinner listener
 * sets toSmsGroup and is_group, which SendNotification reads to pick its request parameters. Both
 * tasks report through publishProgress with a string code that is handled on the UI thread, and
 * isActivityVisible, toggled in onPause and onResume, suppresses dialogs while the screen is
 * hidden.
 */
package com.cymevo.management;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsNotification extends AppCompatActivity {
    Activity context;
    ProgressBar progress;
    RelativeLayout root_layout;
    TextView error_text;
    EditText message_edit_txt;
    /**
     * Audience keys sent to the server, kept index-aligned with smsTypesValues: entry i here pairs
     * with label i there, and group ids are appended after the five fixed keys.
     */
    ArrayList<String> smsTypesKeys = new ArrayList<String>(Arrays.asList("community", "owners",
            "tenants","committee","residents"));
    /**
     * Spinner labels; this exact list backs dataAdapter, so adding to it and notifying the adapter
     * updates the spinner.
     */
    ArrayList<String> smsTypesValues;
    String exceptionMessage;
    /**
     * Written by the spinner listener on the UI thread and read by SendNotification on its
     * background thread together with is_group.
     */
    String toSmsGroup;
    boolean is_group = false;
    Button send_now;
    Spinner notification_group;
    ArrayAdapter<String> dataAdapter;
    String selected_sms_title;
    /**
     * Holds only the five fixed audience keys; a selected key missing from it is treated as a
     * group id.
     */
    HashMap<String, String> smsTypekeysHash;
    ProgressDialog prg_dialog;
    /**
     * Lets onProgressUpdate skip dialogs while the activity is paused, except for the codes that
     * must still take effect.
     */
    Boolean isActivityVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broadcast_app_notification_layout);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        context = this;
        // Created once and reused by every SendNotification run, so each run shows and dismisses
        // the same dialog.
        prg_dialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        message_edit_txt = (EditText) findViewById(R.id.message_edit_txt_id);
        progress = (ProgressBar) findViewById(R.id.loading_id);
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        error_text = (TextView) findViewById(R.id.error_msg_id);
        smsTypekeysHash = new HashMap<String, String>();
        send_now = (Button) findViewById(R.id.sendnow_btn_id);
        getSupportActionBar().setTitle(getString(R.string.notification_templates_label));
        notification_group = (Spinner) findViewById(R.id.notification_group_sp);

        ViewGroup viewGroup= findViewById(R.id.notification_root_layout);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns from being stopped, so the label list
        // is rebuilt with only the fixed audiences and the adapter is recreated around it.
        smsTypesValues = new ArrayList<String>(Arrays.asList("Entire Community",
                "All Owners", "All Tenants",
                "Committee Members","All Residents"));
        // Trims the key list back to the label count, dropping group ids appended by an earlier
        // GetGroups so both lists line up again. For example, after a load of 3 groups the keys
        // hold 8 entries; on restart subList(5, 8) is cleared, leaving 5.
        smsTypesKeys.subList(smsTypesValues.size(), smsTypesKeys.size()).clear();
        // put overwrites existing entries, so repeated onStart calls leave the map at five fixed
        // keys.
        for (int i = 0; i < smsTypesValues.size(); i++) {
            smsTypekeysHash.put(smsTypesKeys.get(i), smsTypesValues.get(i));
        }

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, smsTypesValues);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        notification_group.setAdapter(dataAdapter);
        notification_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both parallel lists: position 1 gives "owners" and "All
                // Owners", while position 5 gives the first group id loaded by GetGroups.
                toSmsGroup = smsTypesKeys.get(position);
                // Keys outside the fixed audience types are server-side groups
                if (smsTypekeysHash.containsKey(toSmsGroup)) {
                    is_group = false;
                } else {
                    is_group = true;
                }
                selected_sms_title = smsTypesValues.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        send_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                error_text.setVisibility(View.INVISIBLE);
                // A message that is empty after trimming shows the error text and sends no
                // request.
                if (message_edit_txt.getText().toString().trim().length() == 0) {
                    error_text.setVisibility(View.VISIBLE);
                    error_text.setText(getString(R.string.please_enter_name_label));
                } else {
                    // Runs on AsyncTask's default serial executor; each click needs a new instance
                    // because an AsyncTask can execute only once.
                    new SendNotification().execute();
                }
            }
        });
        // Uses the thread pool executor so group loading does not wait behind tasks queued on the
        // serial executor.
        new GetGroups().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item1) {
        // The toolbar's up arrow closes the screen; other items return false so they are not
        // consumed here.
        switch (item1.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return false;
        }
        return true;
    }

    public class SendNotification extends AsyncTask<Void, String, Void> {

        String message = "";

        @Override
        protected void onPreExecute() {
            // Reads the text on the UI thread before doInBackground starts, so the request sends
            // what was in the field at launch time.
            message = message_edit_txt.getText().toString().trim();
            // The dialog is shown only while the activity is visible; onProgressUpdate and
            // onPostExecute both dismiss it only if it is showing.
            if (isActivityVisible) {
                super.onPreExecute();
                prg_dialog.setTitle("");
                prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("sending message"));
                prg_dialog.setCancelable(false);
                prg_dialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                ServerConnection serv_con = new ServerConnection(
                        "m_send_app_broadcast_message");
                serv_con.addParams("message", message);

                // A group goes as send_to "group" with its id in group_id; a fixed audience sends
                // its key directly, for example send_to "tenants".
                if (is_group) {
                    serv_con.addParams("send_to", "group");
                    serv_con.addParams("group_id", toSmsGroup);
                } else {
                    serv_con.addParams("send_to", toSmsGroup);
                }

                AppResponseBean response = serv_con.getResponse(context);
                // 200 maps to code 5 (finish) and 500 maps to code 1 with the server's message.
                // Any other status publishes nothing, so only onPostExecute dismisses the dialog
                // and no message is shown.
                if (response.getStatusCode() == 200) {
                    publishProgress("5", response.getStatusMessage());
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                    return null;
                }

            } catch (ServerSystemException exp) {
                Log.i("SmsNotification", exp.getMessage(), exp);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException exp) {
                Log.i("SmsNotification", exp.getMessage(), exp);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("0",exp.getMessage());
            } catch (NoNetworkConnException exp){
                Log.i("SmsNotification", exp.getMessage(), exp);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Each update hides the loading bar and dismisses the sending dialog first; the
            // isFinishing check avoids dismissing while the window is being torn down.
            progress.setVisibility(View.INVISIBLE);
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
            // values[0] is always the numeric code; values[1] exists only for codes 1 and 0.
            int status_code = Integer.parseInt(values[0]);
            // Code 5 is handled even while hidden, so a successful send still closes the screen.
            if(isActivityVisible || status_code == 5) {
                switch (status_code) {
                    case 5:
                        finish();
                        break;
                    case 1:
                        // The server's status message is rendered as HTML in the alert.
                        new AcNotification().showAlertDialog(context, 0,
                                          Html.fromHtml(values[1]), "OK", null, false,
                                                   false, null, null, false);
                        break;
                    case 0:
                        new AcNotification().showAlertDialog(context, R.string.notAuthorizedError,
                                                 null, "OK", null, false, false, null, null, false);
                        break;
                    case 2:
                        new AcNotification().showAlertDialog(context, R.string.noNetworkConnection,
                                              null, "TRY AGAIN", "CLOSE", true, false,
                                                  new OnDialogClickListener() {
                          @Override
                        public void onDialogClick(int whichButton) {
                        // Button code 2 starts a fresh SendNotification, which rereads the message
                        // field and the current spinner selection.
                        if (whichButton == 2) {
                         new SendNotification().execute();
                          }
                          }
                        }, null, true);
                        break;
                    case 3:
                        new AcNotification().showAlertDialog(context, R.string.systemErrorMessage,
                                   null,
                                        "TRY AGAIN", "CLOSE", true, false,
                                                 new OnDialogClickListener() {
                          @Override
                            public void onDialogClick(int whichButton) {
                                // Same retry as the no-network case: a new task instance re-sends
                                // with the current state.
                                if (whichButton == 2) {
                                     new SendNotification().execute();
                                       }
                                    }
                                }, null, true);
                        break;
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismisses the dialog again for runs that published no update, such as a status other
            // than 200 or 500.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
            // The analytics action is recorded after every run, whatever its outcome.
            ACHelper.setAnalayticUserActions("Broadcast_App_Message",SmsNotification.this);
        }


    }

    public class GetGroups extends AsyncTask<Void, String, Void> {

        /**
         * Groups are collected into task-local lists on the background thread and merged into the
         * adapter's lists only on the UI thread under code 4.
         */
        ArrayList<String> groupKeys = new ArrayList<String>();
        ArrayList<String> groupValues = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // The form stays hidden until code 4 reveals it, so after a failure only the
            // loading-bar state changes and the retry dialog is offered.
            root_layout.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                ServerConnection serv_con = new ServerConnection(
                        "m_get_groups_list_url");
                AppResponseBean response = serv_con.getResponse(context);
                String a_data = response.getAppData();
                JSONObject json_obj = new JSONObject(a_data);
                JSONObject groups_json = json_obj.has("groups") ? json_obj.getJSONObject("groups") : new JSONObject();
                // Each entry of the groups object adds a group id as a key and its label as a
                // spinner value. A missing groups object leaves the fixed audiences alone;
                // non-JSON data lands in the JSONException branch.
                Iterator<?> groups = groups_json.keys();
                while (groups.hasNext()) {
                    String key = (String) groups.next();
                    groupKeys.add(key);
                    // Each value is read as a string label, which becomes the spinner text for
                    // that group id.
                    groupValues.add(groups_json.getString(key));
                }
                publishProgress("4");
            } catch (ServerSystemException exp) {
                Log.i("SmsNotification", exp.getMessage(), exp);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException exp) {
                Log.i("SmsNotification", exp.getMessage(), exp);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("0",exp.getMessage());
            } catch (NoNetworkConnException exp){
                Log.i("SmsNotification", exp.getMessage(), exp);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (JSONException exp){
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            progress.setVisibility(View.INVISIBLE);
            int status_code = Integer.parseInt(values[0]);
            // Code 4 is applied even while hidden, so the groups are merged whether or not the
            // user is looking.
            if(isActivityVisible || status_code == 4) {
                switch (status_code) {
                    case 4:
                        progress.setVisibility(View.INVISIBLE);
                        // Appending after the fixed entries keeps keys and labels index-aligned.
                        // notifyDataSetChanged is required because the adapter wraps
                        // smsTypesValues itself.
                        smsTypesKeys.addAll(groupKeys);
                        smsTypesValues.addAll(groupValues);
                        dataAdapter.notifyDataSetChanged();
                        root_layout.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        new AcNotification().showAlertDialog(context, R.string.notAuthorizedError,
                                     null, "OK", null, false, false, null, null, false);
                        break;
                    case 2:
                        new AcNotification().showAlertDialog(context, R.string.noNetworkConnection,
                                                 null, "TRY AGAIN", "CLOSE", true, false,
                                                new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int whichButton) {
                                if (whichButton == 2) {
                                    // Retries run a new GetGroups on the serial executor rather
                                    // than the thread pool used at start.
                                    new GetGroups().execute();
                                }
                            }
                        }, null, true);
                        break;
                    case 3:
                        new AcNotification().showAlertDialog(context, R.string.systemErrorMessage,
                                                 null, "TRY AGAIN", "CLOSE", true, false,
                                                new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int whichButton) {
                                if (whichButton == 2) {
                                    // A system-error retry likewise creates a new task; the
                                    // previous instance cannot be executed again.
                                    new GetGroups().execute();
                                }
                            }
                        }, null, true);
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the activity is destroyed, so its window is not
        // leaked.
        if (prg_dialog != null && prg_dialog.isShowing()) {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }
}
