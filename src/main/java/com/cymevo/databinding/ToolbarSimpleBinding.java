/*
 * Binds a plain toolbar under a LinearLayout root. bind requires the back button, title text and
 * divider by id, throws a NullPointerException that names the first missing one, and keeps the
 * back button and title for callers.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class ToolbarSimpleBinding {
  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView textViewTitle;

  private ToolbarSimpleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonBack, @NonNull TextView textViewTitle,
      @NonNull View viewDivider) {
    this.imageButtonBack = imageButtonBack;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static ToolbarSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its lookup, so a missing textViewTitle exits with id equal to
    // R.id.textViewTitle and the divider is not checked.
    missingId: {
      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(R.id.imageButtonBack);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = rootView.findViewById(R.id.viewDivider);
      if (viewDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ToolbarSimpleBinding((LinearLayout) rootView, imageButtonBack, textViewTitle,
          viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
