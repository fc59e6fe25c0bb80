/*
 * Looks up the LinearLayout with id temp in the activity's layout and assigns it to the temp
 * field, throwing if it is missing or has another type. unbind clears the field once and throws
 * IllegalStateException on a second call.
 */
package com.cymevo.acr.features.durationslider;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SliderActivity_ViewBinding implements Unbinder {
  private SliderActivity target;

  public SliderActivity_ViewBinding(SliderActivity target, View source) {
    this.target = target;

    target.temp = Utils.findRequiredViewAsType(source, R.id.temp, "field 'temp'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SliderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temp = null;
  }
}
