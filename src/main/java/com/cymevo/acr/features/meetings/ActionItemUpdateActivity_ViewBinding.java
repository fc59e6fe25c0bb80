/*
 * Connects the update activity's six view fields to views found by id in source; unbind sets them
 * all back to null.
 */
package com.cymevo.acr.features.meetings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ActionItemUpdateActivity_ViewBinding implements Unbinder {
  private ActionItemUpdateActivity target;

  public ActionItemUpdateActivity_ViewBinding(ActionItemUpdateActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing; the typed lookups also
    // fail if the view is not of the given class, while btnUpdate, close and the wrapper stay
    // plain View.
    target.statusSpinner = Utils.findRequiredViewAsType(source, R.id.status_spinner, "field 'statusSpinner'", AppCompatSpinner.class);
    target.reassignedDueDateWrapper = Utils.findRequiredView(source, R.id.reassigned_due_date_wrapper, "field 'reassignedDueDateWrapper'");
    target.reassignedDueDate = Utils.findRequiredViewAsType(source, R.id.reassigned_due_date, "field 'reassignedDueDate'", TextView.class);
    target.updateDesc = Utils.findRequiredViewAsType(source, R.id.update_desc, "field 'updateDesc'", EditText.class);
    target.btnUpdate = Utils.findRequiredView(source, R.id.update_btn, "field 'btnUpdate'");
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
  }

    @Override
    public void unbind() {
        ActionItemUpdateActivity target = this.target;
        // unbind is one-shot: target is cleared before the fields, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusSpinner = null;
        target.reassignedDueDateWrapper = null;
        target.reassignedDueDate = null;
        target.updateDesc = null;
        target.btnUpdate = null;
        target.close = null;
    }
}
