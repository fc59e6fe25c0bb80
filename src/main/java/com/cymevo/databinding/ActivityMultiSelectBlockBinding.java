/*
 * Binds the multi-select block layout, where two RecyclerViews, an all-units radio option and
 * reset/submit controls sit under a search toolbar. Inflation feeds the top view to bind, which
 * checks ten IDs in order and throws at the first missing one. It then delegates the toolbar
 * subtree to ToolbarSearchBinding.bind and stores that nested binding rather than the raw toolbar
 * view. The finished object is read-only apart from what callers do to the views.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityMultiSelectBlockBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The reset and submit controls are TextViews, so any Button-specific API is not available
   * through these fields.
   */
  @NonNull
  public final TextView buttonReset;

  @NonNull
  public final TextView buttonSubmit;

  @NonNull
  public final RelativeLayout layoutAllUnits;

  @NonNull
  public final RadioButton radioButtonAllUnits;

  @NonNull
  public final RecyclerView recyclerViewBlock;

  @NonNull
  public final RecyclerView recyclerViewUnit;

  /**
   * Nested binding for the toolbar view found under R.id.toolbar, built in bind before the
   * constructor runs.
   */
  @NonNull
  public final ToolbarSearchBinding toolbar;

  /**
   * Called only from bind, after every lookup and the toolbar binding have produced non-null
   * values.
   */
  private ActivityMultiSelectBlockBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonReset, @NonNull TextView buttonSubmit,
      @NonNull RelativeLayout layoutBottom, @NonNull RelativeLayout layoutContainer,
      @NonNull RelativeLayout layoutAllUnits, @NonNull RadioButton radioButtonAllUnits,
      @NonNull RecyclerView recyclerViewBlock, @NonNull RecyclerView recyclerViewUnit,
      @NonNull TextView textViewTitle, @NonNull ToolbarSearchBinding toolbar) {
    this.rootView = rootView;
    this.buttonReset = buttonReset;
    this.buttonSubmit = buttonSubmit;
    this.layoutAllUnits = layoutAllUnits;
    this.radioButtonAllUnits = radioButtonAllUnits;
    this.recyclerViewBlock = recyclerViewBlock;
    this.recyclerViewUnit = recyclerViewUnit;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiSelectBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiSelectBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the layout root, not the parent, is returned and passed
    // to bind. addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_multi_select_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiSelectBlockBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, which the error path turns into a resource name.
    int id;
    // Each failed lookup breaks out here; the only way out without a break is the return at the
    // end of the block. The first missing ID in the fixed order is the one reported.
    missingId: {
      id = R.id.buttonReset;
      // findViewById checks the root and its descendants; a view of a class other than TextView
      // under this ID causes ClassCastException.
      TextView buttonReset = rootView.findViewById(id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      TextView buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_container;
      RelativeLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layoutAllUnits;
      RelativeLayout layoutAllUnits = rootView.findViewById(id);
      if (layoutAllUnits == null) {
        break missingId;
      }

      id = R.id.radioButtonAllUnits;
      RadioButton radioButtonAllUnits = rootView.findViewById(id);
      if (radioButtonAllUnits == null) {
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

      id = R.id.textView_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View, because only its subtree is handed to the nested binding.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by ToolbarSearchBinding.bind propagates unchanged; it is not caught
      // by the missing-ID path of this method.
      ToolbarSearchBinding binding_toolbar = ToolbarSearchBinding.bind(toolbar);

      return new ActivityMultiSelectBlockBinding((RelativeLayout) rootView, buttonReset,
          buttonSubmit, layoutBottom, layoutContainer, layoutAllUnits, radioButtonAllUnits,
          recyclerViewBlock, recyclerViewUnit, textViewTitle, binding_toolbar);
    }
    // Reached only after a break, so a returned binding never holds a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
