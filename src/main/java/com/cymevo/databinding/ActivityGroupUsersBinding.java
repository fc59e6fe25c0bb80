/*
 * Gives typed access to the views of the activity_group_users layout, so callers don't repeat ID
 * lookups. Either inflate overload builds the view tree from that layout and hands its root to
 * bind. bind looks up each required child by ID in a fixed order and throws at the first one that
 * is absent. When all are found, it passes them to the private constructor. The object holds only
 * final view references and keeps no other state.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

/**
 * Instances come only from bind, which checks each lookup, so every public field is non-null once
 * an instance exists.
 */
public final class ActivityGroupUsersBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView imgClearSearch;

  @NonNull
  public final ProgressBar pagingProgress;

  @NonNull
  public final RecyclerView recyclerUsers;

  @NonNull
  public final TextView textViewAddParticipants;

  @NonNull
  public final TextView textViewGroupName;

  @NonNull
  public final TextView textViewInviteViaLink;

  @NonNull
  public final TextView txtMemberCount;

  @NonNull
  public final EditText txtSearchUser;

  /**
   * Private, so the only way in is through bind's null checks; it stores references only and does
   * not touch or configure the views.
   */
  private ActivityGroupUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adView, @NonNull ImageView backButton, @NonNull Barrier badgeBarrier,
      @NonNull ConstraintLayout badgeLayout, @NonNull ImageView imgClearSearch,
      @NonNull FrameLayout otherLayout, @NonNull ProgressBar pagingProgress,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerUsers,
      @NonNull TextView textViewAddParticipants, @NonNull TextView textViewGroupName,
      @NonNull TextView textViewInviteViaLink, @NonNull TextView txtMemberCount,
      @NonNull EditText txtSearchUser) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.imgClearSearch = imgClearSearch;
    this.pagingProgress = pagingProgress;
    this.recyclerUsers = recyclerUsers;
    this.textViewAddParticipants = textViewAddParticipants;
    this.textViewGroupName = textViewGroupName;
    this.textViewInviteViaLink = textViewInviteViaLink;
    this.txtMemberCount = txtMemberCount;
    this.txtSearchUser = txtSearchUser;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout's top-level view, which is the one to add to a window or container.
    return rootView;
  }

  @NonNull
  public static ActivityGroupUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater use it for layout params without attaching.
    // Attaching, when asked for, is done explicitly just below.
    View root = inflater.inflate(R.layout.activity_group_users, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call fails before any view
      // is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupUsersBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this block to the throw below; only a run with every view
    // found reaches the return.
    missingId: {
      id = R.id.adView;
      RelativeLayout adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.badgeBarrier;
      Barrier badgeBarrier = rootView.findViewById(id);
      if (badgeBarrier == null) {
        break missingId;
      }

      id = R.id.badgeLayout;
      ConstraintLayout badgeLayout = rootView.findViewById(id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.imgClearSearch;
      ImageView imgClearSearch = rootView.findViewById(id);
      if (imgClearSearch == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      FrameLayout otherLayout = rootView.findViewById(id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.pagingProgress;
      ProgressBar pagingProgress = rootView.findViewById(id);
      if (pagingProgress == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerUsers;
      RecyclerView recyclerUsers = rootView.findViewById(id);
      if (recyclerUsers == null) {
        break missingId;
      }

      id = R.id.textViewAddParticipants;
      TextView textViewAddParticipants = rootView.findViewById(id);
      if (textViewAddParticipants == null) {
        break missingId;
      }

      id = R.id.textViewGroupName;
      TextView textViewGroupName = rootView.findViewById(id);
      if (textViewGroupName == null) {
        break missingId;
      }

      id = R.id.textViewInviteViaLink;
      TextView textViewInviteViaLink = rootView.findViewById(id);
      if (textViewInviteViaLink == null) {
        break missingId;
      }

      id = R.id.txtMemberCount;
      TextView txtMemberCount = rootView.findViewById(id);
      if (txtMemberCount == null) {
        break missingId;
      }

      id = R.id.txtSearchUser;
      EditText txtSearchUser = rootView.findViewById(id);
      if (txtSearchUser == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new ActivityGroupUsersBinding((ConstraintLayout) rootView, adView, backButton,
          badgeBarrier, badgeLayout, imgClearSearch, otherLayout, pagingProgress, progress,
          recyclerUsers, textViewAddParticipants, textViewGroupName, textViewInviteViaLink,
          txtMemberCount, txtSearchUser);
    }
    // Example: if adView resolves but backButton does not, id still equals R.id.backButton.
    // getResourceName then yields a name of the form package:id/backButton for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails outright instead of returning an object with null fields, so a layout lacking
    // a required ID surfaces on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
