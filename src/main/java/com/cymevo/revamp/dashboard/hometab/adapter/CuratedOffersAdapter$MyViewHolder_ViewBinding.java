/*
 * ButterKnife binder for CuratedOffersAdapter.MyViewHolder. The constructor fills the offer image,
 * brand logo, title, subtitle and card container from the row view, requiring each id to exist
 * with the expected type, and unbind clears all five fields. The target reference is set to null
 * first, so a second unbind throws IllegalStateException instead of clearing again.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CuratedOffersAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private CuratedOffersAdapter.MyViewHolder target;

  public CuratedOffersAdapter$MyViewHolder_ViewBinding(CuratedOffersAdapter.MyViewHolder target,
      View view) {
        this.target = target;
    target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
    target.brand_image = Utils.findRequiredViewAsType(view, com.cymevo.R.id.brand_image, "field 'brand_image'", ImageView.class);
    target.categoryTitle = Utils.findRequiredViewAsType(view, com.cymevo.R.id.category_title, "field 'categoryTitle'", TextView.class);
    target.categorySubtitle = Utils.findRequiredViewAsType(view, com.cymevo.R.id.category_subtitle, "field 'categorySubtitle'", TextView.class);
    // cardView is the tap target that CuratedOffersAdapter attaches its click listener to.
    target.cardView = Utils.findRequiredViewAsType(view, com.cymevo.R.id.cardView, "field 'cardView'", LinearLayout.class);
  }

    @Override
    public void unbind() {
        CuratedOffersAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.brand_image = null;
        target.categoryTitle = null;
        target.categorySubtitle = null;
        target.cardView = null;
    }
}
