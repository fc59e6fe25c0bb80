/*
 * Fills a list row holder's view fields from the row view passed as source, one required lookup
 * per id. The fields fall into four groups: the card and its description, the due-date section,
 * the author section, and the two action buttons. This binding keeps no reference to the holder,
 * so unbind has nothing to clear.
 */
package com.cymevo.acr.features.meetings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ActionItemListAdapter$ActionItemViewHolder_ViewBinding implements Unbinder {
  public ActionItemListAdapter$ActionItemViewHolder_ViewBinding(final ActionItemListAdapter.ActionItemViewHolder target,
      View source) {

    // Each lookup fails at once if the inflated row layout lacks the id, so holder creation breaks
    // rather than a later bind call.
    target.action_card = Utils.findRequiredView(source, R.id.action_card, "field 'action_card'");
    target.action_desc = Utils.findRequiredViewAsType(source, R.id.action_description, "field 'action_desc'", TextView.class);
    target.wrapper_due_date = Utils.findRequiredView(source, R.id.section_due_date, "field 'wrapper_due_date'");
    target.action_status_btn = Utils.findRequiredViewAsType(source, R.id.status_button, "field 'action_status_btn'", TextView.class);
    target.action_due_by = Utils.findRequiredViewAsType(source, R.id.due_by_field, "field 'action_due_by'", TextView.class);

    target.wrapper_author_section = Utils.findRequiredView(source, R.id.section_author, "field 'wrapper_author_section'");
    target.action_author = Utils.findRequiredViewAsType(source, R.id.action_author, "field 'action_author'", TextView.class);
    target.action_created_date = Utils.findRequiredViewAsType(source, R.id.action_date, "field 'action_created_date'", TextView.class);

    target.wrapper_actions_to_take = Utils.findRequiredView(source, R.id.section_actions_to_take, "field 'wrapper_actions_to_take'");
    target.re_assign_btn = Utils.findRequiredViewAsType(source, R.id.re_assign_btn, "field 're_assign_btn'", TextView.class);
    target.update_btn = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'update_btn'", TextView.class);

  }

  /**
   * With no stored target, calling this leaves the holder's fields set, and repeated calls are
   * harmless.
   */
  @Override
  @CallSuper
  public void unbind() {

  }
}
