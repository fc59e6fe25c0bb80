/*
 * Binds OpenEmailsAppActivity's list view and its two text views to the layout and releases them
 * on unbind.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class OpenEmailsAppActivity_ViewBinding implements Unbinder {
  private OpenEmailsAppActivity target;

  public OpenEmailsAppActivity_ViewBinding(OpenEmailsAppActivity target, View source) {
    this.target = target;

    target.appListView = Utils.findRequiredViewAsType(source, R.id.app_list_view, "field 'appListView'", RecyclerView.class);
    // These two fields carry no annotation in the activity but are still required here, so the
    // layout must contain header_label and no_emails_app_txt.
    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.header_label, "field 'headerLabel'", TextView.class);
    target.noEmailsAppTxt = Utils.findRequiredViewAsType(source, R.id.no_emails_app_txt, "field 'noEmailsAppTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenEmailsAppActivity target = this.target;
    // A second unbind throws once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appListView = null;
    target.headerLabel = null;
    target.noEmailsAppTxt = null;
  }
}
