package com.cymevo.jobs;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cymevo.rent.PostRentalService;

/**
 * Sends the rental posts waiting on the device (PendingPostStore) by starting PostRentalService,
 * which reports each result under its BROADCAST_ACTION.
 */
public class SyncJobTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public SyncJobTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        context.startService(new Intent(context, PostRentalService.class));
        return null;
    }
}
