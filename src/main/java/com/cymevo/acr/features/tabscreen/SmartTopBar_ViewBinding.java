/*
 * Binds SmartTopBar's ten annotated views from the view it is given, and unbind clears them.
 * SmartTopBar.init triggers the binding through ButterKnife.bind(this) after super.init has
 * inflated the ribbon layout into the bar.
 */
package com.cymevo.acr.features.tabscreen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SmartTopBar_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null afterwards means the bindings are cleared.
   */
  private SmartTopBar target;

  public SmartTopBar_ViewBinding(SmartTopBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The layout
    // inflated by OnlineUsersTopBar.init must therefore contain all ten views.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_UploadProgress, "field 'progressBar'", ProgressBar.class);
    target.uploadCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'uploadCounter'", TextView.class);
    target.uploadImageView = Utils.findRequiredViewAsType(source, R.id.iv_uploadingImage, "field 'uploadImageView'", ImageView.class);
    target.uploadProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_UploadProgress, "field 'uploadProgressBar'", LinearLayout.class);
    target.uploadFailedLayout = Utils.findRequiredViewAsType(source, R.id.ll_UploadFailed, "field 'uploadFailedLayout'", LinearLayout.class);
    target.createPostSuccessLayout = Utils.findRequiredViewAsType(source, R.id.ll_UploadSucesss, "field 'createPostSuccessLayout'", LinearLayout.class);
    target.createPostBar = Utils.findRequiredViewAsType(source, R.id.fl_CreatePostBar, "field 'createPostBar'", FrameLayout.class);
    target.flQuarantine = Utils.findRequiredViewAsType(source, R.id.fl_quarantine, "field 'flQuarantine'", FrameLayout.class);
    target.tvUnitsCount = Utils.findRequiredViewAsType(source, R.id.tv_units_count, "field 'tvUnitsCount'", TextView.class);
    target.tvMembersCount = Utils.findRequiredViewAsType(source, R.id.tv_members_count, "field 'tvMembersCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SmartTopBar target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared. Listeners that init set on these views stay attached to them.
    target.progressBar = null;
    target.uploadCounter = null;
    target.uploadImageView = null;
    target.uploadProgressBar = null;
    target.uploadFailedLayout = null;
    target.createPostSuccessLayout = null;
    target.createPostBar = null;
    target.flQuarantine = null;
    target.tvUnitsCount = null;
    target.tvMembersCount = null;
  }
}
