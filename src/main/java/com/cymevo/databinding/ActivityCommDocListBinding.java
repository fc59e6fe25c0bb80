/*
 * Binds the document-list layout, which has a data section, a no-data panel, a list, a progress
 * frame and an included toolbar. bind checks each view in turn and wraps the toolbar's own root in
 * a NewToolBarBinding, which is exposed as tool. The private constructor keeps the root and four
 * views.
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

public final class ActivityCommDocListBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearData;

  @NonNull
  public final LinearLayout noDataFound;

  @NonNull
  public final RecyclerView recyclerDocs;

  @NonNull
  public final NewToolBarBinding tool;

  /**
   * progress is required and checked by bind but not kept as a field.
   */
  private ActivityCommDocListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearData, @NonNull LinearLayout noDataFound,
      @NonNull FrameLayout progress, @NonNull RecyclerView recyclerDocs,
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
  public static ActivityCommDocListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommDocListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root, then added to the parent by hand when
    // asked.
    View root = inflater.inflate(R.layout.activity_comm_doc_list, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommDocListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.linearData;
      LinearLayout linearData = rootView.findViewById(id);
      if (linearData == null) {
        break missingId;
      }

      id = R.id.noDataFound;
      LinearLayout noDataFound = rootView.findViewById(id);
      if (noDataFound == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerDocs;
      RecyclerView recyclerDocs = rootView.findViewById(id);
      if (recyclerDocs == null) {
        break missingId;
      }

      id = R.id.tool;
      // The include is fetched as a plain View because only its root is needed;
      // NewToolBarBinding.bind then resolves the toolbar's inner views from it.
      View tool = rootView.findViewById(id);
      if (tool == null) {
        break missingId;
      }
      NewToolBarBinding binding_tool = NewToolBarBinding.bind(tool);

      // Requires a FrameLayout root; the cast fails otherwise.
      return new ActivityCommDocListBinding((FrameLayout) rootView, linearData, noDataFound,
          progress, recyclerDocs, binding_tool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing id's resource name goes into the exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
