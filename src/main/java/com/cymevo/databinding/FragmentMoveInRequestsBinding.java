/*
 * Holds typed references to the views of the move-in requests layout, so callers reach them
 * without repeated lookups. inflate builds the layout and hands its root to bind, and bind can
 * also be called on a view tree that already exists. bind looks up every required ID in order and
 * stops at the first one that is absent, so the private constructor only ever receives non-null
 * views.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentMoveInRequestsBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding object for the included placeholder layout, made by passing the view with ID
   * progressBar to that layout's own bind.
   */
  @NonNull
  public final ShimmerPlaceholderLayoutBinding progressBar;

  @NonNull
  public final RecyclerView recyclerViewMoveInRequest;

  @NonNull
  public final RetryButtonWithMessageBinding retryLayout;

  @NonNull
  public final LinearLayout textViewNoMoveRequests;

  private FragmentMoveInRequestsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imagebutton, @NonNull ImageButton imageButtonBack,
      @NonNull ShimmerPlaceholderLayoutBinding progressBar,
      @NonNull RecyclerView recyclerViewMoveInRequest,
      @NonNull RetryButtonWithMessageBinding retryLayout,
      @NonNull LinearLayout textViewNoMoveRequests, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerViewMoveInRequest = recyclerViewMoveInRequest;
    this.retryLayout = retryLayout;
    this.textViewNoMoveRequests = textViewNoMoveRequests;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveInRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters; attaching is done by
    // hand afterwards, so root stays the layout's own root view, which bind needs. A true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_move_in_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveInRequestsBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before checking, so a break leaves id on the first missing
    // view. For example, if retryLayout is absent, id equals R.id.retryLayout when the block ends.
    missingId: {
      id = R.id.gestureRightLayout1;
      RelativeLayout imagebutton = (RelativeLayout) rootView.findViewById(id);
      if (imagebutton == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = (ImageButton) rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so an exception it throws ends this method
      // before those lookups run.
      ShimmerPlaceholderLayoutBinding binding_progressBar = ShimmerPlaceholderLayoutBinding.bind(progressBar);

      id = R.id.recyclerViewMoveInRequest;
      RecyclerView recyclerViewMoveInRequest = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewMoveInRequest == null) {
        break missingId;
      }

      id = R.id.retryLayout;
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      RetryButtonWithMessageBinding binding_retryLayout = RetryButtonWithMessageBinding.bind(retryLayout);

      id = R.id.textViewNoMoveRequests;
      LinearLayout textViewNoMoveRequests = (LinearLayout) rootView.findViewById(id);
      if (textViewNoMoveRequests == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // bound root is not a RelativeLayout.
      return new FragmentMoveInRequestsBinding((RelativeLayout) rootView, imagebutton, imageButtonBack,
          binding_progressBar, recyclerViewMoveInRequest, binding_retryLayout,
          textViewNoMoveRequests, textViewTitle);
    }
    // getResourceName returns the package:type/entry form, so the message reads "Missing required
    // view with ID: <package>:id/retryLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
