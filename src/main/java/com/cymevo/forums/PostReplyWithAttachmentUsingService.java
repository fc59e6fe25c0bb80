/*
 * The running sync is kept in a static field so a later cancel intent can reach it. IntentService
 * handles that intent on its worker thread only after earlier intents return. executeOnExecutor
 * returns at once, so onHandleIntent ends while the sync keeps running on the shared thread pool,
 * and cancel(false) only flags the task without interrupting it.
 */
package com.cymevo.forums;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cymevo.jobs.ForumsSyncTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Starting this service runs one forums sync through ForumsSyncTask, unless the intent carries
 * "cancel_service" set to true, which cancels the running sync instead; the intent's content is not
 * passed on.
 */
public class PostReplyWithAttachmentUsingService extends IntentService {
    Context context;
    public static String BROADCAST_ACTION = "com.unitedcoders.android.broadcasttest.SHOWTOAST";
    Boolean stop_service = false;
    String exceptionMessage = "", currentCommunityDir = "", iamgeNameToStore = "";
    ArrayList<String> execmbr = new ArrayList<String>(Arrays.asList("Registered Owner", "Co-Owner", "Family of Owner"));
    ArrayList<String> staffList = new ArrayList<String>(Arrays.asList("Family of Tenant", "Tenant"));
    /**
     * Static, so it outlives service instances between intents. Only the latest sync is kept:
     * starting another overwrites the reference.
     */
    private static ForumsSyncTask runningSyncTask;

    public PostReplyWithAttachmentUsingService() {
        super("PostRpyAttachUsgServ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The base context is what the sync task receives.
        this.context = getBaseContext();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The cancel flag is read from the extras before the intent is queued for onHandleIntent.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("cancel_service")) {
            this.stop_service = intent.getExtras().getBoolean("cancel_service");
        } else {
            this.stop_service = false;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("cancel_service", false)) {
            if (runningSyncTask != null) {
                // Cleared after cancelling, so a second cancel intent does nothing.
                runningSyncTask.cancel(false);
                runningSyncTask = null;
            }
            return;
        }
        ForumsSyncTask forumsSyncTask = new ForumsSyncTask(context,"", "", "");
        runningSyncTask = forumsSyncTask;
        forumsSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
