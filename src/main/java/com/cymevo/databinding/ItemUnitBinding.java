/*
 * Binds the item_unit layout, a LinearLayout holding one RadioButton, so callers reach the button
 * through a final field. inflate creates the layout and delegates to bind, which requires
 * radioButtonUnit to exist and otherwise throws a NullPointerException naming it.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ItemUnitBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonUnit;

  private ItemUnitBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioButtonUnit) {
    this.rootView = rootView;
    this.radioButtonUnit = radioButtonUnit;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the row itself; parent, if non-null, supplies layout parameters.
    View root = inflater.inflate(R.layout.item_unit, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.radioButtonUnit;
      // The cast expects a RadioButton; a view of another type under this id fails with
      // ClassCastException rather than the missing-id error.
      RadioButton radioButtonUnit = (RadioButton) rootView.findViewById(id);
      if (radioButtonUnit == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemUnitBinding((LinearLayout) rootView, radioButtonUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
