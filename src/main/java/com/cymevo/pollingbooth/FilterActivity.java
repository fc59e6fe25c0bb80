/*
 * Lets the user pick one status filter from six radio buttons and returns it to the caller.
 * onCreate checks the button that matches the "filter_selected" extra. Apply maps the checked
 * button back to its label and finishes with RESULT_OK and that label under "filter_type", while
 * the close button finishes without setting a result.
 */
package com.cymevo.pollingbooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;

public class FilterActivity extends SheetAwareActivity implements ActivityCallback {

    /**
     * Holds the incoming filter label and, after Apply, the chosen one.
     */
    String selectedFilter;
    @BindView(R.id.filter_cancel)
    RadioButton filterAll,filterActive,filterSchedule,filterInactive,filterClosed,filterCancel;

    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        // The extra must be present, since equalsIgnoreCase is called on it; a value that matches
        // none of the six labels leaves every button unchecked.
        selectedFilter = getIntent().getStringExtra("filter_selected");

        // Matching ignores case, so "active" checks the Active button.
        if(selectedFilter.equalsIgnoreCase("All")) {
            filterAll.setChecked(true);
        } else if(selectedFilter.equalsIgnoreCase("Active")){
            filterActive.setChecked(true);
        } else if(selectedFilter.equalsIgnoreCase("Scheduled")){
            filterSchedule.setChecked(true);
        } else if(selectedFilter.equalsIgnoreCase("Inactive")){
            filterInactive.setChecked(true);
        } else if(selectedFilter.equalsIgnoreCase("Closed")){
            filterClosed.setChecked(true);
        } else if(selectedFilter.equalsIgnoreCase("Cancelled")){
            filterCancel.setChecked(true);
        }

        // Closing finishes without calling setResult, so the caller receives RESULT_CANCELED.
        closeBtn.setOnClickListener(v -> finish());

        // Returns the label in its fixed spelling, so an incoming "active" comes back as "Active";
        // if no button is checked, the incoming value is returned unchanged.
        btnApply.setOnClickListener(v -> {
            if(filterAll.isChecked()) {
                selectedFilter = "All";
            } else if(filterActive.isChecked()){
                selectedFilter = "Active";
            } else if(filterSchedule.isChecked()){
                selectedFilter = "Scheduled";
            } else if(filterInactive.isChecked()){
                selectedFilter = "Inactive";
            } else if(filterClosed.isChecked()){
                selectedFilter = "Closed";
            } else if(filterCancel.isChecked()){
                selectedFilter = "Cancelled";
            }
            Intent intent = new Intent();
            intent.putExtra("filter_type", selectedFilter);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }
}
