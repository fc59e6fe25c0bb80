/*
 * Holds the one image view of a notice image row in a RecyclerView list.
 */
package com.cymevo.revamp.dashboard.noticeboard;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.cymevo.R;

class NoticeImageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.album_image)
    ImageView album_image;

    protected NoticeImageViewHolder(View view) {
        super(view);
        // Runs the generated binding, which fills album_image or throws if the row lacks that id.
        ButterKnife.bind(this, view);
    }
}
