/*
 * Shows a single-choice escalation-level filter for closed complaints and hands the chosen level
 * back to the calling activity. onCreate reads the previous choice from the "sel_escalation_level"
 * extra, checks the matching radio button, and enables the apply button unless that choice is
 * empty. The radio group listener keeps selectedLevel in step with the checked button. Apply
 * returns that value under "selection_level" with RESULT_OK and closes, while the close icon calls
 * onBackPressed without calling setResult.
 */
package com.cymevo.acr.features.complaints.admin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;

public final class ClosedComplaintsFilterActivity extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.close_btn)
    public ImageView close_btn;
    @BindView(R.id.radio_group)
    public RadioGroup radio_group;
    @BindView(R.id.all_check_box)
    public RadioButton all_item;
    @BindView(R.id.check_box_level_2)
    public RadioButton level_2_complaint;
    @BindView(R.id.check_box_level_1)
    public RadioButton level_1_complaint;
    @BindView(R.id.check_box_level_3)
    public RadioButton level_3_complaint;
    @BindView(R.id.apply_btn)
    public Button apply_btn;
    /**
     * Overwritten in onCreate by the incoming extra, then by each radio change. It holds "ALL",
     * "L1", "L2", "L3", or "" when nothing is chosen, and it is the exact string sent back on
     * apply.
     */
    private String selectedLevel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed_complaint_filter);
        // Binding has to follow setContentView so the annotated views exist before the switch
        // below touches them.
        ButterKnife.bind(this);

        selectedLevel = getIntent().getStringExtra("sel_escalation_level");

        // Example: a caller passing "L2" gets the level 2 button checked and apply enabled, while
        // passing "" leaves every button unchecked and apply disabled until the user picks one. A
        // value matching no case changes nothing here.
        switch (selectedLevel) {
            case "ALL":
                apply_btn.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
                apply_btn.setEnabled(true);
                all_item.setChecked(true);
                break;
            case "":
                apply_btn.setBackgroundResource(R.drawable.acr_bg_disabled_submit_button);
                apply_btn.setEnabled(false);
                break;
            case "L1":
                apply_btn.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
                apply_btn.setEnabled(true);
                level_1_complaint.setChecked(true);
                break;
            case "L2":
                level_2_complaint.setChecked(true);
                apply_btn.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
                apply_btn.setEnabled(true);
                break;
            case "L3":
                level_3_complaint.setChecked(true);
                apply_btn.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
                apply_btn.setEnabled(true);
                break;
        }


        close_btn.setOnClickListener(v -> onBackPressed());


        radio_group.setOnCheckedChangeListener((group, checkedId) -> {

            // Any check change means a level is now selected, so apply is enabled at this point.
            apply_btn.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
            apply_btn.setEnabled(true);

            // The buttons are tested in order and the first checked one decides the value; in a
            // RadioGroup only one can be checked at a time.
            if (all_item.isChecked()) {
                selectedLevel = "ALL";
            } else if (level_1_complaint.isChecked()) {
                selectedLevel = "L1";
            } else if (level_2_complaint.isChecked()) {
                selectedLevel = "L2";
            } else if (level_3_complaint.isChecked()) {
                selectedLevel = "L3";
            }
        });

        apply_btn.setOnClickListener(v -> {

            Intent i = new Intent();
            // The result key differs from the incoming "sel_escalation_level" key, so the caller
            // must read "selection_level".
            i.putExtra("selection_level", selectedLevel);
            setResult(RESULT_OK, i);
            onBackPressed();
        });
    }
}
