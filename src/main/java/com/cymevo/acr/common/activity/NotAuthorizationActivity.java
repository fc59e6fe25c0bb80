package com.cymevo.acr.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cymevo.R;

/**
 * Shown when the server refuses an action for the user's role. Reuses the premium alert layout:
 * the not-authorized message and an OK button that closes the screen.
 */
public class NotAuthorizationActivity extends SheetAwareActivity implements ActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_alert);
        isAlertScreen = true;

        ((ImageView) findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.acr_icon_not_available));
        ((TextView) findViewById(R.id.premium_label)).setText(R.string.notAuthorizedError);
        findViewById(R.id.premium_txt).setVisibility(View.GONE);
        findViewById(R.id.upgrade_support_txt).setVisibility(View.GONE);

        TextView okButton = findViewById(R.id.upgradeBtn);
        okButton.setText(R.string.ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(v -> closeActivity());
    }
}
