/*
 * Connects FacilityAlertActivity's five view fields to views under a given root view. unbind
 * clears those fields so the activity no longer holds its views, and it can succeed only once per
 * binding.
 */
package com.cymevo.acr.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FacilityAlertActivity_ViewBinding implements Unbinder {
  private FacilityAlertActivity target;

  /**
   * Each field is required. A missing id or the wrong view type makes findRequiredViewAsType throw
   * with the field name in the message.
   */
  public FacilityAlertActivity_ViewBinding(FacilityAlertActivity target, View source) {
    this.target = target;

    target.upgradeSupportTxt = Utils.findRequiredViewAsType(source, R.id.upgrade_support_txt, "field 'upgradeSupportTxt'", TextView.class);
    target.upgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgradeBtn, "field 'upgradeBtn'", TextView.class);
    target.premium_label = Utils.findRequiredViewAsType(source, R.id.premium_label, "field 'premium_label'", TextView.class);
    target.premium_txt = Utils.findRequiredViewAsType(source, R.id.premium_txt, "field 'premium_txt'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacilityAlertActivity target = this.target;
    // A repeated unbind finds target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeSupportTxt = null;
    target.upgradeBtn = null;
    target.premium_label = null;
    target.premium_txt = null;
    target.icon = null;
  }
}
