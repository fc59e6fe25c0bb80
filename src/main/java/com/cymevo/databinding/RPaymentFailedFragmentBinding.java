/*
 * Binds the payment failure screen layout to typed fields for its button, message texts, retry
 * controls, progress bar and transaction id text. inflate creates the layout and optionally
 * attaches it to a parent, then passes the root to bind. bind searches 14 ids in a fixed order. It
 * builds the instance only if every lookup finds a view, and otherwise it throws naming the first
 * missing id.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class RPaymentFailedFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout exceptionLayout;

  @NonNull
  public final TextView failedReason;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView retryPaymentButton;

  /**
   * Found by R.id.rootLayout, not taken from rootView. Because findViewById also checks the view
   * it is called on, this is the same object as rootView when the root itself carries that id, and
   * a descendant otherwise.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tnxId;

  private RPaymentFailedFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView imageViewExtra, @NonNull TextView errorMsg,
      @NonNull RelativeLayout exceptionLayout, @NonNull TextView failedReason,
      @NonNull TextView textViewExtra, @NonNull RelativeLayout layoutExtra1,
      @NonNull ProgressBar progress, @NonNull Button retryButton,
      @NonNull TextView retryPaymentButton, @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout layoutExtra2, @NonNull TextView tnxId, @NonNull View viewExtra) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorMsg = errorMsg;
    this.exceptionLayout = exceptionLayout;
    this.failedReason = failedReason;
    this.progress = progress;
    this.retryButton = retryButton;
    this.retryPaymentButton = retryPaymentButton;
    this.rootLayout = rootLayout;
    this.tnxId = tnxId;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because the view is added through
   * parent.addView.
   */
  @NonNull
  public static RPaymentFailedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent is passed only so the inflater can create matching
    // layout params. The separate addView below does the attaching.
    View root = inflater.inflate(R.layout.r_payment_failed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs right after inflation, a layout lacking any required id fails here with
    // the missing id named.
    return bind(root);
  }

  @NonNull
  public static RPaymentFailedFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named.
    int id;
    missingId: {
      // Lookups follow this order, so with several ids absent only the earliest one in the
      // sequence is reported.
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.imageViewExtra;
      ImageView imageViewExtra = rootView.findViewById(id);
      if (imageViewExtra == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      TextView errorMsg = rootView.findViewById(id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.exceptionLayout;
      RelativeLayout exceptionLayout = rootView.findViewById(id);
      if (exceptionLayout == null) {
        break missingId;
      }

      id = R.id.failedReason;
      TextView failedReason = rootView.findViewById(id);
      if (failedReason == null) {
        break missingId;
      }

      id = R.id.textViewExtra;
      TextView textViewExtra = rootView.findViewById(id);
      if (textViewExtra == null) {
        break missingId;
      }

      id = R.id.layout_extra1;
      RelativeLayout layoutExtra1 = rootView.findViewById(id);
      if (layoutExtra1 == null) {
        break missingId;
      }

      // The progress field comes from R.id.frameLayout and must be a ProgressBar; a view of
      // another class there throws ClassCastException at this assignment.
      id = R.id.frameLayout;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retryPaymentButton;
      TextView retryPaymentButton = rootView.findViewById(id);
      if (retryPaymentButton == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      RelativeLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.layoutExtra2;
      RelativeLayout layoutExtra2 = rootView.findViewById(id);
      if (layoutExtra2 == null) {
        break missingId;
      }

      id = R.id.tnxId;
      TextView tnxId = rootView.findViewById(id);
      if (tnxId == null) {
        break missingId;
      }

      // Typed as plain View, so any view class under this id passes; only its presence is checked.
      id = R.id.collectionHeaderDivider;
      View viewExtra = rootView.findViewById(id);
      if (viewExtra == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout and runs only after all 14 lookups have
      // passed.
      return new RPaymentFailedFragmentBinding((RelativeLayout) rootView, backButton,
          imageViewExtra, errorMsg, exceptionLayout, failedReason, textViewExtra, layoutExtra1,
          progress, retryButton, retryPaymentButton, rootLayout, layoutExtra2, tnxId, viewExtra);
    }
    // getResourceName turns the failing id into its package:type/entry form for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
