/*
 * Fills the five views of one pending-request row into the holder's fields, looking each up in the
 * row view by its id and casting it to the field's widget type. The holder's constructor starts
 * this through ButterKnife.bind(this, view). unbind is empty, so the fields keep their view
 * references afterwards.
 */
package com.cymevo.loginrevamp;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RemindAdminActivity$ComplexListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public RemindAdminActivity$ComplexListAdapter$MyViewHolder_ViewBinding(RemindAdminActivity.ComplexListAdapter.MyViewHolder target,
      View source) {
    // findRequiredViewAsType throws if the id is absent from the row layout or the view has
    // another type; the quoted text names the field in that error message.
    target.communityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'communityName'", TextView.class);
    target.community_block = Utils.findRequiredViewAsType(source, R.id.tv_community_block, "field 'community_block'", TextView.class);
    target.communityAdd = Utils.findRequiredViewAsType(source, R.id.tv_community_address, "field 'communityAdd'", TextView.class);
    target.remindBtn = Utils.findRequiredViewAsType(source, R.id.rl_remind_btn, "field 'remindBtn'", RelativeLayout.class);
    target.community_unit = Utils.findRequiredViewAsType(source, R.id.tv_community_unit, "field 'community_unit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
