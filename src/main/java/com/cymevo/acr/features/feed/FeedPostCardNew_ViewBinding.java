/*
 * Looks up thirty-one child views of a feed post card by resource id and stores each one in a
 * matching field of the FeedPostCardNew target. It can later clear those fields on demand. The
 * constructor does every lookup at once against the given source view, so the target's fields are
 * filled only when construction returns. The instance holds the target until unbind runs. Unbind
 * then nulls both that reference and every field the constructor set, so the two calls form a
 * one-shot pair.
 */
package com.cymevo.acr.features.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.customviews.widgets.MultipleImageView;
import com.cymevo.customviews.widgets.ProportionalLayout;
import com.cymevo.customviews.widgets.theme.CustomHexagonImageView;

/**
 * Implements ButterKnife's Unbinder so the owner can release all of these view references through
 * a single call.
 */
public class FeedPostCardNew_ViewBinding implements Unbinder {
  /**
   * Set before any lookup and held until unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private FeedPostCardNew target;

  /**
   * Every id is searched for under source. If an id is missing or its view has an unexpected type,
   * the lookup throws, and construction stops part way with the earlier fields already assigned.
   */
  public FeedPostCardNew_ViewBinding(FeedPostCardNew target, View source) {
    this.target = target;

    // The quoted string names the target field and serves only to build the error message when the
    // lookup fails.
    target.previewTextView = Utils.findRequiredViewAsType(source, R.id.tv_preview_text, "field 'previewTextView'", TextView.class);
    target.writeCommentUserIV = Utils.findRequiredViewAsType(source, R.id.imageview_write_comment_userpic, "field 'writeCommentUserIV'", CustomHexagonImageView.class);
    target.multipleImageView = Utils.findRequiredViewAsType(source, R.id.multipleImageView, "field 'multipleImageView'", MultipleImageView.class);
    target.commentsIcon = Utils.findRequiredViewAsType(source, R.id.comments_icon, "field 'commentsIcon'", ImageView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", LottieAnimationView.class);
    target.urlSourceContainer = Utils.findRequiredViewAsType(source, R.id.source_link, "field 'urlSourceContainer'", LinearLayout.class);
    // Plain findRequiredView returns an untyped View, so this field and the three others bound the
    // same way get no type check when they are bound.
    target.likeClickView = Utils.findRequiredView(source, R.id.like_click_view, "field 'likeClickView'");
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.comments_tv, "field 'commentTv'", TextView.class);
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeTv'", TextView.class);
    target.imgSendIcon = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'imgSendIcon'", ImageView.class);
    target.txtCommentAssistence = Utils.findRequiredViewAsType(source, R.id.feed_post_write_comment, "field 'txtCommentAssistence'", TextView.class);
    target.numberOfComments = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_comment_count, "field 'numberOfComments'", TextView.class);
    target.opOnlineIcon = Utils.findRequiredViewAsType(source, R.id.op_online_icon, "field 'opOnlineIcon'", ImageView.class);
    target.llEnablePricing = Utils.findRequiredViewAsType(source, R.id.ll_enable_pricing, "field 'llEnablePricing'", LinearLayout.class);
    target.textViewForPrice = Utils.findRequiredViewAsType(source, R.id.textView_price, "field 'textViewForPrice'", TextView.class);
    target.postTopic = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_topic, "field 'postTopic'", TextView.class);
    target.previewMultipleImageContainer = Utils.findRequiredViewAsType(source, R.id.proportion_layout_feed_post_multiple_image_container, "field 'previewMultipleImageContainer'", ProportionalLayout.class);
    target.textViewPostTitle = Utils.findRequiredViewAsType(source, R.id.textview_post_detail_title, "field 'textViewPostTitle'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
    target.privacyTextLl = Utils.findRequiredViewAsType(source, R.id.privacy_ll, "field 'privacyTextLl'", LinearLayout.class);
    target.ivProfilePicBg = Utils.findRequiredViewAsType(source, R.id.profile_bg, "field 'ivProfilePicBg'", ImageView.class);
    target.flProfilePicContainer = Utils.findRequiredViewAsType(source, R.id.fl_profile_pic_container, "field 'flProfilePicContainer'", FrameLayout.class);
    target.llProfileDetailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_profile_details_container, "field 'llProfileDetailsContainer'", LinearLayout.class);
    target.recyclerViewDocuments = Utils.findRequiredViewAsType(source, R.id.documents_list, "field 'recyclerViewDocuments'", RecyclerView.class);
    target.viewCommentsContainer = Utils.findRequiredView(source, R.id.include_comments_container, "field 'viewCommentsContainer'");
    target.llTimeStamp = Utils.findRequiredView(source, R.id.ll_time_stamp, "field 'llTimeStamp'");
    target.dotIcon = Utils.findRequiredView(source, R.id.icon_dot, "field 'dotIcon'");
    target.linearLayoutOpInfo = Utils.findRequiredViewAsType(source, R.id.linear_layout_op_info, "field 'linearLayoutOpInfo'", LinearLayout.class);
    target.residingInfo = Utils.findRequiredViewAsType(source, R.id.residing_info, "field 'residingInfo'", TextView.class);
    target.tviewIn = Utils.findRequiredViewAsType(source, R.id.tview_in, "field 'tviewIn'", TextView.class);
    target.llPostTopic = Utils.findRequiredViewAsType(source, R.id.ll_post_topic, "field 'llPostTopic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the shared reference can be cleared before the views are released.
    FeedPostCardNew target = this.target;
    // A second call reaches this throw, because the first call set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later unbind fails fast instead of
    // nulling the fields a second time.
    this.target = null;

    // Drops each view reference the constructor set, in the same order, so the target no longer
    // holds the card's views through these fields. A field added to the constructor needs a
    // matching line here, or it will keep its view after unbind.
    target.previewTextView = null;
    target.writeCommentUserIV = null;
    target.multipleImageView = null;
    target.commentsIcon = null;
    target.likeIcon = null;
    target.urlSourceContainer = null;
    target.likeClickView = null;
    target.commentTv = null;
    target.likeTv = null;
    target.imgSendIcon = null;
    target.txtCommentAssistence = null;
    target.numberOfComments = null;
    target.opOnlineIcon = null;
    target.llEnablePricing = null;
    target.textViewForPrice = null;
    target.postTopic = null;
    target.previewMultipleImageContainer = null;
    target.textViewPostTitle = null;
    target.privacyText = null;
    target.privacyTextLl = null;
    target.ivProfilePicBg = null;
    target.flProfilePicContainer = null;
    target.llProfileDetailsContainer = null;
    target.recyclerViewDocuments = null;
    target.viewCommentsContainer = null;
    target.llTimeStamp = null;
    target.dotIcon = null;
    target.linearLayoutOpInfo = null;
    target.residingInfo = null;
    target.tviewIn = null;
    target.llPostTopic = null;
  }
}
