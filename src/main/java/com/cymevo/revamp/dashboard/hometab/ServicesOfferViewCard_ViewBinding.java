/*
 * Finds each view that ServicesOfferViewCard needs by id and stores it in the matching field,
 * checking its type. A missing or mistyped view makes binding fail before setData runs.
 */
package com.cymevo.revamp.dashboard.hometab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ServicesOfferViewCard_ViewBinding implements Unbinder {
    public ServicesOfferViewCard_ViewBinding(ServicesOfferViewCard target, View source) {
        target.gridList = Utils.findRequiredViewAsType(source, R.id.list, "field 'gridList'", RecyclerView.class);
        // rootlayout is taken as a LinearLayout, matching the field type in ServicesOfferViewCard.
        target.rootlayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootlayout'", LinearLayout.class);
        target.action_title = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'action_title'", TextView.class);
        target.viewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'viewAll'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
