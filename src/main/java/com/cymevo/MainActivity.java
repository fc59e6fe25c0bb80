/*
 * Shows the activity_main layout on creation and adds no behaviour of its own beyond BaseActivity.
 */
package com.cymevo;

import android.os.Bundle;

import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;

public class MainActivity extends BaseActivity implements ActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }

}
