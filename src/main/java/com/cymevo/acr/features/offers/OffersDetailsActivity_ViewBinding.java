package com.cymevo.acr.features.offers;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.features.custom.widgets.SwipeButton;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

/**
 * Binds the seven views onCreate uses. Every lookup is required, so the layout must hold each id
 * with the right type or binding throws.
 */
public class OffersDetailsActivity_ViewBinding implements Unbinder {
  private OffersDetailsActivity target;

  public OffersDetailsActivity_ViewBinding(OffersDetailsActivity target, View source) {
    this.target = target;

    target.offerTitle = Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'offerTitle'", TextView.class);
    target.offerDesc = Utils.findRequiredViewAsType(source, R.id.description, "field 'offerDesc'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.swipeButton = Utils.findRequiredViewAsType(source, R.id.swipe_btn, "field 'swipeButton'", SwipeButton.class);
    target.offersLinearLayout = Utils.findRequiredViewAsType(source, R.id.cardview_offer, "field 'offersLinearLayout'", LinearLayout.class);
    target.shareOffer = Utils.findRequiredViewAsType(source, R.id.share_offer, "field 'shareOffer'", ImageView.class);
    target.mainLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mainLoader'", LoadingPage.class);
  }

  @Override
  public void unbind() {
    OffersDetailsActivity target = this.target;
    // unbind works once. A second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views after unbind.
    target.offerTitle = null;
    target.offerDesc = null;
    target.scrollView = null;
    target.swipeButton = null;
    target.offersLinearLayout = null;
    target.shareOffer = null;
    target.mainLoader = null;
  }
}
