/*
 * Checks that a switch row holds its activation switch, active text and inner ConstraintLayout,
 * and throws a NullPointerException naming the first missing id. The built instance keeps no
 * references, so bind acts as a check of the layout.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;

public final class SwitchWithNoSepratorBinding {
  private SwitchWithNoSepratorBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat viewActivationSwitch, @NonNull TextView activeText,
      @NonNull ConstraintLayout constraintLayout) {
  }

  @NonNull
  public static SwitchWithNoSepratorBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. For example, a missing active_text leaves id at
    // R.id.active_text when the block is exited.
    missingId: {
      id = R.id.view_activation_switch;
      SwitchCompat viewActivationSwitch = rootView.findViewById(R.id.view_activation_switch);
      if (viewActivationSwitch == null) {
        break missingId;
      }

      id = R.id.active_text;
      TextView activeText = rootView.findViewById(R.id.active_text);
      if (activeText == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(R.id.constraintLayout);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SwitchWithNoSepratorBinding((LinearLayout) rootView, viewActivationSwitch,
          activeText, constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
