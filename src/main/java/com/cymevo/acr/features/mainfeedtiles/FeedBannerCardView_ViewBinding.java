/*
 * ButterKnife binding for FeedBannerCardView. The constructor looks up root_view in source and
 * stores it in the target's rootView field. unbind clears that field once and throws if it is
 * called again.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FeedBannerCardView_ViewBinding implements Unbinder {
  private FeedBannerCardView target;

  public FeedBannerCardView_ViewBinding(FeedBannerCardView target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    FeedBannerCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
