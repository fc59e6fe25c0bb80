/*
 * Wraps the activity_post_search layout in a holder for its search field, back arrow, pagination
 * progress bar, results list and the empty and in-progress texts. inflate builds the tree and
 * calls bind. bind resolves eight ids in order and builds the holder only when all of them are
 * present. Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityPostSearchBinding {
  /**
   * Root of the layout. bind casts its argument to RelativeLayout, so the layout must use that
   * root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ProgressBar progressBarPagination;

  @NonNull
  public final RecyclerView recyclerViewPost;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewSearchProgress;

  /**
   * Arguments arrive in bind's lookup order. Several share the TextView or View type, so swapping
   * two of them would still compile.
   */
  private ActivityPostSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull View headerSearch, @NonNull EditText editTextSearch,
      @NonNull RelativeLayout middleSearch, @NonNull ImageView imageViewBack,
      @NonNull ProgressBar progressBarPagination, @NonNull RecyclerView recyclerViewPost,
      @NonNull TextView textViewEmpty, @NonNull TextView textViewSearchProgress) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.imageViewBack = imageViewBack;
    this.progressBarPagination = progressBarPagination;
    this.recyclerViewPost = recyclerViewPost;
    this.textViewEmpty = textViewEmpty;
    this.textViewSearchProgress = textViewSearchProgress;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind receives the layout root. A requested
    // attach then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_post_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostSearchBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id whose view was not found.
    int id;
    missingId: {
      // header_search is looked up as a plain View, so any view class passes; only its absence
      // stops binding.
      id = R.id.header_search;
      View headerSearch = rootView.findViewById(id);
      if (headerSearch == null) {
        break missingId;
      }

      id = R.id.edit_text_search;
      EditText editTextSearch = rootView.findViewById(id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.middle_search;
      RelativeLayout middleSearch = rootView.findViewById(id);
      if (middleSearch == null) {
        break missingId;
      }

      id = R.id.image_view_back;
      ImageView imageViewBack = rootView.findViewById(id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.progress_bar_pagination;
      // The generic findViewById result is cast to ProgressBar here, so a different class under
      // this id throws ClassCastException instead of breaking.
      ProgressBar progressBarPagination = rootView.findViewById(id);
      if (progressBarPagination == null) {
        break missingId;
      }

      id = R.id.recycler_view_post;
      RecyclerView recyclerViewPost = rootView.findViewById(id);
      if (recyclerViewPost == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.text_view_search_progress;
      TextView textViewSearchProgress = rootView.findViewById(id);
      if (textViewSearchProgress == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups have succeeded.
      return new ActivityPostSearchBinding((RelativeLayout) rootView, headerSearch, editTextSearch,
          middleSearch, imageViewBack, progressBarPagination, recyclerViewPost, textViewEmpty,
          textViewSearchProgress);
    }
    // Reached only through a break. It names the missing view by resource name, for example
    // com.cymevo:id/edit_text_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
