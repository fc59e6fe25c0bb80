/*
 * Binds the item_staff_feedback layout, whose RelativeLayout root holds a profile image, a rating
 * bar and three text views, to final typed fields. inflate creates the row and defers to bind.
 * bind resolves six ids in order, including the ll_ratting_bar container, and either builds the
 * binding or throws with the name of the first missing id. getRoot returns the RelativeLayout the
 * row was bound from.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ItemStaffFeedbackBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView textViewFeedback;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewUnit;

  private ItemStaffFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewProfile, @NonNull LinearLayout linearLayout,
      @NonNull RatingBar ratingBar, @NonNull TextView textViewFeedback,
      @NonNull TextView textViewName, @NonNull TextView textViewUnit) {
    this.rootView = rootView;
    this.imageViewProfile = imageViewProfile;
    this.ratingBar = ratingBar;
    this.textViewFeedback = textViewFeedback;
    this.textViewName = textViewName;
    this.textViewUnit = textViewUnit;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root from the parent's
    // layout parameters without adding it; parent may be null when attachToParent is false.
    View root = inflater.inflate(R.layout.item_staff_feedback, parent, false);
    if (attachToParent) {
      // Adds the row only after inflation, so inflate always returns a binding over the row
      // itself; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup at any step skips all later ones: the labeled break leaves id set to that
    // step's id, which the code after the block reports.
    missingId: {
      id = R.id.imageViewProfile;
      ImageView imageViewProfile = (ImageView) rootView.findViewById(id);
      if (imageViewProfile == null) {
        break missingId;
      }

      // The ll_ratting_bar LinearLayout is required for bind to succeed, though no field holds it.
      id = R.id.ll_ratting_bar;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // findViewById searches the whole subtree, so ratingBar is found whether or not it sits
      // inside ll_ratting_bar.
      RatingBar ratingBar = (RatingBar) rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.textViewFeedback;
      TextView textViewFeedback = (TextView) rootView.findViewById(id);
      if (textViewFeedback == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = (TextView) rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewUnit;
      TextView textViewUnit = (TextView) rootView.findViewById(id);
      if (textViewUnit == null) {
        break missingId;
      }

      // Casting requires the layout root to be a RelativeLayout; a different root type throws
      // ClassCastException here, after all six lookups have passed.
      return new ItemStaffFeedbackBinding((RelativeLayout) rootView, imageViewProfile,
          linearLayout, ratingBar, textViewFeedback, textViewName, textViewUnit);
    }
    // The message carries the full resource name, of the form package:type/entry, of the same id
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
