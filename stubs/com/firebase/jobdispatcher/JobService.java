// Stand-in for firebase-jobdispatcher's JobService (com.firebase.jobdispatcher): the base of the app's
// jobs (HomeScreen schedules com.cymevo.jobs.ConnectivityJob). It is a platform JobService underneath,
// so its subclasses go in the manifest with android:permission="android.permission.BIND_JOB_SERVICE".
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {
    /** True when the work goes on after this returns; call jobFinished when it is done. */
    public abstract boolean onStartJob(JobParameters job);

    /** True when the job should be run again later. */
    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        jobFinished(job.platform, needsReschedule);
    }

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }
}
