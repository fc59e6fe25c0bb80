/*
 * Lets the user pick one of four gate pass filters (all, active, cancelled, used) and hands the
 * choice back to the caller. The current filter arrives in the "filterText" extra. A non-empty
 * value pre-checks the matching radio button and enables the apply button. Any change in the radio
 * group also enables apply. Applying maps the checked button back to its string, returns it under
 * the same "filterText" key with RESULT_OK and finishes. Closing goes through onBackPressed, so
 * that path sets no result.
 */
package com.cymevo.acr.admin;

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

public class FilterGatepassActivity extends SheetAwareActivity implements ActivityCallback{

    @BindView(R.id.close_btn)
    ImageView close_btn;
    @BindView(R.id.apply_btn)
    TextView applyBtn;
    @BindView(R.id.filter_action_radio_group)
    RadioGroup filterActionLayout;
    @BindView(R.id.filter_option_all)
    RadioButton filterAll;
    @BindView(R.id.filter_option_active)
    RadioButton filterActive;
    @BindView(R.id.filter_option_cancelled)
    RadioButton filterCancelled;
    @BindView(R.id.filter_option_used)
    RadioButton filterUsed;

    /**
     * Filter string, empty at first. It is overwritten from the incoming extra and again when
     * apply is pressed.
     */
    private String filterText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_gatepass);
        ButterKnife.bind(this);

         // A non-empty extra such as "cancelled" checks filterCancelled. Any value other than the
         // four names still enables apply but leaves every button unchecked.
         if (getIntent().getStringExtra("filterText").length() > 0) {
            filterText = getIntent().getStringExtra("filterText");
             applyBtn.setEnabled(true);
             applyBtn.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
             if (filterText.equals("all")){
                 filterAll.setChecked(true);
             }else if (filterText.equals("active")){
                 filterActive.setChecked(true);
             }else if (filterText.equals("cancelled")){
                 filterCancelled.setChecked(true);
             }else if (filterText.equals("used")){
                 filterUsed.setChecked(true);
             }
         }

        close_btn.setOnClickListener(view -> onBackPressed());

        // Apply becomes usable on the first selection change, which covers the case where no
        // filter was passed in.
        filterActionLayout.setOnCheckedChangeListener((group, checkedId) -> {
            applyBtn.setEnabled(true);
            applyBtn.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
        });

        // When no button is checked the chain falls through to "all", so applying with nothing
        // selected returns "all".
        applyBtn.setOnClickListener(view -> {
            if (filterActive.isChecked()){
                filterText = "active";
            } else if (filterCancelled.isChecked()){
                filterText = "cancelled";
            } else if (filterUsed.isChecked()) {
                filterText = "used";
            }  else {
                filterText = "all";
            }
            Intent intent = new Intent();
            intent.putExtra("filterText", filterText);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
