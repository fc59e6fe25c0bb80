/*
 * Fills TimeSlotsAdapter.MyViewHolder's txt_category with the row's TextView by id, throwing with
 * the field named if it is missing or of the wrong type. Unbinding does nothing.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class TimeSlotsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TimeSlotsAdapter$MyViewHolder_ViewBinding(TimeSlotsAdapter.MyViewHolder target,
      View source) {
    target.txt_category = Utils.findRequiredViewAsType(source, R.id.txt_category, "field 'txt_category'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
