/*
 * Holds the CheckBox and TextView of the item_option layout under a LinearLayoutCompat root.
 * inflate builds the views and calls bind. bind finds both IDs, checkBoxOption first, and either
 * returns the holder or throws, naming whichever view was absent first.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemOptionBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CheckBox checkBoxOption;

  @NonNull
  public final TextView textViewOption;

  private ItemOptionBinding(@NonNull LinearLayoutCompat rootView, @NonNull CheckBox checkBoxOption,
      @NonNull TextView textViewOption) {
    this.rootView = rootView;
    this.checkBoxOption = checkBoxOption;
    this.textViewOption = textViewOption;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params without attaching it. addView below attaches it
    // only when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.item_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // If both views are missing, only checkBoxOption is reported, because it is checked first and
    // the break skips the second lookup.
    missingId: {
      id = R.id.checkBoxOption;
      CheckBox checkBoxOption = rootView.findViewById(id);
      if (checkBoxOption == null) {
        break missingId;
      }

      id = R.id.textViewOption;
      TextView textViewOption = rootView.findViewById(id);
      if (textViewOption == null) {
        break missingId;
      }

      // Both children have passed their null checks by this point, so the only remaining failure
      // is the cast, if the root is not a LinearLayoutCompat.
      return new ItemOptionBinding((LinearLayoutCompat) rootView, checkBoxOption, textViewOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
