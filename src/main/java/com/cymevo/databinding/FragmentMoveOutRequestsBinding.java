/*
 * Binds the move-out requests layout to an object with typed view fields, using the same lookup
 * sequence and view types as the move-in requests screen. Callers use inflate to create the
 * layout, or bind to wrap a view tree they already have. bind checks seven IDs in a fixed order
 * and throws on the first one that is absent. The two included layouts are wrapped in their own
 * binding objects before the remaining lookups run.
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

public final class FragmentMoveOutRequestsBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding for the placeholder layout included under the ID progressBar, not a plain ProgressBar
   * view.
   */
  @NonNull
  public final ShimmerPlaceholderLayoutBinding progressBar;

  @NonNull
  public final RecyclerView recyclerViewMoveInRequest;

  /**
   * Binding for the included retry layout, so its inner views come from this object's own lookup.
   */
  @NonNull
  public final RetryButtonWithMessageBinding retryLayout;

  @NonNull
  public final LinearLayout textViewNoMoveRequests;

  private FragmentMoveOutRequestsBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentMoveOutRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToParent set to false, so root is the layout's root view and
    // not the parent. That root is what bind must receive. A caller that passes true must also
    // pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_move_out_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveOutRequestsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early means a lookup returned null. id still holds the ID of that lookup,
    // because each step assigns it before checking.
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
      // If the included layout lacks one of its own required views, this nested bind throws with
      // that view's ID, and the lookups below are never reached.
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

      // Only reached once all seven views were found; the root must be a RelativeLayout, or the
      // cast throws ClassCastException.
      return new FragmentMoveOutRequestsBinding((RelativeLayout) rootView, imagebutton, imageButtonBack,
          binding_progressBar, recyclerViewMoveInRequest, binding_retryLayout,
          textViewNoMoveRequests, textViewTitle);
    }
    // Turns the numeric ID into its package:type/entry name. For example, a missing
    // recyclerViewMoveInRequest gives a message ending in ":id/recyclerViewMoveInRequest".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
