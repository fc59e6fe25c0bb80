/*
 * Binds a document list layout with a FrameLayout root, exposing a data container, a no-data
 * container and a RecyclerView. bind resolves four ids in order and throws a NullPointerException
 * that names the first missing one; otherwise it builds the binding. There is no inflate or
 * getRoot, so the caller passes in an already inflated view and keeps its own reference to it.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentCommDocumentBinding {
  @NonNull
  public final LinearLayout linearData;

  @NonNull
  public final LinearLayout noDataFound;

  @NonNull
  public final RecyclerView recyclerDocs;

  private FragmentCommDocumentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearData, @NonNull LinearLayout noDataFound,
      @NonNull FrameLayout rootDocument, @NonNull RecyclerView recyclerDocs) {
    this.linearData = linearData;
    this.noDataFound = noDataFound;
    this.recyclerDocs = recyclerDocs;
  }

  @NonNull
  public static FragmentCommDocumentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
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

      // The id progress is read into a FrameLayout named rootDocument, so in this layout that id
      // must sit on a FrameLayout or a subclass of it.
      id = R.id.progress;
      FrameLayout rootDocument = rootView.findViewById(id);
      if (rootDocument == null) {
        break missingId;
      }

      id = R.id.recyclerDocs;
      RecyclerView recyclerDocs = rootView.findViewById(id);
      if (recyclerDocs == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new FragmentCommDocumentBinding((FrameLayout) rootView, linearData, noDataFound,
          rootDocument, recyclerDocs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
