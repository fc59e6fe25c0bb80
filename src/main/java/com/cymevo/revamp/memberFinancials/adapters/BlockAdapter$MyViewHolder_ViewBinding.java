/*
 * Supplies BlockAdapter.MyViewHolder's two views, the block name text and its surrounding
 * LinearLayout, from the row view. ButterKnife.bind in the holder's constructor reaches this
 * constructor, and a missing id or wrong view class throws.
 */
package com.cymevo.revamp.memberFinancials.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class BlockAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public BlockAdapter$MyViewHolder_ViewBinding(BlockAdapter.MyViewHolder target, View source) {
    target.textViewBlockName = Utils.findRequiredViewAsType(source, R.id.textViewBlockName, "field 'textViewBlockName'", TextView.class);
    target.block_layout = Utils.findRequiredViewAsType(source, R.id.block_layout, "field 'block_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
