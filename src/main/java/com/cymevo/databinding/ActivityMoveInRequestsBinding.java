/*
 * Holds the views of the move-in requests list layout: back button, list, empty-state container
 * and two included layouts for loading and retry. Both inflate overloads lead to bind, which looks
 * up seven views in order and throws a NullPointerException naming the first missing id. On
 * success, bind passes the found views to the private constructor.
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

public final class ActivityMoveInRequestsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButtonBack;

  /**
   * Despite the field name, this is a binding for the shimmer placeholder layout, found under the
   * progressBar id.
   */
  @NonNull
  public final ShimmerPlaceholderLayoutBinding progressBar;

  @NonNull
  public final RecyclerView recyclerViewMoveInRequest;

  @NonNull
  public final RetryButtonWithMessageBinding retryLayout;

  /**
   * Typed LinearLayout, so the empty state is a container rather than a single text view.
   */
  @NonNull
  public final LinearLayout textViewNoMoveRequests;

  /**
   * header and textViewTitle are required by bind but not kept as fields, so they must stay in the
   * layout even though callers cannot reach them here.
   */
  private ActivityMoveInRequestsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout header, @NonNull ImageButton imageButtonBack,
      @NonNull ShimmerPlaceholderLayoutBinding progressBar,
      @NonNull RecyclerView recyclerViewMoveInRequest,
      @NonNull RetryButtonWithMessageBinding retryLayout,
      @NonNull LinearLayout textViewNoMoveRequests, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageButtonBack = imageButtonBack;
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
  public static ActivityMoveInRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveInRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout parameters without attaching
    // it; attachment, when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_move_in_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveInRequestsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gestureRightLayout1;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Both includes are found as plain Views and wrapped in their own bindings, the shimmer
      // layout here and the retry layout below.
      View shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }
      ShimmerPlaceholderLayoutBinding binding_progressBar = ShimmerPlaceholderLayoutBinding.bind(shimmerLayout);

      id = R.id.recyclerViewMoveInRequest;
      RecyclerView recyclerViewMoveInRequest = rootView.findViewById(id);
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
      LinearLayout textViewNoMoveRequests = rootView.findViewById(id);
      if (textViewNoMoveRequests == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new ActivityMoveInRequestsBinding((RelativeLayout) rootView, header, imageButtonBack,
          binding_progressBar, recyclerViewMoveInRequest, binding_retryLayout,
          textViewNoMoveRequests, textViewTitle);
    }
    // id holds the failing lookup's id because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
