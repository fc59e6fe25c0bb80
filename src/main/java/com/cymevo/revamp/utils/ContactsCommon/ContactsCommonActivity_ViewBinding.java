/*
 * Binds each of ContactsCommonActivity's eleven view fields to the view with the matching id under
 * the given root, checking its type. Each lookup goes through Butter Knife's
 * findRequiredViewAsType, which uses the quoted field description in its error when a view is
 * missing or of the wrong type. The layout must therefore contain every id listed, or construction
 * fails. unbind has an empty body and leaves the assigned fields in place.
 */
package com.cymevo.revamp.utils.ContactsCommon;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class ContactsCommonActivity_ViewBinding implements Unbinder {
  public ContactsCommonActivity_ViewBinding(ContactsCommonActivity target, View source) {
    // The assignments run in the constructor, so every field is set by the time construction
    // returns.
    target.search_edittext = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'search_edittext'", EditText.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.action_text = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'action_text'", TextView.class);
    target.contacts_list_view = Utils.findRequiredViewAsType(source, R.id.contacts_list_view, "field 'contacts_list_view'", RecyclerView.class);
    target.no_contact_found = Utils.findRequiredViewAsType(source, R.id.no_contact_found, "field 'no_contact_found'", RelativeLayout.class);
    target.no_contact_label = Utils.findRequiredViewAsType(source, R.id.no_contact_label, "field 'no_contact_label'", TextView.class);
    target.no_contact_sub_label = Utils.findRequiredViewAsType(source, R.id.no_contact_sub_label, "field 'no_contact_sub_label'", TextView.class);
    target.continue_btn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'continue_btn'", TextView.class);
    target.contact_permission_layout = Utils.findRequiredViewAsType(source, R.id.contact_permission_layout, "field 'contact_permission_layout'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
