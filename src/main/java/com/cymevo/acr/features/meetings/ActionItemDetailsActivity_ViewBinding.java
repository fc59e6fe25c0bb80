/*
 * Binds the view fields of ActionItemDetailsActivity to views in a source hierarchy and later
 * clears them. The constructor looks up each id with Utils.findRequiredView or
 * findRequiredViewAsType; these throw when a view is absent or has the wrong type, and the quoted
 * field name goes into that error. unbind drops its target reference first and then nulls every
 * field, so a second call throws IllegalStateException instead of repeating the work.
 */
package com.cymevo.acr.features.meetings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ActionItemDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; once it is null, the binding counts as cleared.
     */
    private ActionItemDetailsActivity target;

    /**
     * Each lookup is independent of the others, so their order carries no meaning.
     */
    public ActionItemDetailsActivity_ViewBinding(ActionItemDetailsActivity target, View source) {
        this.target = target;

        // The string argument names the field in the error raised when the id is missing or of
        // another type.
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress,"field 'progress'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.action_item_notes,"field 'recyclerView'", RecyclerView.class);
        // Fields typed as plain View use findRequiredView, which does no type cast.
        target.back_btn = Utils.findRequiredView(source, R.id.back_btn,"field 'back_btn'");
        target.back_btn_text = Utils.findRequiredViewAsType(source, R.id.backBtnText,"field 'back_btn_text'", TextView.class);
        target.action_desc = Utils.findRequiredViewAsType(source, R.id.action_description,"field 'action_desc'", TextView.class);
        target.wrapper_due_date = Utils.findRequiredView(source, R.id.section_due_date,"field 'wrapper_due_date'");
        target.action_status_btn = Utils.findRequiredViewAsType(source, R.id.status_button,"field 'action_status_btn'", TextView.class);
        target.action_due_by = Utils.findRequiredViewAsType(source, R.id.due_by_field,"field 'action_due_by'", TextView.class);
        target.cal_icon = Utils.findRequiredView(source, R.id.calendar_icon,"field 'cal_icon'");
        target.wrapper_author_section = Utils.findRequiredView(source, R.id.section_author,"field 'wrapper_author_section'");
        target.action_author = Utils.findRequiredViewAsType(source, R.id.action_author,"field 'action_author'", TextView.class);
        target.gray_dot_separator = Utils.findRequiredView(source, R.id.gray_dot_separator,"field 'gray_dot_separator'");
        target.action_created_date = Utils.findRequiredViewAsType(source, R.id.action_date,"field 'action_created_date'", TextView.class);
        target.wrapper_actions_to_take = Utils.findRequiredView(source, R.id.section_actions_to_take,"field 'wrapper_actions_to_take'");
        target.re_assign_btn = Utils.findRequiredViewAsType(source, R.id.re_assign_btn,"field 're_assign_btn'", TextView.class);
        target.update_btn = Utils.findRequiredViewAsType(source, R.id.update_btn,"field 'update_btn'", TextView.class);
        target.no_notes = Utils.findRequiredViewAsType(source, R.id.no_notes_text,"field 'no_notes'", TextView.class);
    }

    public void unbind() {
        ActionItemDetailsActivity target = this.target;
        // The guard makes unbind a one-time call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call hits the guard above.
        this.target = null;
        // Nulling each view means the activity no longer refers to the views after unbind.
        target.progress = null;
        target.recyclerView = null;
        target.back_btn = null;
        target.back_btn_text = null;
        target.action_desc = null;
        target.wrapper_due_date  = null;
        target.action_status_btn = null;
        target.action_due_by= null;
        target.cal_icon = null;
        target.wrapper_author_section = null;
        target.action_author = null;
        target.gray_dot_separator = null;
        target.action_created_date = null;
        target.wrapper_actions_to_take = null;
        target.re_assign_btn = null;
        target.update_btn = null;
        target.no_notes = null;
    }
}
