/*
 * Runs a notification self-test: it checks network connectivity and whether the app's
 * notifications are allowed, and shows each result with a button to the matching system settings
 * screen. Only when both checks pass does it ask the server to push a test notification to this
 * device. initializeScreen runs the checks at startup, and onActivityResult repeats them when the
 * user returns from a settings screen. The background task stores its response and error text in
 * activity fields, then publishes a numeric code that onProgressUpdate turns into the received
 * view, an error message or a dialog.
 */
package com.cymevo.acr.features.settings.testnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.analytics.screen.tracking.ScreenTracker;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.network.NetworkChecker;
import com.cymevo.util.DialogHelper;

public class TestNotificationActivity extends SheetAwareActivity implements ActivityCallback {
    @BindView(R.id.tview_internet_connectivity_status)
    TextView tviewInternetConnectivityStatus;

    @BindView(R.id.device_setting_status)
    TextView tviewDeviceSettingStatus;

    @BindView(R.id.btn_check_internet_connectivity)
    TextView btnCheckInternetConnectivity;

    @BindView(R.id.btn_check_device_setting)
    TextView btnCheckDeviceSettings;

    @BindView(R.id.loader_message)
    TextView tviewLoaderMessage;

    @BindView(R.id.recieving_notification_test)
    TextView tviewRecievingNotificaton;

    @BindView(R.id.icon_loading)
    ImageView imgViewLoadingIcon;

    @BindView(R.id.title)
    TextView tviewTitle;

    @BindView(R.id.ring_loader)
    View loaderRing;

    @BindView(R.id.icon_notification_recieved)
    ImageView imgViewNotificationRecieved;

