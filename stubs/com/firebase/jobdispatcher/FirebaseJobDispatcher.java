// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (com.firebase.jobdispatcher; no version
// is served), written from the app's caller: it schedules the job with the platform's JobScheduler.
// A job with the same tag replaces the earlier one; FOREVER makes it persist across reboots (the
// manifest then needs android.permission.RECEIVE_BOOT_COMPLETED).
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class FirebaseJobDispatcher {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.tag";

    public static final class ScheduleFailedException extends RuntimeException {
        ScheduleFailedException(String message) {
            super(message);
        }
    }

    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_TAG, job.tag);
        JobInfo.Builder info = new JobInfo.Builder(job.tag.hashCode(), new ComponentName(context, job.service))
                .setExtras(extras)
                .setPersisted(job.lifetime == Lifetime.FOREVER);
        boolean constrained = false;
        for (int constraint : job.constraints) {
            if (constraint == Constraint.ON_ANY_NETWORK) {
                info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                constrained = true;
            }
        }
        if (!constrained) {
            info.setOverrideDeadline(0);
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null || scheduler.schedule(info.build()) != JobScheduler.RESULT_SUCCESS) {
            throw new ScheduleFailedException("Could not schedule job " + job.tag);
        }
    }
}
