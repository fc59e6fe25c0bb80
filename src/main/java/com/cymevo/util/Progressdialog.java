/*
 * Wraps a "Please wait..." progress dialog for an Activity, showing and dismissing it only while
 * that activity is neither finishing nor destroyed.
 */
package com.cymevo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class Progressdialog {
    Context context;
    ProgressDialog progressDialog;

    /**
     * The context must be an Activity, because both methods cast it.
     */
    public Progressdialog(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Outside touches don't close it.
        progressDialog.setCanceledOnTouchOutside(false);

    }

    public void ShowprogressDialog() {
        // A finishing or destroyed activity has no window to attach to, so showing is skipped.
        if(!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            progressDialog.show();
        }


    }

    public void DismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Skipped for a finishing or destroyed activity.
            if(!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                progressDialog.dismiss();
            }
        }
    }
}
