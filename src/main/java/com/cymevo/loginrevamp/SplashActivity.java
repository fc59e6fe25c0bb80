/*
 * Acts as the launch screen that silently re-authenticates from stored credentials and then
 * forwards the user to a screen chosen from the launch extras. onCreate reads the launch extras
 * (exit flag, complex switch, notification and deep-link markers), takes the community id from the
 * extras or from the "LoginScreen" preferences, and starts three AsyncTasks, each of which tries a
 * different kind of cached credential. Each task refreshes the login in the background and reports
 * a string code through publishProgress. On the UI thread, code 0 routes onward, 1 shows a toast,
 * 3 offers a retry and 4 marks that task finished. The login screen opens only after all three
 * tasks have reported code 4. Server error codes are turned into specific screens, dialogs, or a
 * logout that leaves an error message in preferences.
 */
package com.cymevo.loginrevamp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.LogoutRequest;
import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.auth.ACCredentialDatasource;
import com.cymevo.auth.ACLogin;
import com.cymevo.auth.LoginCredentials;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.loginrevamp.searchComplex.SearchComplexActivity;
import com.cymevo.registration.ForgotPassword;
import com.cymevo.rent.MyResponse;
import com.cymevo.rent.ViewProperty;
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder;
import com.cymevo.revamp.chat.ui.activity.GroupChatDetailsActivity;
import com.cymevo.revamp.complaints.ui.ComplaintsViewActivity;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.adminFacility.AdminFacilityActivity;
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity;
import com.cymevo.revamp.dashboard.feedDetails.NoticeDetailsActivity;
import com.cymevo.revamp.dashboard.feedDetails.PostDetailsActivity;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.schoolbus.SchoolBus;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;
import java.util.ResourceBundle;

