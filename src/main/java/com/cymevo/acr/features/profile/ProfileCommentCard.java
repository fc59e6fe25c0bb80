/*
 * Renders one profile activity entry about a comment: who commented on whose post, the comment's
 * text, time and image, and a preview of the post it belongs to. The constructor inflates the card
 * layout and binds its views. bindComment then reads the Post, Comment and creator from a
 * FeedEntry and sets the text and visibility of each part. The post appears either as a text and
 * first-media preview or, when any link-preview field is set, as a link preview that hides the
 * post card. Tapping the card body opens the post's detail screen through openPostDetail.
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
import com.cymevo.acr.datamodel.Comment;
import com.cymevo.acr.datamodel.FeedEntry;
import com.cymevo.acr.datamodel.MediaEntry;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.util.DateUtils;
import com.cymevo.util.ImageLoader;

import flow.gate.action.ActionGate;

import java.util.ArrayList;

public class ProfileCommentCard extends android.widget.LinearLayout implements View.OnClickListener {


    public ProfileCommentCard(Context context) {
        super(context);
        init();
    }

    @BindView(R.id.comment_card_body)
    View commentCardBody;
    @BindView(R.id.text_view_commented_on)
    TextView textViewCommentedOn;
    @BindView(R.id.ll_comment_photo_section)
    View commentPhotoSection;
    @BindView(R.id.textview_feed_comment_timestamp)
    TextView textViewCommentTimeStamp;
    @BindView(R.id.comment_description)
    TextView textViewCommentDescription;
    @BindView(R.id.img_card_view_comment)
    CardView CommentCardViewImageHolder;
    @BindView(R.id.image_view_comment_preview)
    ImageView imageViewCommentPreview;
    @BindView(R.id.ll_post_photo_section)
    View postPhotoSection;
    @BindView(R.id.post_description)
    TextView textViewPostDescription;
    @BindView(R.id.img_card_view)
    CardView postCardViewImageHolder;
    @BindView(R.id.image_view_post_preview)
    ImageView imageViewPostPreview;
    @BindView(R.id.play_video_comment_card)
    ImageView playVideoIcon;
    @BindView(R.id.post_card_in_comment)
    View postCardInComment;
    @BindView(R.id.preview_link_section_in_comment)
    View LinkSectionInComment;
    @BindView(R.id.preview_link_image)
    ImageView previewLinkImage;
    @BindView(R.id.preview_link_title)
    TextView previewLinkTitle;
    @BindView(R.id.preview_link_description)
    TextView previewLinkDescription;
    @BindView(R.id.preview_link)
    TextView previewLinkUrl;

    /**
     * View.inflate with this card as root attaches the layout and returns the card, so the bind
     * fills this class's own annotated fields.
     */
    private void init() {
        View view =
                LinearLayout.inflate(getContext(), R.layout.acr_comment_card_layout, this);
        ButterKnife.bind(view);
    }

    /**
     * The comment part is skipped when the comment is null, and the post part when the post is
     * null. Views that a branch does not reach keep the visibility they already had.
     */
    public void bindComment(final FeedEntry feedEntry) {

        final Post post = feedEntry.getPost();
        final Comment comment = feedEntry.getComment();
        User _commented_user = feedEntry.getCreatedBy();
        // The listener captures post and converts its id to a string with String.valueOf only when
        // tapped.
        commentCardBody.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPostDetail(String.valueOf(post.getId()));
                    }
                });

        if (comment != null) {

            String _post_author_first_name = post.getCreatedBy().firstName;
            String _comment_author_first_name = comment.getCreatedBy().firstName;
            String _commented_user_first_name = _commented_user.firstName;

            String _commented_on_text =
                    "Commented on " + _post_author_first_name + "'s post";
            // The match uses first names only. If the entry's creator and the post's author are
            // both "Ann", the line reads "Commented on your post". With creator "Ann" and author
            // "Bo" it reads "Commented on Bo's post".
            if (_commented_user_first_name.equals(_post_author_first_name)) {
                _commented_on_text = "Commented on your post";
            }
            textViewCommentedOn.setText(_commented_on_text);
            textViewCommentedOn.setVisibility(View.VISIBLE);

            String timestamp = DateUtils.formatTimestamp(comment.getTimestamp());
            textViewCommentTimeStamp.setText(timestamp);

            String description = comment.getText();
            // Because of trim, whitespace-only text counts as empty here, and the image check
            // below works the same way.
            if (description == null || description.trim().length() <= 0) {
                textViewCommentDescription.setVisibility(View.GONE);
            } else {
                textViewCommentDescription.setText(description);
                textViewCommentDescription.setVisibility(View.VISIBLE);
            }

            String image = comment.getImage();
            if (image == null || image.trim().length() <= 0) {
                CommentCardViewImageHolder.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(imageViewCommentPreview, image);
                CommentCardViewImageHolder.setVisibility(View.VISIBLE);
            }

        }

        if (post != null) {
            String _description = post.getText();
            if (TextUtils.isEmpty(_description)) {
                textViewPostDescription.setVisibility(View.GONE);
            } else {
                textViewPostDescription.setText(_description);
                textViewPostDescription.setVisibility(View.VISIBLE);
            }

            ArrayList<MediaEntry> _media_list = post.getMedia();
            // Only the first media item is previewed. With no media, the image holder and play
            // icon keep their previous visibility.
            if (_media_list != null && _media_list.size() > 0) {
                MediaEntry media = _media_list.get(0);
                String mediaImage = media.getImage();
                if (mediaImage == null || mediaImage.trim().length() <= 0) {
                    postCardViewImageHolder.setVisibility(View.GONE);
                } else {
                    ImageLoader.loadImage(imageViewPostPreview, mediaImage);
                    postCardViewImageHolder.setVisibility(View.VISIBLE);
                    // The play icon marks a video entry and is shown only together with a
                    // non-blank image.
                    if (!TextUtils.isEmpty(media.getVideo())) {
                        playVideoIcon.setVisibility(View.VISIBLE);
                    } else {
                        playVideoIcon.setVisibility(View.GONE);
                    }
                }
            }

            // The post photo section is shown only when the post has no text.
            if (TextUtils.isEmpty(_description)) {
                postPhotoSection.setVisibility(View.VISIBLE);
            } else {
                postPhotoSection.setVisibility(View.GONE);
            }

            String previewSource = post.getPreviewSource();
            String previewUrl = post.getPreviewUrl();
            String previewTitle = post.getPreviewTitle();
            String previewImage = post.getPreviewImage();
            // The link section is used when any of the four preview fields is non-empty.
            // previewSource takes part only in this test and is never displayed.
            if (TextUtils.isEmpty(previewUrl)
                    && TextUtils.isEmpty(previewSource)
                    && TextUtils.isEmpty(previewTitle)
                    && TextUtils.isEmpty(previewImage)) {
                LinkSectionInComment.setVisibility(GONE);
            } else {
                // Showing the link preview hides the post card, so the two never appear together
                // in this branch.
                postCardInComment.setVisibility(View.GONE);
                LinkSectionInComment.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(previewUrl)) {
                    previewLinkUrl.setText(previewUrl);
                    previewLinkUrl.setVisibility(View.VISIBLE);
                } else {
                    previewLinkUrl.setVisibility(View.GONE);
                }
                // The link description shows the post's own text, since no separate preview
                // description is read.
                if (!TextUtils.isEmpty(_description)) {
                    previewLinkDescription.setText(_description);
                    previewLinkDescription.setVisibility(View.VISIBLE);
                } else {
                    previewLinkDescription.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(previewTitle)) {
                    previewLinkTitle.setText(previewTitle);
                    previewLinkTitle.setVisibility(View.VISIBLE);
                } else {
                    previewLinkTitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(previewImage)) {
                    ImageLoader.loadImage(previewLinkImage, previewImage);
                    previewLinkImage.setVisibility(View.VISIBLE);
                } else {
                    previewLinkImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds the detail-screen intent inside a lambda handed to ActionGate.perform together with
     * the hosting Activity. Both casts require the card's context to be an Activity. The post id
     * and two false flags travel under the keys shown.
     */
    protected void openPostDetail(final String postId) {
        ActionGate.getInstance()
                .perform(
                        (Activity) getContext(),
                        () -> {
                            Intent i = new Intent(getContext(), PostDetailActivity.class);
                            i.putExtra("argPostId", postId);
                            i.putExtra("ARG_SHOW_KEYBOARD", false);
                            i.putExtra("ARG_SHOW_ONLY_COMMENTS", false);
                            // Calling overridePendingTransition(0, 0) right after starting the
                            // activity removes the switch animation.
                            getContext().startActivity(i);
                            ((Activity) getContext()).overridePendingTransition(0, 0);
                        });
    }
}
