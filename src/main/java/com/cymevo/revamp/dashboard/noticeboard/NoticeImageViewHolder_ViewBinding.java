/*
 * Sets a NoticeImageViewHolder's image field from its row view when the holder binds itself.
 */
package com.cymevo.revamp.dashboard.noticeboard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cymevo.R;

public class NoticeImageViewHolder_ViewBinding implements Unbinder {
  /**
   * Throws, naming the field, if the view has no album_image id or it is not an ImageView.
   */
  public NoticeImageViewHolder_ViewBinding(NoticeImageViewHolder myViewHolder, View view) {
    myViewHolder.album_image = Utils.findRequiredViewAsType(view, R.id.album_image, "field 'album_image'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
