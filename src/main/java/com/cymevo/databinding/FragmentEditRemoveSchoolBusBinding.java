/*
 * Binds an edit-or-delete sheet for a school bus rooted at a RelativeLayout, exposing only the
 * edit and delete TextViews. inflate builds the tree from fragment_edit_remove_school_bus and
 * hands the root to bind. bind checks nine ids in order and throws a NullPointerException naming
 * the first missing one. The two buttons, two dividers, two containers and the title decide only
 * whether binding succeeds. getRoot returns the stored root.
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

public final class FragmentEditRemoveSchoolBusBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deleteBus;

  @NonNull
  public final TextView editBus;

  private FragmentEditRemoveSchoolBusBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deleteBus, @NonNull TextView editBus) {
    this.rootView = rootView;
    this.deleteBus = deleteBus;
    this.editBus = editBus;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditRemoveSchoolBusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand gives bind the new root rather than the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_remove_school_bus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditRemoveSchoolBusBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.delete_bus;
      TextView deleteBus = rootView.findViewById(id);
      if (deleteBus == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.edit_bus;
      TextView editBus = rootView.findViewById(id);
      if (editBus == null) {
        break missingId;
      }

      // main_dialogue and mainOut must both be RelativeLayouts or subclasses, because the typed
      // assignments throw ClassCastException for any other view type.
      id = R.id.main_dialogue;
      RelativeLayout mainDialogue = rootView.findViewById(id);
      if (mainDialogue == null) {
        break missingId;
      }

      id = R.id.mainOut;
      RelativeLayout mainOut = rootView.findViewById(id);
      if (mainOut == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The constructor takes the two exposed TextViews in the order delete then edit. That order
      // differs from the lookup order, so the arguments must stay matched by name.
      return new FragmentEditRemoveSchoolBusBinding((RelativeLayout) rootView, deleteBus, editBus);
    }
    // Worked case: if btnCancel, btnDone and delete_bus resolve but divider is missing, id holds
    // R.id.divider and the message names it. edit_bus and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
