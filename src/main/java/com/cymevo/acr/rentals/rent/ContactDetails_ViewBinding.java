/*
 * Connects each ContactDetails view field to the view with the matching id inside the given root
 * view, and clears them all again on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which is given the expected type and a field description for its
 * error text. unbind works once; a second call throws IllegalStateException because the target has
 * already been cleared.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputLayout;

public class ContactDetails_ViewBinding implements Unbinder {
  private ContactDetails target;

  /**
   * Binds all ten fields at once, so the layout must already be inflated into source.
   */
  public ContactDetails_ViewBinding(ContactDetails target, View source) {
    this.target = target;

    target.your_name_layout = Utils.findRequiredViewAsType(source, R.id.your_name_layout, "field 'your_name_layout'", TextInputLayout.class);
    target.your_name_txt = Utils.findRequiredViewAsType(source, R.id.your_name_txt, "field 'your_name_txt'", EditText.class);
    target.phone_num_layout = Utils.findRequiredViewAsType(source, R.id.phone_num_layout, "field 'phone_num_layout'", TextInputLayout.class);
    target.phone_number_txt = Utils.findRequiredViewAsType(source, R.id.phone_number_txt, "field 'phone_number_txt'", EditText.class);
    target.email_layout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'email_layout'", TextInputLayout.class);
    target.email_txt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'email_txt'", EditText.class);
    target.btn_proceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btn_proceed'", RelativeLayout.class);
    target.cross_icon = Utils.findRequiredViewAsType(source, R.id.cross_icon, "field 'cross_icon'", ImageView.class);
    target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", LinearLayout.class);
    target.linearlayout_close = Utils.findRequiredViewAsType(source, R.id.linearlayout_close, "field 'linearlayout_close'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContactDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeat call fail the check above; the fields are then
    // nulled so the activity stops holding its views.
    this.target = null;

    target.your_name_layout = null;
    target.your_name_txt = null;
    target.phone_num_layout = null;
    target.phone_number_txt = null;
    target.email_layout = null;
    target.email_txt = null;
    target.btn_proceed = null;
    target.cross_icon = null;
    target.back_icon = null;
    target.linearlayout_close = null;
  }
}
