/*
 * Binds the select-unit screen, a RelativeLayout root that exposes a done button, a back button
 * and the unit RecyclerView. inflate builds the view from R.layout.fragment_select_unit, attaches
 * it to the parent when asked, then always calls bind. bind checks nine ids in order and throws a
 * NullPointerException naming the first one absent.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentSelectUnitBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final RecyclerView recyclerViewUnit;

  /**
   * Receives every view bind found, in bind's order, but only the root and the three fields above
   * are stored.
   */
  private FragmentSelectUnitBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonDone,
      @NonNull Button cancelUnitsBtn, @NonNull View centerView, @NonNull View centerViewNew,
      @NonNull RelativeLayout includedSecondLayout, @NonNull RelativeLayout includedView,
      @NonNull ImageButton imageButtonBack, @NonNull RecyclerView recyclerViewUnit,
      @NonNull TextView titleInfoUnits) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.imageButtonBack = imageButtonBack;
    this.recyclerViewUnit = recyclerViewUnit;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectUnitBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater use the parent's layout
    // parameters while still returning the inflated root. Passing true would make inflate return
    // the parent instead.
    View root = inflater.inflate(R.layout.fragment_select_unit, parent, false);
    // Attachment happens here, so the binding's root is already in the parent when bind runs. A
    // non-null parent is then required.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind looks only inside root, so the parent's other children cannot satisfy the lookups.
    return bind(root);
  }

  @NonNull
  public static FragmentSelectUnitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.cancel_units_btn;
      Button cancelUnitsBtn = rootView.findViewById(id);
      if (cancelUnitsBtn == null) {
        break missingId;
      }

      id = R.id.center_view;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.center_view_new;
      View centerViewNew = rootView.findViewById(id);
      if (centerViewNew == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      // R.id.filterLayout must be a RelativeLayout. It fills includedSecondLayout, and
      // R.id.gestureRightLayout1 below fills includedView.
      RelativeLayout includedSecondLayout = rootView.findViewById(id);
      if (includedSecondLayout == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout includedView = rootView.findViewById(id);
      if (includedView == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.recyclerViewUnit;
      RecyclerView recyclerViewUnit = rootView.findViewById(id);
      if (recyclerViewUnit == null) {
        break missingId;
      }

      id = R.id.footerText;
      // R.id.footerText fills titleInfoUnits. Like the other unstored views, it is still required.
      TextView titleInfoUnits = rootView.findViewById(id);
      if (titleInfoUnits == null) {
        break missingId;
      }

      return new FragmentSelectUnitBinding((RelativeLayout) rootView, buttonDone, cancelUnitsBtn,
          centerView, centerViewNew, includedSecondLayout, includedView, imageButtonBack,
          recyclerViewUnit, titleInfoUnits);
    }
    // Only reachable through a break, with id set to the failed lookup, for example
    // "<package>:id/recyclerViewUnit" when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
