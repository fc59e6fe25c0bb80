/*
 * Fills the five view fields of a SliderAdapter.SliderItemViewHolder by id from the item view.
 * Each lookup throws if the view is missing or has another type, so acr_slider_layout_item must
 * contain all five ids. The binding keeps no reference to the holder and unbind changes nothing,
 * so the fields stay set for the holder's lifetime.
 */
package com.cymevo.acr.features.durationslider;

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
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", TextView.class);
    target.centerLine = Utils.findRequiredViewAsType(source, R.id.center_line, "field 'centerLine'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", RelativeLayout.class);
    target.firstImg = Utils.findRequiredViewAsType(source, R.id.first_view, "field 'firstImg'", ImageView.class);
    target.secondImg = Utils.findRequiredViewAsType(source, R.id.second_view, "field 'secondImg'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
