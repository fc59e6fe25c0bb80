/*
 * Connects each view field of VisitorsAdaptor.MyViewHolder to the matching view in an inflated
 * visitor row. ButterKnife.bind in the holder's constructor finds a binding class by the holder's
 * class name and runs this constructor. The constructor looks up one id per field in the given
 * root view and stores the result on the holder. The ids here and the @BindView ids on the
 * holder's fields must match one to one, and every id must exist in the row layout.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class VisitorsAdaptor$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Runs the lookups in field order against source. The first id that is absent, or that holds a
   * view of another class, stops binding with an exception. Its description string, such as "field
   * 'mask_status'", names the failing field in the message. Adding a view to the holder means
   * adding both the layout id and a line here, or the field stays null.
   */
  public VisitorsAdaptor$MyViewHolder_ViewBinding(VisitorsAdaptor.MyViewHolder target, View source) {
    target.risk_status_layout = Utils.findRequiredViewAsType(source, R.id.risk_status_layout, "field 'risk_status_layout'", RelativeLayout.class);
    target.mask_status = Utils.findRequiredViewAsType(source, R.id.mask_status, "field 'mask_status'", TextView.class);
    target.temp_status = Utils.findRequiredViewAsType(source, R.id.temp_status, "field 'temp_status'", TextView.class);
    target.pulse_oxy_status = Utils.findRequiredViewAsType(source, R.id.pulse_oxy_status, "field 'pulse_oxy_status'", TextView.class);
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", ImageView.class);
    target.org_image = Utils.findRequiredViewAsType(source, R.id.org_image, "field 'org_image'", ImageView.class);
    target.org_icon_layout = Utils.findRequiredViewAsType(source, R.id.org_icon_layout, "field 'org_icon_layout'", RelativeLayout.class);
    // The six gk_otp_* text views each hold one character of a six-character code, and the four
    // otp_* views further down each hold one character of a four-character value.
    target.gk_otp_layout = Utils.findRequiredViewAsType(source, R.id.gk_otp_layout, "field 'gk_otp_layout'", RelativeLayout.class);
    target.gk_otp_1st_char = Utils.findRequiredViewAsType(source, R.id.gk_otp_1st_char, "field 'gk_otp_1st_char'", TextView.class);
    target.gk_otp_2nd_char = Utils.findRequiredViewAsType(source, R.id.gk_otp_2nd_char, "field 'gk_otp_2nd_char'", TextView.class);
    target.gk_otp_3rd_char = Utils.findRequiredViewAsType(source, R.id.gk_otp_3rd_char, "field 'gk_otp_3rd_char'", TextView.class);
    target.gk_otp_4th_char = Utils.findRequiredViewAsType(source, R.id.gk_otp_4th_char, "field 'gk_otp_4th_char'", TextView.class);
    target.gk_otp_5t_char = Utils.findRequiredViewAsType(source, R.id.gk_otp_5t_char, "field 'gk_otp_5t_char'", TextView.class);
    target.gk_otp_6th_char = Utils.findRequiredViewAsType(source, R.id.gk_otp_6th_char, "field 'gk_otp_6th_char'", TextView.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", TextView.class);
    target.more_option = Utils.findRequiredViewAsType(source, R.id.more_option, "field 'more_option'", ImageView.class);
    target.invited_by = Utils.findRequiredViewAsType(source, R.id.invited_by, "field 'invited_by'", TextView.class);
    target.action_btn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'action_btn'", TextView.class);
    target._icon = Utils.findRequiredViewAsType(source, R.id._icon, "field '_icon'", ImageView.class);
    target.otp_1st_char = Utils.findRequiredViewAsType(source, R.id.otp_1st_char, "field 'otp_1st_char'", TextView.class);
    target.otp_2nd_char = Utils.findRequiredViewAsType(source, R.id.otp_2nd_char, "field 'otp_2nd_char'", TextView.class);
    target.otp_3rd_char = Utils.findRequiredViewAsType(source, R.id.otp_3rd_char, "field 'otp_3rd_char'", TextView.class);
    target.otp_4th_char = Utils.findRequiredViewAsType(source, R.id.otp_4th_char, "field 'otp_4th_char'", TextView.class);
    target.cab_number_layout = Utils.findRequiredViewAsType(source, R.id.cab_number_layout, "field 'cab_number_layout'", RelativeLayout.class);
    target.visitor_name = Utils.findRequiredViewAsType(source, R.id.visitor_name, "field 'visitor_name'", TextView.class);
    target.visit_date = Utils.findRequiredViewAsType(source, R.id.visit_date, "field 'visit_date'", TextView.class);
    target.vis_type_and_unit = Utils.findRequiredViewAsType(source, R.id.vis_type_and_unit, "field 'vis_type_and_unit'", TextView.class);
    target.entry_time = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entry_time'", TextView.class);
    target.exit_time = Utils.findRequiredViewAsType(source, R.id.exit_time, "field 'exit_time'", TextView.class);
    target.in_and_out_layout = Utils.findRequiredViewAsType(source, R.id.in_and_out_layout, "field 'in_and_out_layout'", LinearLayout.class);
    // Declared as a plain View, so it is fetched without a type check or cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.leave_at_gate_text = Utils.findRequiredViewAsType(source, R.id.leave_at_gate_text, "field 'leave_at_gate_text'", TextView.class);
  }

  /**
   * Leaves the holder's fields assigned; nothing is released or cleared here.
   */
  @Override
  public void unbind() {
  }
}
