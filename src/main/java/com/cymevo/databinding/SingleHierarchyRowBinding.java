/*
 * Binds one approval hierarchy row under a LinearLayoutCompat root. bind looks up nine views by id
 * in a fixed order, stops at the first missing one and throws a NullPointerException with its
 * resource name. inflate creates the row from single_hierarchy_row and hands the new root to bind.
 * The instance holds the root, returned by getRoot, plus the recycler view, the root layout, the
 * status views and the level, stage and list name texts.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class SingleHierarchyRowBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView recyclerViewApprovalHistory;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView statusDropDown;

  @NonNull
  public final TextView textVieApprovalHistory;

  @NonNull
  public final TextView textViewApprovalListName;

  @NonNull
  public final TextView textViewHierarchyLevel;

  @NonNull
  public final TextView textViewStage;

  /**
   * textViewApprovalTitle is required by bind but not kept in a field, so callers cannot reach it
   * through this binding.
   */
  private SingleHierarchyRowBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView textViewApprovalTitle,
      @NonNull RecyclerView recyclerViewApprovalHistory,
      @NonNull LinearLayoutCompat rootLayout, @NonNull TextView status,
      @NonNull ImageView statusDropDown, @NonNull TextView textVieApprovalHistory,
      @NonNull TextView textViewApprovalListName, @NonNull TextView textViewHierarchyLevel,
      @NonNull TextView textViewStage) {
    this.rootView = rootView;
    this.recyclerViewApprovalHistory = recyclerViewApprovalHistory;
    this.rootLayout = rootLayout;
    this.status = status;
    this.statusDropDown = statusDropDown;
    this.textVieApprovalHistory = textVieApprovalHistory;
    this.textViewApprovalListName = textViewApprovalListName;
    this.textViewHierarchyLevel = textViewHierarchyLevel;
    this.textViewStage = textViewStage;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleHierarchyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false makes inflate return the row itself, with the parent used only for
    // layout params. The row is then added by hand, so bind gets the row root and not the parent.
    // A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.single_hierarchy_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleHierarchyRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, and each records its id first. If both status and textViewStage
    // are missing, only status is reported, because the break at its check skips the rest.
    missingId: {
      id = R.id.textViewApprovalTitle;
      TextView textViewApprovalTitle = rootView.findViewById(R.id.textViewApprovalTitle);
      if (textViewApprovalTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewApprovalHistory;
      RecyclerView recyclerViewApprovalHistory = rootView.findViewById(R.id.recyclerViewApprovalHistory);
      if (recyclerViewApprovalHistory == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayoutCompat rootLayout = rootView.findViewById(R.id.rootLayout);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(R.id.status);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_dropDown;
      ImageView statusDropDown = rootView.findViewById(R.id.status_dropDown);
      if (statusDropDown == null) {
        break missingId;
      }

      id = R.id.textVieApprovalHistory;
      TextView textVieApprovalHistory = rootView.findViewById(R.id.textVieApprovalHistory);
      if (textVieApprovalHistory == null) {
        break missingId;
      }

      id = R.id.textViewApprovalListName;
      TextView textViewApprovalListName = rootView.findViewById(R.id.textViewApprovalListName);
      if (textViewApprovalListName == null) {
        break missingId;
      }

      id = R.id.textViewHierarchyLevel;
      TextView textViewHierarchyLevel = rootView.findViewById(R.id.textViewHierarchyLevel);
      if (textViewHierarchyLevel == null) {
        break missingId;
      }

      id = R.id.textViewStage;
      TextView textViewStage = rootView.findViewById(R.id.textViewStage);
      if (textViewStage == null) {
        break missingId;
      }

      // The root view must be a LinearLayoutCompat, otherwise ClassCastException is thrown after
      // all lookups have passed.
      return new SingleHierarchyRowBinding((LinearLayoutCompat) rootView, textViewApprovalTitle,
          recyclerViewApprovalHistory, rootLayout, status, statusDropDown, textVieApprovalHistory,
          textViewApprovalListName, textViewHierarchyLevel, textViewStage);
    }
    // getResourceName gives the package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
