/*
 * Stores the views of a ContactsActivity in its @BindView fields. ButterKnife.bind(this) in
 * onCreate reaches this constructor by class name. The constructor looks up each id under the
 * source view and stores the view on the target, cast to the field's type. A missing id, or a view
 * of another type, makes that lookup throw with the field named in its message.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ContactsActivity_ViewBinding implements Unbinder {
  public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
    target.search_edittext = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'search_edittext'", EditText.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    // This id comes from butterknife.R rather than com.cymevo.R, so the layout's action_text view
    // must carry that id value for this required lookup to succeed.
    target.action_text = Utils.findRequiredViewAsType(source, butterknife.R.id.action_text, "field 'action_text'", TextView.class);
    target.contacts_list_view = Utils.findRequiredViewAsType(source, R.id.contacts_list_view, "field 'contacts_list_view'", RecyclerView.class);
    target.no_contact_found = Utils.findRequiredViewAsType(source, R.id.no_contact_found, "field 'no_contact_found'", RelativeLayout.class);
    target.no_contact_label = Utils.findRequiredViewAsType(source, R.id.no_contact_label, "field 'no_contact_label'", TextView.class);
    target.no_contact_sub_label = Utils.findRequiredViewAsType(source, R.id.no_contact_sub_label, "field 'no_contact_sub_label'", TextView.class);
    target.continue_btn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'continue_btn'", TextView.class);
    target.contact_permission_layout = Utils.findRequiredViewAsType(source, R.id.contact_permission_layout, "field 'contact_permission_layout'", LinearLayout.class);
    // progress is the view with id animation and has to be a ShimmerFrameLayout, because
    // ContactsActivity starts and stops its shimmer.
    target.progress = Utils.findRequiredViewAsType(source, R.id.animation, "field 'progress'", ShimmerFrameLayout.class);
    target.add_guest_fab = Utils.findRequiredViewAsType(source, R.id.add_guest_fab, "field 'add_guest_fab'", FloatingActionButton.class);
  }

  /**
   * The body is empty, so after unbind the bound fields still refer to their views.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
