/*
 * Connects BankAccountsFragment's annotated view fields to views in the inflated layout and later
 * releases them. The constructor, which ButterKnife.bind runs, looks up each id in source and
 * assigns the view with its declared type; unbind sets the same eight fields back to null.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class BankAccountsFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fragment's fields after construction.
   */
  private BankAccountsFragment target;

  public BankAccountsFragment_ViewBinding(BankAccountsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing from the layout or the view
    // has another type, so a layout change shows up as soon as the view is created.
    target.accountListView = Utils.findRequiredViewAsType(source, R.id.accountListView, "field 'accountListView'", RecyclerView.class);
    target.bankLayout = Utils.findRequiredViewAsType(source, R.id.bankLayout, "field 'bankLayout'", LinearLayout.class);
    target.payable_textview = Utils.findRequiredViewAsType(source, R.id.payable_textview, "field 'payable_textview'", TextView.class);
    target.payNowButton = Utils.findRequiredViewAsType(source, R.id.payNowButton, "field 'payNowButton'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.choose_acc_heading = Utils.findRequiredViewAsType(source, R.id.choose_acc_heading, "field 'choose_acc_heading'", LinearLayout.class);
    target.account_text = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'account_text'", TextView.class);
  }

  /**
   * Clears the bound fields so they no longer hold views after unbind.
   */
  @Override
  public void unbind() {
    BankAccountsFragment target = this.target;
    target.accountListView = null;
    target.bankLayout = null;
    target.payable_textview = null;
    target.payNowButton = null;
    target.progress_bar = null;
    target.bottom_layout = null;
    target.choose_acc_heading = null;
    target.account_text = null;
  }
}