/**
 * Holds launch state that onCreate reads once and the three login tasks share: they read comm_id
 * and isComplexSwitch from their background threads and set the completion flags on the UI thread.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any task starts; the routing code for notification target 62
     * reads app_bottom_action_store_url from it.
     */
    private SharedPreferences preferences;
    /**
     * Hidden by launchActivity, launchLoginActivity and showRetryDialog, so it stays visible until
     * one of them runs.
     */
    private ProgressBar progress;
    /**
     * isComplexSwitch becomes true from the isComplexSwitch extra or from a notification launch.
     * It is passed to refreshLogin whenever a community id is known, and on a network failure it
     * picks a toast (code 1) over the retry dialog (code 3). isAutoLogin is set just before the
     * first task is started and gates that task's crash report and forced logout.
     */
    private boolean isComplexSwitch = false, isAutoLogin = false;
    /**
     * comm_id is null when neither the notification extras nor the stored preferences hold one;
     * each task then calls refreshLogin() with no arguments.
     */
    private String comm_id, req_comm_name;
    /**
     * Only change here is a reset to false when showLoginFailError receives error 233.
     */
    Boolean is_google_clicked = false;
    /**
     * Loaded by base name when the activity object is constructed, before onCreate; its keys give
     * the URL strings that authObj.isAllowed checks before routing notification targets 14, 44 and
     * 64.
     */
    ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
    /**
     * Shared authorization object whose isAllowed results decide between a feature screen and
     * HomeScreenActivity in the routing code.
     */
    ACAuthorization authObj = ACAuthorization.getAuthorization();
    /**
     * One flag per task, each set only when that task handles code 4; launchLoginActivity does
     * nothing until all three are true.
     */
    private boolean isAutoLoginComplete = false, isFbAutoLoginComplete = false, isGPlusAutoLoginComplete = false;
    /**
     * Set by showAlertDialog so that the close button's listener can dismiss the dialog that was
     * built most recently.
     */
    private AlertDialog alertDialog;
    private String TAG = SplashActivity.class.getSimpleName();
    /**
     * The four deep-link fields are copied from the launch extras in onCreate so that
     * showRetryDialog can put them on the relaunch intent.
     */
    private Boolean isLaunchedByDeepLink = false;
    private String deepLinkUrl = "";
    private Boolean isLaunchedByChatDeepLink = false;
    private String chatGroupInviteId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progress = (ProgressBar) findViewById(R.id.progress);

        // getExtras() returns null for an intent that has no extras, which is why every later
        // check tests for null first.
        Bundle extras = getIntent().getExtras();
        // An "exit" extra set to true ends the activity at once, before any login task is started.
        if (extras != null && extras.getBoolean("exit", false)) {
            finish();
            return;
        }

        // req_comm_name is read here only when a complex switch was requested; a notification
        // launch below may overwrite both values.
        if (extras != null && extras.getBoolean("isComplexSwitch", false)) {
            isComplexSwitch = extras.getBoolean("isComplexSwitch", false);
            req_comm_name = extras.getString("req_comm_name");
        }
        // Must be assigned before the else branch below, which reads the stored community id from
        // it.
        preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        // A notification launch takes the community id from the notification and forces
        // isComplexSwitch to true, so refreshLogin(comm_id, true) targets that community instead
        // of the stored one; req_comm_name falls back to "" when absent.
        if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {
            Log.i("current community ", "comm_id " + comm_id);
            comm_id = extras.getString("comm_id");
            isComplexSwitch = true;
            req_comm_name = extras.getString("req_comm_name", "");
        } else {
            // Otherwise the last stored community id is used, and it may be null.
            comm_id = preferences.getString("comm_id", null);
        }

        // Kept only so that a retry relaunch can carry the deep link; the routing in
        // onProgressUpdate reads the same values from the intent again.
        if (extras != null && extras.containsKey("launched_by_deeplink")) {
            isLaunchedByDeepLink = extras.getBoolean("launched_by_deeplink", false);
            deepLinkUrl = extras.getString("deep_link_uri");
        }

        if (extras != null && extras.containsKey("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK")) {
            isLaunchedByChatDeepLink = extras.getBoolean("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK", false);
            chatGroupInviteId = extras.getString("EXTRA_CHAT_GROUP_INVITE_ID");
        }

        // isAutoLogin is set before execute() so the first task's error handler sees it as true;
        // any exception thrown while starting the task is swallowed.
        try {
            isAutoLogin = true;
            // execute() uses AsyncTask's default serial executor, so the three doInBackground
            // calls run one after another in the order they were started, while each task's
            // onProgressUpdate runs on the UI thread.
            new AutoLoginAsynk().execute();
        } catch (Exception e) {
        }
        try {
            new AutoFbLoginAsynk().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new AutoGLoginAsynk().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Handles the stored-credential login: hasCachedCredentials decides between refreshing and
     * reporting code 4. Unlike the other two tasks, it handles unlisted error codes itself on the
     * background thread instead of passing them to showLoginFailError.
     */
    protected class AutoLoginAsynk extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // A new ACLogin is created per task with the activity as context; nothing else is
            // shared between the tasks except the activity fields.
            ACLogin login = new ACLogin(SplashActivity.this);
            try {
                // No cached credentials gives code 4, which counts this task as done for the
                // login-screen gate.
                if (login.hasCachedCredentials()) {
                    // With a known community the refresh targets it and passes the switch flag;
                    // without one it refreshes the default login.
                    if (comm_id != null) {
                        login.refreshLogin(comm_id, isComplexSwitch);
                    } else {
                        login.refreshLogin();
                    }
                    // The chat layer is marked as authenticated before code 0 is published, so it
                    // is already set by the time any routed screen starts.
                    ChatDataHolder.INSTANCE.setACAuthSuccess();

                    // For a notification with target 4 or 64, the static data sync runs here on
                    // the background thread before code 0 is published, so it completes before the
                    // FinancialsActivity or vehicle-list routing runs.
                    Bundle extras = getIntent().getExtras();
                    if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")
                            && (extras.getInt("notify_target") == 4 || extras.getInt("notify_target") == 64)) {
                        login.get_sync_static_data(true, true);
                    }

                    // Code 0 tells onProgressUpdate to route using the launch extras.
                    publishProgress("0");
                } else {
                    publishProgress("4");
                }
            } catch (InvalidLoginCredentials e) {
                // The error code decides what happens. 207, 402 and 252 leave the splash for a
                // fixed screen; every other code goes to the logout path below. These calls run on
                // the background thread.
                long error = e.getErrorCode();
                // Code 207 finishes the splash and opens TermsAndConditions with CLEAR_TOP.
                if (error == 207) {
                    openTermsAndConditionsIntent();
                } else if (error == 402) {
                    finish();
                    Intent intent = new Intent(SplashActivity.this, SearchComplexActivity.class);
                    intent.putExtra("came_from", "splash");
                    intent.putExtra("show_back", "false");
                    startActivity(intent);
                } else if (error == 252) {
                    finish();
                    Intent intent = new Intent(SplashActivity.this, RemindAdminActivity.class);
                    intent.putExtra("data", e.getMessage().toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Example: code 203 gives "Invalid Password", which is reported to Crashlytics
                    // and then stored as Show_Login_Error_Message for the login page to read.
                    if (isAutoLogin) {
                        String errMsg = getErrorMesage(error);
                        // Report user login failure to crash report.
                        ACCredentialDatasource acCredentialDatasource = new ACCredentialDatasource(ACAndroidApplication.getContext());
                        LoginCredentials credentials = acCredentialDatasource.getCredentials();
                        // The report joins the user id, the numeric code and the raw server
                        // message into one text and records it as a Throwable, with setUserId
                        // tying the report to that user.
                        String logMessage = "User Id : " + credentials.getUserID() + "\n";
                        logMessage += "Failure Code :" + error + "\n";
                        logMessage += "Server Response:" + e.getMessage() + "\n";

                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.setUserId(credentials.getUserID());
                        crashlytics.recordException(new Throwable(logMessage));

                        // A fresh ACLogin re-checks the cache; the logout and the stored message
                        // happen only while credentials are still cached.
                        ACLogin acLogin = new ACLogin(SplashActivity.this);
                        if (acLogin.hasCachedCredentials()) {
                            // The database, preferences and pending notifications are cleared
                            // before the error message is written.
                            LogoutRequest logoutReq = new LogoutRequest(SplashActivity.this);
                            logoutReq.clearDB();
                            logoutReq.clearPrefs();
                            logoutReq.clearGcmNotification();

                            // The message is written after clearPrefs() has run, so whatever that
                            // call removes cannot include it; for code 206 the server message is
                            // also kept under "captcha".
                            SharedPreferences prefrences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefrences.edit();
                            editor.putString("Show_Login_Error_Message", errMsg);
                            if (error == 206)
                                editor.putString("captcha", e.getMessage());
                            editor.apply();
                            // Opens the login page through LogoutRequest once apply() has queued
                            // the preference write.
                            logoutReq.startLoginPage();
                        }
                    }
                }

            } catch (NoNetworkConnException | NoConnectivityException e) {
                // finishActivity(15) closes any activity this one started for result with request
                // code 15 before the failure is reported.
                finishActivity(15);
                // During a complex switch the failure is only a toast (code 1 with the message as
                // values[1]); otherwise code 3 shows the retry dialog.
                if (isComplexSwitch)
                    publishProgress("1", getString(R.string.noNetworkConnection));
                else
                    publishProgress("3");
            } catch (Exception e) {
                // Any other failure is reported as code 4, so the login screen can still open.
                finishActivity(15);
                // Code 4 also sets this task's completion flag, so an unexpected error counts the
                // same as having no cached credentials.
                publishProgress("4");
            }
            // The result is not used; all outcomes travel through publishProgress.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is always one of the numeric strings published above; values[1] exists
            // only for code 1.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // The extras are read from the intent again, and getInt("notify_target")
                    // returns 0 when the key is absent, so a launch without a target falls through
                    // to the final else branches.
                    Bundle extras = getIntent().getExtras();
                    if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {

                        // Each notify_target value picks a screen, which launchActivity opens with
                        // request 15 and the full extras. Example: target 4 adds select_tab 0 and
                        // opens FinancialsActivity; target 70 opens the same screen and also adds
                        // fromNotif "PaymentTransaction".
                        if (extras.getInt("notify_target") == 1) {
                            launchActivity(15, NoticeDetailsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 2) {
                            launchActivity(15, PostDetailsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 4) {
                            extras.putInt("select_tab", 0);
                            launchActivity(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 70) {
                            extras.putInt("select_tab", 0);
                            extras.putString("fromNotif", "PaymentTransaction");
                            launchActivity(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 14) {
                            if (authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))) {
                                launchActivity(15, ComplaintsViewActivity.class, extras);
                            } else {
                                launchActivity(15, ComplaintsViewActivity.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 6) {
                            launchActivity(15, MyStaffActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 16) {
                            // The flag is compared as a string ignoring case, so "TRUE" or "true"
                            // opens ViewProperty, and any other value, or no key, opens
                            // MyResponse.
                            if (extras.containsKey("is_classified_post") && extras.getString("is_classified_post").equalsIgnoreCase("true")) {
                                launchActivity(15, ViewProperty.class, extras);
                            } else {
                                launchActivity(15, MyResponse.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 44) {
                            // Permission for the bus list URL from the bundle decides between
                            // SchoolBus and HomeScreenActivity.
                            if (authObj.isAllowed(rb.getString("m_my_bus_list_url"))) {
                                launchActivity(15, SchoolBus.class, extras);
                            } else {
                                launchActivity(15, HomeScreenActivity.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 13) {
                            // Targets 13 and 63 both open VisitorsListActivity and differ only in
                            // "from": "fromGatepass" versus an empty string.
                            extras.putString("from", "fromGatepass");
                            extras.putBoolean("launched_by_notif", true);
                            launchActivity(15, VisitorsListActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 63) {
                            extras.putString("from", "");
                            extras.putBoolean("launched_by_notif", true);
                            launchActivity(15, VisitorsListActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 62) {
                            // Target 62 copies notification_title to "title" and url to
                            // "payment_url" and sets Option 7 before the url host picks the
                            // screen.
                            extras.putInt("Option", 7);
                            extras.putString("title", extras.getString("notification_title"));
                            extras.putString("payment_url", extras.getString("url"));
                            Uri uri = Uri.parse(extras.getString("url"));
                            // A host equal to the rental host string marks is_rental and opens
                            // TermsOfService.
                            if (uri.getHost().equals(getResources().getString(R.string.rental_host_url))) {
                                extras.putBoolean("is_rental", true);
                                launchActivity(15, TermsOfService.class, extras);
                            } else if (uri.getHost().equals(getString(R.string.anp_host_url))) {

                                // For the other host string, an empty stored
                                // app_bottom_action_store_url sends the user home; otherwise
                                // TermsOfService opens.
                                if (preferences.getString("app_bottom_action_store_url", "").isEmpty()) {
                                    launchActivity(15, HomeScreenActivity.class, extras);
                                } else {
                                    launchActivity(15, TermsOfService.class, extras);
                                }
                            }

                        } else if (extras.getInt("notify_target") == 64) {
                            // Permission for the vehicle data URL decides between the vehicle list
                            // (from "fromVehicle") and HomeScreenActivity.
                            if (authObj.isAllowed(rb.getString("m_get_vehicle_data"))) {
                                extras.putString("from", "fromVehicle");
                                extras.putBoolean("launched_by_notif", true);
                                launchActivity(15, VisitorsListActivity.class, extras);
                            } else {
                                launchActivity(15, HomeScreenActivity.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 3 || extras.getInt("notify_target") == 5) {
                            if (extras.getInt("notify_target") == 3) {
                                // Target 3 opens AdminFacilityActivity on tab 1, and target 5
                                // opens AdminSummaryActivity with launched_by_notif set.
                                extras.putInt("select_tab", 1);
                                launchActivity(15, AdminFacilityActivity.class, extras);
                            } else if (extras.getInt("notify_target") == 5) {
                                extras.putBoolean("launched_by_notif", true);
                                launchActivity(15, AdminSummaryActivity.class, extras);
                            }
                        } else {
                            // Unknown notification targets still get HomeScreenActivity with the
                            // notification extras.
                            launchActivity(15, HomeScreenActivity.class, extras);
                        }
                    } else if (extras != null && extras.containsKey("launched_by_deeplink") && extras.getBoolean("launched_by_deeplink")) {

                        // A deep-link launch opens home for result with request 16, passing along
                        // all extras including deep_link_uri.
                        Intent homeIntent = new Intent(SplashActivity.this, HomeScreenActivity.class).putExtras(extras);
                        startActivityForResult(homeIntent, 16);
                        finishActivity(15);

                    } else if (extras != null && extras.containsKey("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK") && extras.getBoolean("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK")) {
                        Intent homeIntent = new Intent(SplashActivity.this, HomeScreenActivity.class).putExtras(extras);
                        startActivityForResult(homeIntent, 16);
                        finishActivity(15);
                    } else if (extras != null && extras.getInt("notify_target") == 65) {
                        Intent chatDetails = new Intent(SplashActivity.this, GroupChatDetailsActivity.class).putExtras(extras);
                        startActivityForResult(chatDetails, 16);
                        finishActivity(15);
                    } else {
                        // A plain launch opens home with no extras.
                        startActivityForResult(new Intent(SplashActivity.this, HomeScreenActivity.class), 16);
                        finishActivity(15);
                    }
                    break;
                case 1:
                    // Code 1 shows the text carried in values[1] as a long toast.
                    android.widget.Toast.makeText(getBaseContext(), values[1], android.widget.Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    openTermsAndConditionsIntent();
                    break;
                case 3:
                    showRetryDialog();
                    break;
                case 4:
                    // The flag is set before the gate is checked, so if this is the last of the
                    // three tasks to finish, the login screen opens now.
                    isAutoLoginComplete = true;
                    launchLoginActivity();
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);


        }
    }

    /**
     * Finishes the splash and then opens the terms screen with CLEAR_TOP; it is called both from
     * background threads and from the UI thread.
     */
    private void openTermsAndConditionsIntent() {
        finish();
        Intent in = new Intent(SplashActivity.this, TermsAndConditions.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    /**
     * Builds a back stack instead of starting the target alone: TaskStackBuilder adds the parent
     * activities declared for activityClass in the manifest, then the target with the bundle, and
     * starts them together, so Back from the target returns to its parent.
     */
    private void launchActivity(int request, Class activityClass, Bundle bundle) {
        Intent intentObj = new Intent(getApplicationContext(), activityClass);
        intentObj.putExtras(bundle);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.from(this);
        taskStackBuilder.addParentStack(activityClass);
        taskStackBuilder.addNextIntent(intentObj);
        taskStackBuilder.startActivities();
        // Closes whatever activity this one started for result with the given request code, then
        // hides the spinner; the splash itself stays open here.
        finishActivity(request);

        progress.setVisibility(View.GONE);
    }

    /**
     * Maps a server error code to display text. Codes 204 and 211 share one resource string, and
     * every code not listed, such as 218, becomes "System Error".
     */
    private String getErrorMesage(long error) {
        String messageToDisplay;
        // The long code is cast to int for the switch; codes that fit in an int keep their value.
        switch ((int) error) {
            case 203:
                messageToDisplay = "Invalid Password";
                break;
            case 210:
                messageToDisplay = getResources().getString(R.string.account_not_activated);
                break;
            case 212:
                messageToDisplay = "User has been banned";
                break;
            case 204:
            case 211:
                messageToDisplay = getResources().getString(R.string.email_id_ntreg_msg);
                break;
            case 205:
                messageToDisplay = "User does not have member role";
                break;
            case 206:
                messageToDisplay = "Please enter the correct confirmation code.";
                break;
            default:
                messageToDisplay = "System Error";
                break;
        }
        return messageToDisplay;
    }

    /**
     * Runs on the UI thread for the Facebook and Google tasks and decides per error code between
     * an alert, a toast, a dialog or a new screen.
     */
    private void showLoginFailError(InvalidLoginCredentials e, long error, String message) {
        String messageToDisplay = getErrorMesage(error);
        // Code 205 shows the mapped text through showAlertDialog, which puts the message in the
        // title view when the title id is 0.
        if (error == 205)
            showAlertDialog(0, messageToDisplay, "OK", null, false);
        else if (error == 203) {
            try {
                android.widget.Toast.makeText(SplashActivity.this, e.getMessage().toString(), android.widget.Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ACHelper.setAnalayticUserActions("Login_Failure", SplashActivity.this);
            AcNotification acNotification = new AcNotification();
            acNotification.showAlertDialog(SplashActivity.this, 0, Html.fromHtml("If you have forgotten your password,\n" +
                    "we can help you to reset it. "), "RESET PASSWORD", "CLOSE", true, false, new OnDialogClickListener() {
                @Override
                public void onDialogClick(int buttonClicked) {
                    if (buttonClicked == 2) {
                        Intent intent = new Intent(SplashActivity.this, ForgotPassword.class);
                        startActivity(intent);
                    }
                }
            }, null, false);
        } else {
            // The remaining codes are checked in sequence; any code not listed ends in the "System
            // Error" alert.
            if (error == 211) {
                // nothing is shown for this code
            } else if (error == 210)
                android.widget.Toast.makeText(SplashActivity.this, R.string.account_not_activated, android.widget.Toast.LENGTH_SHORT).show();
            else if (error == 402) {
                // Code 402 finishes the splash and opens the community search, just as the task
                // handlers do.
                Log.e("No", "Community");
                finish();
                Intent intent = new Intent(SplashActivity.this, SearchComplexActivity.class);
                intent.putExtra("show_back", "false");
                intent.putExtra("came_from", "splash");
                startActivity(intent);
            } else if (error == 204) {
                // Code 204 shows the loginFailed string resource as the dialog title, with "Try
                // Again" as the first button text.
                showAlertDialog(R.string.loginFailed, "", "Try Again", null, false);
            } else if (error == 218) {
                // Code 218 shows the server's own message.
                showAlertDialog(0, e.getMessage(), "OK", null, false);
            } else if (error == 207) {
                openTermsAndConditionsIntent();
            } else if (error == 212) {
                showAlertDialog(0, " User has been banned", "OK", null, false);
            } else if (error == 252) {
                // Code 252 passes the server's message to RemindAdminActivity under "data" and
                // finishes the splash first.
                String adminNotActiveMessage = e.getMessage();
                finish();
                Intent intent = new Intent(SplashActivity.this, RemindAdminActivity.class);
                intent.putExtra("data", adminNotActiveMessage.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (error == 206) {

                android.widget.Toast.makeText(SplashActivity.this, e.getMessage().toString(), android.widget.Toast.LENGTH_SHORT).show();

            } else if (error == 233) {
                // Code 233 only clears the Google flag and shows nothing.
                is_google_clicked = false;
            } else if (error == 236) {
                // Code 236 shows the multiple-association message from resources.
                showAlertDialog(0, getResources().getString(R.string.multiple_assoc_mobile_msg), "OK", null, false);

            } else if (error == 235) {
                android.widget.Toast.makeText(SplashActivity.this, e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
            } else {
                showAlertDialog(0, "System Error", "OK", null, false);
            }
        }

    }

    /**
     * Builds and shows a non-cancelable dialog from alert_dialog_layout on the UI thread,
     * whichever thread calls it. The dialog is kept in the alertDialog field so that its close
     * button can dismiss it.
     */
    void showAlertDialog(final int title, final String message, final String first_btn, final String second_btn, final boolean is_first_btnvisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);

                    // The FrameLayout is set as the dialog view before create(), and the layout is
                    // inflated into it as its root, so the inflated views become its children.
                    FrameLayout frameLayout = new FrameLayout(SplashActivity.this);
                    dialogBuilder.setView(frameLayout);
                    alertDialog = dialogBuilder.create();
                    // Non-cancelable, so Back and outside taps leave the dialog open; the close
                    // button's listener dismisses it.
                    alertDialog.setCancelable(false);

                    LayoutInflater layoutInflater = alertDialog.getLayoutInflater();
                    View dialoglayout = layoutInflater.inflate(R.layout.alert_dialog_layout, frameLayout);
                    final TextView textView_title = (TextView) dialoglayout.findViewById(R.id.dialog_title);
                    final TextView first_button = (TextView) dialoglayout.findViewById(R.id.first_button);
                    final TextView close_btn = (TextView) dialoglayout.findViewById(R.id.close_btn);
                    // A null label keeps the text from the layout. Every call in this class passes
                    // null for second_btn and false for is_first_btnvisible, so the close button
                    // keeps its layout text and the first button is hidden.
                    if (first_btn != null)
                        first_button.setText(first_btn);
                    if (second_btn != null)
                        close_btn.setText(second_btn);
                    first_button.setVisibility(is_first_btnvisible ? View.VISIBLE : View.GONE);


                    // A positive title is treated as a string resource id; otherwise the message
                    // text goes into the title view. Example: showAlertDialog(0, "System Error",
                    // ...) shows "System Error" there.
                    if (title > 0)
                        textView_title.setText(title);
                    else
                        textView_title.setText(message);

                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Reads the field, so it dismisses whichever dialog was stored there
                            // last.
                            if (alertDialog.isShowing())
                                alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();

                } catch (Exception e) {
                    // Any failure while building or showing the dialog is only printed, so the
                    // caller carries on.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Opens the login screen only once all three tasks have reported code 4. Example: if the
     * Google task reports 4 first, nothing happens; when the third flag is set, LoginCheckActivity
     * opens and the splash finishes.
     */
    void launchLoginActivity() {
        if (isAutoLoginComplete && isFbAutoLoginComplete && isGPlusAutoLoginComplete) {
            progress.setVisibility(View.GONE);
            Intent intent = new Intent(SplashActivity.this, LoginCheckActivity.class);
            // CLEAR_TOP together with finish() means the splash is not left behind under the login
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Offers a Retry that restarts the splash instead of retrying the tasks in place.
     */
    private void showRetryDialog() {
        progress.setVisibility(View.GONE);
        // Local variable, separate from the alertDialog field that showAlertDialog uses.
        AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this)
                .setTitle("Alert!")
                .setMessage(getString(R.string.noNetworkConnection))
                .setPositiveButton("Retry", (dialogInterface, id) -> {
                    // Retry finishes this instance and starts a new SplashActivity; only the
                    // deep-link and chat deep-link values are put on the new intent, and its
                    // onCreate reads comm_id from preferences again.
                    dialogInterface.dismiss();
                    finish();
                    Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (isLaunchedByDeepLink) {
                        intent.putExtra("launched_by_deeplink", true);
                        intent.putExtra("deep_link_uri", deepLinkUrl);
                    }
                    if (isLaunchedByChatDeepLink) {
                        intent.putExtra("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK", true);
                        intent.putExtra("EXTRA_CHAT_GROUP_INVITE_ID", chatGroupInviteId);
                    }
                    startActivity(intent);

                }).create();
        // Showing a dialog for a finishing or destroyed activity would fail, so the dialog is
        // shown only while the activity is still alive.
        if (!SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed()) {
            alertDialog.show();
        }
        try {
            // getButton can return null when the dialog was never shown; requireNonNull turns that
            // into the NullPointerException that the catch below ignores.
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Objects.requireNonNull(button).setTextColor(ContextCompat.getColor(button.getContext(), R.color.notification_logo_color));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Same flow as AutoLoginAsynk but keyed on hasFbCachedCredentials. It closes request 50 on
     * failures, hands unlisted error codes to showLoginFailError on the UI thread, and logs an
     * Fb_Login action on the plain home route.
     */
    protected class AutoFbLoginAsynk extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            ACLogin login = new ACLogin(SplashActivity.this);
            try {
                // Without Facebook cached credentials the task reports code 4 at once.
                if (login.hasFbCachedCredentials()) {
                    if (comm_id != null) {
                        login.refreshLogin(comm_id, isComplexSwitch);
                    } else {
                        login.refreshLogin();
                    }
                    // As in the stored-credential task, chat auth is marked before code 0 is
                    // published.
                    ChatDataHolder.INSTANCE.setACAuthSuccess();
                    publishProgress("0");
                } else {
                    publishProgress("4");
                }
            } catch (InvalidLoginCredentials e) {
                // Request 50 is closed before any error branch runs.
                finishActivity(50);
                long error = e.getErrorCode();
                // Codes 207, 402 and 252 lead to the same screens as in AutoLoginAsynk; other
                // codes go to showLoginFailError instead of a logout.
                if (error == 207) {
                    openTermsAndConditionsIntent();
                } else if (error == 402) {
                    finish();
                    Intent intent = new Intent(SplashActivity.this, SearchComplexActivity.class);
                    intent.putExtra("came_from", "splash");
                    intent.putExtra("show_back", "false");
                    startActivity(intent);
                } else if (error == 252) {
                    finish();
                    Intent intent = new Intent(SplashActivity.this, RemindAdminActivity.class);
                    intent.putExtra("data", e.getMessage().toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else

                {
                    // Posted to the UI thread, since the toasts and dialogs built inside need it.
                    runOnUiThread(() -> showLoginFailError(e, error, ""));
                }

            } catch (NoNetworkConnException | NoConnectivityException e) {
                // Network failure: a toast during a complex switch, otherwise the retry dialog.
                finishActivity(50);
                if (isComplexSwitch)
                    publishProgress("1", getString(R.string.noNetworkConnection));
                else
                    publishProgress("3");
            } catch (Exception e) {
                // Any other error counts this task as finished through code 4.
                finishActivity(50);
                publishProgress("4");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // The routing matches AutoLoginAsynk's, except that target 63 is handled inside the
            // 3/5/63 group, with the same screen and extras as there.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    Bundle extras = getIntent().getExtras();
                    if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {

                        if (extras.getInt("notify_target") == 1) {
                            launchActivity(15, NoticeDetailsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 2) {
                            launchActivity(15, PostDetailsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 4) {
                            extras.putInt("select_tab", 0);
                            launchActivity(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 70) {
                            extras.putInt("select_tab", 0);
                            extras.putString("fromNotif", "PaymentTransaction");
                            launchActivity(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 14) {
                            if (authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))) {
                                launchActivity(15, ComplaintsViewActivity.class, extras);
                            } else {
                                launchActivity(15, ComplaintsViewActivity.class, extras);
                            }

                        } else if (extras.getInt("notify_target") == 6) {
                            launchActivity(15, MyStaffActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 16) {
                            // A case-insensitive "true" opens ViewProperty; anything else opens
                            // MyResponse.
                            if (extras.containsKey("is_classified_post") && extras.getString("is_classified_post").equalsIgnoreCase("true")) {
                                launchActivity(15, ViewProperty.class, extras);
                            } else {
                                launchActivity(15, MyResponse.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 44) {
                            if (authObj.isAllowed(rb.getString("m_my_bus_list_url"))) {
                                launchActivity(15, SchoolBus.class, extras);
                            } else {
                                launchActivity(15, HomeScreenActivity.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 13) {
                            extras.putString("from", "fromGatepass");
                            extras.putBoolean("launched_by_notif", true);
                            launchActivity(15, VisitorsListActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 62) {
                            extras.putInt("Option", 7);
                            extras.putString("title", extras.getString("notification_title"));
                            extras.putString("payment_url", extras.getString("url"));
                            // The url host picks the rental TermsOfService screen or, for the
                            // other host, home or TermsOfService depending on the stored store
                            // url.
                            Uri uri = Uri.parse(extras.getString("url"));
                            if (uri.getHost().equals(getResources().getString(R.string.rental_host_url))) {
                                extras.putBoolean("is_rental", true);
                                launchActivity(15, TermsOfService.class, extras);
                            } else if (uri.getHost().equals(getString(R.string.anp_host_url))) {


                                if (preferences.getString("app_bottom_action_store_url", "").isEmpty()) {
                                    launchActivity(15, HomeScreenActivity.class, extras);

                                } else {
                                    launchActivity(15, TermsOfService.class, extras);

                                }

                            }

                        } else if (extras.getInt("notify_target") == 64) {
                            if (authObj.isAllowed(rb.getString("m_get_vehicle_data"))) {
                                extras.putString("from", "fromVehicle");
                                extras.putBoolean("launched_by_notif", true);
                                launchActivity(15, VisitorsListActivity.class, extras);
                            } else {
                                launchActivity(15, HomeScreenActivity.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 3 || extras.getInt("notify_target") == 5 || extras.getInt("notify_target") == 63) {
                            if (extras.getInt("notify_target") == 3) {
                                extras.putInt("select_tab", 1);
                                launchActivity(15, AdminFacilityActivity.class, extras);
                            } else if (extras.getInt("notify_target") == 63) {
                                extras.putString("from", "");
                                extras.putBoolean("launched_by_notif", true);
                                launchActivity(15, VisitorsListActivity.class, extras);
                            } else if (extras.getInt("notify_target") == 5) {
                                extras.putBoolean("launched_by_notif", true);
                                launchActivity(15, AdminSummaryActivity.class, extras);
                            }
                        } else {
                            launchActivity(15, HomeScreenActivity.class, extras);
                        }
                    } else if (extras != null && extras.containsKey("launched_by_deeplink") && extras.getBoolean("launched_by_deeplink")) {

                        Intent homeIntent = new Intent(SplashActivity.this, HomeScreenActivity.class).putExtras(extras);
                        startActivityForResult(homeIntent, 16);
                        finishActivity(15);

                    } else if (extras != null && extras.containsKey("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK") && extras.getBoolean("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK")) {
                        Intent homeIntent = new Intent(SplashActivity.this, HomeScreenActivity.class).putExtras(extras);
                        startActivityForResult(homeIntent, 16);
                        finishActivity(15);
                    } else if (extras != null && extras.getInt("notify_target") == 65) {
                        Intent chatDetails = new Intent(SplashActivity.this, GroupChatDetailsActivity.class).putExtras(extras);
                        startActivityForResult(chatDetails, 16);
                        finishActivity(15);
                    } else {
                        // Only the plain home route logs the Fb_Login action and then closes
                        // request 50.
                        ACHelper.setAnalayticUserActions("Fb_Login", SplashActivity.this);
                        startActivityForResult(new Intent(SplashActivity.this, HomeScreenActivity.class), 16);
                        finishActivity(50);
                    }
                    break;
                case 1:
                    android.widget.Toast.makeText(getBaseContext(), values[1], android.widget.Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    showRetryDialog();
                    break;
                case 4:
                    // Records that the Facebook attempt is done and re-checks the three-flag gate.
                    isFbAutoLoginComplete = true;
                    launchLoginActivity();
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Same flow as AutoFbLoginAsynk but keyed on hasGCachedCredentials, logging a G+_Login action
     * on the plain home route.
     */
    protected class AutoGLoginAsynk extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            ACLogin login = new ACLogin(SplashActivity.this);
            try {
                // Without Google cached credentials the task reports code 4 at once.
                if (login.hasGCachedCredentials()) {
                    if (comm_id != null) {
                        login.refreshLogin(comm_id, isComplexSwitch);
                    } else {
                        login.refreshLogin();
                    }
                    ChatDataHolder.INSTANCE.setACAuthSuccess();
                    publishProgress("0");
                } else {
                    publishProgress("4");
                }
            } catch (InvalidLoginCredentials e) {
                // Request 50 is closed first, as in the Facebook task.
                finishActivity(50);
                long error = e.getErrorCode();
                // Codes 207, 402 and 252 go straight to fixed screens; other codes go to
                // showLoginFailError on the UI thread.
                if (error == 207) {
                    openTermsAndConditionsIntent();
                } else if (error == 402) {
                    finish();
                    Intent intent = new Intent(SplashActivity.this, SearchComplexActivity.class);
                    intent.putExtra("came_from", "splash");
                    intent.putExtra("show_back", "false");
                    startActivity(intent);
                } else if (error == 252) {
                    finish();
                    Intent intent = new Intent(SplashActivity.this, RemindAdminActivity.class);
                    intent.putExtra("data", e.getMessage().toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    runOnUiThread(() -> showLoginFailError(e, error, ""));
                }

            } catch (NoNetworkConnException | NoConnectivityException e) {
                // Network failure: a toast during a complex switch, otherwise the retry dialog.
                finishActivity(50);
                if (isComplexSwitch)
                    publishProgress("1", getString(R.string.noNetworkConnection));
                else
                    publishProgress("3");
            } catch (Exception e) {
                // Any other error counts this task as finished through code 4.
                finishActivity(50);
                publishProgress("4");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Routing is identical to AutoFbLoginAsynk's, with target 63 handled inside the 3/5/63
            // group.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    Bundle extras = getIntent().getExtras();
                    if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {

                        if (extras.getInt("notify_target") == 1) {
                            launchActivity(15, NoticeDetailsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 2) {
                            launchActivity(15, PostDetailsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 4) {
                            extras.putInt("select_tab", 0);
                            launchActivity(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 70) {
                            extras.putInt("select_tab", 0);
                            extras.putString("fromNotif", "PaymentTransaction");
                            launchActivity(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 14) {

                            if (authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))) {
                                launchActivity(15, ComplaintsViewActivity.class, extras);
                            } else {
                                launchActivity(15, ComplaintsViewActivity.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 6) {
                            launchActivity(15, MyStaffActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 16) {
                            if (extras.containsKey("is_classified_post") && extras.getString("is_classified_post").equalsIgnoreCase("true")) {
                                launchActivity(15, ViewProperty.class, extras);
                            } else {
                                launchActivity(15, MyResponse.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 44) {
                            if (authObj.isAllowed(rb.getString("m_my_bus_list_url"))) {
                                launchActivity(15, SchoolBus.class, extras);
                            } else {
                                launchActivity(15, HomeScreenActivity.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 13) {
                            extras.putString("from", "fromGatepass");
                            extras.putBoolean("launched_by_notif", true);
                            launchActivity(15, VisitorsListActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 62) {
                            extras.putInt("Option", 7);
                            extras.putString("title", extras.getString("notification_title"));
                            extras.putString("payment_url", extras.getString("url"));
                            Uri uri = Uri.parse(extras.getString("url"));
                            // For target 62, the rental host opens TermsOfService with is_rental
                            // set; the other host depends on the stored store url.
                            if (uri.getHost().equals(getResources().getString(R.string.rental_host_url))) {
                                extras.putBoolean("is_rental", true);
                                launchActivity(15, TermsOfService.class, extras);
                            } else if (uri.getHost().equals(getString(R.string.anp_host_url))) {


                                if (preferences.getString("app_bottom_action_store_url", "").isEmpty()) {
                                    launchActivity(15, HomeScreenActivity.class, extras);

                                } else {
                                    launchActivity(15, TermsOfService.class, extras);

                                }

                            }

                        } else if (extras.getInt("notify_target") == 64) {
                            if (authObj.isAllowed(rb.getString("m_get_vehicle_data"))) {
                                extras.putString("from", "fromVehicle");
                                extras.putBoolean("launched_by_notif", true);
                                launchActivity(15, VisitorsListActivity.class, extras);
                            } else {
                                launchActivity(15, HomeScreenActivity.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 3 || extras.getInt("notify_target") == 5 || extras.getInt("notify_target") == 63) {
                            if (extras.getInt("notify_target") == 3) {
                                extras.putInt("select_tab", 1);
                                launchActivity(15, AdminFacilityActivity.class, extras);
                            } else if (extras.getInt("notify_target") == 63) {
                                extras.putString("from", "");
                                extras.putBoolean("launched_by_notif", true);
                                launchActivity(15, VisitorsListActivity.class, extras);
                            } else if (extras.getInt("notify_target") == 5) {
                                extras.putBoolean("launched_by_notif", true);
                                launchActivity(15, AdminSummaryActivity.class, extras);
                            }
                        } else {
                            launchActivity(15, HomeScreenActivity.class, extras);
                        }
                    } else if (extras != null && extras.containsKey("launched_by_deeplink") && extras.getBoolean("launched_by_deeplink")) {

                        Intent homeIntent = new Intent(SplashActivity.this, HomeScreenActivity.class).putExtras(extras);
                        startActivityForResult(homeIntent, 16);
                        finishActivity(15);
                    } else if (extras != null && extras.containsKey("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK") && extras.getBoolean("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK")) {
                        Intent homeIntent = new Intent(SplashActivity.this, HomeScreenActivity.class).putExtras(extras);
                        startActivityForResult(homeIntent, 16);
                        finishActivity(15);
                    } else if (extras != null && extras.getInt("notify_target") == 65) {
                        Intent chatDetails = new Intent(SplashActivity.this, GroupChatDetailsActivity.class).putExtras(extras);
                        startActivityForResult(chatDetails, 16);
                        finishActivity(15);
                    } else {
                        // Only the plain home route logs the G+_Login action and then closes
                        // request 50.
                        ACHelper.setAnalayticUserActions("G+_Login", SplashActivity.this);
                        startActivityForResult(new Intent(SplashActivity.this, HomeScreenActivity.class), 16);
                        finishActivity(50);
                    }
                    break;
                case 1:
                    android.widget.Toast.makeText(getBaseContext(), values[1], android.widget.Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    showRetryDialog();
                    break;
                case 4:
                    // Records that the Google attempt is done; the login screen opens only if the
                    // other two flags are already set.
                    isGPlusAutoLoginComplete = true;
                    launchLoginActivity();
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

}
