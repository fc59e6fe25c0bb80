/*
 * Binds the move-out request layout: the inflate overloads build the tree from its resource and
 * pass the top view to bind. bind looks up fourteen required IDs in a fixed order and stops with
 * an exception at the first one absent. On success the root and nine of the views stay reachable
 * through final fields. The instance holds no other state, and getRoot returns the root passed to
 * bind.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.cymevo.R;

public final class ActivityMoveOutRequestBinding {
  /**
   * Set from the view given to bind after a RelativeLayout cast, so the root of the layout must be
   * a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a RelativeLayout rather than a Button, so anything attached to it, such as a click
   * listener, covers the whole container.
   */
  @NonNull
  public final RelativeLayout buttonRemindAdmin;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView labelMoveOutNotes;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewBlockUnitDetail;

  @NonNull
  public final TextView textViewCommunityAddress;

  @NonNull
  public final TextView textViewCommunityName;

  @NonNull
  public final TextView textViewRequestStatus;

  @NonNull
  public final TextView textViewUsername;

  /**
   * Called only from the end of bind, where each of the fourteen lookups has already returned a
   * non-null view.
   */
  private ActivityMoveOutRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonRemindAdmin, @NonNull View divider,
      @NonNull RelativeLayout layoutContainer, @NonNull ImageButton imageButtonBack,
      @NonNull TextView labelMoveOutNotes, @NonNull NestedScrollView layoutDetails,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewBlockUnitDetail,
      @NonNull TextView textViewCommunityAddress, @NonNull TextView textViewCommunityName,
      @NonNull TextView textViewRequestStatus, @NonNull TextView textViewSubHeader,
      @NonNull TextView textViewUsername, @NonNull View viewBottomMargin) {
    this.rootView = rootView;
    this.buttonRemindAdmin = buttonRemindAdmin;
    this.imageButtonBack = imageButtonBack;
    this.labelMoveOutNotes = labelMoveOutNotes;
    this.progressBar = progressBar;
    this.textViewBlockUnitDetail = textViewBlockUnitDetail;
    this.textViewCommunityAddress = textViewCommunityAddress;
    this.textViewCommunityName = textViewCommunityName;
    this.textViewRequestStatus = textViewRequestStatus;
    this.textViewUsername = textViewUsername;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveOutRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveOutRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the layout root and not the parent, which bind needs as
    // its search root. The parent still supplies layout params. Attaching happens below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_move_out_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveOutRequestBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path can name the ID that was not found.
    int id;
    // The labelled block ends at the first null lookup; falling out of it always leads to the
    // throw below. With buttonRemindAdmin present but divider absent, id is R.id.divider when the
    // break happens.
    missingId: {
      id = R.id.buttonRemindAdmin;
      // A view with the right ID but another class fails here with ClassCastException, not through
      // the missing-ID path.
      RelativeLayout buttonRemindAdmin = rootView.findViewById(id);
      if (buttonRemindAdmin == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_container;
      RelativeLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.label_move_out_notes;
      TextView labelMoveOutNotes = rootView.findViewById(id);
      if (labelMoveOutNotes == null) {
        break missingId;
      }

      // The details container is typed as NestedScrollView, so a plain ScrollView under this ID
      // fails the cast.
      id = R.id.layout_details;
      NestedScrollView layoutDetails = rootView.findViewById(id);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_block_unit_detail;
      TextView textViewBlockUnitDetail = rootView.findViewById(id);
      if (textViewBlockUnitDetail == null) {
        break missingId;
      }

      id = R.id.textView_community_address;
      TextView textViewCommunityAddress = rootView.findViewById(id);
      if (textViewCommunityAddress == null) {
        break missingId;
      }

      id = R.id.textView_community_name;
      TextView textViewCommunityName = rootView.findViewById(id);
      if (textViewCommunityName == null) {
        break missingId;
      }

      id = R.id.textView_request_status;
      TextView textViewRequestStatus = rootView.findViewById(id);
      if (textViewRequestStatus == null) {
        break missingId;
      }

      id = R.id.textView_sub_header;
      TextView textViewSubHeader = rootView.findViewById(id);
      if (textViewSubHeader == null) {
        break missingId;
      }

      id = R.id.textView_username;
      TextView textViewUsername = rootView.findViewById(id);
      if (textViewUsername == null) {
        break missingId;
      }

      // The resource ID is named view while the local is viewBottomMargin, so a failure here
      // reports the name view in the message.
      id = R.id.view;
      View viewBottomMargin = rootView.findViewById(id);
      if (viewBottomMargin == null) {
        break missingId;
      }

      return new ActivityMoveOutRequestBinding((RelativeLayout) rootView, buttonRemindAdmin,
          divider, layoutContainer, imageButtonBack, labelMoveOutNotes, layoutDetails, progressBar,
          textViewBlockUnitDetail, textViewCommunityAddress, textViewCommunityName,
          textViewRequestStatus, textViewSubHeader, textViewUsername, viewBottomMargin);
    }
    // Turns the numeric ID into its full resource name, such as com.cymevo:id/view, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
