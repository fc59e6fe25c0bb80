/*
 * Renders one feed post as a card that is filled from a Gson JsonObject and lets the reader like,
 * comment on, open, share, pin, report or delete the post. The constructor inflates the layout,
 * binds the views and wires the click listeners once. bind() stores the post in postData, and
 * onBindComplete() then runs a fixed chain of setup methods for the text, author, topic, preview
 * or media, comment section, menu, timestamp, privacy and counters. Several actions change
 * postData in place before or after sending a Retrofit request through ApiClient, and the
 * listeners read postData when they fire, so the card always acts on the post it was last bound
 * to. A Handler schedules a delayed like prompt while the card is attached, and hosts receive
 * removal and comment-start events through FeedCardListener.
 */
package com.cymevo.acr.features.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ImageViewerActivity;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.acr.features.post.details.detailscard.UsersListActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.config.AppConstants;
import com.cymevo.config.CurrentUser;
import com.cymevo.core.data.types.UsageType;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.helpers.DocumentOpener;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.mention.MentionFormatter;
import com.cymevo.customviews.widgets.HashtagSpan;
import com.cymevo.customviews.widgets.MultipleImageView;
import com.cymevo.customviews.widgets.PostImageView;
import com.cymevo.customviews.widgets.ProportionalLayout;
import com.cymevo.customviews.widgets.theme.CustomHexagonImageView;
import com.cymevo.customviews.widgets.theme.DocumentListAdapter;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.notify.ToastUtils;
import com.cymevo.popup.AlertPopup;
import com.cymevo.theme.ThemeColors;
import com.cymevo.util.DateUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.MediaUtils;
import com.cymevo.util.ShareUtils;
import com.cymevo.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flow.gate.action.ActionGate;
import retrofit2.Call;
import retrofit2.Response;

public class FeedPostCardNew extends LinearLayout implements View.OnClickListener {
    /**
     * Server id of the bound post, read from postData in onBindComplete and sent with the like,
     * comment, pin, notification, hide and delete requests and to the detail and likers screens.
     */
    protected String postId;
    /**
     * The object passed to bind. It either is the post or wraps it under "post", and it may carry
     * the latest comment under "comment", which postComment replaces after the server accepts a
     * new comment.
     */
    protected JsonObject feedItem;
    /**
     * The "write a comment" hint text. It is hidden while the inline editor is open and shown
     * again when the editor is removed; its text also becomes the editor's hint.
     */
    @BindView(R.id.feed_post_write_comment)
    TextView txtCommentAssistence;
    @BindView(R.id.icon_dot)
    View dotIcon;
    TextView textViewForPrice, numberOfComments;
    @BindView(R.id.privacy_text)
    TextView privacyText;
    @BindView(R.id.privacy_ll)
    LinearLayout privacyTextLl;
    LinearLayout llEnablePricing, linearLayoutOpInfo;
    @BindView(R.id.include_comments_container)
    View viewCommentsContainer;
    TextView tviewIn, textViewPostTitle;
    @BindView(R.id.residing_info)
    TextView residingInfo;
    @BindView(R.id.like_text)
    TextView likeTv;
    @BindView(R.id.comments_tv)
    TextView commentTv;
    @BindView(R.id.ll_time_stamp)
    View llTimeStamp;
    @BindView(R.id.like_click_view)
    View likeClickView;
    @BindView(R.id.like_icon)
    LottieAnimationView likeIcon;
    @BindView(R.id.ll_profile_details_container)
    LinearLayout llProfileDetailsContainer;
    @BindView(R.id.comments_icon)
    ImageView commentsIcon;
    @BindView(R.id.source_link)
    LinearLayout urlSourceContainer;
    protected EditText commentEditText;
    @BindView(R.id.documents_list)
    RecyclerView recyclerViewDocuments;
    protected TextView commentTextView;
    protected String userId;
    @BindView(R.id.fl_profile_pic_container)
    FrameLayout flProfilePicContainer;
    @BindView(R.id.imageview_write_comment_userpic)
    CustomHexagonImageView writeCommentUserIV;
    @BindView(R.id.profile_bg)
    ImageView ivProfilePicBg;
    @BindView(R.id.send_comment)
    ImageView imgSendIcon;
    @BindView(R.id.proportion_layout_feed_post_multiple_image_container)
    ProportionalLayout previewMultipleImageContainer;
    @BindView(R.id.multipleImageView)
    MultipleImageView multipleImageView;
    @BindView(R.id.ll_post_topic)
    LinearLayout llPostTopic;
    @BindView(R.id.op_online_icon)
    ImageView opOnlineIcon;
    @BindView(R.id.tv_preview_text)
    TextView previewTextView;
    @BindView(R.id.textview_feed_post_topic)
    TextView postTopic;
    /**
     * Popup for the three-dot button, rebuilt by setupMenu on every bind. hideTopPostMenuItems
     * checks it for null because a pin request can finish before a menu exists.
     */
    protected PopupMenu optionsMenu;
    /**
     * Author id of the comment shown under the post, set by setupComment. The comment avatar click
     * opens this profile and does nothing while it is still null.
     */
    private String creatorId;
    /**
     * Created in the constructor; it delays likeHintRunnable and is used to cancel it again.
     */
    private Handler handler;
    /**
     * Runnable posted by scheduleLikeHint to play the like prompt animation.
     */
    private Runnable likeHintRunnable;
    /**
     * True while the description shows its shortened "... more" form. A tap on the card or text
     * then re-runs setupText to expand the text instead of opening the detail screen.
     */
    private boolean isDescriptionTruncated;
    private FeedCardListener feedCardListener;
    /**
     * Same toggle as isDescriptionTruncated, but for the title view.
     */
    private boolean isTitleTruncated;
    /**
     * Adapter position given to bind. It is passed back through FeedCardListener and sent to the
     * detail screen as ITEM_POSITION.
     */
    private int itemPosition;
    private Typeface regularTypeface, semiBoldTypeface;
    /**
     * Set by setDisableNewComment. While true, setCommentTypingMode ignores every call.
     */
    private boolean commentDisabled;
    /**
     * Set to "Recommend" on every bind and sent as the post_type analytics property.
     * updateCommentHint compares it with AppConstants.POST_TYPE_ASK.
     */
    private String postType;
    /**
     * Pin state taken from "is_top_post" on bind (false when absent) and updated after pin and
     * unpin requests succeed.
     */
    private boolean isTopPost;
    private View rootLayout;
    private TextView userNameTextView;
    private TextView timestampTextView;
    private TextView likeCountTextView;
    private TextView postTextView;
    private VerticallyAdaptableHexagonImageView userPicView;
    private View noPreviewLayout;
    private View previewLayout;
    private PostImageView previewImageView;
    private TextView previewSourceTextView;
    private ImageView previewSourceLogo;
    private View playIcon;
    private CustomHexagonImageView commentUserPicView;
    private ImageView commentTypeIcon;
    private TextView commentTypeTextView;
    private ImageView highlightArrow;
    /**
     * Normalized and sanitized description kept for the pre-draw listener, which may replace the
     * view text with a shortened form of it.
     */
    private String descriptionText;
    /**
     * Sanitized title kept for the title pre-draw listener in the same way.
     */
    private String titleText;

    /**
     * Latest comment to preview, or null when the bound object has no "comment" key or its value
     * is not a JSON object.
     */
    private JsonObject commentJson;
    /**
     * Local copy of num_comments. It is read in setupCommentSection, bumped by postComment and
     * refreshed by updateCommentCount.
     */
    private int commentCount;
    /**
     * Whether the inline editor is in typing mode; setCommentTypingMode acts only when the
     * requested state differs from this one.
     */
    private boolean isCommentTyping;
    /**
     * Within this class only postComment assigns it, setting it to false. While it is false,
     * startWriteComment may create the editor and animates the switch from the hint to the editor.
     */
    private boolean hasCachedComment;
    /**
     * The post object every setup method and listener reads. It is replaced on each bind and
     * changed in place by the like, notification and comment actions.
     */
    private JsonObject postData;

