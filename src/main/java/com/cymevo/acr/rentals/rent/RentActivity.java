/*
 * Shows a header with a visible back button, the title "Rents" and a hidden save button, applies
 * the shared theme, and sends the back button to onBackPressed.
 */
package com.cymevo.acr.rentals.rent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.customviews.MultiThemeController;

public class RentActivity extends BaseActivity {
    @BindView(R.id.header_back_button)
    ImageView backBtn;

    @BindView(R.id.header_title)
    TextView headerTitle;

    @BindView(R.id.save)
    TextView save_profile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent);

        ButterKnife.bind(this);

        backBtn.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.VISIBLE);
        save_profile.setVisibility(View.GONE);

        headerTitle.setText("Rents");

        // The theme is applied to the theme_layout container and then to the activity itself.
        ViewGroup viewGroup = findViewById(R.id.theme_layout);
        MultiThemeController.getInstance().applyToLayout(viewGroup);
        MultiThemeController.getInstance().applyToActivity(this);

        backBtn.setOnClickListener(view -> onBackPressed());
    }
}
