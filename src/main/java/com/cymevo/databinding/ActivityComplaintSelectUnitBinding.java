/*
 * Holds typed references to the unit selection screen: a done button, two RecyclerViews for blocks
 * and units, and a nested toolbar binding. inflate builds R.layout.activity_complaint_select_unit
 * and passes the root to bind. bind resolves each id in order, hands the toolbar subtree to
 * RToolbarMenuBinding.bind, and throws naming the first id it cannot find. The root must be a
 * RelativeLayout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityComplaintSelectUnitBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id R.id.buttonCancel, not from an id named buttonDone.
   */
  @NonNull
  public final Button buttonDone;

  @NonNull
  public final RecyclerView recyclerViewBlock;

  @NonNull
  public final RecyclerView recyclerViewUnit;

  /**
   * Views inside the included toolbar are reached through this nested binding, not through fields
   * of this class.
   */
  @NonNull
  public final RToolbarMenuBinding toolbar;

  /**
   * Both relative layouts must exist for bind to succeed, but they are not stored.
   */
  private ActivityComplaintSelectUnitBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDone, @NonNull RelativeLayout gestureRightLayout,
      @NonNull RelativeLayout gestureRightLayout1, @NonNull RecyclerView recyclerViewBlock,
      @NonNull RecyclerView recyclerViewUnit, @NonNull RToolbarMenuBinding toolbar) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.recyclerViewBlock = recyclerViewBlock;
    this.recyclerViewUnit = recyclerViewUnit;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplaintSelectUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplaintSelectUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's own root. Attaching is done below so bind never
    // receives the parent.
    View root = inflater.inflate(R.layout.activity_complaint_select_unit, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplaintSelectUnitBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      // The local gestureRightLayout comes from R.id.filterLayout.
      id = R.id.filterLayout;
      RelativeLayout gestureRightLayout = rootView.findViewById(id);
      if (gestureRightLayout == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout gestureRightLayout1 = rootView.findViewById(id);
      if (gestureRightLayout1 == null) {
        break missingId;
      }

      id = R.id.recyclerViewBlock;
      RecyclerView recyclerViewBlock = rootView.findViewById(id);
      if (recyclerViewBlock == null) {
        break missingId;
      }

      id = R.id.recyclerViewUnit;
      RecyclerView recyclerViewUnit = rootView.findViewById(id);
      if (recyclerViewUnit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here. Its children are
      // resolved by the nested bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after every earlier id was found. Any exception from the nested bind leaves this
      // method here, before the holder is built.
      RToolbarMenuBinding binding_toolbar = RToolbarMenuBinding.bind(toolbar);

      // Casting the root throws ClassCastException unless it is a RelativeLayout.
      return new ActivityComplaintSelectUnitBinding((RelativeLayout) rootView, buttonDone,
          gestureRightLayout, gestureRightLayout1, recyclerViewBlock, recyclerViewUnit,
          binding_toolbar);
    }
    // The reported name is in package:type/entry form, for example ending in id/recyclerViewUnit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
