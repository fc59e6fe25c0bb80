/*
 * Gives typed access to the views of the re-assign action layout so callers need no lookups of
 * their own. inflate builds R.layout.activity_re_assign_action and hands the root to bind. bind
 * looks up each required ID under that root in a fixed order and throws on the first one that is
 * absent. The resulting instance holds final references that are set once, so it always refers to
 * the single view tree it was bound against.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

/**
 * Instances come only from bind, because the constructor is private. getRoot returns the top-level
 * ConstraintLayout of the bound tree.
 */
public final class ActivityReAssignActionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assignButton;

  @NonNull
  public final ProgressBar assignProgress;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView memberListRecycler;

  @NonNull
  public final TextView progress;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final RelativeLayout searchTextLayout;

  @NonNull
  public final TextView subEmptyText;

  /**
   * Takes the views in the order bind resolves them. Every argument is non-null, because bind
   * reaches this call only after all of its lookups have succeeded.
   */
  private ActivityReAssignActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assignButton, @NonNull ProgressBar assignProgress,
      @NonNull ImageView backButton, @NonNull TextView emptyText,
      @NonNull RecyclerView memberListRecycler, @NonNull TextView progress,
      @NonNull RetryButtonWithMessageBinding retryLayout, @NonNull EditText searchEdittext,
      @NonNull RelativeLayout searchbarLayout, @NonNull RelativeLayout searchTextLayout,
      @NonNull TextView subEmptyText, @NonNull View viewEmptyLayout) {
    this.rootView = rootView;
    this.assignButton = assignButton;
    this.assignProgress = assignProgress;
    this.backButton = backButton;
    this.emptyText = emptyText;
    this.memberListRecycler = memberListRecycler;
    this.progress = progress;
    this.searchEdittext = searchEdittext;
    this.searchTextLayout = searchTextLayout;
    this.subEmptyText = subEmptyText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReAssignActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReAssignActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it. Attachment
    // is always false so the call returns the layout's own root rather than the parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_re_assign_action, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReAssignActionBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break out of the labeled block, it still holds
    // the ID of the view that was not found.
    int id;
    // A break out of this block means a lookup returned null, and falling through to the return
    // means every view was found. Lookups run in a fixed order, so only the first missing ID is
    // ever reported.
    missingId: {
      id = R.id.assign_button;
      TextView assignButton = rootView.findViewById(id);
      if (assignButton == null) {
        break missingId;
      }

      id = R.id.assign_progress;
      ProgressBar assignProgress = rootView.findViewById(id);
      if (assignProgress == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.member_list_recycler;
      RecyclerView memberListRecycler = rootView.findViewById(id);
      if (memberListRecycler == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retryLayout;
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      // The retry area is an included layout, so its root is wrapped in its own binding type. Any
      // exception from that nested bind propagates out before the later lookups run.
      RetryButtonWithMessageBinding binding_retryLayout = RetryButtonWithMessageBinding.bind(retryLayout);

      id = R.id.search_edittext;
      EditText searchEdittext = rootView.findViewById(id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.searchbar_layout;
      RelativeLayout searchbarLayout = rootView.findViewById(id);
      if (searchbarLayout == null) {
        break missingId;
      }

      id = R.id.search_text_layout;
      RelativeLayout searchTextLayout = rootView.findViewById(id);
      if (searchTextLayout == null) {
        break missingId;
      }

      id = R.id.subEmptyText;
      TextView subEmptyText = rootView.findViewById(id);
      if (subEmptyText == null) {
        break missingId;
      }

      id = R.id.view_empty_layout;
      View viewEmptyLayout = rootView.findViewById(id);
      if (viewEmptyLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type would raise
      // ClassCastException here instead of the missing-view error.
      return new ActivityReAssignActionBinding((ConstraintLayout) rootView, assignButton,
          assignProgress, backButton, emptyText, memberListRecycler, progress, binding_retryLayout,
          searchEdittext, searchbarLayout, searchTextLayout, subEmptyText, viewEmptyLayout);
    }
    // getResourceName yields the full package:type/entry name. For example, a missing back button
    // gives a message ending in id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
