/*
 * Holds direct references to the views of the activity_gallery layout, whose root is a
 * RelativeLayout, including a Material FloatingActionButton and a ShimmerFrameLayout from the
 * Facebook shimmer library. The two inflate methods inflate the layout and hand the root to bind,
 * which can also be called on a tree inflated elsewhere. bind looks up sixteen ids in a fixed
 * order and constructs the binding only when all are present; the first absent id ends the lookups
 * and is reported in a NullPointerException. The fields are final and assigned once in the private
 * constructor, so the binding always describes the tree it was built from.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityGalleryBinding {
  /**
   * Returned by getRoot; bind casts its argument to RelativeLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final ImageView imageViewEmpty;

  @NonNull
  public final LinearLayout layoutDescription;

  /**
   * Two separate ProgressBar fields, bound from the ids progressBar and progressBarPagination,
   * both of which must exist in the layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarPagination;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final TextView textViewAlbumDescription;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewImageCount;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only bind calls this, with arguments in exactly this order; because Java passes them by
   * position, the order here and in the call at the end of bind must stay in step.
   */
  private ActivityGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout galleryHeader, @NonNull View galleryHeaderBorder,
      @NonNull FloatingActionButton fabAdd, @NonNull ImageButton imageButtonBack,
      @NonNull ImageView imageButtonMore, @NonNull ImageView imageButtonViewAssests,
      @NonNull ImageView imageViewEmpty, @NonNull LinearLayout layoutDescription,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarPagination,
      @NonNull RecyclerView recyclerView, @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull TextView textViewAlbumDescription, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewImageCount, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.imageButtonBack = imageButtonBack;
    this.imageButtonMore = imageButtonMore;
    this.imageViewEmpty = imageViewEmpty;
    this.layoutDescription = layoutDescription;
    this.progressBar = progressBar;
    this.progressBarPagination = progressBarPagination;
    this.recyclerView = recyclerView;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.textViewAlbumDescription = textViewAlbumDescription;
    this.textViewEmpty = textViewEmpty;
    this.textViewImageCount = textViewImageCount;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and receives no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it, and that call needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor call and leaving id set
    // to the id that was not found.
    missingId: {
      id = R.id.galleryHeader;
      RelativeLayout galleryHeader = rootView.findViewById(id);
      if (galleryHeader == null) {
        break missingId;
      }

      // The local named galleryHeaderBorder is looked up by the id btn_rightSubmit and typed as a
      // plain View, so any kind of view carrying that id passes this check.
      id = R.id.btn_rightSubmit;
      View galleryHeaderBorder = rootView.findViewById(id);
      if (galleryHeaderBorder == null) {
        break missingId;
      }

      // findViewById takes its return type from the variable, so a view with this id that is not a
      // FloatingActionButton throws ClassCastException here instead of yielding null.
      id = R.id.fabAdd;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageButtonMore;
      ImageView imageButtonMore = rootView.findViewById(id);
      if (imageButtonMore == null) {
        break missingId;
      }

      id = R.id.imageButtonViewAssests;
      ImageView imageButtonViewAssests = rootView.findViewById(id);
      if (imageButtonViewAssests == null) {
        break missingId;
      }

      id = R.id.imageViewEmpty;
      ImageView imageViewEmpty = rootView.findViewById(id);
      if (imageViewEmpty == null) {
        break missingId;
      }

      id = R.id.layoutDescription;
      LinearLayout layoutDescription = rootView.findViewById(id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarPagination;
      ProgressBar progressBarPagination = rootView.findViewById(id);
      if (progressBarPagination == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // ShimmerFrameLayout is a library class, so the layout must declare that exact type under
      // this id for the assignment to succeed.
      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.textViewAlbumDescription;
      TextView textViewAlbumDescription = rootView.findViewById(id);
      if (textViewAlbumDescription == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewImageCount;
      TextView textViewImageCount = rootView.findViewById(id);
      if (textViewImageCount == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views.
      return new ActivityGalleryBinding((RelativeLayout) rootView, galleryHeader,
          galleryHeaderBorder, fabAdd, imageButtonBack, imageButtonMore, imageButtonViewAssests,
          imageViewEmpty, layoutDescription, progressBar, progressBarPagination, recyclerView,
          shimmerFrameLayout, textViewAlbumDescription, textViewEmpty, textViewImageCount,
          textViewTitle);
    }
    // getResourceName turns the numeric id into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
