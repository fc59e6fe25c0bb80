package com.cymevo.revamp.dashboard.approvependings.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.utils.HeightWrappingViewPager;

/**
 * Holder for one pending notice row: poster image, name and time, attachment pager with count,
 * overflow menu, approve and reject buttons, and body text. The fields are filled by the
 * ViewBinding class, which ButterKnife.bind runs.
 */
class PendingNoticeViewHolder extends RecyclerView.ViewHolder {

    // image and name layout
    @BindView(R.id.profile_image)
    ImageView profile_image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.posted_on_time)
    TextView posted_on_time;
    @BindView(R.id.image_viewpager)
    HeightWrappingViewPager image_viewpager;

    @BindView(R.id.image_count)
    TextView image_count;
    @BindView(R.id.image_view)
    RelativeLayout image_view;

    @BindView(R.id.more_option)
    ImageView more_option;

    @BindView(R.id.reject_notice)
    Button reject_notice;
    @BindView(R.id.approve_notice)
    Button approve_notice;

    @BindView(R.id.notice_body)
    TextView notice_body;

    protected PendingNoticeViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
