/*
 * Checks whether this device can receive a test push notification and asks the server to send one.
 * On creation it shows network and notification-permission status. When both checks pass, a
 * background task sends this device's stored registration id to the server.
 * checkInternetConnection and checkDeviceStatus both update status labels and buttons as a side
 * effect. checkDeviceStatus also sets can_access_notifications, which requestNotification reads,
 * so it has to run first. The buttons open the system notification or Wi-Fi settings; when the
 * user comes back, onActivityResult rechecks the matching status and tries the request again.
 */
package com.cymevo.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.List;

public class TestNotification extends AppCompatActivity {

  /**
   * Inflated error panel, shown for server or network failures together with a retry button.
   */
  View mErrorpanel;
  AppResponseBean response;
  String exceptionMessage;
  ProgressBar progress;
  TextView notification_text, txt_device_status, enable_device_settings, txt_internet_status, enable_internet_settings, info_text, panelText;
  Button send_push_notification;
  ImageView img_status;
  View enable_view;
  Button retry;

  /**
   * Request codes passed to startActivityForResult and matched in onActivityResult to decide which
   * status to recheck.
   */
  int DEVICE_SETTINGS = 1;
  int INTERNET_SETTINGS = 2;
  /**
   * Stays false until checkDeviceStatus runs. It is true only when notifications are enabled for
   * the app and, on Android O and later, the first channel's importance is not NONE.
   */
  boolean can_access_notifications;
  /**
   * Taken from the launching intent's extras; a value above zero makes enable_view visible.
   */
  int disabled_items_count = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_notification);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.test_notification);

    ViewStub stub = findViewById(R.id.notification_err);

    // Inflating replaces the stub with its layout, and hideLogic just below keeps the panel hidden
    // until a failure is reported.
    mErrorpanel = stub.inflate();
    notification_text = findViewById(R.id.notification_text);
    enable_internet_settings = findViewById(R.id.enable_internet_access);
    txt_internet_status = findViewById(R.id.txt_internet_status);
    txt_device_status = findViewById(R.id.txt_device_status);
    enable_device_settings = findViewById(R.id.enable_access);
    send_push_notification = findViewById(R.id.send_notification);
    info_text = findViewById(R.id.text_div);
    img_status = findViewById(R.id.done_icon);
    enable_view = findViewById(R.id.enable_view);

    hideLogic(mErrorpanel);

    progress = findViewById(R.id.progress);
    panelText = findViewById(R.id.errorTxt);
    retry = findViewById(R.id.retryButton);

    Bundle b = getIntent().getExtras();
    disabled_items_count = b.getInt("disabled_items_count", 0);

    // checkDeviceStatus must set can_access_notifications before requestNotification reads it. The
    // first checkInternetConnection call only refreshes the labels, because requestNotification
    // checks connectivity again itself.
    showDisabledItems();
    checkInternetConnection();
    checkDeviceStatus();
    requestNotification();

    enable_device_settings.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Below Lollipop the click does nothing. Below Nougat the package and uid go under plain
        // string keys, and from Nougat on the package goes under Settings.EXTRA_APP_PACKAGE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
          // Create the Intent
          Intent intent = new Intent();
          intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
          // Provide the package name of the target app as an extra
          if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
          } else {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
          }
          // When the user returns, the DEVICE_SETTINGS code triggers checkDeviceStatus in
          // onActivityResult.
          startActivityForResult(intent, DEVICE_SETTINGS);
        }
      }
    });

    enable_internet_settings.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent dataIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(dataIntent, INTERNET_SETTINGS);
      }
    });
    findViewById(R.id.send_done).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    ViewGroup rl = findViewById(R.id.activityRl);
    MultiThemeController.getInstance().ChangeColor(rl);
    MultiThemeController.getInstance().setStatusBarColour(this);
  }

  private void showDisabledItems() {
    if (disabled_items_count > 0) {
      enable_view.setVisibility(View.VISIBLE);
    } else {
      enable_view.setVisibility(View.GONE);
    }
  }

  /**
   * Starts the request only when both checks pass. Otherwise it shows an error icon and a message
   * naming what is missing, and reveals only the buttons for the missing settings. For example,
   * connected but blocked shows the notification settings message with only enable_device_settings
   * visible.
   */
  private void requestNotification() {
    // checkInternetConnection is not cached: each call queries connectivity again and resets the
    // internet label and button, which is why the GONE set below can be turned back to VISIBLE.
    if (can_access_notifications && checkInternetConnection()) {
      enable_internet_settings.setVisibility(View.GONE);
      enable_device_settings.setVisibility(View.GONE);
      // Both settings buttons are hidden first; showDisabledItems then restores enable_view
      // according to disabled_items_count.
      showDisabledItems();
      RequestNotificationTask task = new RequestNotificationTask();
      task.execute();
    } else {
      img_status.setImageResource(R.drawable.error_ic);
      img_status.setVisibility(View.VISIBLE);
      enable_view.setVisibility(View.GONE);
      enable_internet_settings.setVisibility(View.GONE);
      enable_device_settings.setVisibility(View.GONE);
      send_push_notification.setVisibility(View.GONE);
      notification_text.setVisibility(View.VISIBLE);
      info_text.setVisibility(View.GONE);
      String message;
      // The final else is reached only when the device is connected, which means
      // can_access_notifications must be false.
      if (!checkInternetConnection() && !can_access_notifications) {
        message = "Please check your internet connection and app notification settings";
      } else if (!checkInternetConnection()) {
        message = "Please check your internet connection";
      } else {
        message = "Please check your app notification settings";
      }
      notification_text.setText(message);
      notification_text.setTextSize(16);
      if (!checkInternetConnection()) {
        enable_internet_settings.setVisibility(View.VISIBLE);
      }
      if (!can_access_notifications) {
        enable_device_settings.setVisibility(View.VISIBLE);
      }
    }
  }

  private void checkDeviceStatus() {
    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
    can_access_notifications = notificationManagerCompat.areNotificationsEnabled();
    // Stays -1 below Android O, where no channel importance is read, so only
    // areNotificationsEnabled decides the result.
    int importance = -1;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager mNotification = getSystemService(NotificationManager.class);
      List<NotificationChannel> list = mNotification.getNotificationChannels();
      // Only the first returned channel is examined; an importance of NONE there counts as blocked
      // even if app notifications are enabled.
      NotificationChannel defaultchannel = list.get(0);
      importance = defaultchannel.getImportance();
    }

    if (can_access_notifications && importance != NotificationManager.IMPORTANCE_NONE) {
      enable_device_settings.setVisibility(View.GONE);
      txt_device_status.setText(R.string.status_allowed);
    } else {
      enable_device_settings.setVisibility(View.VISIBLE);
      txt_device_status.setText(R.string.not_allowed);
      // Clears the flag so that a blocked channel is handled by requestNotification the same way
      // as disabled app notifications.
      can_access_notifications = false;
    }
  }

  /**
   * Returns true when connected. In both cases it updates the internet status label, and it shows
   * the Wi-Fi settings button only when offline.
   */
  private boolean checkInternetConnection() {

    if (!new CheckConnection().isConnected(this)) {
      enable_internet_settings.setVisibility(View.VISIBLE);
      txt_internet_status.setText(R.string.not_connected);
    } else {
      enable_internet_settings.setVisibility(View.GONE);
      txt_internet_status.setText(R.string.status_connected);
      return true;
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == DEVICE_SETTINGS) {
      checkDeviceStatus();
    } else if (requestCode == INTERNET_SETTINGS) {
      checkInternetConnection();
    }
    requestNotification();
  }

  /**
   * Sends the test request off the UI thread and stores results in the activity fields response
   * and exceptionMessage, which onProgressUpdate reads. Progress code 0 shows an alert with
   * values[1]; 1 shows success; 2 and 3 show the error panel with a retry button.
   */
  protected class RequestNotificationTask extends AsyncTask<String, String, String> {
    String gcm_reg_id = "";

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progress.setVisibility(View.VISIBLE);
      info_text.setVisibility(View.GONE);
      notification_text.setVisibility(View.GONE);
      img_status.setVisibility(View.GONE);
      SharedPreferences prefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);
      // The token is read on the UI thread before doInBackground starts. When no registration id
      // is stored, an empty string is sent.
      gcm_reg_id = prefs.getString("registration_id", "");
    }

    @Override
    protected String doInBackground(String... strings) {
      try {
        ServerConnection conn = new ServerConnection("m_send_test_push_notification_to_user_url");
        conn.addParams("device_token_id", gcm_reg_id);
        response = conn.getResponse(getApplicationContext());
        // A 200 reports success. A 401 repeats the request once and reports success only if that
        // second response is 200, otherwise nothing is published. A 500 passes the server's status
        // message as code 3. Any other status publishes nothing.
        if (response.getStatusCode() == 200) {
          publishProgress("1");
        } else if (response.getStatusCode() == 401) {
          if (conn.getResponse(getApplicationContext()).getStatusCode() == 200) {
            publishProgress("1");
          }
        } else if (response.getStatusCode() == 500) {
          exceptionMessage = response.getStatusMessage();
          publishProgress("3");
        }
      } catch (ServerSystemException e) {
        Log.i("TestNotification", e.getMessage(), e);
        exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
        publishProgress("2");
      } catch (NotAuthorizedException e) {
        Log.i("TestNotification", e.getMessage(), e);
        exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
        // Only this branch passes a second value, which case 0 reads as values[1].
        publishProgress("0", exceptionMessage);
      } catch (NoNetworkConnException e) {
        Log.i("TestNotification", e.getMessage(), e);
        exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
        publishProgress("2");
      }
      return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);
      switch (Integer.parseInt(values[0])) {
        case 0:
          AcNotification notification = new AcNotification();
          notification.showAlert(true, values[1], TestNotification.this);
          break;
        case 1:
          info_text.setVisibility(View.VISIBLE);
          notification_text.setVisibility(View.VISIBLE);
          img_status.setImageResource(R.drawable.success_ic);
          img_status.setVisibility(View.VISIBLE);
          info_text.setText(getResources().getText(R.string.notification_received));
          notification_text.setTextSize(18);
          notification_text.setText(getResources().getText(R.string.receiving_notifications));
          break;
        case 2:
        case 3:
          panelText.setText(exceptionMessage);
          showLogic(mErrorpanel);
          // Each retry builds a new task because an AsyncTask instance can be executed only once.
          // The listener is set again on every failure and replaces the previous one.
          retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              hideLogic(mErrorpanel);
              RequestNotificationTask task = new RequestNotificationTask();
              task.execute();
            }
          });
          break;
      }
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      // Runs after doInBackground returns, including after the caught failures, so the progress
      // bar is hidden in those paths too.
      progress.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return false;
  }

  /**
   * Static helpers that only toggle visibility; here they show and hide the error panel.
   */
  public static void showLogic(View panel) {
    panel.setVisibility(View.VISIBLE);
  }

  public static void hideLogic(View panel) {
    panel.setVisibility(View.GONE);
  }
}
