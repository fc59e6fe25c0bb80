/*
 * Finds the views of a heading bar under a RelativeLayout root by id and keeps the action text,
 * back button and title text. bind is the only way to get an instance, and it throws a
 * NullPointerException that names the first missing id.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class ScreenHeadingLayoutBinding {
  public final TextView actionText;

  public final ImageView backButton;

  public final TextView headingTitleText;

  private ScreenHeadingLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionText,
      @NonNull ImageView backButton, @NonNull RelativeLayout rootLayout,
      @NonNull TextView headingTitleText, @NonNull EditText searchEditText,
      @NonNull View view) {
    this.actionText = actionText;
    this.backButton = backButton;
    this.headingTitleText = headingTitleText;
  }

  @NonNull
  public static ScreenHeadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. For example,
    // without back_button the block exits with id equal to R.id.back_button, and the later lookups
    // never run.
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

      // A root that is not a RelativeLayout throws ClassCastException here, before the remaining
      // views are checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.heading_title_text;
      TextView headingTitleText = rootView.findViewById(R.id.heading_title_text);
      if (headingTitleText == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = rootView.findViewById(R.id.search_edit_text);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View view = rootView.findViewById(R.id.viewDivider);
      if (view == null) {
        break missingId;
      }

      return new ScreenHeadingLayoutBinding((RelativeLayout) rootView, actionText, backButton,
          rootLayout, headingTitleText, searchEditText, view);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
