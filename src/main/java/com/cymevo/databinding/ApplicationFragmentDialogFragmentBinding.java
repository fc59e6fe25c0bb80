/*
 * Checks that a FrameLayout root contains views with the ids progress, enabledNoti and
 * unEnabledNoti, and throws a NullPointerException naming the first one that is missing. The
 * object bind returns holds no view references, so callers still find these views themselves.
 * Without an inflate method, the view must already exist before bind is called.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class ApplicationFragmentDialogFragmentBinding {
  private ApplicationFragmentDialogFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout progress, @NonNull Switch enabledNoti, @NonNull Switch unEnabledNoti) {
  }

  @NonNull
  public static ApplicationFragmentDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.enabledNoti;
      Switch enabledNoti = rootView.findViewById(id);
      if (enabledNoti == null) {
        break missingId;
      }

      id = R.id.unEnabledNoti;
      Switch unEnabledNoti = rootView.findViewById(id);
      if (unEnabledNoti == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all three lookups succeed. A root of another type
      // passes the id checks and then fails here with ClassCastException.
      return new ApplicationFragmentDialogFragmentBinding((FrameLayout) rootView, progress,
          enabledNoti, unEnabledNoti);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
