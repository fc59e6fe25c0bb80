/*
 * Finds seventeen child views of a feed video card by resource id and stores them in the card's
 * fields, then clears those same fields on unbind. Binding happens once, in the constructor. Each
 * lookup uses ButterKnife's required-view helpers, so a layout that lacks an id, or holds a view
 * of another class, fails at construction with the quoted field name in the error. Unbind works
 * once; any later call throws.
 */
package com.cymevo.features.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;

public class FeedVideoCard_ViewBinding implements Unbinder {
    /**
     * This is the card whose fields get filled. Unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private FeedVideoCard target;


  public FeedVideoCard_ViewBinding(FeedVideoCard feedVideoCard, View view) {
        this.target = feedVideoCard;
    feedVideoCard.likeIcon = Utils.findRequiredViewAsType(view, R.id.like_icon, "field 'likeIcon'", LottieAnimationView.class);
    feedVideoCard.urlSourceContainer = Utils.findRequiredViewAsType(view, R.id.source_link, "field 'urlSourceContainer'", LinearLayout.class);
    // likeClickView is bound as a plain View with no type check, so a view of any class with this
    // id is accepted.
    feedVideoCard.likeClickView = Utils.findRequiredView(view, R.id.like_click_view, "field 'likeClickView'");
    feedVideoCard.commentTv = Utils.findRequiredViewAsType(view,  R.id.comments_tv, "field 'commentTv'", TextView.class);
    feedVideoCard.likeTv = Utils.findRequiredViewAsType(view,  R.id.like_text, "field 'likeTv'", TextView.class);
    feedVideoCard.opInfo = Utils.findRequiredViewAsType(view,  R.id.op_info, "field 'opInfo'", TextView.class);
    feedVideoCard.llEnablePricing = Utils.findRequiredViewAsType(view,  R.id.ll_enable_pricing, "field 'llEnablePricing'", LinearLayout.class);
    feedVideoCard.textViewForPrice = Utils.findRequiredViewAsType(view,  R.id.textView_price, "field 'textViewForPrice'", TextView.class);
    feedVideoCard.previewText = Utils.findRequiredViewAsType(view,  R.id.tv_preview_text, "field 'previewText'", TextView.class);
    feedVideoCard.postTopic = Utils.findRequiredViewAsType(view,  R.id.textview_feed_post_topic, "field 'postTopic'", TextView.class);
    feedVideoCard.pinnedPostLayout = Utils.findRequiredViewAsType(view,  R.id.linearlayout_pinned_post, "field 'pinnedPostLayout'", LinearLayout.class);
    feedVideoCard.frameLayoutAdminBadge = Utils.findRequiredViewAsType(view,  R.id.framelayout_admin_badge, "field 'frameLayoutAdminBadge'", FrameLayout.class);
    feedVideoCard.privacyText = Utils.findRequiredViewAsType(view,  R.id.privacy_text, "field 'privacyText'", TextView.class);
    feedVideoCard.privacyTextLl = Utils.findRequiredViewAsType(view,  R.id.privacy_ll, "field 'privacyTextLl'", LinearLayout.class);
    feedVideoCard.ivProfilePicBg = Utils.findRequiredViewAsType(view,  R.id.profile_bg, "field 'ivProfilePicBg'", ImageView.class);
    feedVideoCard.flProfilePicContainer = Utils.findRequiredViewAsType(view,  R.id.fl_profile_pic_container, "field 'flProfilePicContainer'", FrameLayout.class);
    feedVideoCard.llProfileDetailsContainer = Utils.findRequiredViewAsType(view,  R.id.ll_profile_details_container, "field 'llProfileDetailsContainer'", LinearLayout.class);
  }

    @Override
    public void unbind() {
        // The target is copied into a local and the field is nulled before the views are cleared,
        // so a second call fails at the state check and never touches the card.
        FeedVideoCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is reset here. A field added above must also be added
        // here, or the card keeps holding that view after unbind.
        target.likeIcon = null;
        target.urlSourceContainer = null;
        target.likeClickView = null;
        target.commentTv = null;
        target.likeTv = null;
        target.opInfo = null;
        target.llEnablePricing = null;
        target.textViewForPrice = null;
        target.previewText = null;
        target.postTopic = null;
        target.pinnedPostLayout = null;
        target.frameLayoutAdminBadge = null;
        target.privacyText = null;
        target.privacyTextLl = null;
        target.ivProfilePicBg = null;
        target.flProfilePicContainer = null;
        target.llProfileDetailsContainer = null;
    }
}
