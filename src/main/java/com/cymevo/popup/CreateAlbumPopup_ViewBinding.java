/*
 * Binds each of CreateAlbumPopup's annotated view fields to its view by id when ButterKnife.bind
 * runs in onCreateView. Each lookup uses Utils.findRequiredViewAsType, which fails with an error
 * naming the field if the id is absent from the layout or has a different type; the quoted field
 * names only feed that message. The fields are assigned directly, so they must stay non-private in
 * the popup.
 */
package com.cymevo.popup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CreateAlbumPopup_ViewBinding implements Unbinder {
  public CreateAlbumPopup_ViewBinding(CreateAlbumPopup target, View source) {
    target.createAlbum = Utils.findRequiredViewAsType(source, R.id.button_create_album, "field 'createAlbum'", Button.class);
    target.addAlbumPhoto = Utils.findRequiredViewAsType(source, R.id.album_cover_container, "field 'addAlbumPhoto'", RelativeLayout.class);
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyImageView'", RelativeLayout.class);
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", ImageView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.imageview_close_icon, "field 'closeIcon'", ImageView.class);
    target.editTextAlbumName = Utils.findRequiredViewAsType(source, R.id.edit_text_album_name, "field 'editTextAlbumName'", EditText.class);
    target.popupTitle = Utils.findRequiredViewAsType(source, R.id.title_popup, "field 'popupTitle'", TextView.class);
    target.emptyPhotoMessage = Utils.findRequiredViewAsType(source, R.id.empty_album_photo_message, "field 'emptyPhotoMessage'", TextView.class);
    target.placeholder_image = Utils.findRequiredViewAsType(source, R.id.placeholder_gallery_icon, "field 'placeholder_image'", ImageView.class);
  }

  /**
   * Nothing is released here; the bound fields keep their views.
   */
  @Override
  public void unbind() {
  }

}
