/*
 * Provides typed access to the item_quarantine_unit layout: an ImageButton and four TextViews
 * inside a RelativeLayout root. Instances come only from bind, called directly on an existing view
 * or through inflate after the layout is created. bind looks up the five IDs in a fixed order and
 * returns the holder only if all resolve. Otherwise it throws a NullPointerException whose message
 * carries the resource name of the first one missing.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ItemQuarantineUnitBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageButton. bind's assignment fails with ClassCastException if the view under
   * R.id.imageButtonMenu is another class.
   */
  @NonNull
  public final ImageButton imageButtonMenu;

  @NonNull
  public final TextView textViewBlockUnit;

  @NonNull
  public final TextView textViewIndex;

  @NonNull
  public final TextView textViewNoOfInfectedMember;

  @NonNull
  public final TextView textViewQDuration;

  private ItemQuarantineUnitBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageButtonMenu, @NonNull TextView textViewBlockUnit,
      @NonNull TextView textViewIndex, @NonNull TextView textViewNoOfInfectedMember,
      @NonNull TextView textViewQDuration) {
    this.rootView = rootView;
    this.imageButtonMenu = imageButtonMenu;
    this.textViewBlockUnit = textViewBlockUnit;
    this.textViewIndex = textViewIndex;
    this.textViewNoOfInfectedMember = textViewNoOfInfectedMember;
    this.textViewQDuration = textViewQDuration;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuarantineUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is done by the addView
    // call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_quarantine_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuarantineUnitBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // id tracks the lookup in progress, so after any break it identifies the ID whose view was
    // null.
    missingId: {
      id = R.id.imageButtonMenu;
      ImageButton imageButtonMenu = rootView.findViewById(id);
      if (imageButtonMenu == null) {
        break missingId;
      }

      id = R.id.textViewBlockUnit;
      TextView textViewBlockUnit = rootView.findViewById(id);
      if (textViewBlockUnit == null) {
        break missingId;
      }

      id = R.id.textViewIndex;
      TextView textViewIndex = rootView.findViewById(id);
      if (textViewIndex == null) {
        break missingId;
      }

      id = R.id.textViewNoOfInfectedMember;
      TextView textViewNoOfInfectedMember = rootView.findViewById(id);
      if (textViewNoOfInfectedMember == null) {
        break missingId;
      }

      id = R.id.textViewQDuration;
      TextView textViewQDuration = rootView.findViewById(id);
      if (textViewQDuration == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. A different root type throws
      // ClassCastException.
      return new ItemQuarantineUnitBinding((RelativeLayout) rootView, imageButtonMenu,
          textViewBlockUnit, textViewIndex, textViewNoOfInfectedMember, textViewQDuration);
    }
    // getResourceName turns the integer into a name like com.cymevo:id/textViewQDuration for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
