/*
 * Binds a complaint-status picker rooted at a RelativeLayout, exposing a close image and a
 * RadioGroup with open, in-progress, on-hold, closed and cancelled buttons. inflate builds the
 * tree from fragment_complaint_status and hands its root to bind. bind checks ten ids in a fixed
 * order and throws a NullPointerException naming the first one absent. Only when all ten are
 * present does it cast the root and build the binding. divider, mainOut and title are required but
 * not exposed, and getRoot returns the stored root.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentComplaintStatusBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final RadioButton radioButtonCancelled;

  @NonNull
  public final RadioButton radioButtonClosed;

  @NonNull
  public final RadioButton radioButtonInProgress;

  @NonNull
  public final RadioButton radioButtonOnHold;

  @NonNull
  public final RadioButton radioButtonOpen;

  /**
   * Exposed next to its five buttons. Which buttons the group contains comes from the layout and
   * is not checked here.
   */
  @NonNull
  public final RadioGroup radioGroupComplaintStatus;

  /**
   * The five RadioButton parameters arrive in alphabetical order, from cancelled to open, matching
   * the call in bind. All share one type, so reordering them would compile yet bind the wrong
   * buttons.
   */
  private FragmentComplaintStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewClose, @NonNull RadioButton radioButtonCancelled,
      @NonNull RadioButton radioButtonClosed, @NonNull RadioButton radioButtonInProgress,
      @NonNull RadioButton radioButtonOnHold, @NonNull RadioButton radioButtonOpen,
      @NonNull RadioGroup radioGroupComplaintStatus) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.radioButtonCancelled = radioButtonCancelled;
    this.radioButtonClosed = radioButtonClosed;
    this.radioButtonInProgress = radioButtonInProgress;
    this.radioButtonOnHold = radioButtonOnHold;
    this.radioButtonOpen = radioButtonOpen;
    this.radioGroupComplaintStatus = radioGroupComplaintStatus;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComplaintStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand so that bind receives the new view.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_complaint_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComplaintStatusBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // mainOut must be a LinearLayout or a subclass here; a RelativeLayout with this id would
      // make the assignment throw ClassCastException.
      id = R.id.mainOut;
      LinearLayout mainOut = rootView.findViewById(id);
      if (mainOut == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = rootView.findViewById(id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.radioButtonCancelled;
      RadioButton radioButtonCancelled = rootView.findViewById(id);
      if (radioButtonCancelled == null) {
        break missingId;
      }

      id = R.id.radioButtonClosed;
      RadioButton radioButtonClosed = rootView.findViewById(id);
      if (radioButtonClosed == null) {
        break missingId;
      }

      id = R.id.radioButtonInProgress;
      RadioButton radioButtonInProgress = rootView.findViewById(id);
      if (radioButtonInProgress == null) {
        break missingId;
      }

      id = R.id.radioButtonOnHold;
      RadioButton radioButtonOnHold = rootView.findViewById(id);
      if (radioButtonOnHold == null) {
        break missingId;
      }

      id = R.id.radioButtonOpen;
      RadioButton radioButtonOpen = rootView.findViewById(id);
      if (radioButtonOpen == null) {
        break missingId;
      }

      id = R.id.radioGroupComplaintStatus;
      RadioGroup radioGroupComplaintStatus = rootView.findViewById(id);
      if (radioGroupComplaintStatus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type fails only after all ten lookups
      // have passed.
      return new FragmentComplaintStatusBinding((RelativeLayout) rootView, imageViewClose,
          radioButtonCancelled, radioButtonClosed, radioButtonInProgress, radioButtonOnHold,
          radioButtonOpen, radioGroupComplaintStatus);
    }
    // Worked case: if the first six views resolve but radioButtonOnHold is missing, id holds
    // R.id.radioButtonOnHold when the block exits. The message names it, and radioButtonOpen, the
    // group and title are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
