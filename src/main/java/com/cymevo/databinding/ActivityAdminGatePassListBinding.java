/*
 * Binds the views of the activity_admin_gate_pass_list layout to typed final fields. The layout
 * holds a RecyclerView, a ShimmerFrameLayout, two progress bars and a floating add button. Both
 * inflate overloads build the tree and pass its root to bind, which looks up each required id in
 * turn, throws on the first one absent and otherwise constructs the binding. Four of the views it
 * finds (footer, header, linearLayout and imageButtonBackground) are checked but not kept as
 * fields.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class ActivityAdminGatePassListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarPagination;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewFilter;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Parameter order follows bind's lookup order. Only rootView and the nine views with fields are
   * stored.
   */
  private ActivityAdminGatePassListBinding(@NonNull LinearLayout rootView, @NonNull View footer,
      @NonNull FloatingActionButton fabAdd, @NonNull RelativeLayout header,
      @NonNull ImageButton imageButtonBack, @NonNull ImageButton imageButtonBackground,
      @NonNull LinearLayout linearLayout, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarPagination, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerFrameLayout shimmerFrameLayout, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewFilter, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.imageButtonBack = imageButtonBack;
    this.progressBar = progressBar;
    this.progressBarPagination = progressBarPagination;
    this.recyclerView = recyclerView;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.textViewEmpty = textViewEmpty;
    this.textViewFilter = textViewFilter;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminGatePassListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminGatePassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent only supplies LayoutParams, then adds the
    // root by hand when attachToParent is true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_gate_pass_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminGatePassListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every step records its id before the lookup, and a null result breaks out with that id still
    // set. Because the lookups run in the order written, the earliest missing id is the one
    // reported.
    missingId: {
      id = R.id.btn_rightSubmit;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      // The local header is found by gestureRightLayout1, linearLayout by linear_layout, and
      // footer above by btn_rightSubmit. The R.id, not the local name, ties each one to the
      // layout.
      id = R.id.gestureRightLayout1;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageButton_background;
      ImageButton imageButtonBackground = rootView.findViewById(id);
      if (imageButtonBackground == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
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

      // The generic findViewById casts to ShimmerFrameLayout at this assignment, so a different
      // view class under this id throws ClassCastException rather than counting as missing.
      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.textView_empty;
      TextView textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textView_filter;
      TextView textViewFilter = rootView.findViewById(id);
      if (textViewFilter == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The LinearLayout cast of rootView runs only after all thirteen lookups have succeeded.
      return new ActivityAdminGatePassListBinding((LinearLayout) rootView, footer, fabAdd, header,
          imageButtonBack, imageButtonBackground, linearLayout, progressBar, progressBarPagination,
          recyclerView, shimmerFrameLayout, textViewEmpty, textViewFilter, textViewTitle);
    }
    // getResourceName gives the full name, for example package:id/fab_add when the add button is
    // missing, and that name becomes the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
