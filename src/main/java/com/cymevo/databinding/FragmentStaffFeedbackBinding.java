/*
 * Binds the staff feedback layout. It keeps a feedback EditText, a save CardView, a progress bar
 * and a RecyclerView held in the field ratingBar. inflate builds R.layout.fragment_staff_feedback
 * and delegates to bind. bind resolves eleven views by ID in a fixed order and either constructs
 * the binding or throws for the first missing ID. getRoot gives the top RelativeLayout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentStaffFeedbackBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardSaveFeedback;

  @NonNull
  public final EditText editFeedback;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as RecyclerView, and bind assigns R.id.ratingBar to this type. The layout element with
   * that ID therefore has to be a RecyclerView, or bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView ratingBar;

  /**
   * Takes the root plus all eleven found views. The Button, divider View and RelativeLayout
   * arguments and textViewExtra are not stored, yet bind fails if any of them is absent.
   */
  private FragmentStaffFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExtra, @NonNull Button buttonExtra2,
      @NonNull CardView cardSaveFeedback, @NonNull View viewExtra, @NonNull View viewExtra2,
      @NonNull EditText editFeedback, @NonNull RelativeLayout layoutExtra,
      @NonNull RelativeLayout layoutExtra2, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView ratingBar, @NonNull TextView textViewExtra) {
    this.rootView = rootView;
    this.cardSaveFeedback = cardSaveFeedback;
    this.editFeedback = editFeedback;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStaffFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind casts to
    // RelativeLayout; a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_staff_feedback, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The local buttonExtra is read from R.id.buttonCancel, so when that view is missing, the error
   * names buttonCancel. Lookups run in the order written, and the first null ends the search.
   */
  @NonNull
  public static FragmentStaffFeedbackBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonExtra = rootView.findViewById(id);
      if (buttonExtra == null) {
        break missingId;
      }

      id = R.id.buttonExtra2;
      Button buttonExtra2 = rootView.findViewById(id);
      if (buttonExtra2 == null) {
        break missingId;
      }

      id = R.id.cardSaveFeedback;
      CardView cardSaveFeedback = rootView.findViewById(id);
      if (cardSaveFeedback == null) {
        break missingId;
      }

      id = R.id.divider1;
      View viewExtra = rootView.findViewById(id);
      if (viewExtra == null) {
        break missingId;
      }

      id = R.id.divider2;
      View viewExtra2 = rootView.findViewById(id);
      if (viewExtra2 == null) {
        break missingId;
      }

      id = R.id.editFeedback;
      EditText editFeedback = rootView.findViewById(id);
      if (editFeedback == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout layoutExtra = rootView.findViewById(id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.topBarAdd;
      RelativeLayout layoutExtra2 = rootView.findViewById(id);
      if (layoutExtra2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RecyclerView ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textViewExtra = rootView.findViewById(id);
      if (textViewExtra == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. rootView is cast to RelativeLayout
      // only at this point.
      return new FragmentStaffFeedbackBinding((RelativeLayout) rootView, buttonExtra, buttonExtra2,
          cardSaveFeedback, viewExtra, viewExtra2, editFeedback, layoutExtra, layoutExtra2,
          progressBar, ratingBar, textViewExtra);
    }
    // For example, a layout without editFeedback gives a message ending in id/editFeedback, since
    // id still holds the value set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
