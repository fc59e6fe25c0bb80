/*
 * Binds the caption screen's views to the activity's fields and clears them again. The constructor
 * finds each view by id in the given source view and assigns it to the activity. unbind nulls
 * every field and the stored target. The target reference doubles as the live-bindings flag, so
 * unbind may run only once.
 */
package com.cymevo.acr.features.gallery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.RoundishImageView;

public class AddAlbumImageActivity_ViewBinding implements Unbinder {
  /**
   * Kept only for unbind; null means the bindings were already cleared.
   */
  private AddAlbumImageActivity target;

  /**
   * Required lookups throw IllegalStateException when an id is missing or, for the typed form,
   * when the view has the wrong class, so a layout without one of these views fails at bind time.
   */
  public AddAlbumImageActivity_ViewBinding(AddAlbumImageActivity target, View source) {
    this.target = target;

    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendButton'", ImageView.class);
    // Untyped lookups store a plain View, so any view class at these ids is accepted.
    target.sendActionButtonView = Utils.findRequiredView(source, R.id.c_footer_active, "field 'sendActionButtonView'");
    target.chatEditText = Utils.findRequiredViewAsType(source, R.id.chat_edit_text, "field 'chatEditText'", EditText.class);
    target.chatFooter = Utils.findRequiredView(source, R.id.chat_footer, "field 'chatFooter'");
    target.imageViewPreview = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageViewPreview'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.selectedAlbumLayout = Utils.findRequiredViewAsType(source, R.id.selected_album_layout, "field 'selectedAlbumLayout'", LinearLayout.class);
    target.albumControlLayout = Utils.findRequiredViewAsType(source, R.id.album_controls_container, "field 'albumControlLayout'", RelativeLayout.class);
    target.albumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'albumName'", TextView.class);
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", RoundishImageView.class);
    target.removeSelectedAlbum = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'removeSelectedAlbum'", ImageView.class);
    target.selectAlbum = Utils.findRequiredViewAsType(source, R.id.textview_select_album, "field 'selectAlbum'", TextView.class);
    // The album picker is looked up like any other view, so the layout must contain it under this
    // id.
    target.bottomSheetAlbumPicker = Utils.findRequiredViewAsType(source, R.id.albums_popup_root, "field 'bottomSheetAlbumPicker'", BottomSheetAlbumPicker.class);
    target.backDropLayout = Utils.findRequiredView(source, R.id.backdrop, "field 'backDropLayout'");
  }

  @Override
  public void unbind() {
    AddAlbumImageActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code touching them later throws
    // NullPointerException.
    target.sendButton = null;
    target.sendActionButtonView = null;
    target.chatEditText = null;
    target.chatFooter = null;
    target.imageViewPreview = null;
    target.backButton = null;
    target.selectedAlbumLayout = null;
    target.albumControlLayout = null;
    target.albumName = null;
    target.albumImage = null;
    target.removeSelectedAlbum = null;
    target.selectAlbum = null;
    target.bottomSheetAlbumPicker = null;
    target.backDropLayout = null;
  }
}
