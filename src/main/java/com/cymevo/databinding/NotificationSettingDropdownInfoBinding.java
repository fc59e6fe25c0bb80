/*
 * Binds an already inflated FrameLayout dropdown row, exposing three text views and the
 * view_main_alert FrameLayout. bind checks four ids in order and throws a NullPointerException
 * naming the first one absent. The root itself is not kept, so there is no getRoot.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class NotificationSettingDropdownInfoBinding {
  @NonNull
  public final TextView dropDownHeader;

  @NonNull
  public final TextView txtAlertTone;

  @NonNull
  public final TextView txtDescDrop;

  @NonNull
  public final FrameLayout viewMainAlert;

  private NotificationSettingDropdownInfoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dropDownHeader, @NonNull TextView txtAlertTone,
      @NonNull TextView txtDescDrop, @NonNull FrameLayout viewMainAlert) {
    this.dropDownHeader = dropDownHeader;
    this.txtAlertTone = txtAlertTone;
    this.txtDescDrop = txtDescDrop;
    this.viewMainAlert = viewMainAlert;
  }

  @NonNull
  public static NotificationSettingDropdownInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.dropDownHeader;
      TextView dropDownHeader = (TextView) rootView.findViewById(id);
      if (dropDownHeader == null) {
        break missingId;
      }

      id = R.id.txt_AlertTone;
      TextView txtAlertTone = (TextView) rootView.findViewById(id);
      if (txtAlertTone == null) {
        break missingId;
      }

      id = R.id.txt_desc_drop;
      TextView txtDescDrop = (TextView) rootView.findViewById(id);
      if (txtDescDrop == null) {
        break missingId;
      }

      // findViewById also checks the view it is called on, so if the root carries view_main_alert,
      // viewMainAlert is the root itself.
      id = R.id.view_main_alert;
      FrameLayout viewMainAlert = (FrameLayout) rootView.findViewById(id);
      if (viewMainAlert == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout requires the layout's root to be one; otherwise
      // ClassCastException is thrown after all four lookups have passed.
      return new NotificationSettingDropdownInfoBinding((FrameLayout) rootView, dropDownHeader,
          txtAlertTone, txtDescDrop, viewMainAlert);
    }
    // Names the id whose lookup returned null, since the break leaves id unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
