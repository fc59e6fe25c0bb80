/*
 * Wires the views of RejectMemberActivity's layout into its fields when constructed and clears
 * them again on unbind, so the activity can drop its view references once; a second unbind is
 * rejected.
 */
package com.cymevo.acr.features.AdminApproveMember;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RejectMemberActivity_ViewBinding implements Unbinder {
  private RejectMemberActivity target;

  public RejectMemberActivity_ViewBinding(RejectMemberActivity target, View source) {
    this.target = target;

    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", ImageView.class);
    target.reasonDescription = Utils.findRequiredViewAsType(source, R.id.reasonDescription, "field 'reasonDescription'", EditText.class);
    // Bound as a plain View with no type check, under the id line_1; the quoted field text goes
    // into the error if the view is missing.
    target.descriptionErrorLine = Utils.findRequiredView(source, R.id.line_1, "field 'descriptionErrorLine'");
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.confirmLayout = Utils.findRequiredViewAsType(source, R.id.confirmLayout, "field 'confirmLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RejectMemberActivity target = this.target;
    // Clearing this.target before the fields makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.reasonDescription = null;
    target.descriptionErrorLine = null;
    target.errorText = null;
    target.confirmLayout = null;
  }
}
