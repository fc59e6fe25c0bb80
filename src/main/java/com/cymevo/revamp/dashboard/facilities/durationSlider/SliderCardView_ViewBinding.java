/*
 * Binds SliderCardView's three views by looking each one up by id in the source view and assigning
 * it to the card's field. A view that is missing or has the wrong type makes the lookup throw at
 * once.
 */
package com.cymevo.revamp.dashboard.facilities.durationSlider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SliderCardView_ViewBinding implements Unbinder {
  public SliderCardView_ViewBinding(SliderCardView target, View source) {
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", RecyclerView.class);
    target.selctedValue = Utils.findRequiredViewAsType(source, R.id.selctedValue, "field 'selctedValue'", TextView.class);
    target.indicatorBg = Utils.findRequiredViewAsType(source, R.id.indicatorBg, "field 'indicatorBg'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
