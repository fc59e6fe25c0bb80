/*
 * Fills the offer banner holder's layout and title fields from the row view by id and type. unbind
 * does nothing, so the holder keeps both references for as long as it lives.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SearchHistoryAdapter$OfferPoster_ViewBinding implements Unbinder {
  public SearchHistoryAdapter$OfferPoster_ViewBinding(SearchHistoryAdapter.OfferPoster target,
      View source) {

    target.offer_layout = Utils.findRequiredViewAsType(source, R.id.offer_layout, "field 'offer_layout'", ConstraintLayout.class);
    target.tviewTitle = Utils.findRequiredViewAsType(source, R.id.tviewTitle, "field 'tviewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
