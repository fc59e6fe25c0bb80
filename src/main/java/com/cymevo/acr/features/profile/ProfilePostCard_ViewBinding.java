/*
 * Connects each annotated view field of a ProfilePostCard to the view with the matching id inside
 * source, and clears those fields again on unbind. Each lookup throws when its id is missing from
 * the inflated layout, and the typed lookups also throw when the view is not of the declared
 * class, with a message naming the field. The ids and types here must stay in step with the
 * @BindView annotations on ProfilePostCard, since bindPost reads every one of these fields.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ProfilePostCard_ViewBinding implements Unbinder {

  private ProfilePostCard target;

  public ProfilePostCard_ViewBinding(ProfilePostCard target, View source) {
    this.target = target;

    // The body, both sections and the photo section are plain View fields, so their lookups skip
    // the type check.
    target.postCardBody = Utils.findRequiredView(source, R.id.post_card_body, "field 'postCardBody'");
    target.textViewPostInterest = Utils.findRequiredViewAsType(source, R.id.text_view_interest, "field 'textViewPostInterest'", TextView.class);
    target.textViewPostTitle = Utils.findRequiredViewAsType(source, R.id.text_view_post_title, "field 'textViewPostTitle'", TextView.class);
    target.postPhotoSection = Utils.findRequiredView(source, R.id.ll_post_photo_section, "field 'postPhotoSection'");
    target.textViewPostTimeStamp = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_timestamp, "field 'textViewPostTimeStamp'", TextView.class);
    target.textViewPostDescription = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'textViewPostDescription'", TextView.class);
    // The image holder must be a CardView in the layout, or this lookup throws.
    target.cardViewImageHolder = Utils.findRequiredViewAsType(source, R.id.img_card_view, "field 'cardViewImageHolder'", CardView.class);
    target.imageViewPostPreview = Utils.findRequiredViewAsType(source, R.id.image_view_post_preview, "field 'imageViewPostPreview'", ImageView.class);
    target.playVideoIconPostCard = Utils.findRequiredViewAsType(source, R.id.play_video_icon_post_card, "field 'playVideoIconPostCard'", ImageView.class);
    target.postcardImageSection = Utils.findRequiredView(source, R.id.postcard_image_section, "field 'postcardImageSection'");
    target.previewLinkSection = Utils.findRequiredView(source, R.id.preview_link_section, "field 'previewLinkSection'");
    target.previewLinkImage = Utils.findRequiredViewAsType(source, R.id.preview_link_image, "field 'previewLinkImage'", ImageView.class);
    target.previewLinkTitle = Utils.findRequiredViewAsType(source, R.id.preview_link_title, "field 'previewLinkTitle'", TextView.class);
    target.previewLinkDescription = Utils.findRequiredViewAsType(source, R.id.preview_link_description, "field 'previewLinkDescription'", TextView.class);
    target.previewLinkUrl = Utils.findRequiredViewAsType(source, R.id.preview_link, "field 'previewLinkUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfilePostCard target = this.target;
    // unbind works only once; a second call throws IllegalStateException instead of clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding keeps no reference to
    // the card.
    this.target = null;

    // Every bound field is set back to null, so the card holds no view references after unbinding,
    // and bindPost must not be called afterwards.
    target.postCardBody = null;
    target.textViewPostInterest = null;
    target.textViewPostTitle = null;
    target.postPhotoSection = null;
    target.textViewPostTimeStamp = null;
    target.textViewPostDescription = null;
    target.cardViewImageHolder = null;
    target.imageViewPostPreview = null;
    target.playVideoIconPostCard = null;
    target.postcardImageSection = null;
    target.previewLinkSection = null;
    target.previewLinkImage = null;
    target.previewLinkTitle = null;
    target.previewLinkDescription = null;
    target.previewLinkUrl = null;
  }
}
