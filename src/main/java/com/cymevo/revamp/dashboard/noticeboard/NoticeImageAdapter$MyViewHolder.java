package com.cymevo.revamp.dashboard.noticeboard;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Holds one album image; its binding class sets album_image.
 */
class NoticeImageAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131362104)
    ImageView album_image;

    protected NoticeImageAdapter$MyViewHolder() {
        super(null);
    }
}
