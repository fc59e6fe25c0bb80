/*
 * Binds the views of a search feed post card to the card's fields and later clears them. The
 * constructor looks up each view by resource id inside the given source view and stores it in the
 * matching field of the target card. unbind nulls those same fields and drops the target. The
 * target reference is the only state kept, and it also records whether the bindings are live, so
 * the expected order is one construction followed by at most one unbind.
 */
package com.cymevo.acr.features.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;

public class SearchFeedPostCard_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the card's fields; set to null by unbind to mark the bindings as
   * cleared.
   */
  private SearchFeedPostCard target;

  /**
   * Each lookup searches below source, so every id must exist in the card's inflated layout.
   * ButterKnife's findRequiredView throws IllegalStateException when an id is absent, and the
   * typed variant also fails when the view is not the given class. The quoted field name only
   * labels that error, so binding fails at construction instead of leaving a null field for later.
   */
  public SearchFeedPostCard_ViewBinding(SearchFeedPostCard target, View source) {
    this.target = target;

    target.numberOfComments = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_comment_count, "field 'numberOfComments'", TextView.class);
    target.postTopic = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_topic, "field 'postTopic'", TextView.class);
    target.textViewPostTitle = Utils.findRequiredViewAsType(source, R.id.textview_post_detail_title, "field 'textViewPostTitle'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
    target.privacyTextLl = Utils.findRequiredViewAsType(source, R.id.privacy_ll, "field 'privacyTextLl'", LinearLayout.class);
    target.ivProfilePicBg = Utils.findRequiredViewAsType(source, R.id.profile_bg, "field 'ivProfilePicBg'", ImageView.class);
    target.flProfilePicContainer = Utils.findRequiredViewAsType(source, R.id.fl_profile_pic_container, "field 'flProfilePicContainer'", FrameLayout.class);
    target.llProfileDetailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_profile_details_container, "field 'llProfileDetailsContainer'", LinearLayout.class);
    // The untyped lookup leaves the field as a plain View, so any view class at this id is
    // accepted.
    target.llTimeStamp = Utils.findRequiredView(source, R.id.ll_time_stamp, "field 'llTimeStamp'");
    target.dotIcon = Utils.findRequiredView(source, R.id.icon_dot, "field 'dotIcon'");
    target.linearLayoutOpInfo = Utils.findRequiredViewAsType(source, R.id.linear_layout_op_info, "field 'linearLayoutOpInfo'", LinearLayout.class);
    target.residingInfo = Utils.findRequiredViewAsType(source, R.id.residing_info, "field 'residingInfo'", TextView.class);
    target.tviewIn = Utils.findRequiredViewAsType(source, R.id.tview_in, "field 'tviewIn'", TextView.class);
    target.llPostTopic = Utils.findRequiredViewAsType(source, R.id.ll_post_topic, "field 'llPostTopic'", LinearLayout.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.imageview_feed_post_userpic, "field 'userPicture'", VerticallyAdaptableHexagonImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_user_name, "field 'userName'", TextView.class);
    target.postLayout = Utils.findRequiredView(source, R.id.linearlayout_feed_post_layout, "field 'postLayout'");
    target.postTextTV = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_text, "field 'postTextTV'", TextView.class);
    target.timeStampTV = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_timestamp, "field 'timeStampTV'", TextView.class);
    target.numberOfLikes = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_like_count, "field 'numberOfLikes'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_comment_msg, "field 'commentTv'", TextView.class);
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_like_msg, "field 'likeTv'", TextView.class);
    target.attchImg = Utils.findRequiredViewAsType(source, R.id.attachement_img, "field 'attchImg'", ImageView.class);
    target.docIcon = Utils.findRequiredViewAsType(source, R.id.doc_icon, "field 'docIcon'", ImageView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
    target.docCount = Utils.findRequiredViewAsType(source, R.id.doc_count, "field 'docCount'", TextView.class);
    // A CardView is looked up here and stored in previewLL, so the field must be declared as a
    // type that can hold a CardView.
    target.previewLL = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'previewLL'", CardView.class);
  }

  @Override
  public void unbind() {
    SearchFeedPostCard target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled; the local copy keeps the card reachable for the rest
    // of the method.
    this.target = null;

    // Nulling each field releases the card's hold on its views, and any later use of these fields
    // after unbind raises NullPointerException.
    target.numberOfComments = null;
    target.postTopic = null;
    target.textViewPostTitle = null;
    target.privacyText = null;
    target.privacyTextLl = null;
    target.ivProfilePicBg = null;
    target.flProfilePicContainer = null;
    target.llProfileDetailsContainer = null;
    target.llTimeStamp = null;
    target.dotIcon = null;
    target.linearLayoutOpInfo = null;
    target.residingInfo = null;
    target.tviewIn = null;
    target.llPostTopic = null;
    target.userPicture = null;
    target.userName = null;
    target.postLayout = null;
    target.postTextTV = null;
    target.timeStampTV = null;
    target.numberOfLikes = null;
    target.commentTv = null;
    target.likeTv = null;
    target.attchImg = null;
    target.docIcon = null;
    target.playIcon = null;
    target.docCount = null;
    target.previewLL = null;
  }
}
