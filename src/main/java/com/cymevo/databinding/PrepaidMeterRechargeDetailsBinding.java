/*
 * Binds the prepaid_meter_recharge_details layout, which shows one recharge's amount, unit, dates,
 * status, payer and token, to typed fields. inflate creates the layout and calls bind; bind alone
 * works on any tree that contains the same ids. bind checks seventeen ids in a fixed order and
 * throws on the first that is absent. Twelve of the found views are kept as fields. The label
 * views and the token_label container must exist but are not exposed.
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
import androidx.cardview.widget.CardView;

import com.cymevo.R;

public final class PrepaidMeterRechargeDetailsBinding {
  /**
   * Outermost view, the same object passed to bind, cast to RelativeLayout and returned by
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView copybtn;

  @NonNull
  public final TextView rechargeBy;

  @NonNull
  public final TextView rechargeDate;

  @NonNull
  public final TextView rechargeMonth;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final TextView tokenIdLabel;

  /**
   * A CardView from androidx rather than a platform widget. The token_label view, found as a
   * RelativeLayout, is not kept.
   */
  @NonNull
  public final CardView tokenLayout;

  @NonNull
  public final TextView tokenValue;

  @NonNull
  public final TextView unitNo;

  @NonNull
  public final ImageView userProfile;

  /**
   * Takes all seventeen found views plus the root, but blockLabel, rechargeByLabel, statusLabel,
   * tokenLabel and unitLabel are not assigned to any field.
   */
  private PrepaidMeterRechargeDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView amount, @NonNull TextView blockLabel, @NonNull ImageView copybtn,
      @NonNull TextView rechargeBy, @NonNull TextView rechargeByLabel,
      @NonNull TextView rechargeDate, @NonNull TextView rechargeMonth, @NonNull TextView status,
      @NonNull ImageView statusImg, @NonNull TextView statusLabel,
      @NonNull TextView tokenIdLabel, @NonNull RelativeLayout tokenLabel,
      @NonNull CardView tokenLayout, @NonNull TextView tokenValue, @NonNull TextView unitLabel,
      @NonNull TextView unitNo, @NonNull ImageView userProfile) {
    this.rootView = rootView;
    this.amount = amount;
    this.copybtn = copybtn;
    this.rechargeBy = rechargeBy;
    this.rechargeDate = rechargeDate;
    this.rechargeMonth = rechargeMonth;
    this.status = status;
    this.statusImg = statusImg;
    this.tokenIdLabel = tokenIdLabel;
    this.tokenLayout = tokenLayout;
    this.tokenValue = tokenValue;
    this.unitNo = unitNo;
    this.userProfile = userProfile;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrepaidMeterRechargeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; addView below does that only on request.
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.prepaid_meter_recharge_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrepaidMeterRechargeDetailsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // id is updated before every lookup, so a break leaves the missing view's id in it. If
    // status_img and unit_no were both absent, status_img is checked first and is the one named in
    // the exception.
    missingId: {
      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.block_label;
      TextView blockLabel = rootView.findViewById(id);
      if (blockLabel == null) {
        break missingId;
      }

      id = R.id.copybtn;
      ImageView copybtn = rootView.findViewById(id);
      if (copybtn == null) {
        break missingId;
      }

      id = R.id.recharge_by;
      TextView rechargeBy = rootView.findViewById(id);
      if (rechargeBy == null) {
        break missingId;
      }

      id = R.id.rechargeByLabel;
      TextView rechargeByLabel = rootView.findViewById(id);
      if (rechargeByLabel == null) {
        break missingId;
      }

      id = R.id.recharge_date;
      TextView rechargeDate = rootView.findViewById(id);
      if (rechargeDate == null) {
        break missingId;
      }

      id = R.id.recharge_month;
      TextView rechargeMonth = rootView.findViewById(id);
      if (rechargeMonth == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_img;
      ImageView statusImg = rootView.findViewById(id);
      if (statusImg == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = rootView.findViewById(id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.token_id_label;
      TextView tokenIdLabel = rootView.findViewById(id);
      if (tokenIdLabel == null) {
        break missingId;
      }

      // The generic findViewById result is cast to RelativeLayout on assignment. A view of another
      // class under token_label throws a ClassCastException here, not the missing-view message.
      id = R.id.token_label;
      RelativeLayout tokenLabel = rootView.findViewById(id);
      if (tokenLabel == null) {
        break missingId;
      }

      id = R.id.token_layout;
      CardView tokenLayout = rootView.findViewById(id);
      if (tokenLayout == null) {
        break missingId;
      }

      id = R.id.token_value;
      TextView tokenValue = rootView.findViewById(id);
      if (tokenValue == null) {
        break missingId;
      }

      id = R.id.unit_label;
      TextView unitLabel = rootView.findViewById(id);
      if (unitLabel == null) {
        break missingId;
      }

      id = R.id.unit_no;
      TextView unitNo = rootView.findViewById(id);
      if (unitNo == null) {
        break missingId;
      }

      id = R.id.user_profile;
      ImageView userProfile = rootView.findViewById(id);
      if (userProfile == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws. Arguments follow the constructor's
      // order exactly, and many adjacent ones are TextViews, so a misordering would compile and
      // bind the wrong views.
      return new PrepaidMeterRechargeDetailsBinding((RelativeLayout) rootView, amount, blockLabel,
          copybtn, rechargeBy, rechargeByLabel, rechargeDate, rechargeMonth, status, statusImg,
          statusLabel, tokenIdLabel, tokenLabel, tokenLayout, tokenValue, unitLabel, unitNo,
          userProfile);
    }
    // Only reached through a break. getResourceName gives the full package:type/entry name of the
    // id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
