/*
 * Binds the holder's member-name text view from its row view; unbind drops that reference and can
 * run only once.
 */
package com.cymevo.acr.features.meetings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ActionItemReAssignAdapter$ActionItemReAssignViewHolder_ViewBinding implements Unbinder {
    private ActionItemReAssignAdapter.ActionItemReAssignViewHolder target;

  public ActionItemReAssignAdapter$ActionItemReAssignViewHolder_ViewBinding(
      ActionItemReAssignAdapter.ActionItemReAssignViewHolder target, View source) {
        this.target = target;
    // Throws, naming the field, if the row has no view with this id or that view is not a
    // TextView.
    target.suggested_member_name = Utils.findRequiredViewAsType(source, R.id.suggested_member_name, "field 'suggested_member_name'", TextView.class);
  }

    @Override
    public void unbind() {
        ActionItemReAssignAdapter.ActionItemReAssignViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.suggested_member_name = null;
    }
}
