/*
 * Binds an already inflated LinearLayout settings row with a SwitchCompat and two text views,
 * keeping only those three in fields. bind resolves five ids, including separator and
 * view_main_switch, and constructs the binding only when all of them exist. The first missing id
 * is reported in a NullPointerException.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;

public final class NotificationSettingSwitchDescBinding {
  @NonNull
  public final SwitchCompat selectSwitch;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtLabel;

  private NotificationSettingSwitchDescBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat selectSwitch, @NonNull View viewSeparator, @NonNull TextView txtDesc,
      @NonNull TextView txtLabel, @NonNull ConstraintLayout viewMainSwitch) {
    this.selectSwitch = selectSwitch;
    this.txtDesc = txtDesc;
    this.txtLabel = txtLabel;
  }

  @NonNull
  public static NotificationSettingSwitchDescBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.select_switch;
      // The cast needs a SwitchCompat; a platform Switch or any other type under select_switch
      // throws ClassCastException instead of the missing-id error.
      SwitchCompat selectSwitch = (SwitchCompat) rootView.findViewById(id);
      if (selectSwitch == null) {
        break missingId;
      }

      id = R.id.separator;
      // Any view type satisfies the separator lookup, since the result is not cast.
      View viewSeparator = rootView.findViewById(id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = (TextView) rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_label;
      TextView txtLabel = (TextView) rootView.findViewById(id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.view_main_switch;
      // view_main_switch must be present and be a ConstraintLayout, though the binding keeps no
      // field for it.
      ConstraintLayout viewMainSwitch = (ConstraintLayout) rootView.findViewById(id);
      if (viewMainSwitch == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; a different root type throws ClassCastException
      // here.
      return new NotificationSettingSwitchDescBinding((LinearLayout) rootView, selectSwitch,
          viewSeparator, txtDesc, txtLabel, viewMainSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
