/*
 * Wraps the inflated feedback screen and gives callers typed references to its submit button,
 * feedback text box, back button, progress bar, rating bar and three text views. Both inflate
 * overloads build the tree from R.layout.activity_comp_feedback and end in bind. bind looks up
 * every required id under the root and throws if any is absent. bind can also be called directly
 * on a tree inflated elsewhere, provided that tree's top view is a LinearLayout, because bind
 * casts the root before building the holder.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ActivityCompFeedbackBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EditText editTextFeedback;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Filled from the view with id R.id.textView, not from an id matching the field name.
   */
  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewSubTitle;

  /**
   * Filled from the view with id R.id.footerText, so renaming that id in the layout breaks this
   * binding rather than anything named title.
   */
  @NonNull
  public final TextView textViewTitle;

  /**
   * Receives every view bind found but keeps nine of them. btn_rightSubmit, btn_rightVoice,
   * btn_rightVoice2, both relative layouts, imageButtonBack2 and scrollView must exist for bind to
   * succeed, yet no field exposes them.
   */
  private ActivityCompFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSubmit, @NonNull View btn_rightSubmit, @NonNull View btn_rightVoice,
      @NonNull View btn_rightVoice2, @NonNull EditText editTextFeedback,
      @NonNull RelativeLayout gestureRightLayout, @NonNull RelativeLayout gestureRightLayout1,
      @NonNull ImageButton imageButtonBack, @NonNull ImageButton imageButtonBack2,
      @NonNull ProgressBar progressBar, @NonNull RatingBar ratingBar, @NonNull ScrollView scrollView,
      @NonNull TextView textViewRating, @NonNull TextView textViewSubTitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.editTextFeedback = editTextFeedback;
    this.imageButtonBack = imageButtonBack;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.textViewRating = textViewRating;
    this.textViewSubTitle = textViewSubTitle;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes have no parent to build LayoutParams
    // from and are dropped, so the caller sets parameters when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than the parent, so bind
    // below always searches the feedback tree. A non-null parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_comp_feedback, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, so callers passing true must supply a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompFeedbackBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // Each step stores its resource id in id before searching. When a check breaks out, id names
    // the first absent view in this order, and later views are never checked.
    missingId: {
      id = R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.btn_rightSubmit;
      View btn_rightSubmit = rootView.findViewById(id);
      if (btn_rightSubmit == null) {
        break missingId;
      }

      id = R.id.btn_rightVoice;
      View btn_rightVoice = rootView.findViewById(id);
      if (btn_rightVoice == null) {
        break missingId;
      }

      id = R.id.btn_rightVoice2;
      View btn_rightVoice2 = rootView.findViewById(id);
      if (btn_rightVoice2 == null) {
        break missingId;
      }

      id = R.id.editTextFeedback;
      EditText editTextFeedback = rootView.findViewById(id);
      if (editTextFeedback == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      // The local gestureRightLayout comes from R.id.filterLayout.
      RelativeLayout gestureRightLayout = rootView.findViewById(id);
      if (gestureRightLayout == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout gestureRightLayout1 = rootView.findViewById(id);
      if (gestureRightLayout1 == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageButtonBack2;
      ImageButton imageButtonBack2 = rootView.findViewById(id);
      if (imageButtonBack2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textViewRating = rootView.findViewById(id);
      if (textViewRating == null) {
        break missingId;
      }

      id = R.id.textViewSubTitle;
      TextView textViewSubTitle = rootView.findViewById(id);
      if (textViewSubTitle == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Even with every id present, this cast throws ClassCastException if the passed root is not
      // a LinearLayout.
      return new ActivityCompFeedbackBinding((LinearLayout) rootView, buttonSubmit,
          btn_rightSubmit, btn_rightVoice, btn_rightVoice2, editTextFeedback, gestureRightLayout,
          gestureRightLayout1, imageButtonBack, imageButtonBack2, progressBar, ratingBar, scrollView,
          textViewRating, textViewSubTitle, textViewTitle);
    }
    // getResourceName gives the full package:type/entry form, so a missing rating bar is reported
    // with a name ending in id/ratingBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
