/*
 * Fills MoreGuestAdapter.MyViewHolder's guest name text and remove button from the row view,
 * failing if either id is missing or has another view class; ButterKnife.bind in the holder's
 * constructor relies on it, and unbind keeps both references.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class MoreGuestAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public MoreGuestAdapter$MyViewHolder_ViewBinding(MoreGuestAdapter.MyViewHolder target,
      View source) {
    target.guestName = Utils.findRequiredViewAsType(source, R.id.guestName, "field 'guestName'", TextView.class);
    target.remove_btn = Utils.findRequiredViewAsType(source, R.id.remove_btn, "field 'remove_btn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // No references are kept, so there is nothing to release
  }

}
