// Stand-in for firebase-jobdispatcher's JobParameters (com.firebase.jobdispatcher): the job a
// JobService is asked to run.
package com.firebase.jobdispatcher;

public final class JobParameters {
    final android.app.job.JobParameters platform;

    JobParameters(android.app.job.JobParameters platform) {
        this.platform = platform;
    }

    public String getTag() {
        return platform.getExtras().getString(FirebaseJobDispatcher.EXTRA_TAG);
    }
}
