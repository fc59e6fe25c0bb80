/*
 * Shows the premium-upgrade alert. It binds its two views with ButterKnife, flags itself as an
 * alert screen for SheetAwareActivity, and renders the upgrade message string as HTML. The upgrade
 * button opens an email chooser addressed to support with a fixed subject line.
 */
package com.cymevo.acr.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

public class PremiumAlertActivity extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.upgrade_support_txt)
    TextView upgradeSupportTxt;

    @BindView(R.id.upgradeBtn)
    TextView upgradeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_alert);
        ButterKnife.bind(this);
        // isAlertScreen is inherited and is set once, after the views are bound.
        isAlertScreen = true;
        upgradeSupportTxt.setText(Html.fromHtml(getString(R.string.upgrade_message)));
        upgradeBtn.setOnClickListener(v -> {
            // ACTION_SENDTO with a bare "mailto:" uri limits the chooser to email apps; the
            // recipient comes from EXTRA_EMAIL.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Request to Upgrade");
            startActivity(Intent.createChooser(intent, "Send mail..."));
        });
    }
}
