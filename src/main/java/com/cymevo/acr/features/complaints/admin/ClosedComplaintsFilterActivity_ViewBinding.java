/*
 * Connects the view fields of ClosedComplaintsFilterActivity to views found under a given root,
 * and later releases them. The constructor looks up each ID in source, checks its type and assigns
 * it to the matching field. unbind nulls the same fields and may be called only once.
 */
package com.cymevo.acr.features.complaints.admin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public final class ClosedComplaintsFilterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private ClosedComplaintsFilterActivity target;

    public ClosedComplaintsFilterActivity_ViewBinding(ClosedComplaintsFilterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view is of another class. The
        // quoted field name is used to identify the failing field in that error.
        target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
        target.all_item = Utils.findRequiredViewAsType(source, R.id.all_check_box, "field 'all_item'", RadioButton.class);
        target.level_1_complaint = Utils.findRequiredViewAsType(source, R.id.check_box_level_1, "field 'level_1_complaint'", RadioButton.class);
        target.level_2_complaint = Utils.findRequiredViewAsType(source, R.id.check_box_level_2, "field 'level_2_complaint'", RadioButton.class);
        target.level_3_complaint = Utils.findRequiredViewAsType(source, R.id.check_box_level_3, "field 'level_3_complaint'", RadioButton.class);
        target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
        target.apply_btn = Utils.findRequiredViewAsType(source, R.id.apply_btn, "field 'apply_btn'", Button.class);
    }

    @Override
    public void unbind() {
        ClosedComplaintsFilterActivity target = this.target;
        // A second unbind fails loudly here instead of nulling fields that may since have been
        // bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a repeat call is rejected by
        // the check above.
        this.target = null;

        target.radio_group = null;
        target.all_item = null;
        target.level_1_complaint = null;
        target.level_2_complaint = null;
        target.level_3_complaint = null;
        target.close_btn = null;
        target.apply_btn = null;
    }
}
