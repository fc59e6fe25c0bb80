/*
 * Finds each view that CategoriesOfferViewCard needs by id inside the inflated layout and stores
 * it in the matching package-visible field. Utils.findRequiredViewAsType fails when a view is
 * missing or has the wrong type, so setData can use every field without null checks.
 */
package com.cymevo.revamp.dashboard.hometab;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CategoriesOfferViewCard_ViewBinding implements Unbinder {
    public CategoriesOfferViewCard_ViewBinding(CategoriesOfferViewCard target, View source) {
        target.gridList = Utils.findRequiredViewAsType(source, R.id.list, "field 'gridList'", RecyclerView.class);
        target.see_categories_layout = Utils.findRequiredViewAsType(source, R.id.see_categories_layout, "field 'see_categories_layout'", RelativeLayout.class);
        target.rootlayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootlayout'", RelativeLayout.class);
        // UpperView is taken as a plain View, so no type cast is checked for it.
        target.UpperView = Utils.findRequiredView(source, R.id.UpperView, "field 'UpperView'");
    }

    @Override
    public void unbind() {
    }

}
