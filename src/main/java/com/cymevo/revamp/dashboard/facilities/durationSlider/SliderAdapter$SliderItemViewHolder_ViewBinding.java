/*
 * Binds the five views of a slider item into SliderAdapter.SliderItemViewHolder by id lookup in
 * the item view. Each lookup checks the view's type and throws if the view is missing.
 */
package com.cymevo.revamp.dashboard.facilities.durationSlider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SliderAdapter$SliderItemViewHolder_ViewBinding implements Unbinder {
  public SliderAdapter$SliderItemViewHolder_ViewBinding(SliderAdapter.SliderItemViewHolder target,
      View source) {
    // The label and the center line are the views SliderAdapter shows only on every fifth item.
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.centerLine = Utils.findRequiredViewAsType(source, R.id.centerLine, "field 'centerLine'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, com.rey.material.R.id.scroll, "field 'scroll'", RelativeLayout.class);
    target.firstImg = Utils.findRequiredViewAsType(source, R.id.firstImg, "field 'firstImg'", ImageView.class);
    target.secondImg = Utils.findRequiredViewAsType(source, R.id.secondImg, "field 'secondImg'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
