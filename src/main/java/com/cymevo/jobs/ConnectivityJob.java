package com.cymevo.jobs;

import android.content.Context;
import android.os.AsyncTask;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Scheduled by HomeScreen for any network ("NetworkChangeListener"): once the device is online it
 * sends what was queued locally while offline (topics, replies and rentals).
 */
public class ConnectivityJob extends JobService {

    private static void startPendingUploads(Context context) {
        new PostTopicAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ForumsSyncTask(context, "", "", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new PostRentAsync(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        if (ConnectivityReceiver.isConnected(this)) {
            startPendingUploads(getApplicationContext());
        }
        // The uploads run on their own; nothing is left for this job to finish.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
