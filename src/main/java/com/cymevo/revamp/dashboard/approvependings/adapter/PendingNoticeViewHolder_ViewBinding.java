/*
 * Assigns each of the ten @BindView fields of a PendingNoticeViewHolder by looking up its id in
 * the row view, and ButterKnife.bind runs this constructor. findRequiredViewAsType throws when an
 * id is missing or has another view type, and the field-name string goes into that error.
 */
package com.cymevo.revamp.dashboard.approvependings.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.revamp.utils.HeightWrappingViewPager;

public class PendingNoticeViewHolder_ViewBinding implements Unbinder {


    public PendingNoticeViewHolder_ViewBinding(PendingNoticeViewHolder holder, View view) {

        // The assignment order does not matter; each lookup is independent, and the first failing
        // one stops the rest.
        holder.notice_body = Utils.findRequiredViewAsType(view, R.id.notice_body, "field 'notice_body'", TextView.class);
        holder.profile_image = Utils.findRequiredViewAsType(view, R.id.profile_image, "field 'profile_image'", ImageView.class);
        holder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        holder.posted_on_time = Utils.findRequiredViewAsType(view, R.id.posted_on_time, "field 'posted_on_time'", TextView.class);
        holder.image_viewpager = Utils.findRequiredViewAsType(view, R.id.image_viewpager, "field 'image_viewpager'", HeightWrappingViewPager.class);
        holder.image_count = Utils.findRequiredViewAsType(view, R.id.image_count, "field 'image_count'", TextView.class);
        holder.image_view = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'image_view'", RelativeLayout.class);
        holder.more_option = Utils.findRequiredViewAsType(view, R.id.more_option, "field 'more_option'", ImageView.class);
        holder.reject_notice = Utils.findRequiredViewAsType(view, R.id.reject_notice, "field 'reject_notice'", Button.class);
        holder.approve_notice = Utils.findRequiredViewAsType(view, R.id.approve_notice, "field 'approve_notice'", Button.class);
    }

    /**
     * Nothing is cleared here, so the holder keeps its view references after unbind.
     */
    @CallSuper
    @Override
    public void unbind() {
    }
}
