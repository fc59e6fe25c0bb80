/*
 * Binds the recharge history row views to the holder fields. ButterKnife.bind in
 * RechargeHistoryAdapter.MyViewHolder finds this class by name and runs the constructor once for
 * each inflated row.
 */
package com.cymevo.revamp.dashboard.elMeasure.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RechargeHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Each id is looked up in the row view and cast to the declared type. A missing id or a wrong
     * type throws at once, naming the quoted field, so a layout change shows up when the row is
     * created and not later during bind.
     */
    public RechargeHistoryAdapter$MyViewHolder_ViewBinding(RechargeHistoryAdapter.MyViewHolder target, View source) {
        target.recharge_image = Utils.findRequiredViewAsType(source, R.id.recharge_image, "field 'recharge_image'", ImageView.class);
        target.recharge_title = Utils.findRequiredViewAsType(source, R.id.recharge_title, "field 'recharge_title'", TextView.class);
        target.recharge_amt = Utils.findRequiredViewAsType(source, R.id.recharge_amt, "field 'recharge_amt'", TextView.class);
        target.txt_unit_name = Utils.findRequiredViewAsType(source, R.id.txt_unit_name, "field 'txt_unit_name'", TextView.class);
        target.recharge_desc = Utils.findRequiredViewAsType(source, R.id.recharge_desc, "field 'recharge_desc'", TextView.class);
        target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", RelativeLayout.class);
        target.status_img = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'status_img'", ImageView.class);
        target.status_text = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'status_text'", TextView.class);
        target.tokenId = Utils.findRequiredViewAsType(source, R.id.tokenId, "field 'tokenId'", TextView.class);
    }

    /**
     * Nothing is released, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
