/*
 * Wraps an already inflated unit details view. bind looks up six views by ID and keeps five of
 * them: the FrameLayout noData, three RecyclerViews and the NestedScrollView. The class offers no
 * inflate or getRoot, so the caller creates the view and keeps its own reference to the root.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentUnitDetailsBinding {
  @NonNull
  public final FrameLayout noData;

  @NonNull
  public final RecyclerView recyclerCollectionGateway;

  @NonNull
  public final RecyclerView recyclerGst;

  @NonNull
  public final RecyclerView recyclerRu;

  @NonNull
  public final NestedScrollView scrollHasData;

  /**
   * rootView and progressBar are accepted but not stored. The root must still be a FrameLayout,
   * because bind casts it to that type before calling here.
   */
  private FragmentUnitDetailsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout noData,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerCollectionGateway,
      @NonNull RecyclerView recyclerGst, @NonNull RecyclerView recyclerRu,
      @NonNull NestedScrollView scrollHasData) {
    this.noData = noData;
    this.recyclerCollectionGateway = recyclerCollectionGateway;
    this.recyclerGst = recyclerGst;
    this.recyclerRu = recyclerRu;
    this.scrollHasData = scrollHasData;
  }

  /**
   * R.id.progressLayout is read into a ProgressBar here, so in this layout that ID must name a
   * ProgressBar. The document binding below reads the same ID into a FrameLayout, which its own
   * layout must satisfy.
   */
  @NonNull
  public static FragmentUnitDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.no_data;
      FrameLayout noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_collection_gateway;
      RecyclerView recyclerCollectionGateway = rootView.findViewById(id);
      if (recyclerCollectionGateway == null) {
        break missingId;
      }

      id = R.id.recycler_gst;
      RecyclerView recyclerGst = rootView.findViewById(id);
      if (recyclerGst == null) {
        break missingId;
      }

      id = R.id.recycler_ru;
      RecyclerView recyclerRu = rootView.findViewById(id);
      if (recyclerRu == null) {
        break missingId;
      }

      id = R.id.scroll_has_data;
      NestedScrollView scrollHasData = rootView.findViewById(id);
      if (scrollHasData == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all six lookups succeed, so a root of another class
      // is caught here.
      return new FragmentUnitDetailsBinding((FrameLayout) rootView, noData, progressBar,
          recyclerCollectionGateway, recyclerGst, recyclerRu, scrollHasData);
    }
    // For example, a layout without no_data produces a message ending in id/no_data, since that
    // was the first lookup and id was never reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
