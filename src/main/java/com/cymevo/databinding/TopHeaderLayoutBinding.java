/*
 * Checks that a header holds its action text, back button, title text and divider by id, and
 * throws a NullPointerException naming the first missing id. The instance keeps no view
 * references.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class TopHeaderLayoutBinding {
  private TopHeaderLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionText,
      @NonNull ImageView backButton, @NonNull RelativeLayout rootLayout,
      @NonNull TextView headingTitleText, @NonNull View view) {
  }

  @NonNull
  public static TopHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so the exception names the view that stopped the block, for
    // example R.id.heading_title_text when the title is absent.
    missingId: {
      id = R.id.action_text;
      TextView actionText = rootView.findViewById(R.id.action_text);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(R.id.back_button);
      if (backButton == null) {
        break missingId;
      }

      // The root doubles as the root layout. A root that is not a RelativeLayout throws
      // ClassCastException here, before the title and divider are checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.heading_title_text;
      TextView headingTitleText = rootView.findViewById(R.id.heading_title_text);
      if (headingTitleText == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View view = rootView.findViewById(R.id.viewDivider);
      if (view == null) {
        break missingId;
      }

      return new TopHeaderLayoutBinding((RelativeLayout) rootView, actionText, backButton,
          rootLayout, headingTitleText, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
