/*
 * Supplies UnitAdapter.MyViewHolder with the unit name text and the RadioButton showing selection,
 * both looked up by id in the row view. If either is missing or of another class, the constructor
 * throws.
 */
package com.cymevo.revamp.memberFinancials.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UnitAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public UnitAdapter$MyViewHolder_ViewBinding(UnitAdapter.MyViewHolder target, View source) {
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.image_selected = Utils.findRequiredViewAsType(source, R.id.image_selected, "field 'image_selected'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
