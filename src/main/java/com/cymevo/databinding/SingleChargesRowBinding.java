/*
 * Binds one charges row. bind finds the charge name, invoice number, payment amount, root layout
 * and unit name under a ConstraintLayout root, and throws a NullPointerException that names the
 * first missing id. inflate builds the row from single_charges_row before binding it.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;

public final class SingleChargesRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chargesName;

  @NonNull
  public final TextView invoiceNo;

  @NonNull
  public final TextView paymentAmount;

  @NonNull
  public final TextView unitName;

  /**
   * Requires every looked-up view but keeps only the root and the four text views in fields.
   */
  private SingleChargesRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chargesName, @NonNull TextView invoiceNo, @NonNull TextView paymentAmount,
      @NonNull RelativeLayout rootLayout, @NonNull TextView unitName) {
    this.rootView = rootView;
    this.chargesName = chargesName;
    this.invoiceNo = invoiceNo;
    this.paymentAmount = paymentAmount;
    this.unitName = unitName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleChargesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the row itself rather than the parent, while the
    // parent still supplies layout params. Attaching is then done by hand, so bind always receives
    // the row root.
    View root = inflater.inflate(R.layout.single_charges_row, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleChargesRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the missing view's id. For example, a
    // row without payment_amount ends here with id equal to R.id.payment_amount.
    missingId: {
      id = R.id.chargesName;
      TextView chargesName = rootView.findViewById(R.id.chargesName);
      if (chargesName == null) {
        break missingId;
      }

      id = R.id.invoiceNo;
      TextView invoiceNo = rootView.findViewById(R.id.invoiceNo);
      if (invoiceNo == null) {
        break missingId;
      }

      id = R.id.payment_amount;
      TextView paymentAmount = rootView.findViewById(R.id.payment_amount);
      if (paymentAmount == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = rootView.findViewById(R.id.root_layout);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.unitName;
      TextView unitName = rootView.findViewById(R.id.unitName);
      if (unitName == null) {
        break missingId;
      }

      return new SingleChargesRowBinding((ConstraintLayout) rootView, chargesName, invoiceNo,
          paymentAmount, rootLayout, unitName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
