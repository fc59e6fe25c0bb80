/*
 * Shows a crash screen, using the CustomActivityOnCrash config and error details carried in the
 * launching intent. The restart button relaunches the app through that config. The error button
 * opens a dialog with the full details, and its Send Report button uploads them together with
 * device and session data.
 */
package com.cymevo.acr.features.crashactivity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.data.session.UserSession;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.DeviceInfo;
import com.google.gson.JsonElement;

import retrofit2.Response;

public class CustomCrashActivity extends BaseActivity implements ActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_crash);

        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        // With no config in the intent there is nothing to restart or show, so the activity closes
        // at once.
        if (config == null) {
            finish();
            return;
        }

        View restartButton = findViewById(R.id.tv_restart_button);
        restartButton.setOnClickListener(v -> CustomActivityOnCrash.restartApplication(CustomCrashActivity.this, config));


        View errorDetails = findViewById(R.id.tv_see_error);
        errorDetails.setOnClickListener(v -> showErrorDialog());
    }

    private void sendCrashReport() {
        // Send crash report to the server
        String log = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        // Puts the session's user and community ids and the device name in front of the error
        // details, so the report reads "User id: … Community: … Device: …", then a newline, then
        // the details.
        String info = "User id: "+UserSession.getUserId()+" Community: "+UserSession.getCommunityId() +
                " Device: " + DeviceInfo.getDeviceName()+"\n";
        log = info + log;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String exceptionStackTrace = log;
        String filePath = "";
        // The app version is sent as a fixed string rather than read from the package.
        String appVersion = String.valueOf(2079);

        // Send log details to the server
        ApiClient.getApi().reportCrash(manufacturer, model, androidVersion, exceptionStackTrace, filePath, appVersion).enqueue(new ApiCallback<JsonElement>() {
            // Only the success case is overridden here, shown as a short toast.
            @Override
            public void onSuccess(JsonElement response, Response<JsonElement> r) {
                Toast.makeText(CustomCrashActivity.this, "Crash reported successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showErrorDialog() {
        DialogInterface.OnClickListener listener = (dialog, which) -> sendCrashReport();
        AlertDialog.Builder
                builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.customactivityoncrash_error_activity_error_details_title);
        builder.setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()));
        builder.setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null);
        // Send Report closes the dialog and starts the upload, and each press sends a new report.
        builder.setNeutralButton("Send Report", listener);

        AlertDialog dialog = builder.show();
        // The message view may be missing, so the size is applied only when it is found.
        // getDimension returns pixels, hence COMPLEX_UNIT_PX.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
        }
    }

}
