/*
 * Fills the five view fields of MemberFinancialsAdapter.MyViewholder from one row view: the avatar
 * image, the unit name text, the occupant text, the balance text and the clickable root layout. A
 * missing id or a view of another class throws.
 */
package com.cymevo.revamp.memberFinancials.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class MemberFinancialsAdapter$MyViewholder_ViewBinding implements Unbinder {
  public MemberFinancialsAdapter$MyViewholder_ViewBinding(MemberFinancialsAdapter.MyViewholder target,
      View source) {
    target.member_image = Utils.findRequiredViewAsType(source, R.id.member_image, "field 'member_image'", ImageView.class);
    target.block_name = Utils.findRequiredViewAsType(source, R.id.block_name, "field 'block_name'", TextView.class);
    // The field occupied_bytxt is looked up under the id occupied_by, so renaming either side must
    // keep this pairing.
    target.occupied_bytxt = Utils.findRequiredViewAsType(source, R.id.occupied_by, "field 'occupied_bytxt'", TextView.class);
    target.balanceAmount = Utils.findRequiredViewAsType(source, R.id.balanceAmount, "field 'balanceAmount'", TextView.class);
    target.rootlayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootlayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
