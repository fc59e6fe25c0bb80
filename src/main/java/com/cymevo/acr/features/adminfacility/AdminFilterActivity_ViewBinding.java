/*
 * Looks up each view the filter screen needs in the inflated layout and stores it in the
 * activity's matching field, following ButterKnife's binding pattern; unbind later clears those
 * fields. findRequiredViewAsType throws when a required id is missing or has another type, so the
 * layout must contain every id listed here.
 */
package com.cymevo.acr.features.adminfacility;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AdminFilterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  private AdminFilterActivity target;

  /**
   * source is the root view to search in; the constructor must run after setContentView so the ids
   * exist.
   */
  public AdminFilterActivity_ViewBinding(AdminFilterActivity target, View source) {
    this.target = target;

    target.from_date = Utils.findRequiredViewAsType(source, R.id.from_date, "field 'from_date'", TextView.class);
    target.to_date = Utils.findRequiredViewAsType(source, R.id.to_date, "field 'to_date'", TextView.class);
    target.apply_button = Utils.findRequiredViewAsType(source, R.id.apply_button, "field 'apply_button'", RelativeLayout.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
    target.to_layout = Utils.findRequiredViewAsType(source, R.id.to_layout, "field 'to_layout'", LinearLayout.class);
    target.from_layout = Utils.findRequiredViewAsType(source, R.id.from_layout, "field 'from_layout'", LinearLayout.class);
    target.status_radiogroup = Utils.findRequiredViewAsType(source, R.id.status_radiogroup, "field 'status_radiogroup'", RadioGroup.class);
    target.all_radioButton = Utils.findRequiredViewAsType(source, R.id.all_radioButton, "field 'all_radioButton'", RadioButton.class);
    target.pending_radioButton = Utils.findRequiredViewAsType(source, R.id.pending_radioButton, "field 'pending_radioButton'", RadioButton.class);
    target.approved_radioButton = Utils.findRequiredViewAsType(source, R.id.approved_radioButton, "field 'approved_radioButton'", RadioButton.class);
    target.rejected_radioButton = Utils.findRequiredViewAsType(source, R.id.rejected_radioButton, "field 'rejected_radioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    AdminFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be released after unbinding.
    target.from_date = null;
    target.to_date = null;
    target.apply_button = null;
    target.close_btn = null;
    target.to_layout = null;
    target.from_layout = null;
    target.status_radiogroup = null;
    target.all_radioButton = null;
    target.pending_radioButton = null;
    target.approved_radioButton = null;
    target.rejected_radioButton = null;
  }
}
