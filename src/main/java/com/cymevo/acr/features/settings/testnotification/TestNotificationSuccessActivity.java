/*
 * Sets up a screen from the test notification success layout: it inflates the layout, binds it
 * with ButterKnife and registers screen tracking. It then calls refreshStatus, setupViews and
 * loadSettings in that order, each after the layout is in place.
 */
package com.cymevo.acr.features.settings.testnotification;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.analytics.screen.tracking.ScreenTracker;

public class TestNotificationSuccessActivity extends SheetAwareActivity implements ActivityCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ready = true;
        setContentView(R.layout.acr_layout_test_notification_success);
        ButterKnife.bind(this);
        ScreenTracker.track(this);
        refreshStatus();
        setupViews();
        loadSettings();
    }

    public void refreshStatus() {
    }

    private void setupViews() {
    }

    private void loadSettings() {
    }
}
