/*
 * Assigns the card's ten bound views from source by id and nulls them again on unbind.
 * ButterKnife.bind(this) in OffersListImageCardView reaches this class by its name, with the card
 * itself as source.
 */
package com.cymevo.acr.features.offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;

public class OffersListImageCardView_ViewBinding implements Unbinder {
  private OffersListImageCardView target;

  /**
   * Each lookup throws on a missing id or a wrong view type, so a layout that lacks one of these
   * ids fails at construction. Both layouts the card can inflate must therefore contain all ten
   * ids.
   */
  public OffersListImageCardView_ViewBinding(OffersListImageCardView target, View source) {
    this.target = target;

    target.offerImg = Utils.findRequiredViewAsType(source, R.id.offer_img, "field 'offerImg'", ImageView.class);
    target.offerLogo = Utils.findRequiredViewAsType(source, R.id.offer_icon, "field 'offerLogo'", VerticallyAdaptableHexagonImageView.class);
    target.offerStatus = Utils.findRequiredViewAsType(source, R.id.offer_status, "field 'offerStatus'", TextView.class);
    target.tickIcon = Utils.findRequiredViewAsType(source, R.id.tick_icon, "field 'tickIcon'", ImageView.class);
    target.offerTitle = Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'offerTitle'", TextView.class);
    target.offerDesc = Utils.findRequiredViewAsType(source, R.id.offer_desc, "field 'offerDesc'", TextView.class);
    target.offerMsg = Utils.findRequiredViewAsType(source, R.id.offer_msg, "field 'offerMsg'", TextView.class);
    target.viewDetails = Utils.findRequiredViewAsType(source, R.id.view_details, "field 'viewDetails'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.shareOffer = Utils.findRequiredViewAsType(source, R.id.share_offer, "field 'shareOffer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OffersListImageCardView target = this.target;
    // A second unbind throws IllegalStateException rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the card reference first turns any later call into that exception.
    this.target = null;

    target.offerImg = null;
    target.offerLogo = null;
    target.offerStatus = null;
    target.tickIcon = null;
    target.offerTitle = null;
    target.offerDesc = null;
    target.offerMsg = null;
    target.viewDetails = null;
    target.rootView = null;
    target.shareOffer = null;
  }
}
