/*
 * Wraps the activity_action_item_details layout: inflate builds the view tree and hands it to
 * bind, which looks up twelve ids in a fixed order and stops at the first one missing with a
 * NullPointerException that names it. Two of those ids are roots of included layouts, which are
 * wrapped in RActionItemRowBinding and RetryButtonWithMessageBinding. Seven views are exposed as
 * public fields and the root through getRoot. headerLabel, headerText, subView, subViewSep and
 * view must exist but are not kept.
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

public final class ActivityActionItemDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RActionItemRowBinding actionItemDetailsLayout;

  @NonNull
  public final RecyclerView actionNotesListView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ShimmerFrameLayout progress;

  @NonNull
  public final RetryButtonWithMessageBinding retryLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Parameters are positional, so bind must pass them in exactly this order; the five that are not
   * assigned are dropped after their presence check.
   */
  private ActivityActionItemDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RActionItemRowBinding actionItemDetailsLayout,
      @NonNull RecyclerView actionNotesListView, @NonNull ImageView backButton,
      @NonNull TextView emptyText, @NonNull TextView headerLabel, @NonNull TextView headerText,
      @NonNull ShimmerFrameLayout progress, @NonNull RetryButtonWithMessageBinding retryLayout,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout statusView,
      @NonNull RelativeLayout subViewSep, @NonNull View view) {
    this.rootView = rootView;
    this.actionItemDetailsLayout = actionItemDetailsLayout;
    this.actionNotesListView = actionNotesListView;
    this.backButton = backButton;
    this.emptyText = emptyText;
    this.progress = progress;
    this.retryLayout = retryLayout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActionItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActionItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from it without
    // attaching; the view is added only when asked. With attachToParent true the parent must not
    // be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_action_item_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActionItemDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.actionItemDetailsLayout;
      View actionItemDetailsLayout = rootView.findViewById(id);
      if (actionItemDetailsLayout == null) {
        break missingId;
      }
      // The included row is wrapped right after its root is found, before the later ids are
      // checked.
      RActionItemRowBinding binding_actionItemDetailsLayout = RActionItemRowBinding.bind(actionItemDetailsLayout);

      id = R.id.actionNotesListView;
      RecyclerView actionNotesListView = rootView.findViewById(id);
      if (actionNotesListView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = rootView.findViewById(id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.progress;
      ShimmerFrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retryLayout;
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      // As with the row, the retry layout's root is wrapped in its own binding before rootLayout
      // is looked up.
      RetryButtonWithMessageBinding binding_retryLayout = RetryButtonWithMessageBinding.bind(retryLayout);

      id = R.id.rootLayout;
      RelativeLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      // The id is subView but the local is statusView, so a failure message names subView.
      id = R.id.subView;
      RelativeLayout statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.subViewSep;
      RelativeLayout subViewSep = rootView.findViewById(id);
      if (subViewSep == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityActionItemDetailsBinding((ConstraintLayout) rootView,
          binding_actionItemDetailsLayout, actionNotesListView, backButton, emptyText, headerLabel,
          headerText, progress, binding_retryLayout, rootLayout, statusView, subViewSep, view);
    }
    // getResourceName turns the int id left by the failed lookup into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
