/*
 * Renders one feed post from a Gson JsonObject inside a RecyclerView row and, as a Toro player,
 * plays the post's video inline. bind stores the post and an optional preview comment, then
 * bindPost fills the header, text, preview media, comment section, counters and overflow menu. The
 * click handlers are created once in the constructor and read the post field when clicked, so they
 * act on whichever post was bound last. A like flips the JSON and the counters at once, before the
 * server call returns. A delayed Lottie prompt runs through a Handler while the card is attached
 * and the post is unliked. The Toro container drives playback through initialize, play, pause and
 * release, and a static flag holds one mute state for every card.
 */
package com.cymevo.features.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.cymevo.acr.features.mainfeedtiles.FeedItemListener;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.customviews.widgets.ProportionalLayout;
import com.cymevo.customviews.widgets.theme.CustomHexagonImageView;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.events.VolumeChangeEvent;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ShareUtils;
import com.cymevo.util.DateUtils;
import com.cymevo.util.ViewUtils;
import com.cymevo.helpers.ToastUtils;
import com.cymevo.popup.AlertPopup;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiCallback;
import com.cymevo.theme.ThemeColors;
import com.cymevo.core.session.UserSession;
import com.cymevo.constants.PostTypes;
import com.cymevo.customviews.mention.MentionFormatter;
import com.cymevo.customviews.widgets.HashtagSpan;
import com.bumptech.glide.Glide;
import com.cymevo.util.ImageLoader;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import androidx.core.view.ViewCompat;

import im.ene.toro.ToroPlayer;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holders are recycled across posts, so per-post values live in fields that bind overwrites, and
 * listeners set in the constructor must read those fields rather than capture values.
 */
public class FeedVideoCard extends RecyclerView.ViewHolder implements ToroPlayer, View.OnClickListener {

	/**
	 * Used for resources, toasts and dialogs. releaseImages casts it to Activity and
	 * openAuthorProfile casts it to TabScreenActivity, so those paths need an activity context of
	 * that type.
	 */
	protected Context context;

	private View rootView;
	/**
	 * Set from the post inside bindPostText. bindPost calls bindPostText before bindAuthorHeader
	 * and bindCommentSection, so both of those read the current post's value.
	 */
	boolean isAnnouncement = false;
	@BindView(R.id.profile_bg)
	ImageView ivProfilePicBg;
	TextView commentTv, likeTv, textViewForPrice, postTopic, opInfo, privacyText, previewText;
    FrameLayout flProfilePicContainer, frameLayoutAdminBadge;
	private PopupMenu popupMenu;
	private FeedItemListener listener;
	private String postId, postTypeName, authorId;
	@BindView(R.id.like_click_view)
	View likeClickView;
	LinearLayout llEnablePricing, llProfileDetailsContainer, pinnedPostLayout, urlSourceContainer, privacyTextLl;
	private TextView postTextTv, userNameTv, timestampTv, likeCountTv, commentCountTv;
	private VerticallyAdaptableHexagonImageView userPicView;
	private CustomHexagonImageView commentUserPic;
	private TextView commentTextTv, previewSourceTv;
	@BindView(R.id.like_icon)
	LottieAnimationView likeIcon;
	private View spacingView, playIcon, postLayout;
	private View previewLayout, noPreviewLayout;
	private ImageView previewImage, sourceLogo, highlightArrow;
	private ProportionalLayout imageContainer;
	private Handler handler;

	/**
	 * Static, so a volume change reported by one card's player reaches every card the next time it
	 * calls createVolumeInfo; while false, new playback starts muted.
	 */
	private static boolean isVolumeOn = false;

	/**
	 * Parsed from the post's "video" field in bind. initialize throws while it is null, so bind
	 * has to run before the container initializes this player.
	 */
	private Uri mediaUri;

	/**
	 * Created lazily in initialize and set to null in release. Every other use checks for null
	 * because the container may pause, play or query this holder when no helper exists.
	 */
	private im.ene.toro.exoplayer.ExoPlayerViewHelper videoHelper;

	private Container container;
	private CustomHexagonImageView writeCommentUserPic;
	private PlayerView playerView;
	private TextView writeCommentTv;
	private int contentType;

	/**
	 * The bound post. toggleLike writes "liked_by_user" and "num_likes" into this object, so a
	 * later rebind of the same JSON shows the updated like state.
	 */
	private JsonObject post = null;
	/**
	 * Preview comment taken from the outer bind JSON; null when its "comment" entry is missing or
	 * is not a JsonObject, which hides the comment section.
	 */
	private JsonObject comment = null;
	/**
	 * The position given to bind. It is sent to post detail and to the delete event, while full
	 * view and player order use getAdapterPosition at call time.
	 */
	private int itemPosition;
	private boolean isTopPost;

	/**
	 * Replays the prompt once more (repeat count 1) from progress 0. It is skipped while
	 * likeIcon.isAnimating() holds.
	 */
	private Runnable likePromptRunnable = () -> {
		// The check stops the prompt from replacing a like animation that toggleLike has just
		// started.
		if (!likeIcon.isAnimating()) {
			// When the prompt ends, the onAnimationEnd listener registered in the constructor
			// swaps the icon back to the frame that matches liked_by_user.
			likeIcon.setAnimation(R.raw.acr_like_click_prompt_new);
			likeIcon.setRepeatCount(1);
			likeIcon.setProgress(0);
			likeIcon.playAnimation();
		}
	};

	/**
	 * Processed HTML of the post text. The pre-draw listener in bindPostText reads this field when
	 * it fires rather than a captured copy, so it always sees the latest bind.
	 */
	String authorUrlizedText;
	/**
	 * Set true only when truncateToLines actually cut the text. In that state a tap rebinds the
	 * text in full instead of opening the detail screen, and the full rebind sets it back to
	 * false.
	 */
	private boolean isTextExpanded = false;

