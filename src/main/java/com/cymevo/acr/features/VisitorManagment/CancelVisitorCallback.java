package com.cymevo.acr.features.VisitorManagment;

import android.view.View;
import android.widget.Toast;

/**
 * Result of a CancelVisitorTask for its CancelVisitorActivity: on success the screen closes with
 * the visitor's list position, on failure the confirm button comes back with the message.
 */
public class CancelVisitorCallback {

    private final CancelVisitorActivity activity;

    public CancelVisitorCallback(CancelVisitorActivity activity) {
        this.activity = activity;
    }

    public void onCancelled(int position) {
        activity.finishWithResult(position);
    }

    public void onFailed(String message) {
        activity.progress.setVisibility(View.GONE);
        activity.confirmBtnTxt.setVisibility(View.VISIBLE);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
