/*
 * Popup telling the user a feature is not available yet, worded according to the "forFeature"
 * extra. "rent_features", in any letter case, shows rental text and a button leading to
 * PropertiesList. Any other value, including a missing one, shows facility text and a button
 * leading to Facility. Pressing the button closes the popup and opens the matching screen.
 */
package com.cymevo.acr.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.rent.PropertiesList;
import com.cymevo.facility.Facility;

public class FacilityAlertActivity extends SheetAwareActivity implements ActivityCallback{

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

    String feature = "";
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_alert);
        ButterKnife.bind(this);

        isPopupScreen = true;
        context = this;
        // May be null. The comparisons below call equalsIgnoreCase on the constant, so null simply
        // takes the facility branch.
        feature = getIntent().getStringExtra("forFeature");

        // The label string is parsed as HTML, so markup in the resource is rendered rather than
        // shown literally.
        premium_label.setText(Html.fromHtml(getString(R.string.coming_very_soon)));

        if ("rent_features".equalsIgnoreCase(feature)) {
            premium_txt.setText(getString(R.string.rental_text));
            upgradeBtn.setText(getString(R.string.rentals_link));
        } else {
            premium_txt.setText(getString(R.string.facility_text));
            upgradeBtn.setText(Html.fromHtml(getString(R.string.facility_book_link_text)));
        }

        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.acr_icon_not_available));
        // In this screen the button is always shown and the support text always hidden.
        upgradeBtn.setVisibility(View.VISIBLE);
        upgradeSupportTxt.setVisibility(View.GONE);

        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only requests the close, so the next screen is still started from this
                // context after it.
                finish();
                    if ("rent_features".equalsIgnoreCase(feature)){
                        Intent int1 = new Intent(context, PropertiesList.class);
                        context.startActivity(int1);
                    } else {
                        Intent int1 = new Intent(context, Facility.class);
                        context.startActivity(int1);
                    }
            }
        });
    }
}
