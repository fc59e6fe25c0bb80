/*
 * Binds the payment_history_details_fragment layout to typed fields for a payment detail screen:
 * amount, payment mode, status, invoice number, charges list, and loading and error views. inflate
 * builds the layout and hands its root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind resolves thirty child ids in a fixed order and throws on the first one not
 * found, so every field of a returned binding is set. Some of the looked-up views are required but
 * not exposed as fields, so removing one of them from the layout still makes bind fail.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class PaymentHistoryDetailsFragmentBinding {
  /**
   * Outermost view, the same object handed to bind, cast to RelativeLayout. rootLayout is instead
   * whatever view carries the root_layout id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amountTxt;

  @NonNull
  public final LinearLayout awaitingLayout;

  @NonNull
  public final RecyclerView chargesList;

  @NonNull
  public final RelativeLayout descriptionLayout;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final RelativeLayout downloadInvoiceLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout exceptionLayout;

  /**
   * Of the views with ids line1 through line4, only this one is kept as a field. The other three
   * are checked in bind and then dropped by the constructor.
   */
  @NonNull
  public final View line4;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final TextView paidBy;

  @NonNull
  public final TextView paymentMode;

  @NonNull
  public final TextView paymentReferenceNo;

  @NonNull
  public final TextView paymentStatusTxt;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView txtInvoiceNum;

  @NonNull
  public final TextView verifiedBy;

  /**
   * Receives every view that bind found, in lookup order, but stores only those that have a
   * matching public field. amountArrow, amountLayout, arrowImg, descriptionHeadingTxt, line1 to
   * line3, toolbar, totalLabel and view are not reachable from the binding after this call.
   */
  private PaymentHistoryDetailsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView amountArrow, @NonNull RelativeLayout amountLayout,
      @NonNull TextView amountTxt, @NonNull ImageView arrowImg,
      @NonNull LinearLayout awaitingLayout, @NonNull RecyclerView chargesList,
      @NonNull TextView descriptionHeadingTxt, @NonNull RelativeLayout descriptionLayout,
      @NonNull TextView descriptionTxt, @NonNull RelativeLayout downloadInvoiceLayout,
      @NonNull TextView errorMsg, @NonNull RelativeLayout exceptionLayout, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull View line4, @NonNull ProgressBar loader,
      @NonNull ImageView modeIcon, @NonNull TextView paidBy, @NonNull TextView paymentMode,
      @NonNull TextView paymentReferenceNo, @NonNull TextView paymentStatusTxt,
      @NonNull Button retryButton, @NonNull RelativeLayout rootLayout,
      @NonNull ImageView statusIcon, @NonNull RelativeLayout toolbar,
      @NonNull TextView totalLabel, @NonNull TextView txtInvoiceNum, @NonNull TextView verifiedBy,
      @NonNull RelativeLayout view) {
    this.rootView = rootView;
    this.amountTxt = amountTxt;
    this.awaitingLayout = awaitingLayout;
    this.chargesList = chargesList;
    this.descriptionLayout = descriptionLayout;
    this.descriptionTxt = descriptionTxt;
    this.downloadInvoiceLayout = downloadInvoiceLayout;
    this.errorMsg = errorMsg;
    this.exceptionLayout = exceptionLayout;
    this.line4 = line4;
    this.loader = loader;
    this.modeIcon = modeIcon;
    this.paidBy = paidBy;
    this.paymentMode = paymentMode;
    this.paymentReferenceNo = paymentReferenceNo;
    this.paymentStatusTxt = paymentStatusTxt;
    this.retryButton = retryButton;
    this.rootLayout = rootLayout;
    this.statusIcon = statusIcon;
    this.txtInvoiceNum = txtInvoiceNum;
    this.verifiedBy = verifiedBy;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentHistoryDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching happens below only when asked. attachToParent
    // set to true with a null parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.payment_history_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentHistoryDetailsFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Each id is assigned before its lookup, so after a break it names the missing view. For
    // example, if the layout lacks both totalLabel and verifiedBy, totalLabel is checked first.
    // The message then names totalLabel, and verifiedBy is never searched.
    missingId: {
      id = R.id.amountArrow;
      // findViewById searches rootView and all its descendants. Its generic result is cast to the
      // declared local type, so a view of another class under this id fails with a
      // ClassCastException here instead of the missing-view message.
      ImageView amountArrow = rootView.findViewById(id);
      if (amountArrow == null) {
        break missingId;
      }

      id = R.id.amountLayout;
      RelativeLayout amountLayout = rootView.findViewById(id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.amountTxt;
      TextView amountTxt = rootView.findViewById(id);
      if (amountTxt == null) {
        break missingId;
      }

      id = R.id.arrowImg;
      ImageView arrowImg = rootView.findViewById(id);
      if (arrowImg == null) {
        break missingId;
      }

      id = R.id.awaitingLayout;
      LinearLayout awaitingLayout = rootView.findViewById(id);
      if (awaitingLayout == null) {
        break missingId;
      }

      id = R.id.chargesList;
      RecyclerView chargesList = rootView.findViewById(id);
      if (chargesList == null) {
        break missingId;
      }

      id = R.id.descriptionHeadingTxt;
      TextView descriptionHeadingTxt = rootView.findViewById(id);
      if (descriptionHeadingTxt == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      RelativeLayout descriptionLayout = rootView.findViewById(id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTxt;
      TextView descriptionTxt = rootView.findViewById(id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.downloadInvoiceLayout;
      RelativeLayout downloadInvoiceLayout = rootView.findViewById(id);
      if (downloadInvoiceLayout == null) {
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

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      // From here on, ids use underscores while the locals are camel case. When tracing a field
      // back to its view, search the layout for mode_icon, payment_mode and similar ids rather
      // than the field name.
      id = R.id.mode_icon;
      ImageView modeIcon = rootView.findViewById(id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.paidBy;
      TextView paidBy = rootView.findViewById(id);
      if (paidBy == null) {
        break missingId;
      }

      id = R.id.payment_mode;
      TextView paymentMode = rootView.findViewById(id);
      if (paymentMode == null) {
        break missingId;
      }

      id = R.id.payment_reference_no;
      TextView paymentReferenceNo = rootView.findViewById(id);
      if (paymentReferenceNo == null) {
        break missingId;
      }

      id = R.id.payment_status_txt;
      TextView paymentStatusTxt = rootView.findViewById(id);
      if (paymentStatusTxt == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      // toolbar, totalLabel and view are only checked for presence. The binding keeps no field for
      // them, yet a layout without them still fails here.
      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = rootView.findViewById(id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.txtInvoiceNum;
      TextView txtInvoiceNum = rootView.findViewById(id);
      if (txtInvoiceNum == null) {
        break missingId;
      }

      id = R.id.verifiedBy;
      TextView verifiedBy = rootView.findViewById(id);
      if (verifiedBy == null) {
        break missingId;
      }

      id = R.id.view;
      RelativeLayout view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must actually be a RelativeLayout or this cast throws. The argument list must
      // match the constructor's thirty-one parameters position by position, because many
      // neighbouring parameters share a type and a swap would still compile.
      return new PaymentHistoryDetailsFragmentBinding((RelativeLayout) rootView, amountArrow,
          amountLayout, amountTxt, arrowImg, awaitingLayout, chargesList, descriptionHeadingTxt,
          descriptionLayout, descriptionTxt, downloadInvoiceLayout, errorMsg, exceptionLayout,
          line1, line2, line3, line4, loader, modeIcon, paidBy, paymentMode, paymentReferenceNo,
          paymentStatusTxt, retryButton, rootLayout, statusIcon, toolbar, totalLabel, txtInvoiceNum,
          verifiedBy, view);
    }
    // Reached only through a break. getResourceName converts the int id into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
