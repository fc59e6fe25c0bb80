/*
 * Shows one FeedEntry's post as a profile card. bindPost fills the interest label, timestamp,
 * title, description, the first media image with an optional play icon, and a link preview,
 * choosing each view's visibility from which post fields are empty. A tap on the card body goes
 * through openPostDetail, which lets ActionGate decide whether PostDetailActivity is opened for
 * the post's id.
 */
package com.cymevo.acr.features.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.FeedEntry;
import com.cymevo.acr.datamodel.MediaEntry;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.util.DateUtils;
import com.cymevo.util.ImageLoader;

import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.List;

public class ProfilePostCard extends LinearLayout implements View.OnClickListener {

  @BindView(R.id.post_card_body) View postCardBody;
  @BindView(R.id.text_view_interest) TextView textViewPostInterest;
  @BindView(R.id.text_view_post_title) TextView textViewPostTitle;
  @BindView(R.id.ll_post_photo_section) View postPhotoSection;
  @BindView(R.id.textview_feed_post_timestamp) TextView textViewPostTimeStamp;
  @BindView(R.id.post_description) TextView textViewPostDescription;
  @BindView(R.id.img_card_view) CardView cardViewImageHolder;
  @BindView(R.id.image_view_post_preview) ImageView imageViewPostPreview;
  @BindView(R.id.play_video_icon_post_card) ImageView playVideoIconPostCard;
  @BindView(R.id.postcard_image_section) View postcardImageSection;

  @BindView(R.id.preview_link_section) View previewLinkSection;
  @BindView(R.id.preview_link_image) ImageView previewLinkImage;
  @BindView(R.id.preview_link_title) TextView previewLinkTitle;
  @BindView(R.id.preview_link_description) TextView previewLinkDescription;
  @BindView(R.id.preview_link) TextView previewLinkUrl;

  public ProfilePostCard(Context context) {
    super(context);
    inflateLayout();
  }

  private void inflateLayout() {
    // Inflating with this as the root attaches the card layout to this LinearLayout, and the bind
    // fills every annotated field used by bindPost.
    ButterKnife.bind(LinearLayout.inflate(getContext(), R.layout.acr_profile_post_card_layout, this));
  }

