/*
 * Binds one option row layout that holds a radio button inside a linear layout. The instance
 * exposes only the root through getRoot. inflate builds the row and optionally attaches it, then
 * bind checks both required children, and it throws naming the first missing id.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class RSignleChoiceOptionRowBinding {
  @NonNull
  private final RelativeLayout rootView;

  private RSignleChoiceOptionRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutExtra, @NonNull RadioButton radioButton,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RSignleChoiceOptionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false with a parent gives the row layout params matching that parent without
    // adding it yet.
    View root = inflater.inflate(R.layout.r_signle_choice_option_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RSignleChoiceOptionRowBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named.
    int id;
    missingId: {
      // option_layout is checked before option_text, so if both are missing the message names
      // option_layout.
      id = R.id.option_layout;
      LinearLayout layoutExtra = rootView.findViewById(id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.option_text;
      // The view under R.id.option_text must be a RadioButton; another class throws
      // ClassCastException at this assignment.
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      // Cast after both lookups succeed, so a root that is not a RelativeLayout fails here rather
      // than in the lookups.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new RSignleChoiceOptionRowBinding((RelativeLayout) rootView, layoutExtra, radioButton,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
