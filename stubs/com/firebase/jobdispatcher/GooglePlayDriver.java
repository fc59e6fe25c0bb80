// Stand-in for firebase-jobdispatcher's GooglePlayDriver (com.firebase.jobdispatcher): here the jobs
// go to the platform's JobScheduler (see FirebaseJobDispatcher).
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
