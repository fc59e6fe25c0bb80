/*
 * Stores the views of an AddVisitors screen in that object's fields. The constructor looks up each
 * id inside the source view and casts the view to the field's declared type before assigning it.
 * ButterKnife finds and calls this constructor by class name when the target is bound. The
 * target's fields must therefore be non-private, and the layout must contain every id listed
 * below.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AddVisitors_ViewBinding implements Unbinder {
  /**
   * Every lookup is required. If an id is missing under source, or the view there has another
   * type, findRequiredViewAsType throws with the quoted field name in its message. A layout edit
   * that drops or retypes one of these views therefore fails at bind time, not later as a null.
   * The order of the lookups has no effect.
   */
  public AddVisitors_ViewBinding(AddVisitors target, View source) {
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.unit_list_view = Utils.findRequiredViewAsType(source, R.id.unit_list_view, "field 'unit_list_view'", RecyclerView.class);
    target.unit_layout = Utils.findRequiredViewAsType(source, R.id.unit_layout, "field 'unit_layout'", RelativeLayout.class);
    target.custom_date_layout = Utils.findRequiredViewAsType(source, R.id.custom_date_layout, "field 'custom_date_layout'", RelativeLayout.class);
    target.custom_date = Utils.findRequiredViewAsType(source, R.id.custom_date, "field 'custom_date'", TextView.class);
    target.add_more_edittext = Utils.findRequiredViewAsType(source, R.id.add_more_edittext, "field 'add_more_edittext'", EditText.class);
    target.add_more_guest_btn = Utils.findRequiredViewAsType(source, R.id.add_more_guest_btn, "field 'add_more_guest_btn'", RelativeLayout.class);
    target.more_guest_list = Utils.findRequiredViewAsType(source, R.id.more_guest_list, "field 'more_guest_list'", RecyclerView.class);
    target.mobile_number_edittext = Utils.findRequiredViewAsType(source, R.id.mobile_number_edittext, "field 'mobile_number_edittext'", EditText.class);
    target.guest_name_edittext = Utils.findRequiredViewAsType(source, R.id.guest_name_edittext, "field 'guest_name_edittext'", EditText.class);
    target.is_today = Utils.findRequiredViewAsType(source, R.id.is_today, "field 'is_today'", Switch.class);
    target.is_tomorrow = Utils.findRequiredViewAsType(source, R.id.is_tomorrow, "field 'is_tomorrow'", Switch.class);
    target.create_pass = Utils.findRequiredViewAsType(source, R.id.create_pass, "field 'create_pass'", TextView.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    // The field name and the id differ here: progress is read from the view with id animation, so
    // renaming either side means changing this line too.
    target.progress = Utils.findRequiredViewAsType(source, R.id.animation, "field 'progress'", ProgressBar.class);
    target.add_contact_icon = Utils.findRequiredViewAsType(source, R.id.add_contact_icon, "field 'add_contact_icon'", ImageView.class);
    target.mobile_country_edittext = Utils.findRequiredViewAsType(source, R.id.mobile_country_edittext, "field 'mobile_country_edittext'", EditText.class);
    target.vehicle_edittext = Utils.findRequiredViewAsType(source, R.id.vehicle_edittext, "field 'vehicle_edittext'", EditText.class);
  }

  /**
   * The body is empty, so after unbind every field above still refers to its view.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