    /**
     * Builds the card once. It inflates the layout, binds the views with ButterKnife, loads two
     * typefaces from assets and attaches listeners that read postData only when they fire, so bind
     * must run before any of them can be triggered. Listeners that start activities cast the
     * context to Activity, so the card must be created with an Activity context.
     */
    public FeedPostCardNew(Context context, int index) {
        super(context);
        UserSession.getUser().get("id").toString();
        this.isDescriptionTruncated = false;
        this.isTitleTruncated = false;

        // Plays the like prompt only if the icon is idle, so it never cuts into a running tap
        // animation. With a repeat count of 1, Lottie plays the prompt twice; the listener added
        // below then resets the icon.
        likeHintRunnable = () -> {

            if (!likeIcon.isAnimating()) {
                likeIcon.setAnimation(R.raw.acr_like_click_prompt_new);
                likeIcon.setRepeatCount(1);
                likeIcon.setProgress(0.0F);
                likeIcon.playAnimation();
            }
        };

        // Passing this card as the root attaches the inflated layout directly to the card, which
        // is why ButterKnife.bind(this, this) on the next line can find the annotated views.
        LayoutInflater.from(context).inflate(R.layout.cardview_feed_post_new, this);
        ButterKnife.bind(this, this);
        // Both typefaces are loaded per card. setupText applies the semi-bold one to the title and
        // the regular one to the description.
        regularTypeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/Poppins-Regular.ttf"
        );
        semiBoldTypeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/Poppins-SemiBold.ttf"
        );
        // The root layout's click handler opens the post detail, and other views forward their
        // taps to it.
        rootLayout = findViewById(R.id.linearlayout_feed_post_layout);
        userNameTextView = (TextView) findViewById(R.id.textview_feed_post_user_name);
        timestampTextView = (TextView) findViewById(R.id.textview_feed_post_timestamp);
        likeCountTextView = (TextView) findViewById(R.id.textview_feed_post_like_count);
        postTextView = (TextView) findViewById(R.id.textview_feed_post_text);
        userPicView = (VerticallyAdaptableHexagonImageView) findViewById(R.id.imageview_feed_post_userpic);
        noPreviewLayout = findViewById(R.id.linearlayout_no_preview_image_layout);
        previewLayout = findViewById(R.id.framelayout_feed_post_preview_layout);
        previewImageView = (PostImageView) findViewById(R.id.imageview_feed_post_image);
        previewSourceTextView = (TextView) findViewById(R.id.textview_feed_post_preview_source);
        previewSourceLogo = (ImageView) findViewById(R.id.source_logo);
        playIcon = findViewById(R.id.imageview_feed_post_play_icon);
        // The play icon opens preview_link read at tap time, so it follows whatever post is
        // currently bound; setupPreview shows the icon only when is_video is true.
        playIcon.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        ToastUtils.logAction("FEED_CARD", "VIDEO_PLAY_ICON");
                        String videoUrl = FeedPostCardNew.this.postData.getAsJsonPrimitive("preview_link").getAsString();
                        ViewUtils.openUrl(context, videoUrl);
                    }
                }
        );
        commentUserPicView = (CustomHexagonImageView) findViewById(R.id.imageview_feed_post_comment_userpic);
        // The write-comment avatar and the comment author avatar get the same one-unit grey border
        // with no corner rounding.
        writeCommentUserIV.setBorderWidth(1);
        writeCommentUserIV.setBorderColor(context.getResources().getColor(R.color.grey_f1f1f1));
        writeCommentUserIV.setBorderRadius(0);

        commentUserPicView.setBorderWidth(1);
        commentUserPicView.setBorderColor(context.getResources().getColor(R.color.grey_f1f1f1));
        commentUserPicView.setBorderRadius(0);
        // Gives the multi-image container a fixed ratio of 0.75 and keeps it hidden until
        // setupMediaDocuments shows it for media that are not all documents.
        previewMultipleImageContainer.setRatio(0.75F);
        previewMultipleImageContainer.requestLayout();
        previewMultipleImageContainer.setVisibility(View.GONE);
        // The invisible hit area over the like icon toggles the like, so taps do not depend on the
        // Lottie view's bounds.
        likeClickView.setOnClickListener(
                view -> toggleLike());
        // When any Lottie run ends, whether the tap animation or the prompt, the icon is reset to
        // the frame that matches liked_by_user. A finished like therefore leaves the static liked
        // frame, and a finished prompt leaves the unliked start frame.
        likeIcon.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                boolean isLiked = FeedPostCardNew.this.postData.getAsJsonPrimitive("liked_by_user").getAsBoolean();
                FeedPostCardNew.this.likeIcon.setAnimation(isLiked ? R.raw.acr_like_selected_static_frame_new : R.raw.acr_like_on_click_new);
                FeedPostCardNew.this.likeIcon.setRepeatCount(0);
                FeedPostCardNew.this.likeIcon.setProgress(0.0F);

            }
        });
        commentTextView = (TextView) findViewById(R.id.emojitextview_feed_post_comment_text);
        this.commentTypeIcon = ((ImageView) findViewById(R.id.photo_message_icon));
        this.commentTypeTextView = ((TextView) findViewById(R.id.textview_comment_type));
        this.highlightArrow = ((ImageView) findViewById(R.id.highlight_arrow));
        // White border of 1 dp converted to pixels for the author's hexagon avatar.
        int color = ResourcesCompat.getColor(
                getResources(),
                R.color.white,
                null
        );
        int sizeInPixels = ViewUtils.dpToPx(getResources(), 1);
        userPicView.setBorderColor(color);
        userPicView.setBorderWidth(sizeInPixels);

        // Tapping the like count opens the list of likers only when num_likes is nonzero. With
        // zero likes the tap is forwarded to the root layout, which either expands truncated text
        // or opens the post detail. The navigation is handed to ActionGate.getInstance().run with
        // the host activity.
        OnClickListener likeClickListener = view -> {
            if (postData.getAsJsonPrimitive("num_likes").getAsInt() != 0) {
                ActionGate.getInstance().run((Activity) getContext(), () -> {
                    Intent followersIntent = new Intent(getContext(), UsersListActivity.class);
                    followersIntent.putExtra("postId", postId);
                    this.getContext().startActivity(followersIntent);
                    ((Activity) this.getContext()).overridePendingTransition(0, 0);

                });
            } else {
                rootLayout.performClick();
            }
        };
        likeCountTextView.setOnClickListener(likeClickListener);
        likeTv.setOnClickListener(likeClickListener);
        // The avatar container and the name both open the post author's profile through
        // openProfile with userId, which bindCreator fills.
        flProfilePicContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FeedPostCardNew.this.openProfile(FeedPostCardNew.this.getContext(), FeedPostCardNew.this.userId);

            }
        });
        userNameTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FeedPostCardNew.this.openProfile(FeedPostCardNew.this.getContext(), FeedPostCardNew.this.userId);

            }
        });
        // The profile details row and the hexagon avatar forward to the name's click, so all four
        // author views behave the same.
        llProfileDetailsContainer.setOnClickListener(view -> userNameTextView.performClick());
        userPicView.setOnClickListener(view -> userNameTextView.performClick());

        // A tap on the card expands the description when it is shown shortened; otherwise it opens
        // the post detail without the keyboard.
        rootLayout.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        if (!FeedPostCardNew.this.isDescriptionTruncated) {
                            FeedPostCardNew.this.openPostDetail(false);
                        } else {
                            FeedPostCardNew.this.setupText();
                        }
                    }
                }
        );
        // Same rule as the root layout, so a tap on the description text itself behaves like a tap
        // on the card.
        postTextView.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        if (!FeedPostCardNew.this.isDescriptionTruncated) {
                            FeedPostCardNew.this.openPostDetail(false);
                        } else {
                            FeedPostCardNew.this.setupText();
                        }
                    }
                }
        );

        // The title uses its own flag, so a shortened title expands on tap even when the
        // description is not shortened. Both are expanded together, because setupText rebuilds
        // both views.
        textViewPostTitle.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View view) {
                        if (!FeedPostCardNew.this.isTitleTruncated) {
                            FeedPostCardNew.this.openPostDetail(false);
                        } else
                            FeedPostCardNew.this.setupText();
                    }
                }

        );


        // The Handler is created without an explicit Looper, so it runs on the thread that
        // constructs the card; views are built on the main thread, which is where the prompt must
        // run.
        handler = new Handler();
        writeCommentUserIV = (CustomHexagonImageView) findViewById(R.id.imageview_write_comment_userpic);
        // Loads the signed-in user's picture into the write-comment row; it does not depend on the
        // bound post.
        String imageURL = UserSession.getProfilePicture();
        ImageLoader.loadAvatar(
                writeCommentUserIV, imageURL
        );

        // Tapping the writer's own avatar calls openProfile with the session user id.
        writeCommentUserIV.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        FeedPostCardNew.this.openProfile(FeedPostCardNew.this.getContext(), UserSession.getUserId());
                    }
                }
        );
        // A tap anywhere in the write-comment row opens the post detail without the keyboard
        // rather than starting inline typing.
        findViewById(R.id.linearlayout_write_comment_section).setOnClickListener(view -> openPostDetail(false));

        // Opens the profile of the previewed comment's author; before any comment is bound,
        // creatorId is null and the tap is ignored.
        commentUserPicView.setOnClickListener(view -> {
            if (this.creatorId != null) {
                ProfileActivity.startWithUserId(context, this.creatorId);
            }
        });

        // Tints the send button's background drawable with a theme colour and sets it back on the
        // view.
        int primaryColor = ThemeColors.getThemeColor(3);
        Drawable bg = imgSendIcon.getBackground();

        bg.setTint(primaryColor);

        imgSendIcon.setBackground(bg);
    }

    /**
     * Shows or hides the link or image preview frame. setupPreview calls it last with whether a
     * preview was chosen, and the Glide failure listener calls it with false when the preview
     * image cannot load.
     */
    private void updatePreviewLayout(boolean isVisible) {
        if (isVisible) {
            int marginPx = ViewUtils.dpToPx(this.getResources(), 10);
            this.previewLayout.setVisibility(View.VISIBLE);


        } else {
            float marginDp = this.getResources().getDimension(R.dimen.feed_comments_top_margin);
            int marginPx = ViewUtils.dpToPx(this.getResources(), 5);
            this.previewLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Restores a draft comment. It reuses the EditText with id 505 if one is already in the
     * comment container, or else creates one and inserts it at index 0, then fills it with
     * cached_comment and replaces the hint and avatar with the send button. setupComment calls it
     * only when postData has cached_comment.
     */
    private void showCommentEditor() {
        commentEditText = (EditText) findViewById(505);
        LinearLayout commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        if (commentEditText == null) {
            commentEditText = getCommentEditText();
            commentContainer.addView(commentEditText, 0);
            commentContainer.setVisibility(View.VISIBLE);
        }

        String comment = this.postData.getAsJsonPrimitive("cached_comment").getAsString();
        this.commentEditText.setText(comment);

        this.txtCommentAssistence.setVisibility(View.GONE);
        this.imgSendIcon.setVisibility(View.VISIBLE);
        this.txtCommentAssistence.setVisibility(View.GONE);
        this.writeCommentUserIV.setVisibility(View.GONE);

        setupSendClick();
    }

    /**
     * Replaces the image preview with a plain strip that shows preview_source and opens
     * preview_link on tap. It is used when the preview image fails to load, and by setupPreview
     * when a post has a preview image but no link.
     */
    private void showNoPreview() {
        if (this.noPreviewLayout != null) {
            this.noPreviewLayout.setVisibility(View.VISIBLE);
            this.previewLayout.setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.textview_no_preview_source)).setText(this.postData.getAsJsonPrimitive("preview_source").getAsString());
            this.noPreviewLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    String previewLink = FeedPostCardNew.this.postData.getAsJsonPrimitive("preview_link").getAsString();
                    ViewUtils.openUrl(FeedPostCardNew.this.getContext(), previewLink);
                    ToastUtils.logAction("FEED_CARD", "READ_FULL_ARTICLE");
                }
            });
        }
    }

    /**
     * Undoes showCommentEditor. It removes the EditText with id 505 if present, hides its
     * container, clears the field and shows the hint and avatar again. It is safe to call when no
     * editor exists.
     */
    private void hideCommentEditor() {
        this.commentEditText = (EditText) this.findViewById(505);
        if (this.commentEditText != null) {
            LinearLayout commentContainer = (LinearLayout) this.findViewById(R.id.comment_container);
            commentContainer.removeView(this.commentEditText);
            commentContainer.setVisibility(View.GONE);
            this.commentEditText = null;
        }
        imgSendIcon.setVisibility(View.GONE);
        this.txtCommentAssistence.setVisibility(View.VISIBLE);
        writeCommentUserIV.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the share text as the localized post-type string, a space and the post URL. The URL
     * is the base URL stored under KEY_SHARE_URL (or the fallback), followed by
     * "/smart_forum/view_topics/" and unique_url; for example, base B and unique_url abc give
     * "B/smart_forum/view_topics/abc".
     */
    private void sharePost() {

        ToastUtils.logAction("FEED_CARD", "SHARE_ICON");
        postData.getAsJsonPrimitive("id").getAsString();
        String smartForumBaseUrl = UserSession.getPreferences().getString("KEY_SHARE_URL", "https://share.community.example");
        String smartForumPostUrl = smartForumBaseUrl + "/smart_forum/view_topics/" + this.postData.getAsJsonPrimitive("unique_url").getAsString();

        String postType = this.getContext().getString(R.string.p_share_post_type_meet_text);
        String shareableRecoMessage = postType + " " + smartForumPostUrl;
        ShareUtils.shareText(this.getContext(), "SHARE", shareableRecoMessage);
    }

    /**
     * Pulls the comments block up with a negative top margin, -56 dp when the preview frame is
     * visible and -55 dp otherwise, and keeps the other three margins. It runs last in
     * onBindComplete, after setupPreview has settled the preview visibility.
     */
    private void adjustCommentsMargin() {
        LayoutParams commentContainerParams = (LayoutParams) viewCommentsContainer.getLayoutParams();

        if(previewLayout.getVisibility() == View.VISIBLE){
            this.setViewMargins(viewCommentsContainer, commentContainerParams.leftMargin, ViewUtils.dpToPx(this.getResources(), -56), commentContainerParams.rightMargin, commentContainerParams.bottomMargin);

        } else{
            this.setViewMargins(viewCommentsContainer, commentContainerParams.leftMargin, ViewUtils.dpToPx(this.getResources(), -55), commentContainerParams.rightMargin, commentContainerParams.bottomMargin);
        }
    }

    /**
     * After a like, nudges the reader toward commenting. The arrow slides between -5 and 2 pixels
     * for one run plus 9 reversing repeats of 600 ms each (about 6 s) and then fades out, while
     * the hint text colour pulses between two greys on the same timing.
     */
    private void animateWriteCommentHint() {
        this.highlightArrow.setVisibility(VISIBLE);
        this.highlightArrow.setAlpha(1.0F);
        TranslateAnimation translatingAnimation = new TranslateAnimation(Animation.ABSOLUTE, -5.0F, Animation.ABSOLUTE, 2.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
        translatingAnimation.setDuration(600L);
        translatingAnimation.setRepeatCount(9);
        translatingAnimation.setRepeatMode(Animation.REVERSE);
        translatingAnimation.setInterpolator(new AccelerateInterpolator());
        translatingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FeedPostCardNew.this.highlightArrow.animate().alpha(0.0F).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Clearing any earlier animation before starting lets a quick second like restart the
        // slide from the beginning.
        this.highlightArrow.setAnimation(null);
        this.highlightArrow.startAnimation(translatingAnimation);
        TextView textView = (TextView) findViewById(R.id.feed_post_write_comment);
        // ofInt on the "textColor" property calls TextView.setTextColor(int); ArgbEvaluator blends
        // each colour channel, so the steps in between are real greys rather than integer
        // midpoints.
        ObjectAnimator textColorAnim = ObjectAnimator.ofInt(textView, "textColor", Color.parseColor("#b1b1b1"), Color.parseColor("#666666"));
        textColorAnim.setEvaluator(new ArgbEvaluator());
        textColorAnim.setRepeatMode(Animation.REVERSE);
        textColorAnim.setRepeatCount(9);
        textColorAnim.setDuration(600L);
        textColorAnim.start();
    }

    /**
     * Toggles the like with an optimistic update. liked_by_user and num_likes are changed in
     * postData at once, the count text is refreshed, and likePost or unlikePost is sent. The
     * success callbacks do nothing, and failures only show a toast. For example, with liked false
     * and num_likes "4", the tap animation plays, the prompt is cancelled and the count becomes 5
     * with liked true.
     */
    private void toggleLike() {


        boolean isCurrentlyLiked = this.postData.getAsJsonPrimitive("liked_by_user").getAsBoolean();
        String likeCountStr = this.postData.getAsJsonPrimitive("num_likes").getAsString();
        String likeMessage = this.postData.getAsJsonPrimitive("type").getAsString();
        // num_likes is read as a string and parsed, so a value that is not an integer string
        // throws NumberFormatException here.
        int likes = Integer.parseInt(likeCountStr);
        Analytics.AnalyticsEvent eventLogger = Analytics.newEvent();
        eventLogger.setName("Like On Feed");
        eventLogger.send();
        ToastUtils.logAction("FEED_CARD", "LIKE_POST");
        // Unliking resets the icon to the unliked start frame. The follow toast is skipped for
        // ask-type posts.
        if (isCurrentlyLiked) {
            this.likeIcon.cancelAnimation();
            this.likeIcon.setAnimation(R.raw.acr_like_on_click_new);
            this.likeIcon.setRepeatCount(0);
            this.likeIcon.setProgress(0.0F);
            if (!AppConstants.POST_TYPE_ASK.equals(likeMessage)) {
                ToastUtils.showToast(this.getContext(), R.string.toast_unfollow_post);
            }
            ApiClient.getService().unlikePost(this.postId).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    ToastUtils.showToast(FeedPostCardNew.this.getContext(), R.string.error_occured);
                }

                @Override
                public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {

                }
            });
            // liked_by_user must be false before scheduleLikeHint runs, because that method only
            // posts the prompt for unliked posts.
            postData.addProperty("liked_by_user", false);

            --likes;
            this.scheduleLikeHint();
        } else {
            // Liking cancels any pending prompt. If the prompt is already playing, the icon is
            // switched back to the tap animation so that playAnimation below plays the like and
            // not the prompt.
            this.handler.removeCallbacks(likeHintRunnable);
            if (this.likeIcon.isAnimating()) {
                this.likeIcon.cancelAnimation();
                this.likeIcon.setAnimation(R.raw.acr_like_on_click_new);
                this.likeIcon.setRepeatCount(0);
                this.likeIcon.setProgress(0.0F);
            }
            // When the icon was idle, the loaded composition is the unliked tap animation that
            // setLikeIcon or the end listener left in place.
            this.likeIcon.playAnimation();
            if (AppConstants.POST_TYPE_ASK.equals(likeMessage)) {
                ToastUtils.showToast(this.getContext(), R.string.toast_reask);
            } else {
                ToastUtils.showToast(this.getContext(), R.string.toast_follow_post);
            }

            ToastUtils.logEvent(this.getContext().getApplicationContext(), "Liked Post on Feed");
            this.animateWriteCommentHint();
            ApiClient.getService().likePost(this.postId).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    ToastUtils.showToast(FeedPostCardNew.this.getContext(), R.string.error_occured);

                }

                @Override
                public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {
                }
            });
            likes += 1;

            postData.addProperty("liked_by_user", true);
        }

        // Stores the new count and refreshes the text only. updateLikeCount(false) does not touch
        // the icon, so the running tap animation is not overwritten.
        postData.addProperty("num_likes", likes);

        updateLikeCount(false);
    }


    /**
     * Returns true when the type of every media item equals "DOCUMENT", ignoring case; an empty
     * array also returns true. For example, [DOCUMENT, document] gives true, and [DOCUMENT, IMAGE]
     * gives false at the second item.
     */
    private boolean allDocuments(JsonArray media) {
        for (JsonElement item : media) {
            if (!item.getAsJsonObject().getAsJsonPrimitive("type").getAsString().equalsIgnoreCase("DOCUMENT")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shortens text that is already laid out to maxLines and appends a grey "... more" marker as
     * HTML. It first clears the flag named by type ("description" or "title"; any other value
     * touches no flag). It returns the input unchanged when the view has no layout yet or fits in
     * maxLines; otherwise it sets the flag and builds the short form from the view's current text.
     */
    private String truncateText(TextView textView, String text, int maxLines, String type) {
        if (type.equals("description")) {
            this.isDescriptionTruncated = false;
        } else if (type.equals("title")) {
            this.isTitleTruncated = false;
        }
        // Before the first layout pass there is no Layout to count lines from, so the full text is
        // kept and no flag is set.
        if (textView.getLayout() == null) {
            return text;
        } else if (textView.getLayout().getLineCount() > maxLines) {
            if (type.equals("description")) {
                this.isDescriptionTruncated = true;
            } else if (type.equals("title")) {
                this.isTitleTruncated = true;
            }

            int lineCount = maxLines;
            int start = textView.getLayout().getLineStart(0);
            int end = textView.getLayout().getLineEnd(lineCount - 1);

            // The characters are cut from the text the view is showing, which is already rendered
            // from HTML, so the offsets match the layout's line offsets.
            String shortText = HtmlUtils.sanitize(textView.getText().toString().substring(start, end).trim());
            String suffix = "... more";

            // Width of the kept text measured as one unbroken line. The loop removes trailing
            // words until the text plus the suffix is no wider than this. For example, if the
            // suffix adds 80 px to a 900 px text, words totalling at least 80 px are dropped, or
            // the loop stops when no space is left.
            int shortTextLength = this.measureTextWidth(shortText, textView.getTextSize());

            // drop trailing words until the text plus the "more" suffix fits the original width
            for (int shrinkedTextLength = this.measureTextWidth(shortText + " " + suffix + "  ", textView.getTextSize()); shrinkedTextLength > shortTextLength && shortText.lastIndexOf(" ") >= 0; shrinkedTextLength = this.measureTextWidth(shortText + " " + "... more" + "  ", textView.getTextSize())) {
                shortText = shortText.substring(0, shortText.lastIndexOf(" ")).trim();
            }

            // The marker is wrapped in a font tag so that the later HtmlUtils.fromHtml call
            // renders it in grey after the kept text.
            shortText = shortText + "<font color=\"" + "#ababab"
                    + "\" size=\"" + 14 + "\">" + "... more" + "</font>";
            return shortText;
        } else {
            return text;
        }
    }

    /**
     * Shows the toast before the request is sent, but sets is_notification_on only in the success
     * callback. The menu title, which is read when the menu opens, therefore changes only after
     * the server accepts the request.
     */
    private void turnOnNotifications() {
        ToastUtils.showToast(this.getContext(), R.string.toast_notif_turend_on);
        ApiClient.getService().turnOnPostNotifications(this.postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {
                FeedPostCardNew.this.postData.addProperty("is_notification_on", true);
            }
        });
    }


    /**
     * Measures the tight pixel bounds of text on one line with a fresh Paint at the given size and
     * rounds the width up; truncateText uses it to compare widths.
     */
    private int measureTextWidth(String text, float textSizePx) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return (int) Math.ceil(bounds.width());
    }

    /**
     * Shows the like count. Zero or fewer likes show an empty number and an HTML "0 Likes" label;
     * one like shows "1" and "Like"; n likes show n and "Likes". Only the bind path passes true,
     * which also resets the icon to match liked_by_user.
     */
    private void updateLikeCount(boolean isInitialSetup) {
        int likeCount = this.postData.getAsJsonPrimitive("num_likes").getAsInt();
        if (likeCount <= 0) {
            this.likeCountTextView.setText("");
            likeTv.setText(Html.fromHtml("<font color=#00B7D8>0</font> <font color=#888888>Likes</font>"));
            this.likeCountTextView.setTextColor(this.getResources().getColor(R.color.link_blue));

        } else {
            this.likeCountTextView.setText(String.valueOf(likeCount));
            likeTv.setText(likeCount == 1 ? "Like" : "Likes");
            this.likeCountTextView.setTextColor(this.getResources().getColor(R.color.link_blue));
        }

        if (isInitialSetup) {
            boolean isCurrentlyLiked = this.postData.getAsJsonPrimitive("liked_by_user").getAsBoolean();
            this.setLikeIcon(isCurrentlyLiked);
        }
    }

    /**
     * With a bound post, opens ProfileActivity with the post's created_by object as a string in
     * argUserObject and a shared-element transition that pairs the author avatar ("userIcon") with
     * the background image ("profileBg"). userIdArg is used only by the startWithUserId path taken
     * when no post is bound.
     */
    private void openProfile(Context context, String userIdArg) {
        if (postData != null && !postData.getAsJsonObject("created_by").isJsonNull()) {
            Pair<View, String> avatar = Pair.create(userPicView, "userIcon");
            Pair<View, String> username = Pair.create(ivProfilePicBg, "profileBg");

            ViewCompat.setTransitionName(flProfilePicContainer, flProfilePicContainer.getTransitionName());
            // makeSceneTransitionAnimation needs an Activity, so the context passed in must be
            // one.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, username, avatar);
            Intent intent = new Intent(this.getContext(), ProfileActivity.class);
            intent.putExtra("argUserObject", String.valueOf(this.postData.getAsJsonObject("created_by")));
            context.startActivity(intent, options.toBundle());
        } else {
            ProfileActivity.startWithUserId(context, userIdArg);
        }
    }

    /**
     * Shows "$ " followed by the price when postData has a non-empty "price"; for example, "20" is
     * shown as "$ 20". A missing or empty price hides the view, and the pricing toggle row is
     * hidden in both cases.
     */
    private void updatePrice() {
        String priceValue = "";
        if (this.postData.has("price")) {
            priceValue = this.postData.getAsJsonPrimitive("price").getAsString();
        }
        if (!priceValue.isEmpty()) {
            this.textViewForPrice.setText("$ " + priceValue);
            this.textViewForPrice.setVisibility(View.VISIBLE);
        } else {
            this.textViewForPrice.setVisibility(View.GONE);
        }

        this.llEnablePricing.setVisibility(View.GONE);
    }

    /**
     * Hides both pin and unpin menu items after either request succeeds, so the same pin action
     * cannot be picked again from this menu.
     */
    private void hideTopPostMenuItems() {
        if (this.optionsMenu != null) {
            Menu menu = this.optionsMenu.getMenu();
            MenuItem addPinnedPost = menu.findItem(R.id.add_top_post);
            MenuItem removePinnedPost = menu.findItem(R.id.remove_top_post);
            addPinnedPost.setVisible(false);
            removePinnedPost.setVisible(false);
        }
    }

    /**
     * Asks the server to hide the post and shows a toast only on a successful response; the card
     * itself stays in the list.
     */
    private void hidePost() {
        ApiClient.getService().hidePost(this.postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {
                if (ApiClient.isSuccessful(jsonResponse, response)) {
                    ToastUtils.showToastText(FeedPostCardNew.this.getContext(), "Post hidden");
                }
            }
        });
    }

    /**
     * Shows the post's media in one of two ways. If any item is not a document, all items go to
     * MultipleImageView inside the ratio container. If all items are documents, or the array is
     * empty, they are listed in a vertical RecyclerView. In both views a tap opens the item's
     * "doc" URL through DocumentOpener, but only when HtmlUtils.isValidUri accepts it.
     */
    private void setupMediaDocuments() {
        final JsonArray media = this.postData.getAsJsonArray("media");
        if (!this.allDocuments(media)) {
            previewMultipleImageContainer.setVisibility(View.VISIBLE);
            multipleImageView.setVisibility(View.VISIBLE);
            multipleImageView.setUsedForFeed(UsageType.FEED);
            multipleImageView.loadImages(media);

            multipleImageView.setMultipleImageViewListener(new MultipleImageView.MultipleImageViewListener() {
                @Override
                public void onAllImagesDeleted() {
                }

                @Override
                public void onImageDeleted(int position) {
                }

                @Override
                public void onImageShown(int position) {
                }

                @Override
                public void onImageScrolled(int position) {
                }

                @Override
                public void onImageTapped(int position) {
                    String documentUrl = media.get(position).getAsJsonObject().getAsJsonPrimitive("doc").getAsString();
                    if (HtmlUtils.isValidUri(Uri.parse(documentUrl))) {
                        DocumentOpener.open(FeedPostCardNew.this.getContext(), documentUrl);
                    }
                }

                // A long press opens the full-screen viewer with the whole media array as JSON and
                // the pressed index, fading between the screens.
                @Override
                public void onImageLongPressed(int position) {
                    Intent multipleImageIntent = new Intent(FeedPostCardNew.this.getContext(), ImageViewerActivity.class);
                    multipleImageIntent.putExtra("multiple_image_url", media.toString());
                    multipleImageIntent.putExtra("multiple_image_position", position);
                    FeedPostCardNew.this.getContext().startActivity(multipleImageIntent);
                    ((Activity) FeedPostCardNew.this.getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            this.previewLayout.setVisibility(View.VISIBLE);
            this.recyclerViewDocuments.setVisibility(View.GONE);

        } else {
            this.multipleImageView.setVisibility(View.GONE);
            previewMultipleImageContainer.setVisibility(View.GONE);
            this.previewLayout.setVisibility(View.GONE);
            DocumentListAdapter documentListAdapter = new DocumentListAdapter(this.getContext());
            documentListAdapter.setOnDocumentClickListener(position -> {
                String documentUrl = media.get(position).getAsJsonObject().getAsJsonPrimitive("doc").getAsString();
                if (HtmlUtils.isValidUri(Uri.parse(documentUrl))) {
                    DocumentOpener.open(getContext(), documentUrl);
                }
            });
            documentListAdapter.setDocuments(media);
            this.recyclerViewDocuments.setVisibility(View.VISIBLE);
            this.recyclerViewDocuments
                    .setLayoutManager(
                            new LinearLayoutManager(
                                    this.getContext(),
                                    LinearLayoutManager.VERTICAL,
                                    false
                            )
                    );
            this.recyclerViewDocuments.setAdapter(documentListAdapter);
        }
    }

    /**
     * Loads a single post image using the image_width and image_height floats cut down to ints. It
     * picks one of two type codes depending on whether the URL's extension contains "gif"; a URL
     * with no extension gives an empty string and the second code. A tap opens the link when there
     * is one; otherwise it converts postData with Gson into a Post and opens it alone in
     * PhotoPreviewActivity.
     */
    private void setupImagePreview(String imageUrl, String linkUrl) {
        int imageWidth = (int) this.postData.getAsJsonPrimitive("image_width").getAsFloat();
        int imageHeight = (int) this.postData.getAsJsonPrimitive("image_height").getAsFloat();
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        byte imageType = fileExtension.contains("gif") ? (byte) 22 : (byte) 21;
        this.previewImageView.setImage(imageType, imageWidth, imageHeight, imageUrl);

        this.previewLayout.setOnClickListener(view -> {
            if (linkUrl.isEmpty()) {
                GsonBuilder gson = new GsonBuilder();
                Post post = gson.create().fromJson(postData, Post.class);
                ArrayList<Post> posts = new ArrayList<>(1);
                posts.add(post);
                PhotoPreviewActivity.start(getContext(), posts, 0, post.getCreatedBy().id, "IS_USER_PHOTOS", 1, FeedPostCardNew.class.getSimpleName(), false);
            } else {
                ViewUtils.openUrl(this.getContext(), linkUrl);
            }
        });
    }

    /**
     * Sends the pin request with a duration code from showPinDialog. On success it marks the card
     * as top post, hides the pin items and asks the host tab screen to refresh; no failure
     * handling is added here.
     */
    private void pinPost(String duration) {
        ApiClient.getService().pinPost(this.postId, duration).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {
                FeedPostCardNew.this.isTopPost = true;
                FeedPostCardNew.this.hideTopPostMenuItems();
                FeedPostCardNew.this.refreshTabScreen();
            }
        });
    }

    /**
     * Binds a post to this card. When isDirectObject is true the object is the post itself;
     * otherwise the post is read from its "post" member. Both truncation flags are reset so that a
     * recycled card measures the new text in full before deciding whether to shorten it.
     */
    public void bind(JsonObject jsonObject, boolean isDirectObject, int itemPosition) {
        this.feedItem = jsonObject;
        if (isDirectObject) {
            this.postData = jsonObject;
        } else {
            this.postData = jsonObject.getAsJsonObject("post");
        }
        this.itemPosition = itemPosition;
        this.isDescriptionTruncated = false;
        this.isTitleTruncated = false;
        if (postData.has("is_top_post")) {
            isTopPost = postData.get("is_top_post").getAsBoolean();
        } else {
            isTopPost = false;
        }
        if (!jsonObject.has("comment") || !(jsonObject.get("comment") instanceof JsonObject)) {
            this.commentJson = null;
        } else {
            this.commentJson = jsonObject.getAsJsonObject("comment");
        }
        if (jsonObject.has("reason_message_urlized") && !jsonObject.getAsJsonPrimitive("reason_message_urlized").getAsString().equals("")) {
            jsonObject.getAsJsonPrimitive("reason_message_urlized").getAsString();
        }
        onBindComplete();
    }

    /**
     * Runs the setup steps in an order some of them depend on. postId is read first for the calls
     * and listeners that follow. bindCreator sets the visibility of the residing info before
     * updateTimestamp uses it to show the dot. setupPreview settles the preview frame before
     * adjustCommentsMargin reads it. updateLikeCount(true) resets the like icon for the new post.
     */
    private void onBindComplete() {
        this.postId = this.postData.getAsJsonPrimitive("id").getAsString();
        this.postType = "Recommend";
        this.updatePrice();
        this.setupText();
        this.bindCreator();
        this.updateTopic();
        this.setupPreview();
        this.setupCommentSection();
        this.setCommentTypingMode(false);
        this.setupMenu();
        this.updateTimestamp();
        this.updatePrivacy();
        this.updateLikeCount(true);
        this.updateCommentCount();
        this.updateExtraViews();
        this.adjustCommentsMargin();
    }

    /**
     * Mirror of turnOnNotifications: the toast is shown first, and is_notification_on becomes
     * false only after the request succeeds.
     */
    private void turnOffNotifications() {
        ToastUtils.showToast(this.getContext(), R.string.toast_notif_turend_off);
        ApiClient.getService().turnOffPostNotifications(this.postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {
                FeedPostCardNew.this.postData.addProperty("is_notification_on", false);
            }
        });
    }

    /**
     * Opens inline typing. It logs the action, creates and inserts the editor when there is
     * neither a draft nor an existing editor, tells the listener which card and position started,
     * and registers the EditText with the host when the host is a BaseActivity. Without a draft,
     * it animates the change from the hint to the editor. It is reached through
     * setCommentTypingMode(true).
     */
    private void startWriteComment() {
        Analytics.AnalyticsEvent eventLogger = Analytics.newEvent();
        eventLogger.setName("Comment On Feed");
        eventLogger.send();
        ToastUtils.logEvent(this.getContext().getApplicationContext(), "Start Write Comment");
        ToastUtils.logAction("FEED_CARD", "WRITE_COMMENT");
        LinearLayout commentSection = (LinearLayout) this.findViewById(R.id.linearlayout_write_comment_section);
        final LinearLayout commentContainer = (LinearLayout) this.findViewById(R.id.comment_container);
        if (!this.hasCachedComment && this.commentEditText == null) {
            this.commentEditText = this.getCommentEditText();
            setupSendClick();
            ((Activity) this.getContext()).getWindow().getDecorView().getRootView();
            commentContainer.addView(this.commentEditText, 0);
            commentContainer.setVisibility(View.VISIBLE);
        }

        if (this.feedCardListener != null) {
            this.feedCardListener.onCommentStarted(this, this.itemPosition);
        }

        try {
            ((BaseActivity) this.getContext()).registerEditText(this.commentEditText);
        } catch (ClassCastException ignored) {
            // the hosting screen does not manage comment input
        }

        if (!this.hasCachedComment) {
            // AutoTransition animates the row's layout change. The hint is excluded, so it
            // disappears at once instead of fading out under the editor.
            TransitionSet set = new AutoTransition();
            set.excludeTarget(this.txtCommentAssistence, true);
            TransitionManager.beginDelayedTransition(commentSection, set);

            try {
                this.txtCommentAssistence.setVisibility(GONE);
                this.writeCommentUserIV.setVisibility(GONE);
                imgSendIcon.setVisibility(VISIBLE);
                this.commentEditText.setVisibility(VISIBLE);
            } catch (NullPointerException e) {
                String message = e.getMessage();
                message = message + " cardHasCachedComment = " + this.hasCachedComment + " commentEditText null = " + (this.commentEditText == null);
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException(message));
            }

        }
    }

    /**
     * Creates the inline comment field. It has no background, a 36 dp minimum height, 12 dp side
     * padding and the hint text copied from the write-comment label. The fixed id 505 is how
     * showCommentEditor and hideCommentEditor find it again.
     */
    private EditText getCommentEditText() {
        EditText et = new EditText(this.getContext());
        int endpadding = ViewUtils.dpToPx(this.getResources(), 12);
        int startpadding = ViewUtils.dpToPx(this.getResources(), 12);
        int caret = Color.parseColor("#b1b1b1");
        int commenttextcolor = Color.parseColor("#4a434e");
        int caretDrawable = ViewUtils.dpToPx(this.getResources(), 24);
        CharSequence hint = this.txtCommentAssistence.getText();

        et.setId(505);
        et.setBackground(null);

        et.setClickable(false);
        et.setMinimumHeight(ViewUtils.dpToPx(this.getResources(), 36));
        et.setPadding(startpadding, et.getPaddingTop(), endpadding, et.getPaddingBottom());
        et.setHint(hint);
        et.setHintTextColor(caret);
        et.setTextColor(commenttextcolor);
        et.setTextSize(14.0F);

        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // A width of 0 with weight 1 makes the field fill whatever width the row has left. The
        // gravity value 16 equals Gravity.CENTER_VERTICAL.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = 16;
        layoutParams.weight = 1.0F;
        et.setLayoutParams(layoutParams);
        return et;
    }

    /**
     * Posts the like prompt to run 5000 ms later, but only when the handler and post exist and the
     * post is not liked. It is called when the card is attached and after an unlike; the runnable
     * is removed on detach and on like.
     */
    private void scheduleLikeHint() {
        if (this.handler != null && this.postData != null && !this.postData.getAsJsonPrimitive("liked_by_user").getAsBoolean()) {
            this.handler.postDelayed(this.likeHintRunnable, 5000L);
        }
    }

    /**
     * Sends a new comment of 1 to 300 characters; for example, 300 characters are accepted and 301
     * are rejected with a toast. The count is bumped in postData and on screen before the request.
     * On a successful response the count is written again and the server's comment object replaces
     * feedItem's "comment". The draft keys are removed and the text is shown at once as the
     * current user's comment.
     */
    private void postComment(String commentText) {
        if (commentText.length() < 1) {
            Toast.makeText(this.getContext(), "Type at least one character", Toast.LENGTH_SHORT).show();
        } else if (commentText.length() > 300) {
            Toast.makeText(this.getContext(), "Comment exceeds " + 300 + " character limit", Toast.LENGTH_SHORT).show();
        } else {
            Analytics.AnalyticsEvent eventLogger = Analytics.newEvent();
            eventLogger.setName("Add_Comment");
            eventLogger.addProperty("post_type", this.postType);
            eventLogger.addProperty("from_gender", "");
            eventLogger.addProperty("to_gender", "");
            eventLogger.addProperty("screen", "Feed_Tabs");

            eventLogger.send();
            ToastUtils.logAction("FEED_CARD", "CREATED_COMMENT");

            this.commentCount += 1;
            this.postData.addProperty("num_comments", this.commentCount);
            List<JsonElement> media = Collections.emptyList();
            // The media list is always empty here, so the request carries the serialized empty
            // list "[]".
            String mediaJson = (new GsonBuilder()).create().toJson(media);
            updateCommentCount();

            ApiClient.getService().addComment(this.postId, commentText, "", mediaJson, UserSession.getComplexId(), false, "COMMENTED_FROM_FEED", null, UserSession.getString("key_forum_permissions_json", "{}")).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    Toast.makeText(FeedPostCardNew.this.getContext(), "Posting comment failed", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {
                    if (ApiClient.isSuccessful(jsonResponse, response)) {
                        JsonObject commentDataJson = jsonResponse.getAsJsonObject().get("comment").getAsJsonObject();
                        FeedPostCardNew.this.postData.addProperty("num_comments", FeedPostCardNew.this.commentCount);
                        FeedPostCardNew.this.feedItem.add("comment", commentDataJson);
                        FeedPostCardNew.this.updateCommentCount();
                    }
                }
            });
            this.postData.remove("cached_comment");
            this.postData.remove("cursor_pos");
            User currentUser = CurrentUser.user;
            // Passing true for isFromCache stops setupComment from showing or hiding the editor,
            // and passing an empty imageUrl shows the comment as plain text.
            this.setupComment(currentUser.id, currentUser.firstName.concat(" "), commentText, CurrentUser.user.profilePicture, "", true, "");
            this.hasCachedComment = false;
            // Setting the flag to true first makes the next call take the true-to-false branch, so
            // typing mode always ends after sending, unless new comments are disabled.
            this.isCommentTyping = true;
            this.setCommentTypingMode(false);
            this.numberOfComments.setText("");
        }
    }

    /**
     * Only a TabScreenActivity host is asked to refresh its interact tab; other hosts are left
     * unchanged.
     */
    private void refreshTabScreen() {
        if (this.getContext() instanceof TabScreenActivity) {
            ((TabScreenActivity) this.getContext()).refreshInteractTab();
        }

    }

    /**
     * Unpins the post; on success it clears the top-post flag, hides the pin items and refreshes
     * the host tab, the same as pinPost.
     */
    private void unpinPost() {
        ApiClient.getService().unpinPost(this.postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {
                FeedPostCardNew.this.isTopPost = false;
                FeedPostCardNew.this.hideTopPostMenuItems();
                FeedPostCardNew.this.refreshTabScreen();
            }
        });
    }

    /**
     * The send button posts whatever is in commentEditText. When the field has been removed and
     * set to null, the NullPointerException is caught and the tap does nothing.
     */
    private void setupSendClick() {
        imgSendIcon.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        try {
                            FeedPostCardNew.this.postComment(FeedPostCardNew.this.commentEditText.getText().toString());
                        } catch (NullPointerException e) {
                        }

                    }
                }
        );
    }

    /**
     * Resets the comment preview for the new post, then reads num_comments and shows the latest
     * comment when there is one. The first media item decides how an attachment is labelled: for
     * "DOCUMENT" its doc URL is used, and for any other type its image URL. A missing text gives
     * "" and a missing profile picture gives "". The hint is updated last, because it depends on
     * commentCount.
     */
    private void setupCommentSection() {
        View commentSection = this.findViewById(R.id.linearlayout_comment_section);
        View commentContainer = this.findViewById(R.id.comment_container);
        commentSection.setVisibility(View.GONE);
        commentContainer.setVisibility(View.GONE);
        commentTextView.setText("");
        commentTextView.setVisibility(View.VISIBLE);
        commentTextView.setTextColor(getResources().getColor(R.color.grey_700));

        this.txtCommentAssistence = (TextView) this.findViewById(R.id.feed_post_write_comment);
        this.commentCount = this.postData.getAsJsonPrimitive("num_comments").getAsInt();
        if (this.commentJson != null) {
            JsonObject commentObject = this.commentJson.getAsJsonObject("created_by");
            String commentText = "";
            String attachmentType = "";
            JsonArray media = this.commentJson.getAsJsonArray("media");
            if (media.size() > 0) {
                JsonObject mediaItem = media.get(0).getAsJsonObject();
                String mediaType = mediaItem.getAsJsonPrimitive("type").getAsString();
                if (mediaType.equals("DOCUMENT")) {
                    commentText = mediaItem.getAsJsonPrimitive("doc").getAsString();
                } else {
                    commentText = mediaItem.getAsJsonPrimitive("image").getAsString();
                }

                attachmentType = mediaType;
            }
            this.setupComment(commentObject.getAsJsonPrimitive("id").getAsString(), commentObject.getAsJsonPrimitive("first_name").getAsString() + " ", this.commentJson.has("text") ? this.commentJson.getAsJsonPrimitive("text").getAsString() : "", commentObject.has("profile_picture") ? commentObject.getAsJsonPrimitive("profile_picture").getAsString() : "", commentText, false, attachmentType);
        }

        this.updateCommentHint();
    }

    /**
     * Changes margins only when the view's LayoutParams support margins; for any other type the
     * call does nothing.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }

    }

    /**
     * Copies num_comments into commentCount and shows it. Zero shows an empty number and an HTML
     * "0 Comments" label; one shows "1" and " Comment"; more shows the number and " Comments",
     * with the leading space separating the label from the number.
     */
    private void updateCommentCount() {
        int count = this.postData.getAsJsonPrimitive("num_comments").getAsInt();
        this.commentCount = count;

        if (count == 0) {
            numberOfComments.setText("");
            commentTv.setText(Html.fromHtml("<font color=#00B7D8>0</font> <font color=#888888>Comments</font>"));
            numberOfComments.setTextColor(getResources().getColor(R.color.link_blue));

        } else {
            numberOfComments.setText(String.valueOf(count));
            commentTv.setText(commentCount == 1 ? " Comment" :
                    " Comments");
            numberOfComments.setTextColor(getResources().getColor(R.color.link_blue));
        }
    }

    /**
     * Fills the title and description. It trims the description and collapses three or more
     * newlines into two, so "a\n\n\n\nb" becomes "a\n\nb". Each view first gets the full text so
     * it can lay out, and a one-time pre-draw listener then decides from the real layout whether
     * to shorten it. Calling setupText again while a text is shortened shows it in full.
     */
    private void setupText() {
        this.descriptionText = this.postData.getAsJsonPrimitive("urlized_text").getAsString().trim().replaceAll("\n\n\n+", "\n\n");
        this.titleText = this.postData.getAsJsonPrimitive("title").getAsString();
        if (!this.titleText.trim().equals("")) {
            this.titleText = HtmlUtils.sanitize(this.titleText);
            this.textViewPostTitle.setText(HtmlUtils.fromHtml(this.titleText));
            // A title shorter than 84 characters with no description gets the larger title size.
            // Every other case, including long titles, uses the smaller title size next to a
            // description.
            if (titleText.length() < 84 && TextUtils.isEmpty(descriptionText)) {
                textViewPostTitle.setTypeface(semiBoldTypeface);
                this.textViewPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.acr_title_text_size));
            } else if (titleText.length() < 84 && !TextUtils.isEmpty(descriptionText)) {
                textViewPostTitle.setTypeface(semiBoldTypeface);
                this.textViewPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.acr_desc_to_title_text_size));
            } else {
                textViewPostTitle.setTypeface(semiBoldTypeface);
                this.textViewPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.acr_desc_to_title_text_size));
            }

            this.textViewPostTitle.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            // The listener removes itself first, so it runs once per setupText
                            // call; staying registered would truncate again on every frame.
                            FeedPostCardNew.this.textViewPostTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                            int maxCharLength = FeedPostCardNew.this.getContext().getResources().getInteger(R.integer.feed_title_text_truncate_length);
                            // The character limit from resources decides whether shortening is
                            // tried; truncateText then counts laid-out lines against 3 for the
                            // title (12 for the description) and may still keep the text whole.
                            boolean isTruncated = FeedPostCardNew.this.titleText.length() > maxCharLength;
                            String modifiedText;
                            // This is the expand toggle: if the title was shortened when setupText
                            // was called, this pass clears the flag and shows the full text.
                            if (FeedPostCardNew.this.isTitleTruncated || !isTruncated) {
                                FeedPostCardNew.this.isTitleTruncated = false;
                                modifiedText = FeedPostCardNew.this.titleText;
                            } else {
                                modifiedText = FeedPostCardNew.this.truncateText(FeedPostCardNew.this.textViewPostTitle, FeedPostCardNew.this.titleText, 3, "title");
                            }
                            // Hashtags are searched in the plain text of the same fromHtml output
                            // that builds the SpannableString, so the found indices line up with
                            // the spans.
                            List hashtagIndices = HashtagSpan.findTags(HtmlUtils.fromHtml(modifiedText).toString(), '#');
                            SpannableString htmlPostText = new SpannableString(HtmlUtils.fromHtml(modifiedText));
                            for (int i = 0; i < hashtagIndices.size(); ++i) {
                                int[] indices = (int[]) hashtagIndices.get(i);
                                htmlPostText.setSpan(new HashtagSpan(FeedPostCardNew.this.getContext()), indices[0], indices[1], 0);
                            }


                            SpannableString formattedPostText = MentionFormatter.format(FeedPostCardNew.this.getContext(), htmlPostText, " post ", FeedPostCardNew.this.postData.getAsJsonPrimitive("id").getAsString(), FeedPostCardNew.this.postData.getAsJsonArray("user_mentions"));
                            ViewUtils.setTitleText(FeedPostCardNew.this.getContext(), FeedPostCardNew.this.textViewPostTitle, formattedPostText);

                            // The return value goes to the view tree: true lets this frame draw,
                            // and false cancels it so that drawing is retried with the new text.
                            return isTruncated;
                        }
                    }
            );
            this.textViewPostTitle.setVisibility(View.VISIBLE);
        } else {
            this.textViewPostTitle.setVisibility(View.GONE);
        }
        if (!this.descriptionText.trim().equals("")) {
            this.descriptionText = HtmlUtils.sanitize(this.descriptionText);
            this.postTextView.setText(HtmlUtils.fromHtml(this.descriptionText));
            // A description shorter than 85 characters with an empty title gets the larger title
            // size; every other description uses the normal description size.
            if (descriptionText.length() < 85 && TextUtils.isEmpty(postData.getAsJsonPrimitive("title").getAsString())) {
                postTextView.setTypeface(regularTypeface);
                this.postTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.acr_title_text_size));
            } else if (descriptionText.length() > 84 && TextUtils.isEmpty(postData.getAsJsonPrimitive("title").getAsString())) {
                postTextView.setTypeface(regularTypeface);
                this.postTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.acr_desc_text_size));
            } else {
                postTextView.setTypeface(regularTypeface);

                this.postTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.acr_desc_text_size));
            }
            this.postTextView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            FeedPostCardNew.this.postTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                            int maxCharLength = FeedPostCardNew.this.getContext().getResources().getInteger(R.integer.feed_post_text_truncate_length);
                            // Same gate as for the title, using the description limit from
                            // resources and 12 lines.
                            boolean isTruncated = FeedPostCardNew.this.descriptionText.length() > maxCharLength;
                            String modifiedText;
                            if (FeedPostCardNew.this.isDescriptionTruncated || !isTruncated) {
                                FeedPostCardNew.this.isDescriptionTruncated = false;
                                modifiedText = FeedPostCardNew.this.descriptionText;
                            } else {
                                modifiedText = FeedPostCardNew.this.truncateText(FeedPostCardNew.this.postTextView, FeedPostCardNew.this.descriptionText, 12, "description");
                            }
                            List hashtagIndices = HashtagSpan.findTags(HtmlUtils.fromHtml(modifiedText).toString(), '#');
                            SpannableString htmlPostText = new SpannableString(HtmlUtils.fromHtml(modifiedText));
                            for (int i = 0; i < hashtagIndices.size(); ++i) {
                                int[] indices = (int[]) hashtagIndices.get(i);
                                htmlPostText.setSpan(new HashtagSpan(FeedPostCardNew.this.getContext()), indices[0], indices[1], 0);
                            }


                            SpannableString formattedPostText = MentionFormatter.format(FeedPostCardNew.this.getContext(), htmlPostText, " post ", FeedPostCardNew.this.postData.getAsJsonPrimitive("id").getAsString(), FeedPostCardNew.this.postData.getAsJsonArray("user_mentions"));
                            ViewUtils.setPostText(FeedPostCardNew.this.getContext(), FeedPostCardNew.this.postTextView, formattedPostText);

                            return isTruncated;
                        }
                    }
            );
            this.postTextView.setVisibility(View.VISIBLE);
        } else {
            this.postTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one preview from the post fields. With an "image", media go to setupMediaDocuments,
     * or else a single image is shown. With no image, and a missing link or preview image, media
     * are shown if present; otherwise nothing is shown, or the plain source strip if there is a
     * preview image but no link. With both a link and a preview image, a link card is built. For
     * example, link "x" with no preview image and no media shows nothing.
     */
    private void setupPreview() {
        if (this.postData == null) {
            return;
        }
        String image = this.postData.getAsJsonPrimitive("image").getAsString();
        final String link = this.postData.getAsJsonPrimitive("preview_link").getAsString();
        String previewImage = this.postData.getAsJsonPrimitive("preview_image").getAsString();
        this.playIcon.setVisibility(View.GONE);
        if (this.noPreviewLayout != null) {
            this.noPreviewLayout.setVisibility(View.GONE);
        }

        // Clears the old bitmap so a recycled card does not show the previous post's image while
        // the new one loads.
        this.previewImageView.setImageResource(android.R.color.transparent);
        this.previewTextView.setVisibility(View.GONE);
        final JsonArray media = this.postData.getAsJsonArray("media");
        boolean previewIsShown = true;
        if (!TextUtils.isEmpty(image)) {
            if (media.size() > 0) {
                this.setupMediaDocuments();
                this.previewImageView.setVisibility(View.GONE);
            } else {
                this.setupImagePreview(image, link);
                previewMultipleImageContainer.setVisibility(View.GONE);
                this.previewImageView.setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE hides the source row but keeps its space in the layout.
            urlSourceContainer.setVisibility(View.INVISIBLE);
        } else if (TextUtils.isEmpty(link) || TextUtils.isEmpty(previewImage)) {
            if (media.size() > 0) {
                this.setupMediaDocuments();
                this.previewImageView.setVisibility(View.GONE);
                urlSourceContainer.setVisibility(View.INVISIBLE);
            } else {
                if (TextUtils.isEmpty(link) && !TextUtils.isEmpty(previewImage)) {
                    this.showNoPreview();
                }
                previewIsShown = false;
            }
        } else {
            String previewLinkName = this.postData.getAsJsonPrimitive("preview_source").getAsString();
            String previewTitle = this.postData.getAsJsonPrimitive("preview_title").getAsString();
            if (!previewTitle.isEmpty()) {
                this.previewTextView.setText(previewTitle);
                // Bold is applied on top of the current typeface.
                this.previewTextView.setTypeface(this.previewTextView.getTypeface(), Typeface.BOLD);
                this.previewTextView.setVisibility(View.VISIBLE);
            } else {
                this.previewTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(previewLinkName)) {
                this.previewSourceTextView.setText(previewLinkName);
                if (!TextUtils.isEmpty(this.postData.getAsJsonPrimitive("preview_source_icon").getAsString())) {
                    this.previewSourceLogo.setVisibility(View.VISIBLE);
                } else {
                    this.previewSourceLogo.setVisibility(View.GONE);
                }
            }

            // The link card loads with known dimensions when both are nonzero; otherwise the image
            // height falls back to WRAP_CONTENT and the plain loader is used.
            int previewImageWidth = (int) this.postData.getAsJsonPrimitive("preview_width").getAsFloat();
            int previewImageHeight = (int) this.postData.getAsJsonPrimitive("preview_height").getAsFloat();
            // If the preview image fails to load, the card falls back to the plain source strip
            // and hides the preview frame. Returning false in both callbacks leaves Glide's own
            // target handling in place.
            RequestListener requestListener = new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    FeedPostCardNew.this.showNoPreview();
                    FeedPostCardNew.this.updatePreviewLayout(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };
            this.previewImageView.setVisibility(View.VISIBLE);
            previewMultipleImageContainer.setVisibility(View.GONE);
            if (previewImageHeight != 0 && previewImageWidth != 0) {
                String ext = MimeTypeMap.getFileExtensionFromUrl(previewImage);
                byte type = ext.contains("gif") ? (byte) 22 : (byte) 21;
                this.previewImageView.setImageWithStyle(type, previewImageWidth, previewImageHeight, previewImage, requestListener);
            } else {
                ViewGroup.LayoutParams imageLayoutParams = this.previewImageView.getLayoutParams();
                imageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.previewImageView.setLayoutParams(imageLayoutParams);
                ImageLoader.loadWithListener(this.previewImageView, previewImage, requestListener);
            }

            this.previewLayout.setOnClickListener(view -> {
                if (link.isEmpty()) {
                    GsonBuilder gson = new GsonBuilder();
                    Post post = gson.create().fromJson(postData, Post.class);
                    ArrayList<Post> posts = new ArrayList<>(1);
                    posts.add(post);
                    PhotoPreviewActivity.start(getContext(), posts, 0, post.getCreatedBy().id, "IS_USER_PHOTOS", 1, FeedPostCardNew.class.getSimpleName(), false);
                } else {
                    ViewUtils.openUrl(this.getContext(), link);
                }
            });
            // The play icon is shown only for link previews marked is_video; it was hidden at the
            // start of this method.
            if (this.postData.getAsJsonPrimitive("is_video").getAsBoolean()) {
                this.playIcon.setVisibility(View.VISIBLE);
            }
            urlSourceContainer.setVisibility(View.VISIBLE);
        }
        updatePreviewLayout(previewIsShown);
    }

    /**
     * Loads the liked static frame or the unliked tap animation, turns off repeating and rewinds
     * to frame 0 without playing.
     */
    private void setLikeIcon(boolean isLiked) {
        this.likeIcon.setAnimation(isLiked ? R.raw.acr_like_selected_static_frame_new : R.raw.acr_like_on_click_new);
        this.likeIcon.setRepeatCount(0);
        this.likeIcon.setProgress(0.0F);
    }

    /**
     * Only "Owners" and "Committee members" show a label, such as "Owners only"; an empty value or
     * any other value hides the row.
     */
    private void updatePrivacy() {
        String privacy = this.postData.getAsJsonPrimitive("privacy").getAsString();
        if (TextUtils.isEmpty(privacy)) {
            privacyTextLl.setVisibility(View.GONE);
        } else {
            switch (privacy) {
                case "Owners":
                case "Committee members":
                    privacyTextLl.setVisibility(View.VISIBLE);
                    privacyText.setText(privacy + " only");
                    break;
                default:
                    privacyTextLl.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Turns the relative time from DateUtils.formatRelativeTime into display text: "1d" becomes
     * "Yesterday", "now" becomes "1s ago", and any other value containing s, d or h gets " ago",
     * so "5h" becomes "5h ago". An empty result hides the timestamp row.
     */
    private void updateTimestamp() {
        String timestamp = DateUtils.formatRelativeTime(postData.getAsJsonPrimitive("timestamp").getAsString());
        if (TextUtils.isEmpty(timestamp)) {
            llTimeStamp.setVisibility(View.GONE);

        } else {
            switch (timestamp) {
                case "1d":
                    timestamp = "Yesterday";
                    break;
                case "now":
                    timestamp = "1s ago";
                    break;
                default:
                    if (timestamp.contains("s") || timestamp.contains("d") || timestamp.contains("h")) {
                        timestamp += " ago";
                    }
            }

            this.timestampTextView.setText(timestamp);
            this.llTimeStamp.setVisibility(View.VISIBLE);
        }
        // The separator dot appears only when the residing info is visible, which bindCreator has
        // already decided.
        if (residingInfo.getVisibility() == View.VISIBLE) {
            dotIcon.setVisibility(View.VISIBLE);

        } else {
            dotIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Shows "in <topic>" only when people_to_meet has exactly one entry, in that entry's colour,
     * or in #5E35B1 when the colour is missing or empty. With zero or several entries the topic
     * row is hidden. A colour string that Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    private void updateTopic() {
        JsonArray peopleToMeet = this.postData.getAsJsonArray("people_to_meet");
        if (peopleToMeet.size() == 1) {
            llPostTopic.setVisibility(View.VISIBLE);
            tviewIn.setVisibility(VISIBLE);
            postTopic.setVisibility(VISIBLE);
            String peopleToMeetText = peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("name").getAsString();
            String colorCode = peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("color") != null && !TextUtils.isEmpty(peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("color").getAsString())
                    ? peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("color").getAsString() : "#5E35B1";
            postTopic.setText(peopleToMeetText);
            tviewIn.setText("in");
            postTopic.setTextColor(Color.parseColor(colorCode));
        } else {
            llPostTopic.setVisibility(GONE);
            postTopic.setVisibility(GONE);
            tviewIn.setVisibility(GONE);
        }
    }

    /**
     * Fills the author area from created_by. It stores the author id for the profile clicks, shows
     * meta_data as residing info when it is not empty, sets the name as "first last" and loads the
     * profile picture.
     */
    private void bindCreator() {
        JsonObject createdBy = this.postData.getAsJsonObject("created_by");
        userId = createdBy.getAsJsonPrimitive("id").getAsString();
        String firstName = createdBy.getAsJsonPrimitive("first_name").getAsString();
        String lastName = createdBy.getAsJsonPrimitive("last_name").getAsString();
        createdBy.getAsJsonPrimitive("is_admin").getAsBoolean();
        if (!createdBy.getAsJsonPrimitive("meta_data").getAsString().isEmpty()) {
            linearLayoutOpInfo.setVisibility(VISIBLE);
            residingInfo.setVisibility(VISIBLE);
            residingInfo.setText(createdBy.getAsJsonPrimitive("meta_data").getAsString());
        } else {
            linearLayoutOpInfo.setVisibility(GONE);
            residingInfo.setVisibility(GONE);

        }
        userNameTextView.setText(MessageFormat.format("{0} {1}", firstName, lastName));
        // The blank placeholder is set first so a recycled card does not show the previous author
        // while the new picture loads.
        userPicView.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
        ImageLoader.load(this.userPicView, createdBy.getAsJsonPrimitive("profile_picture").getAsString());
        createdBy.getAsJsonPrimitive("is_online").getAsBoolean();
    }

    /**
     * Lets the user pick a pin duration from three options, with index 1 preselected. OK maps
     * index 0 to "6_HOURS", 1 to "1_DAY" and anything else to "3_DAYS". The choice is kept in a
     * one-element array because the listeners can only capture effectively final variables.
     */
    private void showPinDialog() {
        final String[] durationOptions = new String[]{"6 hours", "1 day", "3 days"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        final int[] selectedIndex = new int[]{1};

        TextView textviewTitle = new TextView(getContext());

        textviewTitle.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        // These padding values are raw pixels, not dp.
        textviewTitle.setPaddingRelative(80, 40, 0, 0);
        textviewTitle.setText("Pin to top for");
        builder.setCustomTitle(textviewTitle);
        builder.setSingleChoiceItems(durationOptions, selectedIndex[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex[0] = which;
            }
        });

        builder.setNegativeButton(this.getResources().getString(R.string.action_cancel_caps),
                (dialog, which) -> dialog.dismiss());

        builder.setPositiveButton(this.getResources().getString(R.string.action_ok), (dialog, which) -> {
            String pinDuration = selectedIndex[0] == 0 ? "6_HOURS" : (selectedIndex[0] == 1 ? "1_DAY" : "3_DAYS");
            pinPost(pinDuration);
            dialog.dismiss();
        });

        AlertDialog alert = builder.create();
        alert.show();
        // The button colours are set after show(), because AlertDialog.getButton returns null
        // until the dialog has been shown.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeColors.getButtonColor().intValue());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeColors.getButtonColor().intValue());

    }

    /**
     * Shows one comment line under the post. An attachment URL replaces the text with a type
     * label: the document extension and icon for "DOCUMENT", "GIF" for a gif extension, and
     * "Photo" otherwise. The text is " " + firstName + "  " + comment, and the first
     * firstName.length() characters are coloured. For example, "Ann " (length 4) colours " Ann".
     */
    private void setupComment(String userId, String firstName, String comment, String profilePicUrl, String imageUrl, boolean isFromCache, String attachmentType) {
        View commentSection = this.findViewById(R.id.linearlayout_comment_section);
        View commentContainer = this.findViewById(R.id.comment_container);
        if (!TextUtils.isEmpty(profilePicUrl)) {
            ImageLoader.load(this.commentUserPicView, profilePicUrl);
        }
        this.creatorId = userId;
        if (!TextUtils.isEmpty(imageUrl)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
            String docMime = MediaUtils.getMimeType(this.getContext().getContentResolver(), Uri.parse(imageUrl), true);
            if (attachmentType.equals("DOCUMENT")) {
                Pair extDocument = DocumentOpener.getDocumentIcon(extension, docMime);
                this.commentTypeTextView.setText(extension);
                this.commentTypeIcon.setImageResource((Integer) extDocument.first);
            } else if (extension.equals("gif")) {
                this.commentTypeTextView.setText("GIF");
                this.commentTypeIcon.setImageResource(R.drawable.acr_icon_chat_upload_gifs);
            } else {
                this.commentTypeTextView.setText("Photo");
                this.commentTypeIcon.setImageResource(R.drawable.acr_icon_chat_upload_photos);
            }

            this.commentTypeIcon.setVisibility(View.VISIBLE);
            this.commentTypeTextView.setVisibility(View.VISIBLE);
            comment = "";
        } else {
            this.commentTypeIcon.setVisibility(View.GONE);
            this.commentTypeTextView.setVisibility(View.GONE);
        }

        Spannable spannableString = new SpannableString(" " + firstName + " " + " " + comment);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, firstName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.commentTextView.setText(spannableString);
        this.commentTextView.setVisibility(View.VISIBLE);
        commentSection.setVisibility(View.VISIBLE);
        commentContainer.setVisibility(View.VISIBLE);

        this.commentTextView.post(
                new Runnable() {
                    public void run() {

                    }
                }
        );
        // Only comments bound from the server switch the editor: a stored cached_comment reopens
        // it, and otherwise it is removed. postComment passes true, so the editor it just used is
        // left as it is.
        if (!isFromCache) {
            if (this.postData.has("cached_comment")) {
                this.showCommentEditor();
            } else {
                this.hideCommentEditor();
            }
        }
    }

    /**
     * Removes the card through the listener before sending the delete request and shows a toast
     * when the server confirms.
     */
    public void deletePost(final String postId) {
        if (this.feedCardListener != null) {
            this.feedCardListener.removeItem(this.itemPosition);
        }
        ApiClient.getService().deletePost(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {

                if (ApiClient.isSuccessful(jsonResponse, response)) {
                    ToastUtils.showToastText(FeedPostCardNew.this.getContext(), "Post deleted");
                }
            }
        });
    }

    /**
     * Always clears the multi-image views and the like animation. Glide is skipped once the
     * activity is finishing or destroyed, because Glide.with rejects a destroyed Activity with an
     * IllegalArgumentException.
     */
    public void releaseImages() {
        this.multipleImageView.clearImages();
        FeedPostCardNew.this.likeIcon.clearAnimation();
        if (((Activity) this.getContext()).isFinishing() || ((Activity) this.getContext()).isDestroyed()) {
            return;
        }

        Glide.with(this.getContext()).clear(this.previewImageView);
        Glide.with(this.getContext()).clear(this.userPicView);
        Glide.with(this.getContext()).clear(this.writeCommentUserIV);
    }

    /**
     * Starts the post detail screen for a result with the post id, the adapter position, whether
     * to show the keyboard and ARG_SHOW_ONLY_COMMENTS false, with no transition animation.
     */
    protected void openPostDetail(boolean showKeyboard) {
        ActionGate.getInstance().run((Activity) getContext(),()->{
            Intent intent = new Intent((this.getContext()), PostDetailActivity.class);
            intent.putExtra("argPostId", this.postId);

            intent.putExtra("ITEM_POSITION", this.itemPosition);
            intent.putExtra("ARG_SHOW_KEYBOARD", showKeyboard);
            intent.putExtra("ARG_SHOW_ONLY_COMMENTS", false);

            ((Activity) this.getContext()).startActivityForResult(intent, 963);
            (((Activity) this.getContext())).overridePendingTransition(0, 0);
        });

    }

    public View getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Sends the report and shows a long toast only when the response counts as successful.
     */
    public void reportPost(final String postId) {
        ApiClient.getService().reportPost(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonResponse, Response<JsonElement> response) {

                if (ApiClient.isSuccessful(jsonResponse, response)) {
                    Toast.makeText(FeedPostCardNew.this.getContext(), "Post reported for moderation", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * A post with no comments gets the "be the first" wording.
     */
    protected void updateCommentHint() {
        // The hint is made bold and chosen from commentCount, so setupCommentSection reads
        // num_comments before calling this. The answer wording is used only when postType equals
        // AppConstants.POST_TYPE_ASK.
        this.txtCommentAssistence.setTypeface(null, Typeface.BOLD);
        if (AppConstants.POST_TYPE_ASK.equals(this.postType)) {
            this.txtCommentAssistence.setText(this.commentCount == 0 ? "Be the first to answer" : this.getContext().getString(R.string.ask_reco_comment_hint));
        } else {
            this.txtCommentAssistence.setText(this.commentCount == 0 ? "Be the first to comment" : this.getContext().getString(R.string.reco_comment_hint));
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each time the card is attached to a window, an unliked post gets a new delayed like
        // prompt.
        this.scheduleLikeHint();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_post_user_picture:
                Analytics.AnalyticsEvent eventLogger = Analytics.newEvent();
                eventLogger.setName("Feed Profile Pic Click");
                eventLogger.send();
                this.openProfile(this.getContext(), this.userId);
                break;
            case R.id.like_icon:
                this.toggleLike();
                break;
            default:
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending prompt when the card leaves the window, so the runnable does not run
        // on a detached card.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.likeHintRunnable);
        }

    }

    /**
     * Acts only on a change of state: false to true opens inline typing, and true to false just
     * clears the flag. A request for the current state, or any request while comments are
     * disabled, does nothing.
     */
    protected void setCommentTypingMode(boolean isCommentTyping) {
        if (!commentDisabled) {
            if (!this.isCommentTyping && isCommentTyping) {
                this.isCommentTyping = true;
                this.startWriteComment();
            } else if (this.isCommentTyping && !isCommentTyping) {
                this.isCommentTyping = false;
            }
        }

    }

    protected void setDisableNewComment(boolean disableNewComment) {
        // Typing mode is closed before the flag is set, because once commentDisabled is true,
        // setCommentTypingMode ignores the call.
        if (disableNewComment) {
            this.setCommentTypingMode(false);
        }

        this.commentDisabled = disableNewComment;
    }

    public void setFeedCardListener(final FeedCardListener listener) {
        this.feedCardListener = listener;
    }

    /**
     * Builds a new popup for the three-dot button on each bind, unless isMenuHidden hides the
     * button. Edit, pin, unpin, notify, report, hide and stop-comments are hidden, and delete is
     * shown only when the post's creator is the session user. Each item's handler runs the
     * matching action, and the listener returns false for every item.
     */
    public void setupMenu() {
        ImageView menuButton = (ImageView) findViewById(R.id.three_dot_menu);
        if (isMenuHidden()) {
            menuButton.setVisibility(GONE);
        } else {
            menuButton.setVisibility(VISIBLE);
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.MenuStyle);
            if (Build.VERSION.SDK_INT >= 19) {
                // Gravity.RIGHT anchors the popup to the right edge of the button.
                optionsMenu = new PopupMenu(wrapper, menuButton, Gravity.RIGHT);
            }
            optionsMenu.inflate(R.menu.menu_post_details_options);

            final Menu menu = optionsMenu.getMenu();

            MenuItem editPost = menu.findItem(R.id.edit_post);
            editPost.setVisible(false);
            MenuItem deletePost = menu.findItem(R.id.delete_post);
            MenuItem reportPost = menu.findItem(R.id.report_post);
            MenuItem viewProfile = menu.findItem(R.id.view_profile);
            MenuItem sharePost = menu.findItem(R.id.share_post);
            MenuItem notifyCommunity = menu.findItem(R.id.notify_community);
            final MenuItem hidePost = menu.findItem(R.id.hide_post);
            final MenuItem followPost = menu.findItem(R.id.follow_post);
            final MenuItem addTopPost = menu.findItem(R.id.add_top_post);
            final MenuItem removeTopPost = menu.findItem(R.id.remove_top_post);
            addTopPost.setVisible(false);
            removeTopPost.setVisible(false);
            notifyCommunity.setVisible(false);
            reportPost.setVisible(false);
            // Reads the creator id again from created_by to decide whether the delete item is
            // offered.
            String creatorId = this.postData.getAsJsonObject("created_by").get("id").getAsString();
            if (UserSession.isCurrentUser(creatorId)) {
                deletePost.setVisible(true);
            } else {
                deletePost.setVisible(false);
            }
            hidePost.setVisible(false);
            menu.findItem(R.id.stop_comments).setVisible(false);
            this.postData.getAsJsonPrimitive("type").getAsString();
            sharePost.setTitle(this.getResources().getString(R.string.post_option_share_recommendtaion));
            optionsMenu.setOnMenuItemClickListener(
                    new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.add_top_post:
                                    FeedPostCardNew.this.showPinDialog();
                                    break;
                                case R.id.delete_post:
                                    // Deleting asks for confirmation first; only the positive
                                    // button calls deletePost, and the negative button does
                                    // nothing.
                                    final AlertPopup deleteCommentsPopup = new AlertPopup(FeedPostCardNew.this.getContext()) {
                                        @Override
                                        public void onPositiveClick() {
                                            FeedPostCardNew.this.deletePost(FeedPostCardNew.this.postId);
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                        }
                                    };
                                    deleteCommentsPopup.setTitleRes(R.string.delete_post);
                                    deleteCommentsPopup.setMessageRes(R.string.delete_post_msg);
                                    deleteCommentsPopup.show();
                                    break;
                                case R.id.edit_post:
                                    FeedPostCardNew.this.postData.getAsJsonPrimitive("is_announcement").getAsBoolean();
                                    // The edit path starts CreatePostActivity for a result with
                                    // ARG_POST_ID and needs an AppCompatActivity host.
                                    ActionGate.getInstance().run((Activity) FeedPostCardNew.this.getContext(), () -> {
                                        Intent editPostIntent = new Intent(FeedPostCardNew.this.getContext(), CreatePostActivity.class);
                                        editPostIntent.putExtra("ARG_POST_ID", FeedPostCardNew.this.postId);
                                        ((AppCompatActivity) FeedPostCardNew.this.getContext()).startActivityForResult(editPostIntent, 234);
                                        ((AppCompatActivity) FeedPostCardNew.this.getContext()).overridePendingTransition(0, 0);
                                    });

                                    break;
                                case R.id.follow_post:
                                    // The notification item checks is_notification_on at the
                                    // moment it is tapped to decide whether to turn notifications
                                    // off or on.
                                    if (FeedPostCardNew.this.postData.getAsJsonPrimitive("is_notification_on").getAsBoolean()) {
                                        FeedPostCardNew.this.turnOffNotifications();
                                    } else {
                                        FeedPostCardNew.this.turnOnNotifications();
                                    }
                                    break;
                                case R.id.hide_post:
                                    FeedPostCardNew.this.hidePost();
                                    break;
                                case R.id.remove_top_post:
                                    FeedPostCardNew.this.unpinPost();
                                    break;
                                case R.id.report_post:
                                    // Confirms a report in a dialog with no title. The button with
                                    // id btnYes sends the report and closes the dialog, and btnNo
                                    // only closes it.
                                    final Dialog dialog = new Dialog(FeedPostCardNew.this.getContext());
                                    // The feature has to be requested before setContentView.
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.popup_report_post);
                                    Button cancelBtn = (Button) dialog.findViewById(R.id.btnYes);
                                    cancelBtn.setOnClickListener(new OnClickListener() {
                                        public void onClick(View v) {
                                            FeedPostCardNew.this.reportPost(FeedPostCardNew.this.postId);
                                            dialog.dismiss();
                                        }
                                    });
                                    Button denyBtn = (Button) dialog.findViewById(R.id.btnNo);
                                    denyBtn.setOnClickListener(new OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    break;
                                case R.id.share_post:
                                    FeedPostCardNew.this.sharePost();
                                    break;
                                case R.id.view_profile:
                                    ProfileActivity.startWithUserId(FeedPostCardNew.this.getContext(), FeedPostCardNew.this.userId);
                                    break;
                                default:
                                    break;
                            }

                            return false;
                        }
                    }
            );
            optionsMenu.setOnDismissListener(
                    new PopupMenu.OnDismissListener() {
                        public void onDismiss(PopupMenu menu) {
                        }
                    }
            );
            menuButton.setOnClickListener(
                    new OnClickListener() {
                        // The notification item's title is set each time the menu opens, so it
                        // reflects any change made since the menu was built.
                        public void onClick(View v) {
                            if (FeedPostCardNew.this.postData.getAsJsonPrimitive("is_notification_on").getAsBoolean()) {
                                followPost.setTitle("Turn off notifications");
                            } else {
                                followPost.setTitle("Turn on notifications");
                            }

                            FeedPostCardNew.this.optionsMenu.show();
                            Analytics.AnalyticsEvent eventLogger = Analytics.newEvent();
                            eventLogger.setName("Clicked on Feed 3-dot menu");
                            eventLogger.send();
                        }
                    }
            );
        }

    }

    private void updateExtraViews() {
    }

    /**
     * Public and non-final, so a subclass can override it to hide the three-dot button; here it
     * always returns false.
     */
    public boolean isMenuHidden() {
        return false;
    }

    /**
     * Callbacks to the host list. removeItem receives the card's position when a delete starts,
     * and onCommentStarted receives this card and its position when inline typing opens.
     */
    public interface FeedCardListener {
        void removeItem(int i);

        void onCommentStarted(View view, int i);
    }

}
