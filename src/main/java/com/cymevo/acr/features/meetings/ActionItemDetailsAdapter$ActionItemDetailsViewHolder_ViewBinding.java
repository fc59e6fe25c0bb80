/*
 * Sets the five note-card view fields of ActionItemDetailsViewHolder from a source view, throwing
 * if any id is missing or has the wrong type. unbind does nothing, so the holder keeps its views.
 */
package com.cymevo.acr.features.meetings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ActionItemDetailsAdapter$ActionItemDetailsViewHolder_ViewBinding implements Unbinder {
    public ActionItemDetailsAdapter$ActionItemDetailsViewHolder_ViewBinding(ActionItemDetailsAdapter.ActionItemDetailsViewHolder target, View source) {
        target.note_header_section = Utils.findRequiredView(source, R.id.note_header_section,"field 'note_header_section'");
        target.note_author = Utils.findRequiredViewAsType(source, R.id.note_author,"field 'note_author'", TextView.class);
        target.note_created_time = Utils.findRequiredViewAsType(source, R.id.note_created_time,"field 'note_created_time'", TextView.class);
        target.note_desc_section = Utils.findRequiredView(source, R.id.note_desc_section,"field 'note_desc_section'");
        target.note_description = Utils.findRequiredViewAsType(source, R.id.note_description,"field 'note_description'", TextView.class);
    }

    /**
     * Empty because no target reference is stored, so there is nothing to clear.
     */
    public void unbind() {
    }
}
