/*
 * Assigns ProfileCommentCard's package-private view fields from an inflated layout and clears them
 * again. Each id is looked up under source. findRequiredView returns a plain View, and
 * findRequiredViewAsType also casts to the field's type. Both throw with the quoted field name in
 * the message if the view is absent or, for the typed lookup, of the wrong type. unbind works
 * once: it forgets the target, nulls all the fields it set, and throws IllegalStateException on a
 * repeated call.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ProfileCommentCard_ViewBinding implements Unbinder {
  /**
   * Holds the card from construction until unbind, and null afterwards means the bindings are
   * cleared.
   */
  private ProfileCommentCard target;

  public ProfileCommentCard_ViewBinding(ProfileCommentCard target, View source) {
    this.target = target;

    // The card's fields must stay non-private, or this class could not assign them.
    target.commentCardBody = 
        Utils.findRequiredView(source, R.id.comment_card_body, "field 'commentCardBody'");
    target.textViewCommentedOn = 
        Utils.findRequiredViewAsType(source, R.id.text_view_commented_on,
            "field 'textViewCommentedOn'", TextView.class);
    target.commentPhotoSection = 
        Utils.findRequiredView(source, R.id.ll_comment_photo_section, "field 'commentPhotoSection'");
    target.textViewCommentTimeStamp = 
        Utils.findRequiredViewAsType(source, R.id.textview_feed_comment_timestamp,
            "field 'textViewCommentTimeStamp'", TextView.class);
    target.textViewCommentDescription = 
        Utils.findRequiredViewAsType(source, R.id.comment_description,
            "field 'textViewCommentDescription'", TextView.class);
    // The layout's view must really be a CardView, or the typed lookup fails when the card is
    // built.
    target.CommentCardViewImageHolder = 
        Utils.findRequiredViewAsType(source, R.id.img_card_view_comment,
            "field 'CommentCardViewImageHolder'", CardView.class);
    target.imageViewCommentPreview = 
        Utils.findRequiredViewAsType(source, R.id.image_view_comment_preview,
            "field 'imageViewCommentPreview'", ImageView.class);
    target.postPhotoSection = 
        Utils.findRequiredView(source, R.id.ll_post_photo_section, "field 'postPhotoSection'");
    target.textViewPostDescription = 
        Utils.findRequiredViewAsType(source, R.id.post_description, "field 'textViewPostDescription'", TextView.class);
    target.postCardViewImageHolder = 
        Utils.findRequiredViewAsType(source, R.id.img_card_view, "field 'postCardViewImageHolder'", CardView.class);
    target.imageViewPostPreview = 
        Utils.findRequiredViewAsType(source, R.id.image_view_post_preview, "field 'imageViewPostPreview'", ImageView.class);
    target.playVideoIcon = 
        Utils.findRequiredViewAsType(source, R.id.play_video_comment_card, "field 'playVideoIcon'", ImageView.class);
    // Container sections are bound as plain View because the card only toggles their visibility
    // and click handling.
    target.postCardInComment = 
        Utils.findRequiredView(source, R.id.post_card_in_comment, "field 'postCardInComment'");
    target.LinkSectionInComment = 
        Utils.findRequiredView(source, R.id.preview_link_section_in_comment, "field 'LinkSectionInComment'");
    target.previewLinkImage = 
        Utils.findRequiredViewAsType(source, R.id.preview_link_image, "field 'previewLinkImage'", ImageView.class);
    target.previewLinkTitle = 
        Utils.findRequiredViewAsType(source, R.id.preview_link_title, "field 'previewLinkTitle'", TextView.class);
    target.previewLinkDescription = 
        Utils.findRequiredViewAsType(source, R.id.preview_link_description, "field 'previewLinkDescription'", TextView.class);
    target.previewLinkUrl = 
        Utils.findRequiredViewAsType(source, R.id.preview_link, "field 'previewLinkUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCommentCard target = this.target;
    // Guards against a second unbind, which would otherwise act on bindings that no longer exist.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so any later call is caught by the check above.
    this.target = null;

    // Nulling every field drops the card's references to the views it was bound to.
    target.commentCardBody = null;
    target.textViewCommentedOn = null;
    target.commentPhotoSection = null;
    target.textViewCommentTimeStamp = null;
    target.textViewCommentDescription = null;
    target.CommentCardViewImageHolder = null;
    target.imageViewCommentPreview = null;
    target.postPhotoSection = null;
    target.textViewPostDescription = null;
    target.postCardViewImageHolder = null;
    target.imageViewPostPreview = null;
    target.playVideoIcon = null;
    target.postCardInComment = null;
    target.LinkSectionInComment = null;
    target.previewLinkImage = null;
    target.previewLinkTitle = null;
    target.previewLinkDescription = null;
    target.previewLinkUrl = null;
  }
}
