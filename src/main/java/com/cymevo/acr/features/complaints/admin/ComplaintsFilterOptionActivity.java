/*
 * Shows a multi-choice filter over escalation levels and allocation state, and returns the choices
 * to the caller. onCreate reads earlier choices from extras and, unless this is a first load,
 * restores them onto the check boxes. The "all" box forces every other box to its own state. Apply
 * collects the checked levels into a JSON array, adds the all flag and an allocation status,
 * returns them with RESULT_OK and closes.
 */
package com.cymevo.acr.features.complaints.admin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class ComplaintsFilterOptionActivity extends SheetAwareActivity {


  @BindView(R.id.close_btn)
  ImageView closeBtn;
  @BindView(R.id.all_check_box)
  CheckBox all_check_box;
  @BindView(R.id.check_box_level_1)
  CheckBox check_box_level1;
  @BindView(R.id.check_box_level_2)
  CheckBox check_box_level2;
  @BindView(R.id.check_box_level_3)
  CheckBox check_box_level3;
  @BindView(R.id.check_box_allocated)
  CheckBox check_box_allocated;
  @BindView(R.id.check_box_un_allocated)
  CheckBox check_box_un_allocated;
  @BindView(R.id.apply_btn)
  Button apply_btn;
  /**
   * Set on apply to "both", "Allocated" or "Unallocated". It keeps its earlier value when no
   * allocation box is checked or when "all" is checked.
   */
  String allocationStatus = "";
  /**
   * The incoming allocation choice, using the same three strings as allocationStatus.
   */
  String customFilter = "";
  JSONArray escalatedLevels = new JSONArray();
  /**
   * With no extras this stays false, so the restore path runs against the empty defaults. When
   * extras exist but lack "firstime_load", it becomes true and restoring is skipped.
   */
  boolean firstTimeLoad = false;
  boolean allChecked = false;
  JSONArray selectedLevels = new JSONArray();

  /**
   * Sets check box for given value
   */
  void checkLevelBox(String level) {
    // Null is mapped to "", which matches no case. Like any unknown string, it checks no box.
    if (level == null) {
      level = "";
    }

    switch (level) {
      case "L1":
        check_box_level1.setChecked(true);
        break;
      case "L2":
        check_box_level2.setChecked(true);
        break;
      case "L3":
        check_box_level3.setChecked(true);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_complaints_filter_option);
    ButterKnife.bind(this);
    Bundle b = getIntent().getExtras();

    if (b != null) {
      try {
        customFilter = getIntent().getStringExtra("custom_filter");
        // If "escalatedArray" is not valid JSON, the catch skips the next two reads, so
        // firstTimeLoad and allChecked keep their field defaults.
        escalatedLevels = new JSONArray(getIntent().getStringExtra("escalatedArray"));
        firstTimeLoad = getIntent().getBooleanExtra("firstime_load", true);
        allChecked = getIntent().getBooleanExtra("all_checked", false);
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }

    if (!firstTimeLoad) {
      // The all-box change listener is attached further down, so checking it here does not tick
      // the other boxes.
      if (allChecked) {
        all_check_box.setChecked(true);
      } else {
        all_check_box.setChecked(false);
        if (escalatedLevels.length() == 0) {
          check_box_level1.setChecked(false);
          check_box_level2.setChecked(false);
          check_box_level3.setChecked(false);
        } else {
          // Example: ["L1","L3"] checks level 1 and level 3 and leaves level 2 as laid out. Boxes
          // are only set, never cleared, in this loop.
          for (int i = 0; i < escalatedLevels.length(); i++) {
            try {
              checkLevelBox(escalatedLevels.getString(i).toString());
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }

        if (customFilter.equals("both")) {
          check_box_allocated.setChecked(true);
          check_box_un_allocated.setChecked(true);
        } else if (customFilter.equals("Allocated")) {
          check_box_allocated.setChecked(true);
        } else if (customFilter.equals("Unallocated")) {
          check_box_un_allocated.setChecked(true);
        }
      }
    }


    closeBtn.setOnClickListener(view -> {
      onBackPressed();
    });


    apply_btn.setOnClickListener(view -> {

      // Rebuilt on every press so repeated applies do not accumulate levels.
      selectedLevels = new JSONArray();
      // When "all" is checked, the levels array is sent empty, as "[]", with is_All_checked true.
      if (all_check_box.isChecked()) {
        allChecked = true;
      } else {
        allChecked = false;
        if (check_box_level1.isChecked())
          selectedLevels.put("L1");
        if (check_box_level2.isChecked())
          selectedLevels.put("L2");
        if (check_box_level3.isChecked())
          selectedLevels.put("L3");

        // Example: level 1 and 3 plus only "allocated" checked gives selection ["L1","L3"] and
        // status "Allocated". Both allocation boxes give "both".
        if (check_box_allocated.isChecked() && check_box_un_allocated.isChecked()) {
          allocationStatus = "both";
        } else if (check_box_allocated.isChecked()) {
          allocationStatus = "Allocated";
        } else if (check_box_un_allocated.isChecked()) {
          allocationStatus = "Unallocated";
        }
      }

      Intent i = new Intent();
      i.putExtra("selection", selectedLevels.toString());
      i.putExtra("is_All_checked", allChecked);
      i.putExtra("allocated_unallocated_status", allocationStatus);
      setResult(RESULT_OK, i);
      onBackPressed();
    });


    // Checking or unchecking "all" sets all five boxes to match, which also wipes individual
    // picks. Unchecking a single box does not uncheck "all".
    all_check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
      check_box_level1.setChecked(isChecked);
      check_box_level2.setChecked(isChecked);
      check_box_level3.setChecked(isChecked);
      check_box_allocated.setChecked(isChecked);
      check_box_un_allocated.setChecked(isChecked);
    });

  }

}
