/*
 * Finds eighteen views of a PinnedMessageBar by id under a root view and stores them in its
 * fields; unbind nulls the same eighteen fields and drops the bar reference. Collapsed and
 * expanded image and text views are bound as separate fields. Photo, video and gif each get an
 * icon and text pair. The constructor and unbind must stay in step: every field assigned in one is
 * cleared in the other.
 */
package com.cymevo.acr.features.chat.feedback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public final class PinnedMessageBar_ViewBinding implements Unbinder {
  private PinnedMessageBar target;

  /**
   * Lookups run in the order written. If one throws, the fields before it stay assigned and the
   * later ones are left untouched.
   */
  public PinnedMessageBar_ViewBinding(PinnedMessageBar target, View source) {
    this.target = target;

    // The third argument is only the field label used in the exception message; the id decides
    // which view is found.
    target.ttvUnpinButton = Utils.findRequiredViewAsType(source, R.id.tv_unpin_button, "field 'ttvUnpinButton'", TextView.class);
    target.expansionToggleButton = Utils.findRequiredViewAsType(source, R.id.iv_view_switcher, "field 'expansionToggleButton'", ImageView.class);
    target.messageImageView = Utils.findRequiredViewAsType(source, R.id.iv_message_picture, "field 'messageImageView'", ImageView.class);
    target.expandedMessageImageView = Utils.findRequiredViewAsType(source, R.id.iv_expanded_message_picture, "field 'expandedMessageImageView'", ImageView.class);
    target.tvMessageText = Utils.findRequiredViewAsType(source, R.id.tv_message_text, "field 'tvMessageText'", TextView.class);
    target.expandedTvMessageText = Utils.findRequiredViewAsType(source, R.id.tv_expanded_message_text, "field 'expandedTvMessageText'", TextView.class);
    // The untyped findRequiredView only checks that the id exists, so these fields take any View
    // subclass with no cast check.
    target.emptyBarBetweenPhotoAndText = Utils.findRequiredView(source, R.id.v_empty_bar_between_photo_and_text_expanded, "field 'emptyBarBetweenPhotoAndText'");
    target.Background = Utils.findRequiredView(source, R.id.v_background, "field 'Background'");
    // This must be an androidx ConstraintLayout in the layout; changing the container type there
    // makes this lookup throw at bind time.
    target.pinExpandAnimationLayout = Utils.findRequiredViewAsType(source, R.id.ml_pinExpandAnimationLayout, "field 'pinExpandAnimationLayout'", ConstraintLayout.class);
    target.pinnedMessageBarParentLayout = Utils.findRequiredViewAsType(source, R.id.ll_pinned_message_bar_parent_layout, "field 'pinnedMessageBarParentLayout'", LinearLayout.class);
    target.pinnedMessageContainer = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'pinnedMessageContainer'", FrameLayout.class);
    target.CollapseListenerView = Utils.findRequiredView(source, R.id.v_collapse_listener_view, "field 'CollapseListenerView'");
    target.photoTagIcon = Utils.findRequiredViewAsType(source, R.id.iv_photo_tag_icon, "field 'photoTagIcon'", ImageView.class);
    target.photoTagText = Utils.findRequiredViewAsType(source, R.id.tv_photo_tag_text, "field 'photoTagText'", TextView.class);
    target.videoTagIcon = Utils.findRequiredViewAsType(source, R.id.iv_video_tag_icon, "field 'videoTagIcon'", ImageView.class);
    target.videoTagText = Utils.findRequiredViewAsType(source, R.id.tv_video_tag_text, "field 'videoTagText'", TextView.class);
    target.gifTagIcon = Utils.findRequiredViewAsType(source, R.id.iv_gif_tag_icon, "field 'gifTagIcon'", ImageView.class);
    target.gifTagText = Utils.findRequiredViewAsType(source, R.id.tv_gif_tag_text, "field 'gifTagText'", TextView.class);
  }

  @Override
  public void unbind() {
    PinnedMessageBar target = this.target;
    // A second unbind throws here rather than nulling an already cleared bar; reading the field
    // into a local first lets the reference be dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Adding a binding to the constructor needs a matching null here, or the bar keeps a view
    // reference after unbind.
    target.ttvUnpinButton = null;
    target.expansionToggleButton = null;
    target.messageImageView = null;
    target.expandedMessageImageView = null;
    target.tvMessageText = null;
    target.expandedTvMessageText = null;
    target.emptyBarBetweenPhotoAndText = null;
    target.Background = null;
    target.pinExpandAnimationLayout = null;
    target.pinnedMessageBarParentLayout = null;
    target.pinnedMessageContainer = null;
    target.CollapseListenerView = null;
    target.photoTagIcon = null;
    target.photoTagText = null;
    target.videoTagIcon = null;
    target.videoTagText = null;
    target.gifTagIcon = null;
    target.gifTagText = null;
  }
}
