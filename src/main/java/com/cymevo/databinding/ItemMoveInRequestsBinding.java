/*
 * Exposes the views of the item_move_in_requests layout as typed fields: a ConstraintLayout
 * container, a profile ImageView and a series of TextViews under a LinearLayoutCompat root. bind
 * must find every ID it searches for, or it throws; this includes a divider, the layoutPending
 * container and footer_view. The constructor is private, so inflate and bind are the only ways to
 * obtain an instance. bind runs the same null-check-and-break pattern for each view, so the
 * exception always names the first ID missing in lookup order.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;

public final class ItemMoveInRequestsBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The lookup assigns the result straight to ConstraintLayout. If a view of another class carries
   * this ID, bind fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout actionBtnsLayout;

  @NonNull
  public final ImageView imageViewProfilePicture;

  @NonNull
  public final TextView textViewApprove;

  @NonNull
  public final TextView textViewMemberName;

  @NonNull
  public final TextView textViewMemberTypeAndResidingStatus;

  @NonNull
  public final TextView textViewMoveInDate;

  @NonNull
  public final TextView textViewMoveOutReason;

  @NonNull
  public final TextView textViewOutstandingAmount;

  @NonNull
  public final TextView textViewPendingLabel;

  @NonNull
  public final TextView textViewReject;

  @NonNull
  public final TextView textViewUnitNumber;

  /**
   * The parameters take the views in bind's lookup order. A new view in this layout means updating
   * the lookup sequence and this parameter list together.
   */
  private ItemMoveInRequestsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout actionBtnsLayout, @NonNull View divider,
      @NonNull ImageView imageViewProfilePicture, @NonNull TextView textViewApprove,
      @NonNull TextView textViewMemberName,
      @NonNull TextView textViewMemberTypeAndResidingStatus,
      @NonNull TextView textViewMoveInDate, @NonNull TextView textViewMoveOutReason,
      @NonNull TextView textViewOutstandingAmount, @NonNull TextView textViewPendingLabel,
      @NonNull TextView textViewReject, @NonNull TextView textViewUnitNumber,
      @NonNull LinearLayoutCompat layoutPending, @NonNull View footerView) {
    this.rootView = rootView;
    this.actionBtnsLayout = actionBtnsLayout;
    this.imageViewProfilePicture = imageViewProfilePicture;
    this.textViewApprove = textViewApprove;
    this.textViewMemberName = textViewMemberName;
    this.textViewMemberTypeAndResidingStatus = textViewMemberTypeAndResidingStatus;
    this.textViewMoveInDate = textViewMoveInDate;
    this.textViewMoveOutReason = textViewMoveOutReason;
    this.textViewOutstandingAmount = textViewOutstandingAmount;
    this.textViewPendingLabel = textViewPendingLabel;
    this.textViewReject = textViewReject;
    this.textViewUnitNumber = textViewUnitNumber;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoveInRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attachment happens through addView, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_move_in_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoveInRequestsBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // Fourteen lookups run in sequence. id always holds the most recent one, so a break leaves it
    // pointing at the first view that was null.
    missingId: {
      id = R.id.actionBtnsLayout;
      ConstraintLayout actionBtnsLayout = rootView.findViewById(id);
      if (actionBtnsLayout == null) {
        break missingId;
      }

      // divider is looked up as a plain View, so any view class with this ID passes the check.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageViewProfilePicture;
      ImageView imageViewProfilePicture = rootView.findViewById(id);
      if (imageViewProfilePicture == null) {
        break missingId;
      }

      id = R.id.textViewApprove;
      TextView textViewApprove = rootView.findViewById(id);
      if (textViewApprove == null) {
        break missingId;
      }

      id = R.id.textViewMemberName;
      TextView textViewMemberName = rootView.findViewById(id);
      if (textViewMemberName == null) {
        break missingId;
      }

      id = R.id.textViewMemberTypeAndResidingStatus;
      TextView textViewMemberTypeAndResidingStatus = rootView.findViewById(id);
      if (textViewMemberTypeAndResidingStatus == null) {
        break missingId;
      }

      id = R.id.textViewMoveInDate;
      TextView textViewMoveInDate = rootView.findViewById(id);
      if (textViewMoveInDate == null) {
        break missingId;
      }

      id = R.id.textViewMoveOutReason;
      TextView textViewMoveOutReason = rootView.findViewById(id);
      if (textViewMoveOutReason == null) {
        break missingId;
      }

      id = R.id.textViewOutstandingAmount;
      TextView textViewOutstandingAmount = rootView.findViewById(id);
      if (textViewOutstandingAmount == null) {
        break missingId;
      }

      id = R.id.textViewPendingLabel;
      TextView textViewPendingLabel = rootView.findViewById(id);
      if (textViewPendingLabel == null) {
        break missingId;
      }

      id = R.id.textViewReject;
      TextView textViewReject = rootView.findViewById(id);
      if (textViewReject == null) {
        break missingId;
      }

      id = R.id.textViewUnitNumber;
      TextView textViewUnitNumber = rootView.findViewById(id);
      if (textViewUnitNumber == null) {
        break missingId;
      }

      // As with every lookup in this block, a missing layoutPending makes bind throw.
      id = R.id.layoutPending;
      LinearLayoutCompat layoutPending = rootView.findViewById(id);
      if (layoutPending == null) {
        break missingId;
      }

      // footer_view is also read as a plain View. Its absence, not its class, is the only thing
      // checked.
      id = R.id.footer_view;
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the inflated layout's top view is a
      // LinearLayoutCompat.
      return new ItemMoveInRequestsBinding((LinearLayoutCompat) rootView, actionBtnsLayout, divider,
          imageViewProfilePicture, textViewApprove, textViewMemberName,
          textViewMemberTypeAndResidingStatus, textViewMoveInDate, textViewMoveOutReason,
          textViewOutstandingAmount, textViewPendingLabel, textViewReject, textViewUnitNumber,
          layoutPending, footerView);
    }
    // getResourceName gives a name such as com.cymevo:id/textViewReject, which the message appends
    // after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
