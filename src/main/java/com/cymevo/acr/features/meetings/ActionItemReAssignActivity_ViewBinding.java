/*
 * Looks up the reassign sheet's views in source by id and stores each in a field of the given
 * activity; unbind sets those same fields to null. The constructor must run before the activity
 * touches its views. Each binding unbinds once, and a second call throws because the target is
 * already gone.
 */
package com.cymevo.acr.features.meetings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ActionItemReAssignActivity_ViewBinding implements Unbinder {
  private ActionItemReAssignActivity target;

  public ActionItemReAssignActivity_ViewBinding(ActionItemReAssignActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.suggest_members_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.members_rc_wrapper = Utils.findRequiredView(source, R.id.member_suggestions_rc_wrapper, "field 'members_rc_wrapper'");
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
    // Typed lookups cast the found view to the stated class, so the layout must use a matching
    // view type for each id.
    target.select_member_name = Utils.findRequiredViewAsType(source, R.id.select_member_name, "field 'select_member_name'", EditText.class);
    target.no_members_text = Utils.findRequiredViewAsType(source, R.id.no_members_text, "field 'no_members_text'", TextView.class);
    target.clear_text = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clear_text'", ImageView.class);
    // Kept as a plain View, since the activity only sets its background and click listener.
    target.btnAssign = Utils.findRequiredView(source, R.id.assign_btn, "field 'btnAssign'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionItemReAssignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind call takes the throwing branch
    // above.
    this.target = null;

    target.recyclerView = null;
    target.members_rc_wrapper = null;
    target.close = null;
    target.select_member_name = null;
    target.no_members_text = null;
    target.clear_text = null;
    target.btnAssign = null;
  }
}
