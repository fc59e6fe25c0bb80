/*
 * View binding for the payment history row layout. inflate inflates the layout and hands the root
 * to bind. bind looks up each child by id in turn and builds the binding only if all eight are
 * found; otherwise it throws naming the first id that is missing.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * Binding for r_single_row_payment_history: one payment's amount, mode (with its icon), unit,
 * payer and status (with its icon); the whole row is clickable.
 */
public final class RSingleRowPaymentHistoryBinding {
  /**
   * The inflated layout's top view, returned by getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final TextView paidBy;

  @NonNull
  public final TextView paymentAmount;

  @NonNull
  public final TextView paymentMode;

  @NonNull
  public final TextView paymentStatus;

  @NonNull
  public final ImageView pendingImg;

  /**
   * The row's clickable container, looked up by id inside rootView.
   */
  @NonNull
  public final View rootLayout;

  @NonNull
  public final TextView unitName;

  private RSingleRowPaymentHistoryBinding(@NonNull View rootView, @NonNull ImageView modeIcon,
      @NonNull TextView paidBy, @NonNull TextView paymentAmount, @NonNull TextView paymentMode,
      @NonNull TextView paymentStatus, @NonNull ImageView pendingImg, @NonNull View rootLayout,
      @NonNull TextView unitName) {
    this.rootView = rootView;
    this.modeIcon = modeIcon;
    this.paidBy = paidBy;
    this.paymentAmount = paymentAmount;
    this.paymentMode = paymentMode;
    this.paymentStatus = paymentStatus;
    this.pendingImg = pendingImg;
    this.rootLayout = rootLayout;
    this.unitName = unitName;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RSingleRowPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so bind gets the row's own root; attaching happens below.
    View root = inflater.inflate(R.layout.r_single_row_payment_history, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RSingleRowPaymentHistoryBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // The labelled block lets any failed lookup jump straight to the error below without nested
    // ifs.
    missingId: {
      id = R.id.mode_icon;
      ImageView modeIcon = rootView.findViewById(id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.paid_by;
      TextView paidBy = rootView.findViewById(id);
      if (paidBy == null) {
        break missingId;
      }

      id = R.id.payment_amount;
      TextView paymentAmount = rootView.findViewById(id);
      if (paymentAmount == null) {
        break missingId;
      }

      id = R.id.payment_mode;
      TextView paymentMode = rootView.findViewById(id);
      if (paymentMode == null) {
        break missingId;
      }

      id = R.id.payment_status;
      TextView paymentStatus = rootView.findViewById(id);
      if (paymentStatus == null) {
        break missingId;
      }

      id = R.id.pending_img;
      ImageView pendingImg = rootView.findViewById(id);
      if (pendingImg == null) {
        break missingId;
      }

      id = R.id.root_layout;
      View rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.unit_name;
      TextView unitName = rootView.findViewById(id);
      if (unitName == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new RSingleRowPaymentHistoryBinding(rootView, modeIcon, paidBy, paymentAmount,
          paymentMode, paymentStatus, pendingImg, rootLayout, unitName);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
