/*
 * ButterKnife view binding for OrganizationListActivity: the constructor finds each of the
 * fourteen views by id in the source view and stores it in the activity's package-visible field of
 * the same name. ButterKnife.bind locates this class from the activity's class name plus the
 * _ViewBinding suffix, so the class name, field names and types must stay in step with the
 * activity.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class OrganizationListActivity_ViewBinding implements Unbinder {
  public OrganizationListActivity_ViewBinding(OrganizationListActivity target, View source) {
    // findRequiredViewAsType throws when a view with this id is missing or has another type, and
    // the quoted field text is used in that error message. Each id here must therefore exist in
    // the layout the activity sets as its content.
    target.search_edittext = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'search_edittext'", EditText.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.action_text = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'action_text'", TextView.class);
    target.service_list_view = Utils.findRequiredViewAsType(source, R.id.service_list_view, "field 'service_list_view'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.empty_list_layout = Utils.findRequiredViewAsType(source, R.id.empty_list_layout, "field 'empty_list_layout'", RelativeLayout.class);
    target.recent_service_label = Utils.findRequiredViewAsType(source, R.id.recent_service_label, "field 'recent_service_label'", TextView.class);
    target.recent_service_list_view = Utils.findRequiredViewAsType(source, R.id.recent_service_list_view, "field 'recent_service_list_view'", RecyclerView.class);
    target.service_label = Utils.findRequiredViewAsType(source, R.id.service_label, "field 'service_label'", TextView.class);
    target.others_org_layout = Utils.findRequiredViewAsType(source, R.id.others_org_layout, "field 'others_org_layout'", RelativeLayout.class);
    target.no_contact_label = Utils.findRequiredViewAsType(source, R.id.no_contact_label, "field 'no_contact_label'", TextView.class);
    target.no_contact_sub_label = Utils.findRequiredViewAsType(source, R.id.no_contact_sub_label, "field 'no_contact_sub_label'", TextView.class);
    target.otherOrgName = Utils.findRequiredViewAsType(source, R.id.otherOrgName, "field 'otherOrgName'", TextView.class);
  }

  /**
   * Unbinding does nothing here, so the activity's view fields keep their references afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