	  /**
	  * Constructor.
	  *
	  * @param itemView The view.
	  */
	  public FeedVideoCard(View itemView, Context ctx, Container playerContainer, FeedItemListener itemListener) {
		super(itemView);
		UserSession.getCurrentUser().get("id").toString();

		context = ctx;
		rootView = itemView;
		// Fills the @BindView fields; likeClickView and likeIcon are used a few lines below, so
		// this call must come first.
		ButterKnife.bind(this, itemView);
		this.container = playerContainer;
		this.listener = itemListener;

		playerView = itemView.findViewById(R.id.video_view);
		postLayout = itemView.findViewById(R.id.linearlayout_feed_post_layout);
		userNameTv = itemView.findViewById(R.id.textview_feed_post_user_name);
		timestampTv = itemView.findViewById(R.id.textview_feed_post_timestamp);
		likeCountTv = itemView.findViewById(R.id.textview_feed_post_like_count);
		commentCountTv = itemView.findViewById(R.id.textview_feed_post_comment_count);
		postTextTv = itemView.findViewById(R.id.textview_feed_post_text);
		spacingView = itemView.findViewById(R.id.view_spacing);
		postTextTv.setLinkTextColor(ThemeColors.getPrimaryColor());

		userPicView = itemView.findViewById(R.id.imageview_feed_post_userpic);
		int white = ResourcesCompat.getColor(itemView.getResources(), R.color.white, null);
		int strokeWidth = ViewUtils.dpToPx(itemView.getResources(), 1);
		userPicView.setBorderColor(white);
		userPicView.setBorderWidth(strokeWidth);

		writeCommentUserPic = itemView.findViewById(R.id.imageview_write_comment_userpic);
		// The write-comment avatar shows the signed-in user, which does not depend on the post, so
		// it is loaded once here and not on every bind.
		ImageLoader.loadImage(writeCommentUserPic, UserSession.getProfilePicture());

		// EventBus registration is paired with attach and detach. The like prompt is also
		// scheduled only on attach and cancelled on detach, so no prompt fires for a card that is
		// off screen.
		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) { onViewAttached(); }

