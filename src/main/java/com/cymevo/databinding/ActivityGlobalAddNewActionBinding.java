/*
 * Holds references to the views of the activity_global_add_new_action layout: a RecyclerView and
 * an included toolbar, exposed as its own NewToolBarBinding. Both inflate methods inflate the
 * layout and pass the root to bind, which finds the two ids in turn and throws
 * NullPointerException naming the first one that is absent. The toolbar is bound only after both
 * lookups succeed, so the NewToolBarBinding is wrapped around a view already confirmed to exist.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityGlobalAddNewActionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerActions;

  /**
   * A nested binding rather than a view, so the toolbar's own views are reached through this
   * field's members.
   */
  @NonNull
  public final NewToolBarBinding toolbar;

  private ActivityGlobalAddNewActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerActions, @NonNull NewToolBarBinding toolbar) {
    this.rootView = rootView;
    this.recyclerActions = recyclerActions;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlobalAddNewActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalAddNewActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true, addView attaches the root and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_global_add_new_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalAddNewActionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.recycler_actions;
      RecyclerView recyclerActions = rootView.findViewById(id);
      if (recyclerActions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as a plain View because it is only checked for presence here and then handed to the
      // nested binding.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the found toolbar view so its inner views are reached through the nested binding
      // instead of extra lookups here.
      NewToolBarBinding binding_toolbar = NewToolBarBinding.bind(toolbar);

      return new ActivityGlobalAddNewActionBinding((ConstraintLayout) rootView, recyclerActions,
          binding_toolbar);
    }
    // getResourceName turns the failed numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
