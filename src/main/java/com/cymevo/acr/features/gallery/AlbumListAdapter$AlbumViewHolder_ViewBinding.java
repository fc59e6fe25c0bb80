/*
 * Binds an album row holder's cover image and name text to views in one row view, and undoes it
 * later. A missing or wrongly typed view makes ButterKnife throw IllegalStateException during
 * construction. unbind works only once, because a second call finds the target already null and
 * throws.
 */
package com.cymevo.acr.features.gallery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.RoundishImageView;

public class AlbumListAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
    private AlbumListAdapter.AlbumViewHolder target;

  public AlbumListAdapter$AlbumViewHolder_ViewBinding(AlbumListAdapter.AlbumViewHolder target,
      View source) {
        this.target = target;
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", RoundishImageView.class);
    target.albumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'albumName'", TextView.class);
  }

    @Override
    public void unbind() {
        AlbumListAdapter.AlbumViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumImage = null;
        target.albumName = null;
    }
}
