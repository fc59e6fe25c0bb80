/*
 * Attaches the shared views of a post details card to the card's fields and releases them again.
 * The constructor finds each view by id under source, checks its type and stores it directly in
 * the field, so those fields must be reachable from this package; a missing id or wrong type makes
 * construction fail with an IllegalStateException. Subclass bindings such as
 * ComplaintsDetailsCardView_ViewBinding call this constructor before binding their own fields.
 * unbind nulls the same fields and may run only once.
 */
package com.cymevo.acr.features.post.details.detailscard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.custom.widgets.OverlappingQueueLayout;
import com.cymevo.customviews.widgets.MultipleImageView;
import com.cymevo.customviews.widgets.ProportionalLayout;
import com.cymevo.customviews.widgets.theme.CustomHexagonImageView;

public class PostDetailsCardView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is what makes a second unbind throw.
   */
  private PostDetailsCardView target;

  public PostDetailsCardView_ViewBinding(PostDetailsCardView target, View source) {
    this.target = target;

    // These ids must hold a MultipleImageView and a ProportionalLayout; the cast to the field type
    // is checked here rather than where the field is used.
    target.multipleImageView = Utils.findRequiredViewAsType(source, R.id.multipleImageView, "field 'multipleImageView'", MultipleImageView.class);
    target.multipleImageProportion = Utils.findRequiredViewAsType(source, R.id.proportion_layout_post_multiple_image_container, "field 'multipleImageProportion'", ProportionalLayout.class);
    target.commentsHeaderBar = Utils.findRequiredViewAsType(source, R.id.rl_comments_header_bar, "field 'commentsHeaderBar'", RelativeLayout.class);
    // likedUserQueue must be an OverlappingQueueLayout, while llUserList below is untyped and kept
    // as a plain View.
    target.likedUserQueue = Utils.findRequiredViewAsType(source, R.id.liked_users_queue, "field 'likedUserQueue'", OverlappingQueueLayout.class);
    target.imageViewThreeDotMenu = Utils.findRequiredViewAsType(source, R.id.three_dot_menu, "field 'imageViewThreeDotMenu'", ImageView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
    target.privacyTextLl = Utils.findRequiredViewAsType(source, R.id.privacy_ll, "field 'privacyTextLl'", LinearLayout.class);
    target.llUserList = Utils.findRequiredView(source, R.id.ll_liked_user_list, "field 'llUserList'");
    target.postDetailTextTitle = Utils.findRequiredViewAsType(source, R.id.textview_post_detail_title, "field 'postDetailTextTitle'", TextView.class);
    target.postDetailTextTV = Utils.findRequiredViewAsType(source, R.id.textview_post_detail_text, "field 'postDetailTextTV'", TextView.class);
    // The profile picture id must hold a CustomHexagonImageView; a plain ImageView there fails the
    // type check.
    target.postDetailUserProfilePic = Utils.findRequiredViewAsType(source, R.id.image_view_post_detail_user_profile, "field 'postDetailUserProfilePic'", CustomHexagonImageView.class);
    // likeView and previousCommentsLink are plain View lookups, whereas imgVwlikeIcon must be a
    // LottieAnimationView.
    target.likeView = Utils.findRequiredView(source, R.id.ll_like_view, "field 'likeView'");
    target.imgVwlikeIcon = Utils.findRequiredViewAsType(source, R.id.image_view_post_detail_like, "field 'imgVwlikeIcon'", LottieAnimationView.class);
    target.likeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_comment_like, "field 'likeTextView'", TextView.class);
    target.postDetailNumLikesTV = Utils.findRequiredViewAsType(source, R.id.text_view_post_detail_num_likes, "field 'postDetailNumLikesTV'", TextView.class);
    target.postDetailNumCommentsTV = Utils.findRequiredViewAsType(source, R.id.activity_post_detail_num_comments, "field 'postDetailNumCommentsTV'", TextView.class);
    target.postDetailUserName = Utils.findRequiredViewAsType(source, R.id.textview_post_detail_user_name, "field 'postDetailUserName'", TextView.class);
    target.previousCommentsLink = Utils.findRequiredView(source, R.id.show_previous_comments, "field 'previousCommentsLink'");
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", VideoView.class);
    target.llEnablePricing = Utils.findRequiredViewAsType(source, R.id.ll_enable_pricing, "field 'llEnablePricing'", LinearLayout.class);
    target.textViewForPrice = Utils.findRequiredViewAsType(source, R.id.textView_price, "field 'textViewForPrice'", TextView.class);
    target.timeStampTV = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_timestamp, "field 'timeStampTV'", TextView.class);
    target.postTopic = Utils.findRequiredViewAsType(source, R.id.textview_feed_post_topic, "field 'postTopic'", TextView.class);
    // Only the RecyclerView itself is bound here; it shows no rows until an adapter and layout
    // manager are set on it.
    target.recyclerViewDocuments = Utils.findRequiredViewAsType(source, R.id.documents_list, "field 'recyclerViewDocuments'", RecyclerView.class);
    target.linearLayoutOpInfo = Utils.findRequiredViewAsType(source, R.id.linear_layout_op_info, "field 'linearLayoutOpInfo'", LinearLayout.class);
    target.residingInfo = Utils.findRequiredViewAsType(source, R.id.residing_info, "field 'residingInfo'", TextView.class);
    // llTimeStamp and dotIcon are untyped lookups like llUserList.
    target.llTimeStamp = Utils.findRequiredView(source, R.id.ll_time_stamp, "field 'llTimeStamp'");
    target.dotIcon = Utils.findRequiredView(source, R.id.icon_dot, "field 'dotIcon'");
    target.llPostTopic = Utils.findRequiredViewAsType(source, R.id.ll_post_topic, "field 'llPostTopic'", LinearLayout.class);
    target.tviewIn = Utils.findRequiredViewAsType(source, R.id.tview_in, "field 'tviewIn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and clears the field before nulling the views, so a repeat
    // call throws instead of running again on a cleared card.
    PostDetailsCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so the card no longer
    // references any bound view.
    target.multipleImageView = null;
    target.multipleImageProportion = null;
    target.commentsHeaderBar = null;
    target.likedUserQueue = null;
    target.imageViewThreeDotMenu = null;
    target.privacyText = null;
    target.privacyTextLl = null;
    target.llUserList = null;
    target.postDetailTextTitle = null;
    target.postDetailTextTV = null;
    target.postDetailUserProfilePic = null;
    target.likeView = null;
    target.imgVwlikeIcon = null;
    target.likeTextView = null;
    target.postDetailNumLikesTV = null;
    target.postDetailNumCommentsTV = null;
    target.postDetailUserName = null;
    target.previousCommentsLink = null;
    target.playerView = null;
    target.llEnablePricing = null;
    target.textViewForPrice = null;
    target.timeStampTV = null;
    target.postTopic = null;
    target.recyclerViewDocuments = null;
    target.linearLayoutOpInfo = null;
    target.residingInfo = null;
    target.llTimeStamp = null;
    target.dotIcon = null;
    target.llPostTopic = null;
    target.tviewIn = null;
  }
}
