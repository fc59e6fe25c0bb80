/*
 * Shows a rate-us sheet whose title and text come from stored preferences and, on creation,
 * reports the button name from the launching intent to the feedback API. The rate button logs
 * analytics, opens the app's store listing and finishes; the close icon goes back.
 */
package com.cymevo.acr.features.chat.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.core.util.Analytics;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DeviceInfo;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiCallback;
import com.google.gson.JsonElement;

import java.util.HashMap;

import retrofit2.Response;

public class FeedbackRateUsActivity extends SheetAwareActivity implements ActivityCallback {
    @BindView(R.id.rate_us)
    LinearLayout btnRateUs;
    @BindView(R.id.iv_close)
    ImageView closeBtn;
    @BindView(R.id.rate_title)
    TextView rateTitle;
    @BindView(R.id.rate_text)
    TextView rateText;

    /**
     * Fire-and-forget: the success callback ignores the response body.
     */
    private void sendFeedbackEvent(String btnNameStr) {
        ApiClient.getService().sendFeedback(btnNameStr, DeviceInfo.getDeviceId(), "FEEDABCK").enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response<JsonElement> response) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_feedback_activity_rate_us);
        isPopupScreen = true;
        ButterKnife.bind(this);

        // Values stored under these keys override the title and message; the string resources are
        // used when none is stored.
        rateTitle.setText(UserSession.getPreferences().getString("KET_RATING_TITLE", getString(R.string.rate_us_title)));
        rateText.setText(UserSession.getPreferences().getString("KET_RATING_DESC", getString(R.string.rate_us_msg)));

        closeBtn.setOnClickListener(view -> onBackPressed());

        btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                analyticsEvent.setName("Feedback_RateCTA");
                analyticsEvent.send();

                HashMap<String, String> extras = new HashMap<>();
                extras.put("EVENT_NAME", "RATE_ON_APP_STORE");
                AppUtils.logEvent(FeedbackRateUsActivity.this, "EVENT_NAME", extras);

                // Tries the store app through the market scheme first; if no app handles it, the
                // web store page for the same package opens instead.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once left, and
                // MULTIPLE_TASK with NEW_DOCUMENT open it in a separate task.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                finish();
            }
        });
        // Empty unless the launcher passed KEY_BTN_NAME, which CollectFeedbackCardView sets to
        // It's Good or Love it; the event is sent on every onCreate, recreation included.
        String name = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("KEY_BTN_NAME")) {
                name = bundle.getString("KEY_BTN_NAME");
            }
        }
        sendFeedbackEvent(name);
    }


}
