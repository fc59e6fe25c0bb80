package com.cymevo.jobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cymevo.rent.PostRentalService;

/**
 * Hands a rental post just saved in PendingPostStore to PostRentalService, showing the given
 * message meanwhile, then closes the form screen; the upload goes on in the service.
 */
public class PostUpdateTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final String message;
    private ProgressDialog dialog;

    public PostUpdateTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        context.startService(new Intent(context, PostRentalService.class));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }
}
