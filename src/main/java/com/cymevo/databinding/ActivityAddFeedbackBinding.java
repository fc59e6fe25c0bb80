/*
 * Wraps the activity_add_feedback_ layout: inflate creates the tree, and bind resolves eight ids
 * in order, throwing a NullPointerException that names the first id with no view. Five views
 * become public fields and the FrameLayout root is returned by getRoot. progress, subHead and
 * txtSave must exist but are only passed to the constructor and discarded.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityAddFeedbackBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardSaveFeedback;

  @NonNull
  public final EditText editFeedback;

  @NonNull
  public final ImageView imgBack;

  /**
   * Held as a RecyclerView; the lookup result is cast to this type, so any other view class under
   * ratingBar fails bind with ClassCastException.
   */
  @NonNull
  public final RecyclerView ratingBar;

  @NonNull
  public final NestedScrollView scroller;

  /**
   * The three unassigned parameters are checked for presence only, and bind's call must match this
   * positional order.
   */
  private ActivityAddFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardSaveFeedback, @NonNull EditText editFeedback,
      @NonNull ImageView imgBack, @NonNull FrameLayout progress, @NonNull RecyclerView ratingBar,
      @NonNull NestedScrollView scroller, @NonNull TextView subHead, @NonNull TextView txtSave) {
    this.rootView = rootView;
    this.cardSaveFeedback = cardSaveFeedback;
    this.editFeedback = editFeedback;
    this.imgBack = imgBack;
    this.ratingBar = ratingBar;
    this.scroller = scroller;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent without attaching, so the parent supplies layout
    // params. addView runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_feedback_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.cardSaveFeedback;
      CardView cardSaveFeedback = rootView.findViewById(id);
      if (cardSaveFeedback == null) {
        break missingId;
      }

      id = R.id.editFeedback;
      EditText editFeedback = rootView.findViewById(id);
      if (editFeedback == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // progress is required here as a FrameLayout, though no field keeps it.
      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RecyclerView ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.scroller;
      NestedScrollView scroller = rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.subHead;
      TextView subHead = rootView.findViewById(id);
      if (subHead == null) {
        break missingId;
      }

      id = R.id.txtSave;
      TextView txtSave = rootView.findViewById(id);
      if (txtSave == null) {
        break missingId;
      }

      // The root must be a FrameLayout, matching getRoot's return type.
      return new ActivityAddFeedbackBinding((FrameLayout) rootView, cardSaveFeedback, editFeedback,
          imgBack, progress, ratingBar, scroller, subHead, txtSave);
    }
    // id holds the failed lookup, so the message names exactly the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