			@Override
			public void onViewDetachedFromWindow(View v) { onViewDetached(); }
		});

		noPreviewLayout = itemView.findViewById(R.id.linearlayout_no_preview_image_layout);

		previewLayout = itemView.findViewById(R.id.framelayout_feed_post_preview_layout);
		imageContainer = itemView.findViewById(R.id.proportion_layout_feed_post_image_container);
		previewImage = itemView.findViewById(R.id.imageview_feed_post_image);

		previewSourceTv = itemView.findViewById(R.id.textview_feed_post_preview_source);

		sourceLogo = itemView.findViewById(R.id.source_logo);

		playIcon = itemView.findViewById(R.id.imageview_feed_post_play_icon);

		likeClickView.setOnClickListener(v -> toggleLike());
		// After the click animation or the prompt finishes, the icon rests on the selected static
		// frame if the post is liked, or else on frame 0 of the click animation. toggleLike sets
		// liked_by_user before the animation can end, so a fresh like settles on the selected
		// frame.
		likeIcon.addAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				boolean liked = post.getAsJsonPrimitive("liked_by_user").getAsBoolean();
				likeIcon.setAnimation(liked ? R.raw.acr_like_selected_static_frame_new : R.raw.acr_like_on_click_new);
				likeIcon.setRepeatCount(0);
				likeIcon.setProgress(0);
			}
		});

		commentUserPic = itemView.findViewById(R.id.imageview_feed_post_comment_userpic);
		commentUserPic.setBorderWidth(1);
		commentUserPic.setBorderColor(ctx.getResources().getColor(R.color.grey_f1f1f1));
		commentUserPic.setBorderRadius(0);

		commentTextTv = itemView.findViewById(R.id.emojitextview_feed_post_comment_text);
		highlightArrow = itemView.findViewById(R.id.highlight_arrow);

		View.OnClickListener likeClickListener = v -> post.getAsJsonPrimitive("num_likes").getAsInt();
		likeCountTv.setOnClickListener(likeClickListener);
		likeTv.setOnClickListener(likeClickListener);

		// The picture container and the name open the profile directly, and the details container
		// and avatar forward to the name through performClick. All four therefore use the authorId
		// from the last bind.
		flProfilePicContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openAuthorProfile(ctx,authorId);
			}
		});

		userNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openAuthorProfile(ctx,authorId);
			}
		});

		llProfileDetailsContainer.setOnClickListener(v -> {
			userNameTv.performClick();
		});

		userPicView.setOnClickListener(v -> userNameTv.performClick());

		// Tapping truncated text expands it in place; tapping text that is not truncated opens
		// post detail without the keyboard.
		postLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!isTextExpanded)
					openPostDetail(false);
				else
					bindPostText();

			}
		});

		postTextTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!isTextExpanded)
					openPostDetail(false);
				else
					bindPostText();
			}
		});

		// A no-argument Handler uses the looper of the constructing thread. View holders are built
		// on the UI thread, so the delayed prompt also runs there.
		handler = new Handler();
		itemView.findViewById(R.id.image_view_full_view_icon).setVisibility(View.VISIBLE);

		itemView.findViewById(R.id.image_view_full_view_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// When no player helper exists yet, getCurrentPlaybackInfo passes an empty
				// PlaybackInfo.
				if (listener != null)
					listener.onFullViewClick(FeedVideoCard.this.getPlayerView(),FeedVideoCard.this.getAdapterPosition(), FeedVideoCard.this.post, FeedVideoCard.this.getCurrentPlaybackInfo());
			}
		});


	}

	private void trackBookAuthor() {
		if (contentType == 3) {
			post.getAsJsonPrimitive("book_author").getAsString();
		}
	}

	/**
	 * Order matters here. postId and postTypeName are read first because the comment section and
	 * the menu use them. bindPostText sets isAnnouncement before the author header and comment
	 * section read it.
	 */
	private void bindPost() {
		postId = post.getAsJsonPrimitive("id").getAsString();
		postTypeName = post.getAsJsonPrimitive("type").getAsString();

		// Since isPinnable returns false, the pinned label shows exactly when the post is a top
		// post.
		pinnedPostLayout.setVisibility(isTopPost && !isPinnable() ? View.VISIBLE : View.GONE);
		pinnedPostLayout.setOnClickListener(view -> ToastUtils.showToast(context, "Pinned by admin"));

		bindPrice();
		bindPostText();
		bindAuthorHeader();
		bindTopicLabel();
		bindPreviewImage();
		bindCommentSection();
		setupOverflowMenu();

		// An empty formatted timestamp hides the view instead of leaving a blank line.
		final String timestamp = DateUtils.formatTimestamp(post.getAsJsonPrimitive("timestamp").getAsString());
		if (TextUtils.isEmpty(timestamp)) {
			timestampTv.setVisibility(View.GONE);
		} else {
			timestampTv.setText(timestamp);
			timestampTv.setVisibility(View.VISIBLE);
		}

		// Passing true also resets the like icon to the post's liked state, clearing any animation
		// frame left on this recycled holder by a previous post.
		bindLikeCount(true);

		// With zero comments the counter is blank and the label shows a styled "0 Comments". For
		// example, 1 gives "1" and the singular string, and 5 gives "5" and the plural string.
		final int numCommentsVal = post.getAsJsonPrimitive("num_comments").getAsInt();
		if (numCommentsVal == 0) {
			commentCountTv.setText("");
			this.commentTv.setText(Html.fromHtml("<font color=#00B7D8>0</font> <font color=#888888>Comments</font>"));
		} else {
			commentCountTv.setText(String.valueOf(numCommentsVal));
			this.commentTv.setText(numCommentsVal == 1 ? context.getString(R.string.comment) : context.getString(R.string.comments));
		}

		trackBookAuthor();

	}

	private void showNotificationsOffToast() {
		ToastUtils.showToastRes(context, R.string.toast_notif_turend_off);
	}

	private void onViewAttached(){
		EventBus.getDefault().register(this);
		scheduleLikePrompt();
	}

	private void onViewDetached(){
		EventBus.getDefault().unregister(this);
		if(handler != null){
			handler.removeCallbacks(likePromptRunnable);
		}
	}

	/**
	 * Launched for result from the activity that owns rootView, so that context must be an
	 * Activity. ITEM_POSITION carries the position stored at bind time.
	 */
	private void openPostDetail(boolean showKeyboard) {
		Intent intent = new Intent(rootView.getContext(), PostDetailActivity.class);
		intent.putExtra("argPostId", postId);
		intent.putExtra("ITEM_POSITION", itemPosition);
		intent.putExtra("ARG_SHOW_KEYBOARD", showKeyboard);

		// For announcements the extra is left out, so the receiving screen's default applies.
		if (!isAnnouncement)
			intent.putExtra("ARG_SHOW_ONLY_COMMENTS", false);

		((Activity) rootView.getContext()).startActivityForResult(intent, 963);
	}

	/**
	 * Posts the prompt 5000 ms ahead, and only when a post is bound and not liked by the user. It
	 * is called on attach and after an unlike; a like removes the pending callback.
	 */
	private void scheduleLikePrompt() {
		if(handler != null){
			JsonObject feedPost = post;
			if(feedPost != null && !feedPost.getAsJsonPrimitive("liked_by_user").getAsBoolean())
				handler.postDelayed(likePromptRunnable, 5000);
		}
	}

	private void bindCommentSection() {
		final JsonObject comment = this.comment;

		rootView.findViewById(R.id.linearlayout_write_comment_section).setVisibility(isAnnouncement ? View.GONE : View.VISIBLE);

		final View commentSectionLayout = rootView.findViewById(R.id.linearlayout_comment_section);
		// The section is hidden and its text and picture reset first, so a recycled holder never
		// shows the previous post's comment when this post has none.
		commentSectionLayout.setVisibility(View.GONE);
		writeCommentTv = rootView.findViewById(R.id.feed_post_write_comment);
		writeCommentTv.setTypeface(null, Typeface.BOLD);

		commentTextTv.setText("");
		commentUserPic.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);

		final int numCommentsVal = post.getAsJsonPrimitive("num_comments").getAsInt();

		if (comment != null) {
			final JsonObject commentUserJson = comment.getAsJsonObject("created_by");

			// The placeholder is shown while the image loads asynchronously, so the previous
			// comment author's picture does not stay visible.
			commentUserPic.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
			ImageLoader.loadImage(commentUserPic, commentUserJson.getAsJsonPrimitive("profile_picture").getAsString());

			final String authorIdValue = commentUserJson.getAsJsonPrimitive("id").getAsString();

			commentUserPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// authorIdValue is captured for this bind, so the listener opens the profile
					// of the comment author that was shown when it was set.
					if (authorIdValue != null) {
						ProfileActivity.startWithUserId(context,authorIdValue);
					}
				}
			});

			// Only the first name and its trailing space are coloured. For example, "Ann " + "Hi"
			// gives a span over indices 0 to 4, and the comment text stays in the default colour.
			String authorName = commentUserJson.getAsJsonPrimitive("first_name").getAsString() + " ";
			String commentText = comment.getAsJsonPrimitive("text").getAsString();
			Spannable span = new SpannableString(authorName + commentText);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#4a434e")), 0, authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			commentTextTv.setText(span);
			commentTextTv.setVisibility(View.VISIBLE);

			commentSectionLayout.setVisibility(View.VISIBLE);
		}
		writeCommentUserPic.setOnClickListener(null);

		// Four hints: ask posts and other posts each get a "be the first" text at zero comments
		// and a general reply hint otherwise.
		if (PostTypes.ASK.equals(postTypeName)) {
			if (numCommentsVal == 0) {
				writeCommentTv.setText(context.getString(R.string.be_the_first_one_to_answer));
			} else {
				writeCommentTv.setText(R.string.ask_reco_comment_hint);
			}
		} else {
			if (numCommentsVal == 0) {
				writeCommentTv.setText(R.string.be_the_first_one_to_comment);
			} else {
				writeCommentTv.setText(R.string.reco_comment_hint);
			}
		}


		writeCommentUserPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		// Tapping the write-comment row logs an analytics event, then opens post detail with the
		// keyboard shown.
		rootView.findViewById(R.id.linearlayout_write_comment_section).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Analytics.AnalyticsEvent ae = Analytics.newEvent();
				ae.setName("Comment On Feed");
				ae.send();
				openPostDetail(true);
			}
		});
	}

	/**
	 * Counts as on only when not muted and the volume is above zero, so an unmuted player at
	 * volume 0 still leaves the flag off.
	 */
	private static void updateVolumeState(@NonNull VolumeInfo volumeInfo) {
		isVolumeOn = !volumeInfo.isMute() && volumeInfo.getVolume() > 0;
	}

	private void setLikeIconState(boolean liked) {
		likeIcon.setAnimation(liked ? R.raw.acr_like_selected_static_frame_new : R.raw.acr_like_on_click_new);
		likeIcon.setRepeatCount(0);
		likeIcon.setProgress(0);
	}

	/**
	 * The text is trimmed, runs of newlines are collapsed, non-announcement text is formatted, and
	 * the result is turned into HTML. It is set once right away so the TextView gets a layout,
	 * then rebuilt with truncation and spans just before it is drawn.
	 */
	private void bindPostText() {
		post.getAsJsonPrimitive("title").getAsString();
		authorUrlizedText = post.getAsJsonPrimitive("urlized_text").getAsString().trim();
		// For example, "a\n\n\n\nb" becomes "a\n\nb", while exactly two newlines are left alone.
		authorUrlizedText = authorUrlizedText.replaceAll("\n\n\n+", "\n\n"); // strip multiple newlines
		isAnnouncement = post.getAsJsonPrimitive("is_announcement").getAsBoolean();

		// Text that is empty after trimming hides the post text view entirely.
		if (!authorUrlizedText.trim().equals("")) {
			if (isAnnouncement){

			}
			else {
				authorUrlizedText = HtmlUtils.formatText(authorUrlizedText);
			}
			authorUrlizedText = HtmlUtils.toHtml(authorUrlizedText);
			spacingView.setVisibility(View.GONE);

			// This first setText gives the TextView a layout, whose line count truncateToLines
			// reads inside the pre-draw callback.
			postTextTv.setText(HtmlUtils.fromHtml(authorUrlizedText));

			postTextTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Removing the listener first makes it run once per bind, even though setting
					// the text below triggers another layout pass.
					postTextTv.getViewTreeObserver().removeOnPreDrawListener(this);
					// The check compares the HTML string length with an integer resource. Only
					// text longer than that limit is considered for truncation.
					boolean hasMore = authorUrlizedText.length() > context.getResources().getInteger(R.integer.feed_post_text_truncate_length);
					// truncate to four lines unless the text was just expanded
					String displayText;
					// When isTextExpanded is already true, the text had been truncated and was
					// tapped, so the full text is shown and the flag is cleared; the next tap
					// opens detail.
					if (!isTextExpanded && hasMore) {
						displayText = truncateToLines(postTextTv, authorUrlizedText, 4);
					} else {
						isTextExpanded = false;
						displayText = authorUrlizedText;
					}

					// Ranges are found in the plain text of the same HTML that builds the
					// SpannableString, so the indices line up with the span.
					ArrayList<int[]> hashTagRanges = HashtagSpan.findHashtags(HtmlUtils.fromHtml(displayText).toString(), '#');
					SpannableString span = new SpannableString(HtmlUtils.fromHtml(displayText));
					for (int i = 0; i < hashTagRanges.size(); i++) {
						int[] range = hashTagRanges.get(i);
						HashtagSpan hashtag = new HashtagSpan(context);
						span.setSpan(hashtag, range[0], range[1], 0);
					}

					// Mentions are applied after the hashtags, on the span that already carries
					// the hashtag styling.
					span = MentionFormatter.applyMentions(context, span, " post ", post.getAsJsonPrimitive("id").getAsString(), post.getAsJsonArray("user_mentions"));
					ViewUtils.setSpannedText(context, postTextTv, span);
					// Returning false from onPreDraw cancels the current draw pass. The text set
					// just above then schedules another pass.
					return hasMore;
				}
			});

			bindPrivacy();

			postTextTv.setVisibility(View.VISIBLE);
		} else {
			postTextTv.setVisibility(View.GONE);
		}

	}

	/**
	 * Views are first reset to image shown, video hidden and play icon hidden. When the post has
	 * no image, only the spacing step after the block runs.
	 */
	private void bindPreviewImage() {
		if (post == null) {
			return;
		}
		String image = post.getAsJsonPrimitive("image").getAsString();
		post.getAsJsonPrimitive("preview_link").getAsString();
		post.getAsJsonPrimitive("preview_image").getAsString();
		boolean showLayout = false;

		previewImage.setVisibility(View.VISIBLE);
		playerView.setVisibility(View.GONE);
		playIcon.setVisibility(View.GONE);
		if (noPreviewLayout != null) {
			noPreviewLayout.setVisibility(View.GONE);
		}

		previewImage.setImageResource(android.R.color.transparent);
		previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (!TextUtils.isEmpty(image)) {
			ProportionalLayout videoLayout = rootView.findViewById(R.id.proportion_layout_feed_post_video_container);
			float height = post.getAsJsonPrimitive("image_height").getAsFloat();
			float width = post.getAsJsonPrimitive("image_width").getAsFloat();

			// A zero height or width falls back to a 5:4 ratio for both containers.
			if(height == 0 || width == 0) {
				imageContainer.setRatio(5f/4f);
				videoLayout.setRatio(5f/4f);
			} else {

				// setRatio takes height over width. A square gives 1, and anything wider than 3:1
				// is clamped to 1/3. A landscape image of 1200x800 gives 1.5, so the ratio is
				// about 0.667. Both portrait branches use 5/4.
				float aspectRatio = (width / height);

				if (aspectRatio == 1f) {
					imageContainer.setRatio(1f);
					videoLayout.setRatio(1f);
				} else if (aspectRatio > 3f) {
					imageContainer.setRatio(1f / 3f);
					videoLayout.setRatio(1f / 3f);
				} else if (aspectRatio > 1) {
					imageContainer.setRatio(1f / aspectRatio);
					videoLayout.setRatio(1f / aspectRatio);
				} else if (aspectRatio > 4f / 9f) {
					imageContainer.setRatio(5f / 4f);
					videoLayout.setRatio(5f / 4f);
				} else {
					imageContainer.setRatio(5f / 4f);
					videoLayout.setRatio(5f / 4f);
				}
			}
			// Both containers are asked to lay out again so the new ratio takes effect.
			imageContainer.requestLayout();
			videoLayout.requestLayout();

			// With autoplay on, the DEFAULT selector lets the container start players, and the
			// dispatcher returns a 300 ms delay before playback. With autoplay off, the NONE
			// selector starts nothing on its own and the volume is set to full.
			if(container != null) {
				if (UserSession.isAutoPlayEnabled()) {
					container.setPlayerSelector(im.ene.toro.PlayerSelector.DEFAULT);
					container.setPlayerDispatcher(player -> 300);
					if(videoHelper != null) {
						videoHelper.setVolumeInfo(createVolumeInfo());
					}
				} else {
					container.setPlayerSelector(im.ene.toro.PlayerSelector.NONE);
					if(videoHelper != null) {
						videoHelper.setVolume(1.0f);
					}
				}
			}

			ImageLoader.loadImage(previewImage, image);
			playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);
			playerView.setControllerHideOnTouch(true);

			// INVISIBLE keeps the source row's space in the layout while hiding it.
			urlSourceContainer.setVisibility(View.INVISIBLE);
			showLayout = true;
			// Only video posts show the play icon and the video container; image-only posts hide
			// the container.
			if (post.getAsJsonPrimitive("is_video").getAsBoolean()) {
				playIcon.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.VISIBLE);
			} else {
				videoLayout.setVisibility(View.GONE);
			}
			// When no player helper exists yet, play only swaps the views and starts no playback.
			playIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					previewImage.setVisibility(View.GONE);
					playerView.setVisibility(View.VISIBLE);
					playIcon.setVisibility(View.GONE);
					play();
				}
			});


		}
		applyPreviewSpacing(showLayout);
	}

	/**
	 * The topic label appears only when there is exactly one people_to_meet entry; zero or several
	 * entries hide it.
	 */
	private void bindTopicLabel() {
		JsonArray peopleToMeet = post.getAsJsonArray("people_to_meet");
		if(peopleToMeet.size() == 1){
			String topic = peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("name").getAsString();
			postTopic.setText(topic);
			postTopic.setVisibility(View.VISIBLE);
		} else {
			postTopic.setVisibility(View.GONE);
		}
	}

	/**
	 * The header is hidden for announcements. Admin authors show the badge in place of the
	 * meta-data line.
	 */
	private void bindAuthorHeader() {
		rootView.findViewById(R.id.ll_user_details_header).setVisibility(isAnnouncement ? View.GONE : View.VISIBLE);
		final JsonObject authorUser = post.getAsJsonObject("created_by");
		authorId = authorUser.getAsJsonPrimitive("id").getAsString();
		final String firstName = authorUser.getAsJsonPrimitive("first_name").getAsString();
		final String lastName = authorUser.getAsJsonPrimitive("last_name").getAsString();

		if (authorUser.getAsJsonPrimitive("is_admin").getAsBoolean()) {
			frameLayoutAdminBadge.setVisibility(View.VISIBLE);
			opInfo.setVisibility(View.GONE);
		} else {
			frameLayoutAdminBadge.setVisibility(View.GONE);
			opInfo.setVisibility(View.VISIBLE);
			String metaData = authorUser.getAsJsonPrimitive("meta_data").getAsString();
			opInfo.setText(metaData);
		}

		userNameTv.setText(MessageFormat.format("{0} {1}", firstName, lastName));

		userPicView.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
		ImageLoader.loadImage(userPicView, authorUser.getAsJsonPrimitive("profile_picture").getAsString());
	}

	/**
	 * Index 1 is preselected, and the one-element array lets the listener store the choice. OK
	 * maps 0 to "6_HOURS", 1 to "1_DAY" and any other index to "3_DAYS".
	 */
	private void showPinDialog() {

		String[] days = {"6 hours", "1 day", "3 days"};

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

		TextView title = new TextView(context);

		title.setTextColor(ContextCompat.getColor(context, android.R.color.black));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		title.setPaddingRelative(80,40,0,0);
		title.setText("Pin to top for");
		builder.setCustomTitle(title);

		final int[] selected = {1};
		builder.setSingleChoiceItems(days, 1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selected[0] = which;
			}
		});


		builder.setNegativeButton(context.getString(R.string.action_cancel_caps), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				String s = selected[0] == 0 ? "6_HOURS" : (selected[0] == 1 ? "1_DAY" : "3_DAYS");
				pinPost(s);
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();

		// AlertDialog buttons exist only after the dialog is shown, so they are coloured after
		// show().
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeColors.getPrimaryColor());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.getPrimaryColor());
	}

	private void applyPreviewSpacing(boolean showLayout) {
		int paddingBottom;

		// With a preview the text gets 10 dp of bottom padding. Without one it gets 26 dp and a
		// minimum height from the comments-top-margin dimension.
		if (showLayout) {
			paddingBottom = ViewUtils.dpToPx(context.getResources(), 10);
			previewLayout.setVisibility(View.VISIBLE);
			postTextTv.setMinLines(0);
			postTextTv.setPadding(postTextTv.getPaddingLeft(), postTextTv.getPaddingTop(),
					postTextTv.getPaddingRight(), paddingBottom);
		} else {
			int minHeight = (int) context.getResources().getDimension(R.dimen.feed_comments_top_margin);
			paddingBottom = ViewUtils.dpToPx(context.getResources(), 26);
			previewLayout.setVisibility(View.GONE);
			postTextTv.setMinHeight(minHeight);
			postTextTv.setPadding(postTextTv.getPaddingLeft(), postTextTv.getPaddingTop(),
					postTextTv.getPaddingRight(), paddingBottom);
		}
	}

	private void shareFeedItem() {
		ToastUtils.trackEvent("FEED_CARD", "SHARE_ICON");
		post.getAsJsonPrimitive("id").getAsString();

		// The share base comes from preferences, with a built-in base when the key is unset. The
		// post's unique_url is appended under the view_topics path.
		String SHARE_URL = UserSession.getPreferences().getString("KEY_SHARE_URL", "https://api.forum.example");
		String shareUrl = SHARE_URL + "/smart_forum/view_topics/" + post.getAsJsonPrimitive("unique_url").getAsString();

		String postShare = context.getString(R.string.p_share_post_type_meet_text) + " " + shareUrl;

		ShareUtils.shareText(context, postShare, "");
	}

	/**
	 * The arrow moves from -5 to 2 px horizontally for 600 ms with 9 reversing repeats, which is
	 * 10 runs and 6000 ms in total. It fades out when done.
	 */
	private void playLikeAnimation() {
		highlightArrow.setVisibility(View.VISIBLE);
		highlightArrow.setAlpha(1f);

		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -5.0f, TranslateAnimation.ABSOLUTE, 2.0f,
				TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);

		animation.setDuration(600);
		animation.setRepeatCount(9);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				highlightArrow.animate().alpha(0).start();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// Clearing the old animation first means a repeated like restarts the nudge instead of
		// stacking it.
		highlightArrow.setAnimation(null);
		highlightArrow.startAnimation(animation);

		// The write-comment text colour pulses with the same duration and repeat count, so it
		// stays in step with the arrow.
		ObjectAnimator textColorAnim = ObjectAnimator.ofInt((TextView) rootView.findViewById(R.id.feed_post_write_comment), "textColor", Color.parseColor("#b1b1b1"), Color.parseColor( "#666666"));
		textColorAnim.setEvaluator(new ArgbEvaluator());
		textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
		textColorAnim.setRepeatCount(9);
		textColorAnim.setDuration(600);
		textColorAnim.start();

	}

	/**
	 * Applies the result at once. It flips liked_by_user, adjusts num_likes by one and refreshes
	 * the counters with false so the running Lottie animation is not reset. For example, 4 unliked
	 * becomes 5 liked right away.
	 */
	private void toggleLike() {
		boolean liked = post.getAsJsonPrimitive("liked_by_user").getAsBoolean();
		String numLikesText = post.getAsJsonPrimitive("num_likes").getAsString();
		String type = post.getAsJsonPrimitive("type").getAsString();
		int numLikes = Integer.parseInt(numLikesText);

		Analytics.AnalyticsEvent ae = Analytics.newEvent();
		ae.setName("Like On Feed");
		ae.send();
		ToastUtils.trackEvent("FEED_CARD", "LIKE_POST");

		// Unliking resets the icon to frame 0 of the click animation and schedules the prompt
		// again, because the post is now unliked.
		if (liked) {
			likeIcon.cancelAnimation();
			likeIcon.setAnimation(R.raw.acr_like_on_click_new);
			likeIcon.setRepeatCount(0);
			likeIcon.setProgress(0);

			if (!PostTypes.ASK.equals(type)) {
				ToastUtils.showToastRes(rootView.getContext(), R.string.toast_unfollow_post);
			}

			ApiClient.getService().unlikePost(postId).enqueue(new ApiCallback<JsonElement>() {
				@Override
				public void onSuccess(JsonElement body, Response<JsonElement> response) {
				}
			});
			post.addProperty("liked_by_user", Boolean.FALSE);
			numLikes -= 1;
			scheduleLikePrompt();
		} else {
			// The pending prompt is cancelled, and a prompt already playing is reset, so the like
			// animation always starts from frame 0.
			handler.removeCallbacks(likePromptRunnable);

			if (likeIcon.isAnimating()) {
				likeIcon.cancelAnimation();
				likeIcon.setAnimation(R.raw.acr_like_on_click_new);
				likeIcon.setRepeatCount(0);
				likeIcon.setProgress(0);
			}
			likeIcon.playAnimation();
			boolean isReask = PostTypes.ASK.equals(type);
			if (isReask) {
				ToastUtils.showToastRes(rootView.getContext(), R.string.toast_reask);
			} else {
				ToastUtils.showToastRes(rootView.getContext(), R.string.toast_follow_post);
			}
			ToastUtils.logEvent(rootView.getContext().getApplicationContext(), "Liked Post on Feed");
			playLikeAnimation();
			// Captured so the failure callback changes the post that was liked, even if this
			// holder has been rebound to another post by then.
			final JsonObject likedPost = post;
			ApiClient.getService().likePost(postId).enqueue(new ApiCallback<JsonElement>() {
				@Override
				public void onFailure(Call<JsonElement> call, Throwable t) {
					// On failure the like is reverted. For example, 5 liked goes back to 4
					// unliked.
					likedPost.addProperty("liked_by_user", Boolean.FALSE);
					likedPost.addProperty("num_likes", likedPost.getAsJsonPrimitive("num_likes").getAsInt() - 1);
					// Only redraws when the holder still shows the same object; a reference check,
					// not an id check.
					if (post == likedPost) {
						bindLikeCount(true);
					}
				}

				@Override
				public void onSuccess(JsonElement body, Response<JsonElement> response) {
				}
			});
			numLikes += 1;
			post.addProperty("liked_by_user", Boolean.TRUE);
		}

		post.addProperty("num_likes", numLikes);
		bindLikeCount(false);
	}

	/**
	 * Resets isTextExpanded, and returns the content unchanged when the TextView has no layout
	 * yet.
	 */
	private String truncateToLines(TextView textView, String htmlContent, int maxLines) {
		isTextExpanded = false;
		if (textView.getLayout() == null) return htmlContent;

		// Keeps the text of the first maxLines lines and marks it as truncated.
		if(textView.getLayout().getLineCount() > maxLines) {
			isTextExpanded = true;
			htmlContent = HtmlUtils.toHtml(textView.getText().toString().substring(textView.getLayout().getLineStart(0), textView.getLayout().getLineEnd(maxLines-1)).trim());
			// The suffix width is compared with the width of the cut text on a single line.
			// Trailing words are dropped until the text plus " ... more  " is no wider than the
			// cut text alone, or until no space is left.
			int allowedWidth = measureTextWidth(htmlContent, textView.getTextSize());
			int currentWidth = measureTextWidth(htmlContent + " ... more  ", textView.getTextSize());

			while(currentWidth > allowedWidth && htmlContent.lastIndexOf(" ") >= 0) {
				htmlContent = htmlContent.substring(0,htmlContent.lastIndexOf(" ")).trim();
				currentWidth = measureTextWidth(htmlContent + " ... more  ", textView.getTextSize());
			}

			// A grey "... more" marker is appended as an HTML font tag, which fromHtml later
			// renders.
			htmlContent = htmlContent + "<font color=\"#ababab\" size=\"14\">... more</font>";
		}
		return htmlContent;
	}

	private void showNotificationsOnToast() {
		ToastUtils.showToastRes(context, R.string.toast_notif_turend_on);
	}

	/**
	 * Zero or a negative count leaves the counter blank and shows a styled "0 Likes". A count of 1
	 * gives "Like", and any other positive count gives "Likes".
	 */
	private void bindLikeCount(boolean setLikeIconToUnselected) {
		int numLikes = post.getAsJsonPrimitive("num_likes").getAsInt();
		if (numLikes <= 0) {
			likeCountTv.setText("");
			this.likeTv.setText(Html.fromHtml("<font color=#00B7D8>0</font> <font color=#888888>Likes</font>"));
		} else {
			likeCountTv.setText(String.valueOf(numLikes));
			this.likeTv.setText(numLikes == 1 ? "Like" : "Likes");
		}
		// When true, the icon is reset to the frame that matches the post's liked_by_user.
		if (setLikeIconToUnselected) {
			setLikeIconState(post.getAsJsonPrimitive("liked_by_user").getAsBoolean());
		}
	}

	/**
	 * A missing or empty price hides the label; otherwise it shows as "$ " followed by the value.
	 * The pricing row is always hidden.
	 */
	private void bindPrice() {
		final String price = post.has("price") ? post.getAsJsonPrimitive("price").getAsString() : "";

		if (price.isEmpty()) {
			textViewForPrice.setVisibility(View.GONE);
		} else {
			textViewForPrice.setText("$ " + price);
			textViewForPrice.setVisibility(View.VISIBLE);
		}
		llEnablePricing.setVisibility(View.GONE);
	}

	/**
	 * Volume is always 1; only the mute flag changes, as the opposite of the shared isVolumeOn.
	 */
	private VolumeInfo createVolumeInfo() {
		if (isVolumeOn) {
			return new VolumeInfo(false, 1);
		} else {
			return new VolumeInfo(true, 1);
		}
	}

	/**
	 * Uses a fresh Paint with only the text size set, and returns the ceiling of the glyph-bounds
	 * width of the whole string on one line.
	 */
	private int measureTextWidth(String text, float textSize) {
		Rect bounds = new Rect();
		Paint textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int width = (int) Math.ceil(bounds.width());
		return width;
	}

	/**
	 * Opens the profile with a shared-element transition for the avatar and the background, and
	 * passes the author JSON as a string. The user-id route is used only when no post is bound or
	 * created_by is a JSON null.
	 */
	private void openAuthorProfile(Context context, String authorIdValue) {
		if (post != null && !post.getAsJsonObject("created_by").isJsonNull()) {
			androidx.core.util.Pair p1 = androidx.core.util.Pair.create(userPicView, "userIcon");
			androidx.core.util.Pair p2 = androidx.core.util.Pair.create(ivProfilePicBg, "profileBg");

			ViewCompat.setTransitionName(flProfilePicContainer, flProfilePicContainer.getTransitionName());

			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((TabScreenActivity) context, p2, p1);
			Intent intent = new Intent(rootView.getContext(), ProfileActivity.class);
			intent.putExtra("argUserObject", String.valueOf(post.getAsJsonObject("created_by")));
			context.startActivity(intent, options.toBundle());
		} else {
			ProfileActivity.startWithUserId(context, authorIdValue);
		}
	}

	/**
	 * The privacy row shows only for "Owners" or "Committee members"; an empty value or any other
	 * value hides it.
	 */
	private void bindPrivacy() {
		String privacy = post.getAsJsonPrimitive("privacy").getAsString();
		if(TextUtils.isEmpty(privacy)) {
			privacyTextLl.setVisibility(View.GONE);
		} else {
			switch (privacy) {
				case "Owners":
				case "Committee members":
					privacyTextLl.setVisibility(View.VISIBLE);
					privacyText.setText(privacy);
					break;
				default:
					privacyTextLl.setVisibility(View.GONE);
					break;
			}
		}
	}

	public void releaseImages() {
		if (videoHelper != null) {
			videoHelper.release();
		}
		likeIcon.clearAnimation();
		// Glide image requests are cleared only while the activity is not finishing.
		if (!((Activity) context).isFinishing()) {
			Glide.with(context).clear(previewImage);
			Glide.with(context).clear(userPicView);
			Glide.with(context).clear(writeCommentUserPic);
		}
	}

	@Override
	public boolean isPlaying() {
		return videoHelper != null && videoHelper.isPlaying();
	}

	/**
	 * Builds a new PopupMenu on every bind. Edit and delete are visible only when the signed-in
	 * user wrote the post.
	 */
	public void setupOverflowMenu() {
		ImageView mMenuView = rootView.findViewById(R.id.three_dot_menu);

		ContextThemeWrapper ctw = new ContextThemeWrapper( context, R.style.MenuStyle);
		popupMenu = new PopupMenu(ctw, mMenuView, Gravity.RIGHT);
		popupMenu.inflate(R.menu.menu_post_details_options);
		Menu menu = popupMenu.getMenu();

		MenuItem editPost = menu.findItem(R.id.edit_post);
		MenuItem deletePost = menu.findItem(R.id.delete_post);
		menu.findItem(R.id.report_post);
		menu.findItem(R.id.view_profile);
		menu.findItem(R.id.share_post);
		menu.findItem(R.id.notify_community);
		menu.findItem(R.id.hide_post);
		menu.findItem(R.id.follow_post);
		menu.findItem(R.id.add_top_post);
		menu.findItem(R.id.remove_top_post);

		if (UserSession.isCurrentUser((post.getAsJsonObject("created_by").get("id").getAsString()))) {
			editPost.setVisible(true);
			deletePost.setVisible(true);
		} else {
			editPost.setVisible(false);
			deletePost.setVisible(false);
		}

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.edit_post:
						ACAndroidApplication.eventBus.post(new EditPostEvent(postId, 234));
						break;
					// Deletion asks for confirmation first, then uses the postId and itemPosition
					// from the last bind.
					case R.id.delete_post:
						AlertPopup popup = new AlertPopup(context) {
							@Override
							public void onPositiveClick() {
								deletePost(postId, itemPosition);
							}

							@Override
							public void onNegativeClick() {}
						};
						popup.setTitleRes(R.string.delete_post);
						popup.setMessageRes(R.string.delete_post_msg);
						popup.show();
						break;
					// The report dialog has no title bar; Yes reports and closes it, and No only
					// closes it.
					case R.id.report_post:
						final Dialog dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.popup_report_post);

						Button yes = (Button) dialog.findViewById(R.id.btnYes);
						yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reportPost(postId);
								dialog.dismiss();
							}
						});

						Button no = (Button) dialog.findViewById(R.id.btnNo);
						no.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
						break;

					case R.id.view_profile:
						ProfileActivity.startWithUserId(context,authorId);
						break;
					case R.id.share_post:
						shareFeedItem();
						break;
					case R.id.hide_post:
						hidePost();
						break;
					case R.id.follow_post:
						// Shows the "turned off" toast when notifications are currently on, and
						// the "turned on" toast otherwise.
						boolean isNotificationOn = post.getAsJsonPrimitive("is_notification_on").getAsBoolean();
						if (isNotificationOn == true) {
							showNotificationsOffToast();
						} else {
							showNotificationsOnToast();
						}
						break;
					case R.id.add_top_post:
						showPinDialog();
						break;
					case R.id.remove_top_post:
						unpinPost();
						break;
				}
				return false;
			}
		});

		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {

			@Override
			public void onDismiss(PopupMenu menu) {
			}
		});


		mMenuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				post.getAsJsonPrimitive("is_notification_on").getAsBoolean();
				popupMenu.show();

				Analytics.AnalyticsEvent oe = Analytics.newEvent();
				oe.setName("Clicked on Feed 3-dot menu");
				oe.send();
			}
		});
	}

	public boolean isPinnable() {
		return false;
	}

	@Override
	public View getPlayerView() {
		return playerView;
	}

	@Override
	public boolean wantsToPlay() {
		// Plays only when at least 75% of the view is visible. For example, an offset of 0.8 plays
		// and 0.5 does not.
		float offset = im.ene.toro.ToroUtil.visibleAreaOffset(this, rootView.getParent());
		return offset >= 0.75;
	}

	@NonNull
	@Override
	public PlaybackInfo getCurrentPlaybackInfo() {
		// Before initialize or after release there is no helper, so a new default PlaybackInfo is
		// returned.
		return videoHelper != null ? videoHelper.getLatestPlaybackInfo() : new PlaybackInfo();
	}

	/**
	 * Reuses an existing helper and initializes it with the container's saved PlaybackInfo.
	 */
	@Override
	public void initialize(@NonNull Container container, @NonNull PlaybackInfo playbackInfo) {
		if (mediaUri == null) {
			throw new IllegalStateException("mediaUri is null.");
		}
		if (videoHelper == null) videoHelper = new im.ene.toro.exoplayer.ExoPlayerViewHelper(this, mediaUri);
		videoHelper.initialize(container, playbackInfo);
		// Volume changes made in this player update the shared static flag, so other cards start
		// with the same mute state.
		videoHelper.addOnVolumeChangeListener(volumeInfo -> {
			updateVolumeState(volumeInfo);
		});
	}

	@Override
	public int getPlayerOrder() {
		// Toro orders candidate players by this value, so rows higher in the adapter come first.
		return getAdapterPosition();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.like_icon:
				toggleLike();
		}
	}

	/**
	 * Pausing shows the preview image and play icon again in place of the player view.
	 */
	@Override
	public void pause() {
		if (videoHelper != null) {
			videoHelper.pause();
		}

		playIcon.setVisibility(View.VISIBLE);
		previewImage.setVisibility(View.VISIBLE);
		playerView.setVisibility(View.GONE);
	}

	@Override
	public void play() {
		if(videoHelper != null) {
			videoHelper.play();
		}
		playIcon.setVisibility(View.GONE);
		previewImage.setVisibility(View.GONE);
		playerView.setVisibility(View.VISIBLE);

		// With autoplay on, the volume follows the shared mute flag; with autoplay off, it is set
		// to full.
		if (UserSession.isAutoPlayEnabled()) {
			if(videoHelper != null) {
				videoHelper.setVolumeInfo(createVolumeInfo());
			}
		} else {
			if(videoHelper != null) {
				videoHelper.setVolume(1f);
			}
		}
	}

	/**
	 * Setting the helper to null makes the next initialize create a new one from the current
	 * mediaUri.
	 */
	@Override
	public void release() {
		if (videoHelper != null) {
			videoHelper.release();
			videoHelper = null;
		}
	}

	public void bind(final JsonObject json, boolean isShareFeed, int item_position) {
		itemPosition = item_position;
		// Shared feeds pass the post object itself; otherwise it is nested under "post" in the
		// item JSON.
		post = isShareFeed ? json : json.getAsJsonObject("post");
		isTextExpanded = false;
		// A missing "is_top_post" means the post is not a top post.
		isTopPost = post.has("is_top_post") && post.get("is_top_post").getAsBoolean();
		mediaUri = Uri.parse(post.getAsJsonPrimitive("video").getAsString());

		// The comment comes from the outer item JSON, not from the post object.
		if (json.has("comment") && json.get("comment") instanceof JsonObject) {
			comment = json.getAsJsonObject("comment");
		} else {
			comment = null;
		}

		if (json.has("reason_message_urlized") && !json.getAsJsonPrimitive("reason_message_urlized").getAsString().equals("")) {
			json.getAsJsonPrimitive("reason_message_urlized").getAsString();
		}

		bindPost();
	}

	/**
	 * The DeletePostEvent is posted before the server replies. The toast appears only when
	 * ApiClient.isSuccessful accepts the response.
	 */
	public void deletePost(String post_id, int adapterPosition) {
		ACAndroidApplication.eventBus.post(new DeletePostEvent(adapterPosition));

		ApiClient.getService().deletePost(post_id).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement params, Response<JsonElement> response) {
				if (ApiClient.isSuccessful(params, response)) {
					ToastUtils.showToast(context, "Post deleted");
				}
			}
		});
	}

	public void reportPost(String post_id) {
	}

	private void pinPost(String duration) {

	}

	private void unpinPost() {

	}

	private void hidePost() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVolumeUpPress(VolumeChangeEvent event){
	}

}
