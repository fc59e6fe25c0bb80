/*
 * Binds R.layout.activity_unit_doc_list, rooted at a FrameLayout, into final fields, including a
 * nested binding for an included toolbar. inflate creates the hierarchy and calls bind. bind
 * resolves each ID in order, throws a NullPointerException naming the first one missing, and wraps
 * the toolbar view in a NewToolBarBinding before constructing the instance.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityUnitDocListBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearData;

  @NonNull
  public final LinearLayout noDataFound;

  @NonNull
  public final RecyclerView recyclerDocs;

  /**
   * Holds a nested binding object rather than a View, so the toolbar's own views are reached
   * through tool.
   */
  @NonNull
  public final NewToolBarBinding tool;

  /**
   * Called only from bind, with non-null arguments in lookup order.
   */
  private ActivityUnitDocListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearData, @NonNull LinearLayout noDataFound,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerDocs,
      @NonNull NewToolBarBinding tool) {
    this.rootView = rootView;
    this.linearData = linearData;
    this.noDataFound = noDataFound;
    this.recyclerDocs = recyclerDocs;
    this.tool = tool;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitDocListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitDocListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the layout root; attaching, if requested, is done
    // by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_unit_doc_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnitDocListBinding bind(@NonNull View rootView) {
    // Set before every lookup so that the ID of a missing view is known after a break.
    int id;
    missingId: {
      id = R.id.linearData;
      LinearLayout linearData = (LinearLayout) rootView.findViewById(id);
      if (linearData == null) {
        break missingId;
      }

      id = R.id.noDataFound;
      LinearLayout noDataFound = (LinearLayout) rootView.findViewById(id);
      if (noDataFound == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recyclerDocs;
      RecyclerView recyclerDocs = (RecyclerView) rootView.findViewById(id);
      if (recyclerDocs == null) {
        break missingId;
      }

      id = R.id.tool;
      // Looked up as a plain View because only its presence is checked here. After the null test,
      // the view is handed to NewToolBarBinding.bind, and that result, not the view, is stored.
      View tool = rootView.findViewById(id);
      if (tool == null) {
        break missingId;
      }
      NewToolBarBinding binding_tool = NewToolBarBinding.bind(tool);

      // Reached only when every lookup succeeded; the root must be a FrameLayout for this cast to
      // pass.
      return new ActivityUnitDocListBinding((FrameLayout) rootView, linearData, noDataFound,
          frameLayout, recyclerDocs, binding_tool);
    }
    // Names the first missing ID in the exception, in place of an unreadable integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
