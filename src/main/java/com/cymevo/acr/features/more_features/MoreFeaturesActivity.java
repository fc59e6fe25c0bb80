/*
 * Presents a menu screen whose buttons each open one other feature screen, while the back button
 * closes this screen and the search button is hidden. ButterKnife injects the views into the
 * annotated fields, which are not private because the generated MoreFeaturesActivity_ViewBinding
 * assigns them directly.
 */
package com.cymevo.acr.features.more_features;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.directory.DirectoryActivity;
import com.cymevo.acr.features.meetings.ActionItemListActivity;
import com.cymevo.acr.features.myorders.MyOrdersActivity;
import com.cymevo.acr.features.polls.PollsActivity;
import com.cymevo.acr.features.vehicles.VehicleListActivity;
import com.cymevo.gatepass.Gatepasses;
import com.cymevo.staff.MyStaffActivity;

public class MoreFeaturesActivity extends SheetAwareActivity implements ActivityCallback {
    @BindView(R.id.search_button)
    View searchBtn;
    @BindView(R.id.back_btn)
    View backBtn;
    @BindView(R.id.my_actions_btn)
    View myActionsButton;

    @BindView(R.id.gate_pass_btn)
    View gatePassBtn;
    @BindView(R.id.my_vehicles_btn)
    View vehiclesBtn;
    @BindView(R.id.my_polls_btn)
    View pollsBtn;
    @BindView(R.id.my_order_btn)
    View myOrderBtn;
    @BindView(R.id.my_staff_btn)
    View myStaffBtn;
    @BindView(R.id.directory_btn)
    View directoryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_more_features);
        // Binding must follow setContentView, since it looks up the annotated ids in the layout
        // just inflated; until it runs, every View field is null.
        ButterKnife.bind(this);

        // Hidden here, so the layout's search button never shows on this screen.
        searchBtn.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish ends this activity and returns to the screen beneath it in the back
                // stack.
                finish();
            }
        });

        // Each of these buttons starts its screen with a plain intent and no extras, leaving this
        // activity in the back stack underneath.
        myActionsButton.setOnClickListener(v -> {
            Intent intent = new Intent(MoreFeaturesActivity.this, ActionItemListActivity.class);
            startActivity(intent);
        });

        gatePassBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MoreFeaturesActivity.this, Gatepasses.class);
            startActivity(intent);
        });

        vehiclesBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MoreFeaturesActivity.this, VehicleListActivity.class);
            startActivity(intent);
        });

        pollsBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MoreFeaturesActivity.this, PollsActivity.class);
            startActivity(intent);
        });

        myOrderBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MoreFeaturesActivity.this, MyOrdersActivity.class);
            startActivity(intent);
        });

        myStaffBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MoreFeaturesActivity.this, MyStaffActivity.class);
            startActivity(intent);
        });

        directoryBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MoreFeaturesActivity.this, DirectoryActivity.class);
            startActivity(intent);
        });

    }
}
