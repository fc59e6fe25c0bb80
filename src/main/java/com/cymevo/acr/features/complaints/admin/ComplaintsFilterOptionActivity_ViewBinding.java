/*
 * Connects the view fields of ComplaintsFilterOptionActivity to views found under a given root,
 * and later releases them. The constructor looks up each ID in source, checks that it is the
 * expected class and assigns it. unbind nulls the same fields and may be called only once.
 */
package com.cymevo.acr.features.complaints.admin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ComplaintsFilterOptionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null signals that the bindings have been cleared.
   */
  private ComplaintsFilterOptionActivity target;
  public ComplaintsFilterOptionActivity_ViewBinding(ComplaintsFilterOptionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not of the given class. The quoted
    // field name identifies the failing field in the error.
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.all_check_box = Utils.findRequiredViewAsType(source, R.id.all_check_box, "field 'all_check_box'", CheckBox.class);
    target.check_box_level1 = Utils.findRequiredViewAsType(source, R.id.check_box_level_1, "field 'check_box_level1'", CheckBox.class);
    target.check_box_level2 = Utils.findRequiredViewAsType(source, R.id.check_box_level_2, "field 'check_box_level2'", CheckBox.class);
    target.check_box_level3 = Utils.findRequiredViewAsType(source, R.id.check_box_level_3, "field 'check_box_level3'", CheckBox.class);
    // The same layout IDs used by the closed-complaints filter are bound here as CheckBox, so this
    // layout must supply check boxes under those IDs.
    target.check_box_allocated = Utils.findRequiredViewAsType(source, R.id.check_box_allocated, "field 'check_box_allocated'", CheckBox.class);
    target.check_box_un_allocated = Utils.findRequiredViewAsType(source, R.id.check_box_un_allocated, "field 'check_box_un_allocated'", CheckBox.class);
    target.apply_btn = Utils.findRequiredViewAsType(source, R.id.apply_btn, "field 'apply_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ComplaintsFilterOptionActivity target = this.target;
    // A second unbind fails here rather than clearing fields a new binding may have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later call hits the check above.
    this.target = null;

    target.closeBtn = null;
    target.all_check_box = null;
    target.check_box_level1 = null;
    target.check_box_level2 = null;
    target.check_box_level3 = null;
    target.check_box_allocated = null;
    target.check_box_un_allocated = null;
    target.apply_btn = null;
  }
}
