/*
 * Presents a rate screen whose one button logs an analytics event, sends the user to this app's
 * store listing and then closes the screen. onCreate must inflate the layout and run
 * ButterKnife.bind before setupRateButton, because the button field is filled only by that binding
 * and is still null until then.
 */
package com.cymevo.acr.features.settings.rateus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.analytics.screen.tracking.ScreenTracker;
import com.cymevo.util.AppUtils;

import java.util.HashMap;

public class RateUsActivity extends SheetAwareActivity implements ActivityCallback {
    @BindView(R.id.rate_us_btn)
    View btnRateUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ready = true;
        setContentView(R.layout.acr_layout_rate_us);
        ButterKnife.bind(this);
        ScreenTracker.track(this);
        setupRateButton();
    }

    private void setupRateButton() {
        this.btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged under the key EVENT_NAME, and the parameter map repeats that
                // key with RATE_ON_APP_STORE as its value.
                HashMap<String, String> param_map = new HashMap<>();
                param_map.put("EVENT_NAME", "RATE_ON_APP_STORE");
                AppUtils.logEvent(RateUsActivity.this, "EVENT_NAME", param_map);

                // The package name comes from the application context, so the link points at the
                // installed app's own listing. The market scheme is tried first, and the http
                // listing is used only when no activity can handle it.
                Uri uri = Uri.parse("market://details?id=" + RateUsActivity.this.getApplicationContext().getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    RateUsActivity.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    RateUsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + RateUsActivity.this.getApplicationContext().getPackageName())));
                }
                // Runs after the store intent starts, so the rate screen does not stay behind it.
                RateUsActivity.this.finish();
            }
        });
    }
}
