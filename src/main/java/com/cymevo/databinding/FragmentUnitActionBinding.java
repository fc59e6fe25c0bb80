/*
 * Binds the unit action layout and keeps the TextViews textViewAddChangeUnit and
 * textViewRemoveUnit. inflate builds R.layout.fragment_unit_action and passes its root to bind.
 * bind resolves nine views by ID in a fixed order and constructs the binding, or throws naming the
 * first missing ID. getRoot returns the top RelativeLayout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentUnitActionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewAddChangeUnit;

  @NonNull
  public final TextView textViewRemoveUnit;

  /**
   * Receives all nine found views but stores only the two TextViews and the root. bind still
   * demands the others, so removing any of them from the layout makes it throw.
   */
  private FragmentUnitActionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExtra, @NonNull Button buttonExtra2, @NonNull View viewExtra,
      @NonNull View viewExtra2, @NonNull RelativeLayout layoutExtra,
      @NonNull RelativeLayout layoutExtra2, @NonNull TextView textViewAddChangeUnit,
      @NonNull TextView textViewRemoveUnit, @NonNull TextView textViewExtra) {
    this.rootView = rootView;
    this.textViewAddChangeUnit = textViewAddChangeUnit;
    this.textViewRemoveUnit = textViewRemoveUnit;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, which bind
    // casts to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_unit_action, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first lookup reads R.id.buttonCancel into the local buttonExtra. When several views are
   * missing, only the earliest in this order is named, because id is reassigned before each
   * lookup.
   */
  @NonNull
  public static FragmentUnitActionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonExtra = rootView.findViewById(id);
      if (buttonExtra == null) {
        break missingId;
      }

      id = R.id.buttonExtra2;
      Button buttonExtra2 = rootView.findViewById(id);
      if (buttonExtra2 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View viewExtra = rootView.findViewById(id);
      if (viewExtra == null) {
        break missingId;
      }

      id = R.id.divider2;
      View viewExtra2 = rootView.findViewById(id);
      if (viewExtra2 == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout layoutExtra = rootView.findViewById(id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.topBarAdd;
      RelativeLayout layoutExtra2 = rootView.findViewById(id);
      if (layoutExtra2 == null) {
        break missingId;
      }

      id = R.id.textViewAddChangeUnit;
      TextView textViewAddChangeUnit = rootView.findViewById(id);
      if (textViewAddChangeUnit == null) {
        break missingId;
      }

      id = R.id.textViewRemoveUnit;
      TextView textViewRemoveUnit = rootView.findViewById(id);
      if (textViewRemoveUnit == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textViewExtra = rootView.findViewById(id);
      if (textViewExtra == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the RelativeLayout cast of rootView happens
      // here.
      return new FragmentUnitActionBinding((RelativeLayout) rootView, buttonExtra, buttonExtra2,
          viewExtra, viewExtra2, layoutExtra, layoutExtra2, textViewAddChangeUnit,
          textViewRemoveUnit, textViewExtra);
    }
    // For example, if textViewRemoveUnit is absent, id still holds its value, and the message ends
    // in id/textViewRemoveUnit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
