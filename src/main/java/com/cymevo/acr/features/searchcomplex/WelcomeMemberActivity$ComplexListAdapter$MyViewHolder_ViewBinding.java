/*
 * Fills a list row holder's four fields from the row's root view, and on `unbind` sets them back
 * to null. The adapter's view holder obtains this binding when it is constructed, so every row
 * view must contain all four ids.
 */
package com.cymevo.acr.features.searchcomplex;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class WelcomeMemberActivity$ComplexListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private WelcomeMemberActivity.ComplexListAdapter.MyViewHolder target;

    public WelcomeMemberActivity$ComplexListAdapter$MyViewHolder_ViewBinding(WelcomeMemberActivity.ComplexListAdapter.MyViewHolder myViewHolder, View source) {
        this.target = myViewHolder;
        // The lookup runs against the row view passed in, not the activity, so ids that repeat in
        // other rows do not clash.
        myViewHolder.communityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'communityName'", TextView.class);
        myViewHolder.communityCity = Utils.findRequiredViewAsType(source, R.id.community_city, "field 'communityCity'", TextView.class);
        myViewHolder.communityAdd = Utils.findRequiredViewAsType(source, R.id.community_address, "field 'communityAdd'", TextView.class);
        myViewHolder.remindBtn = Utils.findRequiredViewAsType(source, R.id.remind_btn, "field 'remindBtn'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WelcomeMemberActivity.ComplexListAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target first means a repeated call throws before touching the holder
        // again.
        this.target = null;

        // After this point the holder no longer refers to the row's views, and any later use of
        // these fields finds null.
        target.communityName = null;
        target.communityCity = null;
        target.communityAdd = null;
        target.remindBtn = null;
    }
}
