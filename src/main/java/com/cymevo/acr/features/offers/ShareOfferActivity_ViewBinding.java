/*
 * Connects ShareOfferActivity's four share rows to their views and later releases them. The
 * constructor looks each id up in the given root view and casts it to LinearLayout, failing if a
 * view is absent or of another type. unbind clears the target's fields and may run only once; a
 * second call throws.
 */
package com.cymevo.acr.features.offers;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ShareOfferActivity_ViewBinding implements Unbinder {
  private ShareOfferActivity target;

  public ShareOfferActivity_ViewBinding(ShareOfferActivity target, View source) {
    this.target = target;

    target.shareWhatsappLl = Utils.findRequiredViewAsType(source, R.id.share_whatsapp_ll, "field 'shareWhatsappLl'", LinearLayout.class);
    target.shareTllegramLl = Utils.findRequiredViewAsType(source, R.id.share_telegram_ll, "field 'shareTllegramLl'", LinearLayout.class);
    target.shareAcLl = Utils.findRequiredViewAsType(source, R.id.share_ac_ll, "field 'shareAcLl'", LinearLayout.class);
    target.shareOtherLl = Utils.findRequiredViewAsType(source, R.id.share_other_ll, "field 'shareOtherLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareOfferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind hit the check above.
    this.target = null;

    target.shareWhatsappLl = null;
    target.shareTllegramLl = null;
    target.shareAcLl = null;
    target.shareOtherLl = null;
  }
}
