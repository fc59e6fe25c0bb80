/*
 * Shows a user's notification preferences, lets them change selections and saves them to the
 * server. onCreate wires a NotificationPrefAdapter to userPrefList and starts GetData, which
 * fetches the preferences, parses them with Gson and fills that same list in place. The adapter's
 * callbacks then edit selections inside the list and enable save. SaveData sends each row's id and
 * selection and, on status 200, returns the server message to the caller as RESULT_OK and
 * finishes. Both tasks pass outcomes as string codes through publishProgress, and the UI thread
 * maps each code to a dialog or action.
 */
package com.cymevo.notifications;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.profileSettings.adapter.NotificationPrefAdapter;
import com.cymevo.revamp.utils.CommunicatorManager;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NotificationPreferences extends AppCompatActivity implements CommunicatorManager {

    private final String TAG = "Notification";
    /**
     * The one list the adapter renders, passed to it by reference. GetData fills it with addAll
     * and the callbacks edit its rows, so reassigning it would leave the adapter showing the old
     * list.
     */
    List<NotificationPrefModel.UserPref> userPrefList;
    /**
     * Starts as an empty model whose getUserPref() is null, and GetData's parse replaces it.
     * addAll copies references, so when userPrefList was empty before the load, both lists hold
     * the same UserPref objects.
     */
    NotificationPrefModel notificationModelList;
    ProgressBar progressBar;
    private View mErrorPanel;
    TextView btn_save;
    Button send_test_notification_btn;
    String exceptionMessage;
    RecyclerView notifications_list_view;
    NotificationPrefAdapter adapter;
    MediaPlayer mp;
    String json_data_array = "[]";
    Button btn_check_auto_start;
    String manufacturer = "";
    String comm_name;
    /**
     * Set to this in onCreate. The tasks, dialogs and callbacks use it as their Context.
     */
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_preferences_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        context=this;
        userPrefList = new ArrayList<>();
        notificationModelList = new NotificationPrefModel();

        notifications_list_view = findViewById(R.id.notifications_list_view);
        btn_save = findViewById(R.id.btn_save);
        notifications_list_view.setLayoutManager(new LinearLayoutManager(this));
        // The first callback gets (id, selection, dropDownId) when a row's choice changes, and
        // dropDownId is not read here. Any change makes the save button active and tints it with
        // the primary color.
        adapter = new NotificationPrefAdapter(R.layout.notification_pref_row, userPrefList, this, (id, selection, dropDownId) -> {
            btn_save.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
            btn_save.setEnabled(true);

            // Apply the new selection to the element with the matching id
            for (int i = 0; i < userPrefList.size(); i++) {
                List<NotificationModel> notificationModel = userPrefList.get(i).getElements();
                for (int j = 0; j < notificationModel.size(); j++) {
                    // Rows with an empty id are skipped. The scan does not stop at a match, so if
                    // two groups each hold a row with id "x", both take the new selection.
                    if (notificationModel.get(j).getId().length() != 0 && notificationModel.get(j).getId().equals(id)) {
                        notificationModel.get(j).setUserSelection(selection);
                    }
                }
            }
        }, pos -> {
            // Container click. pos is used both as an element index inside every group and as a
            // group index; a group with no element at pos is only collapsed.
            Log.i("ND_NotificationList", "Notification: OnContainerClick: " + pos);
            for (int i = 0; i < userPrefList.size(); i++) {
                adapter.collapseExpandedItem(i);
                if (pos < userPrefList.get(i).getElements().size())
                    userPrefList.get(i).getElements().get(pos).setDropDownEditable(true);
            }
            // Replaces the group's rows with the adapter's parseList result. After a load into an
            // empty list, the following call reaches the same UserPref object through
            // notificationModelList, so that object ends up holding parseList applied to this
            // result again.
            userPrefList.get(pos).setElements(adapter.parseList(userPrefList.get(pos).getElements()));
            notificationModelList.getUserPref().get(pos).setElements(adapter.parseList(userPrefList.get(pos).getElements()));
            // Redraws every row, since the loop above touched every group.
            adapter.notifyDataSetChanged();
        }, this, getSupportFragmentManager());
        notifications_list_view.setHasFixedSize(true);
        notifications_list_view.setAdapter(adapter);
        SharedPreferences login_pref = getSharedPreferences("LoginScreen",MODE_PRIVATE);
        comm_name = login_pref.getString("cname", "community");
        // Hidden until GetData's onPostExecute shows it.
        notifications_list_view.setVisibility(View.INVISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_notification_preferences);
        progressBar = findViewById(R.id.progress_bar);
        ViewStub stub = findViewById(R.id.errorStub);
        // A ViewStub can be inflated only once, because inflation replaces it in the layout. The
        // panel starts hidden.
        mErrorPanel = stub.inflate();
        TextView errorMsg = findViewById(R.id.errorMessage);
        mErrorPanel.setVisibility(View.GONE);
        send_test_notification_btn = findViewById(R.id.send_test_notification_btn);

        // Counts rows whose selection is "0" and whose title is non-empty, across all groups, and
        // hands the count to TestNotification. Example: groups with selections ["1","0"] and
        // ["0"], where the last row has an empty title, give a count of 1.
        send_test_notification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int disabledItemsCount = 0;
                for (int i = 0; i < userPrefList.size(); i++) {
                    List<NotificationModel> notificationModel = userPrefList.get(i).getElements();
                    for (int j = 0; j < notificationModel.size(); j++) {
                        if (notificationModel.get(j).getUserSelection().equalsIgnoreCase("0") && notificationModel.get(j).getTitle().length() > 0) {
                            disabledItemsCount = disabledItemsCount + 1;
                        }
                    }
                }

                Intent intent = new Intent(NotificationPreferences.this, TestNotification.class);
                intent.putExtra("disabled_items_count", disabledItemsCount);
                startActivity(intent);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // execute() runs on AsyncTask's serial executor. The non-cancelable progress
                // dialog from onPreExecute covers the screen while the request runs.
                new SaveData().execute();
            }
        });


        btn_check_auto_start = findViewById(R.id.btn_check_auto_start);
        manufacturer = Build.MANUFACTURER;
        // Only the four manufacturers listed below show the auto-start button. On any other device
        // it is hidden, so its click handler cannot run there.
        switch (manufacturer.toLowerCase()) {
            case "xiaomi":
            case "oppo":
            case "vivo":
            case "huawei":
                btn_check_auto_start.setVisibility(View.VISIBLE);
                break;
            default:
                btn_check_auto_start.setVisibility(View.GONE);
                break;
        }

        btn_check_auto_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Open the vendor's auto-start settings screen
                    Intent intent = new Intent();
                    switch (manufacturer.toLowerCase()) {
                        case "xiaomi":
                            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                            break;

                        case "oppo":
                            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                            break;

                        case "vivo":
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            break;

                        case "huawei":
                            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
                            break;

                        default:
                            break;
                    }

                    // Starts the activity only if the device resolves it. When the named component
                    // is absent the list is empty and the tap does nothing. Any exception from the
                    // lookup or the start is caught and printed.
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Must come after the views are looked up: executeOnExecutor runs onPreExecute at once on
        // this thread, and it touches progressBar and the list.
        allstart();
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ds1);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs GetData on THREAD_POOL_EXECUTOR, so it does not queue behind other AsyncTasks on the
     * default serial executor. The retry dialogs use execute() instead.
     */
    public void allstart() {
        new GetData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The toolbar's up arrow asks the same discard question as back, and only button index 1
     * finishes the activity. Other items return false, so the framework keeps handling them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                AcNotification acNotification = new AcNotification();
                acNotification.showAlertDialog(context, R.string.discard_changes_desc_label, null, getString(R.string.no), getString(R.string.yes), true, true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int buttonIndex) {
                        if (buttonIndex == 1) {
                            finish();
                        }
                    }
                }, getString(R.string.discard_changes_label), Boolean.FALSE);


                return true;
        }
        return false;
    }

    /**
     * Sends the current selections and closes the screen on success. It runs on the serial
     * executor, started from the save button and from its own retry dialogs.
     */
    class SaveData extends AsyncTask<String, String, String> {

        String id = "";
        String selectionOption = "";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Please wait..."));
            progress.setCancelable(false);
            // Skipped when the activity is finishing, so no dialog is opened on a screen that is
            // closing.
            if (progress != null && !progress.isShowing() && !context.isFinishing()) {
                progress.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection sc = new ServerConnection("m_update_user_preferences");
                // Adds one parameter per row, named by its id with the selection as value. Ids
                // shorter than two characters, including empty ones, are not sent.
                for (int i = 0; i < userPrefList.size(); i++) {
                    List<NotificationModel> notificationModel = userPrefList.get(i).getElements();
                    for (int j = 0; j < notificationModel.size(); j++) {
                        if (notificationModel.get(j).getId().length() > 1) {
                            sc.addParams(notificationModel.get(j).getId(), notificationModel.get(j).getUserSelection());
                        }
                    }
                }
                AppResponseBean response = sc.getResponse(context);
                // Only 200 and 500 publish anything. Any other status, such as 404, publishes
                // nothing, so only onPostExecute runs: the dialog closes and the screen stays open
                // with the edits kept.
                if (response.getStatusCode() == 200) {
                    publishProgress("5", response.getStatusMessage());
                } else if (response.getStatusCode() == 500) {
                    publishProgress("4", response.getStatusMessage());
                }
            } catch (ServerSystemException se) {
                Log.i(TAG, se.getMessage(), se);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException ne) {
                Log.i(TAG, ne.getMessage(), ne);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("0", ne.getMessage());
            } catch (NoNetworkConnException nn) {
                Log.i(TAG, nn.getMessage(), nn);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Codes arrive from doInBackground as values[0]. For codes 4 and 5, values[1] holds
            // the server's status message.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    new AcNotification().showAlertDialog(context, R.string.notAuthorizedError, null, null, "OK", false, false, null, null, Boolean.FALSE);
                    break;
                case 1:
                    Intent intent = new Intent(NotificationPreferences.this, HomeScreen.class);
                    startActivity(intent);
                    break;
                case 2:
                    AcNotification accessNotification = new AcNotification();
                    accessNotification.showAlertDialog(context, R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonIndex) {
                            // Index 2 starts a new SaveData, which re-sends the current
                            // selections.
                            if (buttonIndex == 2) {
                                new SaveData().execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                case 3:
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlertDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonIndex) {
                            if (buttonIndex == 2) {
                                new SaveData().execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                case 4:
                    AcNotification nt = new AcNotification();
                    nt.showAlertDialog(context, 0, Html.fromHtml(values[1]), null, "OK", false, false, null, null, Boolean.FALSE);
                    break;
                case 5:
                    // Dismissed here before finish(). onPostExecute checks isShowing, so the
                    // dialog is not dismissed twice.
                    if (progress != null && progress.isShowing() && !context.isFinishing()) {
                        progress.dismiss();
                    }
                    Intent intent_save = new Intent();
                    intent_save.putExtra("message", values[1]);
                    // A caller that started this screen for a result receives RESULT_OK with the
                    // server message under "message".
                    setResult(RESULT_OK, (intent_save));
                    finish();
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            notifications_list_view.setVisibility(View.VISIBLE);
            if (progress != null && progress.isShowing() && !context.isFinishing()) {
                progress.dismiss();
            }
        }
    }


    /**
     * Loads the preferences when the screen opens and on retry. Status 500 gives code 4 with the
     * server message. Every other status, for example 404, is treated as data, and its app data is
     * parsed under code 1.
     */
    public class GetData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            notifications_list_view.setVisibility(View.INVISIBLE);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection sc = new ServerConnection("m_get_user_preferences");
                AppResponseBean response = sc.getResponse(context);
                if (response.getStatusCode() == 500) {
                    publishProgress("4", response.getStatusMessage());
                } else {
                    publishProgress("1", response.getAppData());
                }
            } catch (ServerSystemException se) {
                Log.i(TAG, se.getMessage(), se);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException ne) {
                Log.i(TAG, ne.getMessage(), ne);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("0", ne.getMessage());
            } catch (NoNetworkConnException nn) {
                Log.i(TAG, nn.getMessage(), nn);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    new AcNotification().showAlertDialog(context, R.string.notAuthorizedError, null, null, "OK", false, false, null, null, Boolean.FALSE);
                    break;
                case 1:
                    try {
                        // TypeToken here comes from Guava, and Gson only needs the Type it
                        // returns. Parse failures land in the catch below.
                        notificationModelList = new Gson().fromJson(values[1], new TypeToken<NotificationPrefModel>() {
                        }.getType());
                        if (notificationModelList != null && notificationModelList.getUserPref() != null) {
                            // addAll appends to what the list already holds. The adapter keeps its
                            // reference to this list and redraws from it.
                            userPrefList.addAll(notificationModelList.getUserPref());
                            adapter.notifyDataSetChanged();
                            ViewCompat.setNestedScrollingEnabled(notifications_list_view, false);
                            btn_save.setVisibility(View.VISIBLE);
                        } else {
                            // Without user_pref there are no rows to send, so the save button is
                            // hidden.
                            btn_save.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, e.getMessage(), e);
                        exceptionMessage = context.getString(R.string.systemErrorMessage);
                        // publishProgress called from the UI thread just posts another update, so
                        // the system-error dialog appears in a later onProgressUpdate call.
                        publishProgress("3");
                    }

                    break;
                case 2:
                    AcNotification accessNotification = new AcNotification();
                    accessNotification.showAlertDialog(context, R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonIndex) {
                            if (buttonIndex == 2) {
                                // The retry uses execute(), so unlike the first load it runs on
                                // the serial executor.
                                new GetData().execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                case 3:
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlertDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonIndex) {
                            if (buttonIndex == 2) {
                                new GetData().execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                case 4:
                    AcNotification nt = new AcNotification();
                    nt.showAlertDialog(context, 0, Html.fromHtml(values[1]), null, "OK", false, false, null, null, Boolean.FALSE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on every outcome, so the list and the test button become visible even when the
            // load failed.
            super.onPostExecute(s);
            progressBar.setVisibility(View.INVISIBLE);
            notifications_list_view.setVisibility(View.VISIBLE);
            send_test_notification_btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        AcNotification acNotification = new AcNotification();
        acNotification.showAlertDialog(context, R.string.discard_changes_desc_label, null, getString(R.string.no), getString(R.string.yes), true, true, new OnDialogClickListener() {
            @Override
            public void onDialogClick(int buttonIndex) {
                if (buttonIndex == 1) {
                    finish();
                }
            }
        }, getString(R.string.discard_changes_label), Boolean.FALSE);

    }

    /**
     * When the player is playing, asks the adapter to reset its icons and stops playback. It then
     * always releases the player and clears the field, so a second call does nothing.
     */
    public void stopMediaPlayer() {
        if (mp != null) {
            if (mp.isPlaying()) {
                if (adapter != null)
                    adapter.adjustIconsonMediaComp();
                mp.stop();
            }
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onPause() {
        // Called before super.onPause() so playback ends whenever the screen leaves the
        // foreground.
        stopMediaPlayer();
        super.onPause();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so a parceled form of this object carries no state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Callbacks from CommunicatorManager are ignored here.
     */
    @Override
    public void callBack(Parcelable parcelable) {

    }
}
