/*
 * Finds each view that AccountRentDetailsScreen marks with @BindView and stores it in the matching
 * field, so all eleven fields are set when ButterKnife.bind(this) returns. ButterKnife finds this
 * class by the target's class name plus "_ViewBinding", which requires the fields to be
 * non-private and in the same package.
 */
package com.cymevo.revamp.dashboard.payments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AccountRentDetailsScreen_ViewBinding implements Unbinder {
  /** @param target Target class for view binding. */
  public AccountRentDetailsScreen_ViewBinding(AccountRentDetailsScreen target, View source) {
    // Each lookup throws if source has no view with that id or the view has another type, so a
    // layout that drops or changes one of these views fails in onCreate.
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.accountListView = Utils.findRequiredViewAsType(source, R.id.accountListView, "field 'accountListView'", RecyclerView.class);
    target.bankLayout = Utils.findRequiredViewAsType(source, R.id.bankLayout, "field 'bankLayout'", LinearLayout.class);
    target.payable_textview = Utils.findRequiredViewAsType(source, R.id.payable_textview, "field 'payable_textview'", TextView.class);
    target.payNowButton = Utils.findRequiredViewAsType(source, R.id.payNowButton, "field 'payNowButton'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.runame_text = Utils.findRequiredViewAsType(source, R.id.runame_text, "field 'runame_text'", TextView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.choose_acc_heading = Utils.findRequiredViewAsType(source, R.id.choose_acc_heading, "field 'choose_acc_heading'", LinearLayout.class);
    target.account_text = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'account_text'", TextView.class);
  }

  /**
   * The constructor keeps no reference to target or source, so there is nothing here to release.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