  public void bindPost(FeedEntry feedEntry) {
    Post post = feedEntry.getPost();
    // The listener is attached before the null check, so the body always gets one; with a null
    // post a tap does nothing.
    postCardBody.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (post != null) openPostDetail(String.valueOf(post.getId()));
      }
    });
    // A null post leaves all the other views as they were.
    if (post == null) return;
    List<SearchHistoryItem> peopleToMeet = post.getPeopleToMeet();
    if (peopleToMeet != null && peopleToMeet.size() > 0) {
      // Only the first people-to-meet entry is used for the label.
      SearchHistoryItem interest = peopleToMeet.get(0);
      String interestStr = "Posted in " + interest.getName();
      // The "Posted in " prefix keeps the string non-empty, so this check always passes and the
      // label is shown whenever the list has entries.
      if (interestStr != null && interestStr.length() > 0) {
        textViewPostInterest.setVisibility(View.VISIBLE);
        textViewPostInterest.setText(interestStr);
      }
    } else {
      textViewPostInterest.setVisibility(GONE);
    }
    // timestamp
    String timeStamp = DateUtils.formatTimestamp(post.getTimestamp());
    textViewPostTimeStamp.setText(timeStamp);

    // post title
    String postTitle = post.getTitle();
    if (!TextUtils.isEmpty(postTitle)) {
      textViewPostTitle.setText(postTitle);
      textViewPostTitle.setVisibility(View.VISIBLE);
    } else {
      textViewPostTitle.setVisibility(GONE);
    }

    // post description
    String postDescription = post.getText();
    if (!TextUtils.isEmpty(postDescription)) {
      textViewPostDescription.setText(postDescription);
      textViewPostDescription.setVisibility(View.VISIBLE);
    } else {
      textViewPostDescription.setVisibility(GONE);
    }

    // Post Image
    ArrayList<MediaEntry> mediaList = post.getMedia();
    if (mediaList != null && mediaList.size() > 0) {
      // Only the first media entry is shown.
      MediaEntry media = mediaList.get(0);
      String imageUrl = media.getImage();
      // The image is loaded only when its URL is non-blank after trimming; a blank or null URL
      // hides the image holder.
      if (imageUrl != null && imageUrl.trim().length() > 0) {
        ImageLoader.load(imageViewPostPreview, imageUrl);
        cardViewImageHolder.setVisibility(View.VISIBLE);
        String videoUrl = media.getVideo();
        // The play icon marks a first entry that carries both an image and a video.
        if (!TextUtils.isEmpty(videoUrl)) {
          // show play icon
          playVideoIconPostCard.setVisibility(VISIBLE);
        } else {
          playVideoIconPostCard.setVisibility(GONE);
        }
      } else {
        cardViewImageHolder.setVisibility(View.GONE);
      }

      // Shown only for a post with media but neither title nor description; when the media list is
      // null or empty its visibility is not changed.
      if (TextUtils.isEmpty(postTitle) && TextUtils.isEmpty(postDescription)) {
        postPhotoSection.setVisibility(View.VISIBLE);
      } else {
        postPhotoSection.setVisibility(GONE);
      }

    }

    // Preview Url
    String previewSource = post.getPreviewSource();
    String previewUrl = post.getPreviewUrl();
    String previewTitle = post.getPreviewTitle();
    String previewImage = post.getPreviewImage();

    // The preview section appears when any one of the four preview fields is non-empty.
    if (TextUtils.isEmpty(previewUrl) && TextUtils.isEmpty(previewSource) && TextUtils.isEmpty(previewTitle) && TextUtils.isEmpty(previewImage)) {
      previewLinkSection.setVisibility(GONE);
    } else {
      // The card's image section is hidden so the link preview takes its place.
      postcardImageSection.setVisibility(GONE);
      previewLinkSection.setVisibility(VISIBLE);
      // Preview Url
      if (!TextUtils.isEmpty(previewUrl)) {
        previewLinkUrl.setText(previewUrl);
        previewLinkUrl.setVisibility(VISIBLE);
      } else {
        previewLinkUrl.setVisibility(GONE);
      }
      //Preview Description
      if (!TextUtils.isEmpty(postDescription)) {
        previewLinkDescription.setText(postDescription);
        previewLinkDescription.setVisibility(VISIBLE);
      } else {
        previewLinkDescription.setVisibility(GONE);
      }
      // Preview Title
      if (!TextUtils.isEmpty(previewTitle)) {
        previewLinkTitle.setText(previewTitle);
        previewLinkTitle.setVisibility(VISIBLE);
      } else {
        previewLinkTitle.setVisibility(GONE);
      }
      // Preview Image
      if (!TextUtils.isEmpty(previewImage)) {
        ImageLoader.load(previewLinkImage, previewImage);
        previewLinkImage.setVisibility(VISIBLE);
      } else {
        previewLinkImage.setVisibility(GONE);
      }
    }
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * The Context must be an Activity, or the casts throw ClassCastException. ActionGate decides
   * whether the block runs; when it does, the detail screen opens for a result with the keyboard
   * and comments-only flags off, and overridePendingTransition(0, 0) turns off the switch
   * animation.
   */
  protected void openPostDetail(String postId) {
    ActionGate.getInstance().runIfAllowed(((Activity) getContext()), () -> {
      Intent intent = new Intent(getContext(), PostDetailActivity.class);
      intent.putExtra("argPostId", postId);
      intent.putExtra("ARG_SHOW_KEYBOARD", false);
      intent.putExtra("ARG_SHOW_ONLY_COMMENTS", false);
      ((Activity) getContext()).startActivityForResult(intent, 10123);
      ((Activity) getContext()).overridePendingTransition(0, 0);
    });
  }

}
