/*
 * Binds an action-bar layout by finding its imgBack frame, separator view and txt_header text by
 * id, and throws a NullPointerException naming the first id not found. The separator is only
 * checked for presence; it and the root are passed to the constructor but not stored.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class ActionBarNewBinding {
  @NonNull
  public final FrameLayout imgBack;

  @NonNull
  public final TextView txtHeader;

  private ActionBarNewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout imgBack,
      @NonNull View view, @NonNull TextView txtHeader) {
    this.imgBack = imgBack;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static ActionBarNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.imgBack;
      FrameLayout imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.separator;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = rootView.findViewById(id);
      if (txtHeader == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new ActionBarNewBinding((FrameLayout) rootView, imgBack, view, txtHeader);
    }
    // id still holds the lookup that failed, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
