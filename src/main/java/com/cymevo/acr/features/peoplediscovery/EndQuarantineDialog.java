/*
 * Replaces the confirm action with a background call to m_end_quarantine that sends the activity's
 * ru id and the stored community id. The result is reported on the main thread: success finishes
 * the activity with RESULT_OK, and failure shows the system error toast.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cymevo.R;
import com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.ui.ToastUtils;

import java.net.HttpURLConnection;

/**
 * Asks the user to confirm ending the quarantine of the unit being edited; OK ends it on the
 * server and closes the form with RESULT_OK.
 */
public class EndQuarantineDialog extends ConfirmDialog {

    public EndQuarantineDialog(AddQuarantineUnitActivity activity, ActivityResultListener listener) {
        super(activity, listener);
    }

    @Override
    protected void onConfirm() {
        // These values are read on the calling thread before the worker starts. The community id
        // comes from the LoginScreen preferences and is empty when it has not been stored.
        final String ruId = activity.ruId;
        final String commId = activity.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("comm_id", "");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ended = false;
            try {
                ApiRequest request = new ApiRequest("m_end_quarantine");
                request.addParam("ru_id", ruId);
                request.addParam("enc_comm_id", commId);
                ApiResponse response = request.send(activity);
                // Only HTTP 200 counts as success; any other status, or any exception, leads to
                // the error toast.
                ended = response.getStatusCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                ended = false;
            }
            final boolean success = ended;
            main.post(() -> {
                // Skips the result when the activity is already closing, so it is neither finished
                // twice nor given a toast.
                if (activity.isFinishing()) {
                    return;
                }
                if (success) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.systemErrorMessage));
                }
            });
        }).start();
    }
}