    @BindView(R.id.loader_frame)
    FrameLayout loaderFrame;
    /**
     * Set by updateNotificationStatus and read by updateScreenState. It is true only when the
     * app's notifications are enabled and, on API 26 and up, the first channel is not blocked.
     */
    boolean notificationsEnabled;
    /**
     * onActivityResult uses these request codes to tell which settings screen the user came back
     * from, so they must stay distinct.
     */
    int deviceSettingsRequestCode = 1;
    int wifiRequestCode = 2;
    /**
     * Written on the background thread before each error code is published, so onProgressUpdate
     * shows the text that matches the code.
     */
    String errorMessage;
    ApiResponse lastResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ready = true;
        setContentView(R.layout.acr_layout_test_notification);
        ButterKnife.bind(this);
        ScreenTracker.track(this);
        prepareTest();
        // The layout must be inflated and bound before this call, because the status checks write
        // to the bound views.
        initializeScreen();
        setupClickListeners();
    }

    public void prepareTest() {
    }

    /**
     * Sends one test push request off the main thread and reports through progress codes. Code 0
     * with a message shows only a dialog, 1 shows the received state, and 2 and 3 stop the loader
     * and show errorMessage. An AsyncTask runs only once, so updateScreenState creates a new one
     * for each attempt.
     */
    protected class SendTestNotificationTask extends AsyncTask<String, String, String> {
        String registrationId = "";

        protected SendTestNotificationTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the main thread before the request starts. A missing registration_id entry
            // leaves the token as an empty string, and that empty string is still sent.
            this.registrationId = TestNotificationActivity.this.getSharedPreferences("LoginScreen", 0).getString("registration_id", "");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The request is built once and reused by the 401 retry below, so the retry sends
                // the same device_token_id.
                ApiRequest apiRequest = new ApiRequest("m_send_test_push_notification_to_user_url");
                apiRequest.addParam("device_token_id", this.registrationId);
                TestNotificationActivity.this.lastResponse = apiRequest.execute(TestNotificationActivity.this.getApplicationContext());
                // Only status 200 leads to the success view; any other outcome publishes an error
                // code.
                if (TestNotificationActivity.this.lastResponse.getStatusCode() == 200) {
                    publishProgress("1");
                } else if (TestNotificationActivity.this.lastResponse.getStatusCode() == 401) {
                    // retry once after an unauthorized response
                    TestNotificationActivity.this.lastResponse = apiRequest.execute(TestNotificationActivity.this.getApplicationContext());
                    // Only the retry's status is checked; a second failure publishes an error code.
                    if (TestNotificationActivity.this.lastResponse.getStatusCode() == 200) {
                        publishProgress("1");
                    } else {
                        TestNotificationActivity.this.errorMessage = TestNotificationActivity.this.getApplicationContext().getString(R.string.systemErrorMessage);
                        publishProgress("2");
                    }
                } else if (TestNotificationActivity.this.lastResponse.getStatusCode() == 500) {
                    // A 500 shows the server's own message under code 3 instead of the generic
                    // system error.
                    TestNotificationActivity.this.errorMessage = TestNotificationActivity.this.lastResponse.getMessage();
                    publishProgress("3");
                } else {
                    TestNotificationActivity.this.errorMessage = TestNotificationActivity.this.getApplicationContext().getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } catch (ServerSystemException err) {
                err.getMessage();
                TestNotificationActivity testNotificationActivity = TestNotificationActivity.this;
                testNotificationActivity.errorMessage = testNotificationActivity.getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NotAuthorizedException not_auth_ex) {
                not_auth_ex.getMessage();
                TestNotificationActivity testNotificationActivity2 = TestNotificationActivity.this;
                testNotificationActivity2.errorMessage = testNotificationActivity2.getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("0", testNotificationActivity2.errorMessage);
            } catch (NoNetworkConnException err2) {
                err2.getMessage();
                TestNotificationActivity testNotificationActivity3 = TestNotificationActivity.this;
                testNotificationActivity3.errorMessage = testNotificationActivity3.getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("2");
            }
            // The result is unused. Every UI update goes through publishProgress, so onPostExecute
            // has nothing to do.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread. values[0] is always one of the digit strings published
            // above, and only code 0 carries a second value, which is read as values[1].
            int MESSAGE_TYPE = Integer.parseInt(values[0]);
            switch (MESSAGE_TYPE) {
                case 0:
                    new DialogHelper().showDialog(true, values[1], TestNotificationActivity.this);
                    return;
                case 1:
                    // The loader is hidden and the received icon and text are shown.
                    TestNotificationActivity.this.loaderFrame.setVisibility(View.GONE);
                    TestNotificationActivity.this.imgViewNotificationRecieved.setVisibility(View.VISIBLE);
                    TestNotificationActivity.this.tviewRecievingNotificaton.setVisibility(View.VISIBLE);
                    TestNotificationActivity testNotificationActivity = TestNotificationActivity.this;
                    testNotificationActivity.tviewLoaderMessage.setText(testNotificationActivity.getResources().getText(R.string.notification_received));
                    TestNotificationActivity testNotificationActivity2 = TestNotificationActivity.this;
                    testNotificationActivity2.tviewRecievingNotificaton.setText(testNotificationActivity2.getResources().getText(R.string.receiving_notifications));
                    return;
                // Codes 2 and 3 stop the loader and show errorMessage.
                case 2:
                case 3:
                    TestNotificationActivity.this.loaderRing.clearAnimation();
                    TestNotificationActivity.this.tviewLoaderMessage.setText(TestNotificationActivity.this.errorMessage);
                    new DialogHelper().showDialog(true, TestNotificationActivity.this.errorMessage, TestNotificationActivity.this);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Checks the connection with NetworkChecker, shows the connectivity button only when offline,
     * and returns true when connected. Each call also redraws the views, so the repeated calls in
     * updateScreenState check the connection again every time.
     */
    private boolean updateInternetStatus() {
        boolean _result = false;
        NetworkChecker chkObj = new NetworkChecker();
        boolean is_connected = chkObj.isConnected(this);
        if (!is_connected) {
            this.btnCheckInternetConnectivity.setVisibility(View.VISIBLE);
            this.tviewInternetConnectivityStatus.setText(R.string.not_connected);
        } else {
            _result = true;
            this.btnCheckInternetConnectivity.setVisibility(View.GONE);
            this.tviewInternetConnectivityStatus.setText(R.string.status_connected);
        }
        return _result;
    }

    private void setupClickListeners() {
        // Tapping the title only restarts the spinner. It does not run the checks or send a
        // request.
        this.tviewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestNotificationActivity.this.showLoader();
            }
        });
        this.btnCheckDeviceSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 21 the button does nothing. On API 21 to 23 the settings screen
                // receives the package and uid as app_package and app_uid extras; from API 24 on
                // it receives the package under the platform's APP_PACKAGE key.
                if (Build.VERSION.SDK_INT >= 21) {
                    Intent _intent = new Intent();
                    _intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    if (Build.VERSION.SDK_INT < 24) {
                        _intent.putExtra("app_package", TestNotificationActivity.this.getPackageName());
                        _intent.putExtra("app_uid", TestNotificationActivity.this.getApplicationInfo().uid);
                    } else {
                        _intent.putExtra("android.provider.extra.APP_PACKAGE", TestNotificationActivity.this.getPackageName());
                    }
                    TestNotificationActivity testNotificationActivity = TestNotificationActivity.this;
                    testNotificationActivity.startActivityForResult(_intent, testNotificationActivity.deviceSettingsRequestCode);
                }
            }
        });
        this.btnCheckInternetConnectivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestNotificationActivity testNotificationActivity = TestNotificationActivity.this;
                testNotificationActivity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), testNotificationActivity.wifiRequestCode);
            }
        });
    }

    /**
     * The loader is shown first, then both statuses are written to the views and the flag. Only
     * after that does updateScreenState decide whether to send the test request.
     */
    private void initializeScreen() {
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getInt("disabled_items_count", 0);
        }
        showLoader();
        clearState();
        updateInternetStatus();
        updateNotificationStatus();
        updateScreenState();
    }

    /**
     * If either check fails, it restores the loader, writes a message naming the problem and shows
     * the matching buttons. Otherwise it hides both buttons and starts a fresh send task. For
     * example, with a connection but notifications off, the internet check is true, so the outer
     * condition of the ternary holds. The inner negated check is then false, which selects the app
     * notification settings message.
     */
    private void updateScreenState() {
        if (!this.notificationsEnabled || !updateInternetStatus()) {
            if (this.loaderFrame.getVisibility() == View.GONE) {
                this.imgViewNotificationRecieved.setVisibility(View.GONE);
                this.loaderFrame.setVisibility(View.VISIBLE);
                this.tviewRecievingNotificaton.setVisibility(View.GONE);
            }
            String str = updateInternetStatus() || this.notificationsEnabled ? !updateInternetStatus() ? "Please check your internet connection" : "Please check your app notification settings" : "Please check your internet connection and app notification settings";
            this.tviewLoaderMessage.setText(str);
            if (!updateInternetStatus()) {
                this.btnCheckInternetConnectivity.setVisibility(View.VISIBLE);
            }
            if (!this.notificationsEnabled) {
                this.btnCheckDeviceSettings.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        this.btnCheckInternetConnectivity.setVisibility(View.GONE);
        this.btnCheckDeviceSettings.setVisibility(View.GONE);
        clearState();
        new SendTestNotificationTask().execute(new String[0]);
    }

    /**
     * Starts from the app-level enabled flag, and on API 26 and up also reads the first
     * notification channel's importance. Below API 26, or with no channels, importance stays -1
     * and only the app-level flag counts. Example: notifications enabled but the first channel at
     * importance 0 makes the test below false. The button is then shown, the status text reads not
     * allowed and the flag is cleared.
     */
    private void updateNotificationStatus() {
        this.notificationsEnabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        int importance = -1;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager.getNotificationChannels().size() > 0) {
                importance = notificationManager.getNotificationChannels().get(0).getImportance();
            }
        }
        // importance 0 means the first channel is blocked
        if (this.notificationsEnabled && importance != 0) {
            this.btnCheckDeviceSettings.setVisibility(View.GONE);
            this.tviewDeviceSettingStatus.setText(R.string.status_allowed);
            return;
        }
        this.btnCheckDeviceSettings.setVisibility(View.VISIBLE);
        this.tviewDeviceSettingStatus.setText(R.string.not_allowed);
        this.notificationsEnabled = false;
    }

    private void clearState() {
    }

    /**
     * Resets the loader views only when the frame is hidden, so a loader that is already showing
     * keeps its message. The rotation restarts on every call, and setFillAfter keeps the ring at
     * its final transform when the animation ends.
     */
    public void showLoader() {
        if (this.loaderFrame.getVisibility() == View.GONE) {
            this.imgViewNotificationRecieved.setVisibility(View.GONE);
            this.loaderFrame.setVisibility(View.VISIBLE);
            this.tviewLoaderMessage.setText("Loading...");
            this.tviewRecievingNotificaton.setVisibility(View.GONE);
        }
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        this.loaderRing.startAnimation(rotation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Only the status matching the request code is refreshed; any other code skips the refresh
        // but still redraws. updateScreenState may then start another test request if both checks
        // now pass.
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == this.deviceSettingsRequestCode) {
            updateNotificationStatus();
        } else if (requestCode == this.wifiRequestCode) {
            updateInternetStatus();
        }
        showLoader();
        updateScreenState();
    }
}
