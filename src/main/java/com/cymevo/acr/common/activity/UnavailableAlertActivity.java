/*
 * Reuses the premium-alert layout to say a feature is unavailable. The presence of a "text" extra
 * selects the "coming very soon" wording and the not-available icon. Without that extra, the
 * unavailable-feature message and the premium icon are shown. The upgrade button is always hidden,
 * so the screen offers no action and is only read.
 */
package com.cymevo.acr.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

public class UnavailableAlertActivity extends SheetAwareActivity implements ActivityCallback {

    /**
     * Holds this activity itself; it is only used to load the drawables.
     */
    Context context;

    @BindView(R.id.upgrade_support_txt)
    TextView upgradeSupportTxt;

    @BindView(R.id.upgradeBtn)
    TextView upgradeBtn;

    @BindView(R.id.premium_label)
    TextView premium_label;

    @BindView(R.id.premium_txt)
    TextView premium_txt;

    @BindView(R.id.icon)
    ImageView icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_alert);
        ButterKnife.bind(this);
        isAlertScreen = true;
        context = this;

        Bundle bundle = getIntent().getExtras();
        // Only the key's presence matters and its value is never read; an intent with no extras
        // takes the else branch.
        if (bundle != null && bundle.containsKey("text")) {
            premium_label.setText(Html.fromHtml(getString(R.string.coming_very_soon)));
            premium_txt.setText(getString(R.string.new_exp_text));
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.acr_icon_not_available));
        } else {
            premium_label.setText(Html.fromHtml(getString(R.string.not_avail_text)));
            premium_txt.setText(Html.fromHtml(getString(R.string.unavail_feature_msg)));
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.acr_icon_premium));
        }

        // Hidden on both paths; no click listener is set on it here.
        upgradeBtn.setVisibility(View.GONE);
    }

}
