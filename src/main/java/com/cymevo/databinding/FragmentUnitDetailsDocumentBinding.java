/*
 * Wraps an already inflated unit document view. bind finds four views by ID and keeps linearData,
 * noDataFound and recyclerDocs. With no inflate or getRoot, the caller supplies and holds the
 * root, which must be a FrameLayout.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentUnitDetailsDocumentBinding {
  @NonNull
  public final LinearLayout linearData;

  @NonNull
  public final LinearLayout noDataFound;

  @NonNull
  public final RecyclerView recyclerDocs;

  /**
   * progressLayout must exist for bind to succeed but is not stored; the root is likewise not
   * kept.
   */
  private FragmentUnitDetailsDocumentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearData, @NonNull LinearLayout noDataFound,
      @NonNull FrameLayout progressLayout, @NonNull RecyclerView recyclerDocs) {
    this.linearData = linearData;
    this.noDataFound = noDataFound;
    this.recyclerDocs = recyclerDocs;
  }

  /**
   * Lookup order is linearData, no_data_found, progressLayout, recyclerDocs. Only the earliest
   * missing one is reported, so a layout lacking both of the last two names only progressLayout.
   */
  @NonNull
  public static FragmentUnitDetailsDocumentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.linearData;
      LinearLayout linearData = rootView.findViewById(id);
      if (linearData == null) {
        break missingId;
      }

      id = R.id.no_data_found;
      LinearLayout noDataFound = rootView.findViewById(id);
      if (noDataFound == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recyclerDocs;
      RecyclerView recyclerDocs = rootView.findViewById(id);
      if (recyclerDocs == null) {
        break missingId;
      }

      // The cast of rootView to FrameLayout happens only after all four views were found.
      return new FragmentUnitDetailsDocumentBinding((FrameLayout) rootView, linearData, noDataFound,
          progressLayout, recyclerDocs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
