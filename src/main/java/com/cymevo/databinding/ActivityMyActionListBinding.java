/*
 * Binds the action list layout, whose root is a ConstraintLayout, to typed fields: the list, its
 * back and filter icons, an empty-state layout, a shimmer placeholder and a nested retry binding.
 * bind checks eleven IDs in a fixed order and halts at the first missing one. Midway it hands the
 * retry view to RetryButtonWithMessageBinding.bind, then continues with the remaining lookups. The
 * inflate overloads differ only in whether a parent supplies layout params and receives the root.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ActivityMyActionListBinding {
  /**
   * The cast in bind requires the layout root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView actionItemListView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout emptyTextLayout;

  @NonNull
  public final ImageView filterAction;

  @NonNull
  public final ShimmerFrameLayout progress;

  /**
   * Nested binding built from the view under R.id.retry_layout, so callers reach the retry views
   * through it.
   */
  @NonNull
  public final RetryButtonWithMessageBinding retryLayout;

  /**
   * Invoked only at the end of bind, after all eleven lookups and the nested bind have succeeded.
   */
  private ActivityMyActionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView actionItemListView, @NonNull ImageView backButton,
      @NonNull ImageView icon, @NonNull TextView appbar, @NonNull RelativeLayout emptyTextLayout,
      @NonNull ImageView filterAction, @NonNull TextView messageTxt,
      @NonNull ShimmerFrameLayout progress, @NonNull RetryButtonWithMessageBinding retryLayout,
      @NonNull RelativeLayout root, @NonNull View view) {
    this.rootView = rootView;
    this.actionItemListView = actionItemListView;
    this.backButton = backButton;
    this.emptyTextLayout = emptyTextLayout;
    this.filterAction = filterAction;
    this.progress = progress;
    this.retryLayout = retryLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyActionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyActionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not allowed to attach, so it returns the layout root for bind. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_my_action_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyActionListBinding bind(@NonNull View rootView) {
    // Carries the last ID tried, so the thrown message names the view that was absent.
    int id;
    // A break here means one lookup came back null; everything after it is skipped. If both icon
    // and appbar are missing, icon is reported because it is checked first.
    missingId: {
      id = R.id.actionItemListView;
      RecyclerView actionItemListView = rootView.findViewById(id);
      if (actionItemListView == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.appbar;
      TextView appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.empty_text_layout;
      RelativeLayout emptyTextLayout = rootView.findViewById(id);
      if (emptyTextLayout == null) {
        break missingId;
      }

      id = R.id.filter_action;
      ImageView filterAction = rootView.findViewById(id);
      if (filterAction == null) {
        break missingId;
      }

      id = R.id.message_txt;
      TextView messageTxt = rootView.findViewById(id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.progress;
      // Typed as ShimmerFrameLayout from the imported shimmer library; a view of another class
      // under R.id.progress fails the cast.
      ShimmerFrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retry_layout;
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      // Runs before the root and view lookups, so an exception from the nested bind surfaces even
      // when those later IDs are also missing.
      RetryButtonWithMessageBinding binding_retryLayout = RetryButtonWithMessageBinding.bind(retryLayout);

      // Looks for a child whose ID is named root, which is separate from the rootView passed in.
      id = R.id.root;
      RelativeLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ActivityMyActionListBinding((ConstraintLayout) rootView, actionItemListView,
          backButton, icon, appbar, emptyTextLayout, filterAction, messageTxt, progress,
          binding_retryLayout, root, view);
    }
    // Builds the name, for example com.cymevo:id/message_txt, only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
