/*
 * Binds the three IssueGatepassActivity views that IssueUserCard's click handler writes to: the
 * issue text, the description text and the suggestion list. Each must exist with the expected
 * type. unbind sets them back to null and throws if called a second time.
 */
package com.cymevo.acr.features.gatepass;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public final class IssueGatepassActivity_ViewBinding implements Unbinder {
  private IssueGatepassActivity target;

  public IssueGatepassActivity_ViewBinding(IssueGatepassActivity target, View source) {
    this.target = target;
    target.issueText = Utils.findRequiredViewAsType(source, R.id.issue_text, "field 'issueText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descText'", TextView.class);
    // IssueUserCard.onClick hides this list after a suggestion is picked.
    target.listviewAutoSuggest = Utils.findRequiredViewAsType(source, R.id.listview_auto_suggest, "field 'listviewAutoSuggest'", RecyclerView.class);
  }

    @Override
    public void unbind() {
        IssueGatepassActivity target = this.target;
        // The target is cleared before the fields, so a repeated call reaches the throw above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.issueText = null;
        target.descText = null;
        target.listviewAutoSuggest = null;
    }
}
