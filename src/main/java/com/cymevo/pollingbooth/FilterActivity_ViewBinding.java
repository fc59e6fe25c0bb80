/*
 * Finds the nine views of a FilterActivity screen (six radio buttons, the close icon, the Apply
 * label and the radio group), assigns them to the target's fields, and sets them back to null on
 * unbind.
 */
package com.cymevo.pollingbooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FilterActivity_ViewBinding implements Unbinder {
    private FilterActivity target;

    /**
     * Each radio button field gets its own id here, filter_all through filter_cancel, through
     * ButterKnife's findRequiredViewAsType, which throws if an id is missing or the view has the
     * wrong type.
     */
    public FilterActivity_ViewBinding(FilterActivity target, View source) {
        this.target = target;
        target.filterAll = Utils.findRequiredViewAsType(source, R.id.filter_all, "field 'filterAll'", RadioButton.class);
        target.filterActive = Utils.findRequiredViewAsType(source, R.id.filter_active, "field 'filterActive'", RadioButton.class);
        target.filterSchedule = Utils.findRequiredViewAsType(source, R.id.filter_schedule, "field 'filterSchedule'", RadioButton.class);
        target.filterInactive = Utils.findRequiredViewAsType(source, R.id.filter_inactive, "field 'filterInactive'", RadioButton.class);
        target.filterClosed = Utils.findRequiredViewAsType(source, R.id.filter_closed, "field 'filterClosed'", RadioButton.class);
        target.filterCancel = Utils.findRequiredViewAsType(source, R.id.filter_cancel, "field 'filterCancel'", RadioButton.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        // Taking and clearing this.target first makes a repeat call fail with the exception rather
        // than clear the fields twice.
        FilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected after the screen goes away.
        target.filterAll = null;
        target.filterActive = null;
        target.filterSchedule = null;
        target.filterInactive = null;
        target.filterClosed = null;
        target.filterCancel = null;
        target.closeBtn = null;
        target.btnApply = null;
        target.radioGroup = null;
    }
}
