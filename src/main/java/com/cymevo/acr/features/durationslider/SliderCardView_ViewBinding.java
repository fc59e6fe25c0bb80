/*
 * ButterKnife view binder for SliderCardView. The constructor finds the horizontal picker
 * RecyclerView, the selected-value TextView and the indicator ImageView inside source and writes
 * them to the card's fields, and unbind drops the card reference and nulls those same fields.
 */
package com.cymevo.acr.features.durationslider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SliderCardView_ViewBinding implements Unbinder {
  private SliderCardView target;

  public SliderCardView_ViewBinding(SliderCardView target, View source) {
    this.target = target;

    target.slider = Utils.findRequiredViewAsType(source, R.id.rv_horizontal_picker, "field 'slider'", RecyclerView.class);
    target.selctedValue = Utils.findRequiredViewAsType(source, R.id.tv_selected_item, "field 'selctedValue'", TextView.class);
    target.indicatorBg = Utils.findRequiredViewAsType(source, R.id.indicator_bg, "field 'indicatorBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SliderCardView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slider = null;
    target.selctedValue = null;
    target.indicatorBg = null;
  }
}
