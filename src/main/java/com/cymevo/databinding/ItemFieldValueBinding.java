/*
 * Holds typed references to the views of the item_field_value layout: a divider, a RecyclerView
 * and two TextViews. Callers can then reach them without repeated lookups. inflate builds the
 * layout and hands its root to bind. bind resolves each required ID in turn and either returns a
 * filled instance or throws, naming the first ID it could not find. Every reference is final, so
 * an instance never changes after bind creates it.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ItemFieldValueBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerViewFieldOption;

  @NonNull
  public final TextView textViewFieldLabel;

  @NonNull
  public final TextView textViewFieldValue;

  private ItemFieldValueBinding(@NonNull LinearLayoutCompat rootView, @NonNull View divider,
      @NonNull RecyclerView recyclerViewFieldOption, @NonNull TextView textViewFieldLabel,
      @NonNull TextView textViewFieldValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.recyclerViewFieldOption = recyclerViewFieldOption;
    this.textViewFieldLabel = textViewFieldLabel;
    this.textViewFieldValue = textViewFieldValue;
  }

  /**
   * Returns the view that bind cast to LinearLayoutCompat, which is the top of the inflated tree
   * and the view to attach or display.
   */
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFieldValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can still derive layout
    // params for the root from the parent. Attaching is left to the explicit addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_field_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFieldValueBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this labeled block on the first null, leaving id set to the lookup
    // that failed. Getting to the return at the end means every view was found.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerViewFieldOption;
      RecyclerView recyclerViewFieldOption = rootView.findViewById(id);
      if (recyclerViewFieldOption == null) {
        break missingId;
      }

      id = R.id.textViewFieldLabel;
      TextView textViewFieldLabel = rootView.findViewById(id);
      if (textViewFieldLabel == null) {
        break missingId;
      }

      id = R.id.textViewFieldValue;
      TextView textViewFieldValue = rootView.findViewById(id);
      if (textViewFieldValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayoutCompat,
      // before any instance exists.
      return new ItemFieldValueBinding((LinearLayoutCompat) rootView, divider,
          recyclerViewFieldOption, textViewFieldLabel, textViewFieldValue);
    }
    // getResourceName yields the full name, such as com.cymevo:id/divider, so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
