/*
 * Fills the eleven view fields of a GatepassAdapter row holder by looking up ids inside the row's
 * item view and checking each type. unbind sets all of them back to null. The holder's constructor
 * runs this binding through ButterKnife.bind, so every field is set before onBindViewHolder first
 * reads it. A missing or mistyped id fails at binding time, and the message names the field. The
 * holder's attachClickListner is not touched here.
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

public class GatepassAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private GatepassAdapter.MyViewHolder target;

  /**
   * source is the row's item view; every id below is searched within it, not in the whole screen.
   */
  public GatepassAdapter$MyViewHolder_ViewBinding(GatepassAdapter.MyViewHolder target,
      View source) {
        this.target = target;
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", ImageView.class);
    target.visitor_name = Utils.findRequiredViewAsType(source, R.id.visitor_name, "field 'visitor_name'", TextView.class);
    target.vis_type_and_unit = Utils.findRequiredViewAsType(source, R.id.vis_type_and_unit, "field 'vis_type_and_unit'", TextView.class);
    target.gatepass_description = Utils.findRequiredViewAsType(source, R.id.gatepass_description, "field 'gatepass_description'", TextView.class);
    target.pass_status = Utils.findRequiredViewAsType(source, R.id.pass_status, "field 'pass_status'", TextView.class);
    target.action_btns_layout = Utils.findRequiredViewAsType(source, R.id.action_btns_layout, "field 'action_btns_layout'", LinearLayout.class);
    target.invited_by = Utils.findRequiredViewAsType(source, R.id.invited_by, "field 'invited_by'", TextView.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", TextView.class);
    target.call_btn = Utils.findRequiredViewAsType(source, R.id.call_btn, "field 'call_btn'", TextView.class);
    target.gatepass_image_list = Utils.findRequiredViewAsType(source, R.id.gatepass_image_list, "field 'gatepass_image_list'", RelativeLayout.class);
    target.more_option = Utils.findRequiredViewAsType(source, R.id.more_option, "field 'more_option'", ImageView.class);
  }

    @Override
    public void unbind() {
        GatepassAdapter.MyViewHolder target = this.target;
        // Guards against a second unbind: the target reference is cleared first, so a repeat call
        // finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its row views once unbinding is
        // done.
        target.profile_image = null;
        target.visitor_name = null;
        target.vis_type_and_unit = null;
        target.gatepass_description = null;
        target.pass_status = null;
        target.action_btns_layout = null;
        target.invited_by = null;
        target.cancel_btn = null;
        target.call_btn = null;
        target.gatepass_image_list = null;
        target.more_option = null;
    }
}
