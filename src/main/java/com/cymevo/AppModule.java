/*
 * Holds the Application passed to its constructor and returns it from providesApplication.
 */
package com.cymevo;

import android.app.Application;

public class AppModule {

    Application mApplication;

    public AppModule(Application mApplication) {
        this.mApplication = mApplication;
    }

    Application providesApplication(){
        return mApplication;
    }
}
