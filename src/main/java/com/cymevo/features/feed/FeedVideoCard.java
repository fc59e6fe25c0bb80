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
import f.i.a.a.a.a_2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.l_2;

import d.h.k.u;

import i.a.a.d_2;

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

public class FeedVideoCard extends RecyclerView.ViewHolder implements d_2, View.OnClickListener {

	protected Context context;

	private View rootView;
	boolean isAnnouncement = false;
	@BindView
	ImageView ivProfilePicBg;
	@BindView
	TextView commentTv, likeTv, textViewForPrice, postTopic, opInfo, privacyText, previewText;
    @BindView
    FrameLayout flProfilePicContainer, frameLayoutAdminBadge;
	private PopupMenu popupMenu;
	private FeedItemListener listener;
	private String postId, postTypeName, authorId;
	@BindView
	View likeClickView;
	@BindView
	LinearLayout llEnablePricing, llProfileDetailsContainer, pinnedPostLayout, urlSourceContainer, privacyTextLl;
	private TextView postTextTv, userNameTv, timestampTv, likeCountTv, commentCountTv;
	private VerticallyAdaptableHexagonImageView userPicView;
	private CustomHexagonImageView commentUserPic;
	private TextView commentTextTv, previewSourceTv;
	@BindView
	LottieAnimationView likeIcon;
	private View spacingView, playIcon, postLayout;
	private View previewLayout, noPreviewLayout;
	private ImageView previewImage, sourceLogo, highlightArrow;
	private ProportionalLayout imageContainer;
	private Handler handler;

	/**
	 * This is static, so the volume last reported by any card decides createVolumeInfo for every
	 * card.
	 */
	private static boolean isVolumeOn = false;

	private Uri mediaUri;

	private i.a.a.f.f_2 videoHelper;

	private Container container;
	private CustomHexagonImageView writeCommentUserPic;
	private PlayerView playerView;
	private TextView writeCommentTv;
	private int contentType;

	private JsonObject post = null;
	private JsonObject comment = null;
	private int itemPosition;
	private boolean isTopPost;

	/**
	 * Replays the prompt once more (repeat count 1) from progress 0. It is skipped while
	 * likeIcon.k() holds.
	 */
	private Runnable likePromptRunnable = () -> {
		if (!likeIcon.k()) {
			likeIcon.setAnimation(R.raw.acr_like_click_prompt_new);
			likeIcon.setRepeatCount(1);
			likeIcon.setProgress(0);
			likeIcon.n();
		}
	};

	String authorUrlizedText;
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
		// Must run before any @BindView field is used below, or those fields are null.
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
		a_2.i(writeCommentUserPic, UserSession.getProfilePicture());

		// Ties EventBus registration and the delayed like prompt to window attachment, so detached
		// or recycled cards get neither.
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
		// Once any like animation ends, the icon resets to the frame that matches liked_by_user.
		// This covers both the prompt and the tap animation. It reads post, so bind() must have
		// run before any animation plays.
		likeIcon.c(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				boolean liked = post.x("liked_by_user").c();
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

		View.OnClickListener likeClickListener = v -> post.x("num_likes").d();
		likeCountTv.setOnClickListener(likeClickListener);
		likeTv.setOnClickListener(likeClickListener);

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

		// isTextExpanded is true only while the text is shown cut short. A tap then rebinds the
		// text, and the pre-draw listener shows it in full and clears the flag. The next tap opens
		// the detail screen.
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

		// new Handler() binds to the constructing thread's Looper. The like prompt runs there.
		handler = new Handler();
		itemView.findViewById(R.id.image_view_full_view_icon).setVisibility(View.VISIBLE);

		itemView.findViewById(R.id.image_view_full_view_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (listener != null)
					listener.onFullViewClick(FeedVideoCard.this.b(),FeedVideoCard.this.p(), FeedVideoCard.this.post, FeedVideoCard.this.d());
			}
		});


	}

	private void trackBookAuthor() {
		if (contentType == 3) {
			post.x("book_author").j();
		}
	}

	/**
	 * bindPostText must run before bindAuthorHeader and bindCommentSection, because it sets
	 * isAnnouncement and both of those read it. postId is set first because the click listeners
	 * and the like request read it.
	 */
	private void bindPost() {
		postId = post.x("id").j();
		postTypeName = post.x("type").j();

		// isPinnable() always returns false here, so every top post shows the pinned badge.
		pinnedPostLayout.setVisibility(isTopPost && !isPinnable() ? View.VISIBLE : View.GONE);
		pinnedPostLayout.setOnClickListener(view -> ToastUtils.showToast(context, "Pinned by admin"));

		bindPrice();
		bindPostText();
		bindAuthorHeader();
		bindTopicLabel();
		bindPreviewImage();
		bindCommentSection();
		setupOverflowMenu();

		final String timestamp = DateUtils.formatTimestamp(post.x("timestamp").j());
		if (TextUtils.isEmpty(timestamp)) {
			timestampTv.setVisibility(View.GONE);
		} else {
			timestampTv.setText(timestamp);
			timestampTv.setVisibility(View.VISIBLE);
		}

		bindLikeCount(true);

		// Zero shows a coloured "0 Comments". Exactly 1 uses the singular string.
		final int numCommentsVal = post.x("num_comments").d();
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
		EventBus.c().o(this);
		scheduleLikePrompt();
	}

	private void onViewDetached(){
		EventBus.c().q(this);
		if(handler != null){
			handler.removeCallbacks(likePromptRunnable);
		}
	}

	/**
	 * context must be an Activity for the cast. The result comes back to that activity under
	 * request code 963.
	 */
	private void openPostDetail(boolean showKeyboard) {
		Intent intent = new Intent(rootView.getContext(), PostDetailActivity.class);
		intent.putExtra("argPostId", postId);
		intent.putExtra("ITEM_POSITION", itemPosition);
		intent.putExtra("ARG_SHOW_KEYBOARD", showKeyboard);

		// The extra is added only when the post is not an announcement.
		if (!isAnnouncement)
			intent.putExtra("ARG_SHOW_ONLY_COMMENTS", false);

		((Activity) rootView.getContext()).startActivityForResult(intent, 963);
	}

	/**
	 * Only a bound, unliked post gets the prompt, 5000 ms (5 s) after attach or after an unlike.
	 */
	private void scheduleLikePrompt() {
		if(handler != null){
			JsonObject feedPost = post;
			if(feedPost != null && !feedPost.x("liked_by_user").c())
				handler.postDelayed(likePromptRunnable, 5000);
		}
	}

	/**
	 * Clears the comment views before filling them, so a recycled holder never shows the previous
	 * post's comment.
	 */
	private void bindCommentSection() {
		final JsonObject comment = this.comment;

		rootView.findViewById(R.id.linearlayout_write_comment_section).setVisibility(isAnnouncement ? View.GONE : View.VISIBLE);

		final View commentSectionLayout = rootView.findViewById(R.id.linearlayout_comment_section);
		commentSectionLayout.setVisibility(View.GONE);
		writeCommentTv = rootView.findViewById(R.id.feed_post_write_comment);
		writeCommentTv.setTypeface(null, Typeface.BOLD);

		commentTextTv.setText("");
		commentUserPic.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);

		final int numCommentsVal = post.x("num_comments").d();

		if (comment != null) {
			final JsonObject commentUserJson = comment.w("created_by");

			commentUserPic.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
			a_2.i(commentUserPic, commentUserJson.x("profile_picture").j());

			final String authorIdValue = commentUserJson.x("id").j();

			commentUserPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (authorIdValue != null) {
						ProfileActivity.start(context,authorIdValue);
					}
				}
			});

			// Only the first name and its trailing space are coloured. A 4-character name gives a
			// span from 0 to 5.
			String authorName = commentUserJson.x("first_name").j() + " ";
			String commentText = comment.x("text").j();
			Spannable span = new SpannableString(authorName + commentText);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#4a434e")), 0, authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			commentTextTv.setText(span);
			commentTextTv.setVisibility(View.VISIBLE);

			commentSectionLayout.setVisibility(View.VISIBLE);
		}
		writeCommentUserPic.setOnClickListener(null);

		// The hint text depends on whether the post type is ASK and whether it has zero comments.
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

	private static void updateVolumeState(@NonNull VolumeInfo volumeInfo) {
		isVolumeOn = !volumeInfo.b() && volumeInfo.a() > 0;
	}

	private void setLikeIconState(boolean liked) {
		likeIcon.setAnimation(liked ? R.raw.acr_like_selected_static_frame_new : R.raw.acr_like_on_click_new);
		likeIcon.setRepeatCount(0);
		likeIcon.setProgress(0);
	}

	/**
	 * Trims the text and collapses runs of three or more newlines to two, so "a\n\n\n\nb" becomes
	 * "a\n\nb". Only non-announcements go through formatText, and all text goes through toHtml.
	 */
	private void bindPostText() {
		post.x("title").j();
		authorUrlizedText = post.x("urlized_text").j().trim();
		authorUrlizedText = authorUrlizedText.replaceAll("\n\n\n+", "\n\n"); // strip multiple newlines
		isAnnouncement = post.x("is_announcement").c();

		if (!authorUrlizedText.trim().equals("")) {
			if (isAnnouncement){

			}
			else {
				authorUrlizedText = HtmlUtils.formatText(authorUrlizedText);
			}
			authorUrlizedText = HtmlUtils.toHtml(authorUrlizedText);
			spacingView.setVisibility(View.GONE);

			postTextTv.setText(HtmlUtils.fromHtml(authorUrlizedText));

			// The listener waits until postTextTv has laid out the full text just set, so
			// truncateToLines can read real line breaks. It removes itself first, so it runs once
			// per bind. Its return value goes to the framework: false cancels the current draw
			// pass and true lets it go ahead.
			postTextTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					postTextTv.getViewTreeObserver().removeOnPreDrawListener(this);
					// Compares the length of the HTML string, markup included, with the integer
					// resource. Line count plays no part in this check.
					boolean hasMore = authorUrlizedText.length() > context.getResources().getInteger(R.integer.feed_post_text_truncate_length);
					// truncate to four lines unless the text was just expanded
					String displayText;
					if (!isTextExpanded && hasMore) {
						displayText = truncateToLines(postTextTv, authorUrlizedText, 4);
					} else {
						isTextExpanded = false;
						displayText = authorUrlizedText;
					}

					// Hashtag ranges come from the plain text of the same displayText, so the
					// indices match the span built from it.
					ArrayList<int[]> hashTagRanges = HashtagSpan.findHashtags(HtmlUtils.fromHtml(displayText).toString(), '#');
					SpannableString span = new SpannableString(HtmlUtils.fromHtml(displayText));
					for (int i = 0; i < hashTagRanges.size(); i++) {
						int[] range = hashTagRanges.get(i);
						HashtagSpan hashtag = new HashtagSpan(context);
						span.setSpan(hashtag, range[0], range[1], 0);
					}

					span = MentionFormatter.applyMentions(context, span, " post ", post.x("id").j(), post.v("user_mentions"));
					ViewUtils.setSpannedText(context, postTextTv, span);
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
	 * Resets the image, player and play icon first, because holders are recycled across posts.
	 */
	private void bindPreviewImage() {
		if (post == null) {
			return;
		}
		String image = post.x("image").j();
		post.x("preview_link").j();
		post.x("preview_image").j();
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
			float height = post.x("image_height").p();
			float width = post.x("image_width").p();

			// Missing size gives 5/4. Square gives 1. Landscape gives height over width, e.g.
			// 1600x900 gives 900/1600 = 0.5625. Anything wider than 3:1 is held at 1/3, e.g.
			// 4000x1000. Every portrait image gets 5/4, so taller images are cropped by
			// CENTER_CROP.
			if(height == 0 || width == 0) {
				imageContainer.setRatio(5f/4f);
				videoLayout.setRatio(5f/4f);
			} else {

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
			imageContainer.requestLayout();
			videoLayout.requestLayout();

			// The container's selector depends on the user's autoplay setting. Only with autoplay
			// does the helper receive the shared volume.
			if(container != null) {
				if (UserSession.isAutoPlayEnabled()) {
					container.setPlayerSelector(i.a.a.c_2.a);
					container.setPlayerDispatcher(player -> 300);
					if(videoHelper != null) {
						videoHelper.q(createVolumeInfo());
					}
				} else {
					container.setPlayerSelector(i.a.a.c_2.b);
					if(videoHelper != null) {
						videoHelper.p(1.0f);
					}
				}
			}

			a_2.i(previewImage, image);
			playerView.setShowBuffering(true);
			playerView.setControllerHideOnTouch(true);

			urlSourceContainer.setVisibility(View.INVISIBLE);
			showLayout = true;
			// The play icon and video layout are shown only for is_video posts. The play listener
			// is set on every image post.
			if (post.x("is_video").c()) {
				playIcon.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.VISIBLE);
			}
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
	 * The topic label is shown only when people_to_meet has exactly one entry.
	 */
	private void bindTopicLabel() {
		JsonArray peopleToMeet = post.v("people_to_meet");
		if(peopleToMeet.size() == 1){
			String topic = peopleToMeet.t(0).h().x("name").j();
			postTopic.setText(topic);
		} else {
			postTopic.setVisibility(View.GONE);
		}
	}

	/**
	 * Admin authors get the badge instead of the meta_data line.
	 */
	private void bindAuthorHeader() {
		rootView.findViewById(R.id.ll_user_details_header).setVisibility(isAnnouncement ? View.GONE : View.VISIBLE);
		final JsonObject authorUser = post.w("created_by");
		authorId = authorUser.x("id").j();
		final String firstName = authorUser.x("first_name").j();
		final String lastName = authorUser.x("last_name").j();

		if (authorUser.x("is_admin").c()) {
			frameLayoutAdminBadge.setVisibility(View.VISIBLE);
			opInfo.setVisibility(View.GONE);
		} else {
			frameLayoutAdminBadge.setVisibility(View.GONE);
			opInfo.setVisibility(View.VISIBLE);
			String metaData = authorUser.x("meta_data").j();
			opInfo.setText(metaData);
		}

		userNameTv.setText(MessageFormat.format("{0} {1}", firstName, lastName));

		userPicView.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
		a_2.i(userPicView, authorUser.x("profile_picture").j());
	}

	private void showPinDialog() {

		String[] days = {"6 hours", "1 day", "3 days"};

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

		TextView title = new TextView(context);

		title.setTextColor(ContextCompat.d(context, android.R.color.black));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		title.setPaddingRelative(80,40,0,0);
		title.setText("Pin to top for");
		builder.setCustomTitle(title);

		// An array so the click listener can update it. Index 1 ("1 day") is preselected. 0 maps
		// to 6_HOURS, 1 to 1_DAY and anything else to 3_DAYS.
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

		// Button colours are set after show(), because getButton returns null before the dialog is
		// created.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeColors.getPrimaryColor());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.getPrimaryColor());
	}

	/**
	 * With a preview the text gets 10dp bottom padding. Without one it gets 26dp plus a minimum
	 * height from feed_comments_top_margin.
	 */
	private void applyPreviewSpacing(boolean showLayout) {
		int paddingBottom;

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
		post.x("id").j();

		// The default base is used when no share URL is stored. unique_url is appended after the
		// fixed path.
		String SHARE_URL = UserSession.getPreferences().getString("KEY_SHARE_URL", "https://api.forum.example/");
		String shareUrl = SHARE_URL + "/smart_forum/view_topics/" + post.x("unique_url").j();

		String postShare = context.getString(R.string.p_share_post_type_meet_text) + " " + shareUrl;

		ShareUtils.shareText(context, postShare, "");
	}

	/**
	 * The arrow moves from -5 to +2 px. It runs for 600 ms with 9 repeats in REVERSE mode, which
	 * gives 10 passes of about 6 s, then fades out. The comment hint colour pulses with the same
	 * timing so the two stay in step.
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
		highlightArrow.setAnimation(null);
		highlightArrow.startAnimation(animation);

		ObjectAnimator textColorAnim = ObjectAnimator.ofInt((TextView) rootView.findViewById(R.id.feed_post_write_comment), "textColor", Color.parseColor("#b1b1b1"), Color.parseColor( "#666666"));
		textColorAnim.setEvaluator(new ArgbEvaluator());
		textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
		textColorAnim.setRepeatCount(9);
		textColorAnim.setDuration(600);
		textColorAnim.start();

	}

	/**
	 * Flips liked_by_user and num_likes locally and redraws at once, before any network result.
	 * num_likes must hold an integer string, or Integer.parseInt throws NumberFormatException.
	 */
	private void toggleLike() {
		boolean liked = (boolean) post.x("liked_by_user").c();
		String numLikesText = post.x("num_likes").j();
		String type = post.x("type").j();
		int numLikes = Integer.parseInt(numLikesText);

		Analytics.AnalyticsEvent ae = Analytics.newEvent();
		ae.setName("Like On Feed");
		ae.send();
		ToastUtils.trackEvent("FEED_CARD", "LIKE_POST");

		if (liked) {
			likeIcon.e();
			likeIcon.setAnimation(R.raw.acr_like_on_click_new);
			likeIcon.setRepeatCount(0);
			likeIcon.setProgress(0);

			if (!PostTypes.ASK.equals(type)) {
				ToastUtils.showToastRes(rootView.getContext(), R.string.toast_unfollow_post);
			}

			post.addProperty("liked_by_user", Boolean.FALSE);
			numLikes -= 1;
			scheduleLikePrompt();
		} else {
			// Cancels the pending prompt so it cannot replace the tap animation that is about to
			// play.
			handler.removeCallbacks(likePromptRunnable);

			// A running animation is stopped and rewound to the tap animation so the tap always
			// plays from frame zero.
			if (likeIcon.k()) {
				likeIcon.e();
				likeIcon.setAnimation(R.raw.acr_like_on_click_new);
				likeIcon.setRepeatCount(0);
				likeIcon.setProgress(0);
			}
			likeIcon.n();
			boolean isReask = PostTypes.ASK.equals(type);
			if (isReask) {
				ToastUtils.showToastRes(rootView.getContext(), R.string.toast_reask);
			} else {
				ToastUtils.showToastRes(rootView.getContext(), R.string.toast_follow_post);
			}
			ToastUtils.logEvent(rootView.getContext().getApplicationContext(), "Liked Post on Feed");
			playLikeAnimation();
			ApiClient.getService().likePost(postId).enqueue(new ApiCallback<l_2>() {
				@Override
				public void onFailure(Call<l_2> call, Throwable t) {
				}

				@Override
				public void onSuccess(l_2 body, Response<l_2> response) {
				}
			});
			numLikes += 1;
			post.addProperty("liked_by_user", Boolean.TRUE);
		}

		post.addProperty("num_likes", numLikes);
		bindLikeCount(false);
	}

	/**
	 * Sets isTextExpanded true only when it actually cuts the text. It keeps the first maxLines
	 * laid-out lines, then drops whole trailing words until the text plus " ... more  " is no
	 * wider than the cut text alone. The loop stops once no space is left. The width is measured
	 * as one run, not per line.
	 */
	private String truncateToLines(TextView textView, String htmlContent, int maxLines) {
		isTextExpanded = false;
		if (textView.getLayout() == null) return htmlContent;

		if(textView.getLayout().getLineCount() > maxLines) {
			isTextExpanded = true;
			htmlContent = HtmlUtils.toHtml(textView.getText().toString().substring(textView.getLayout().getLineStart(0), textView.getLayout().getLineEnd(maxLines-1)).trim());
			int allowedWidth = measureTextWidth(htmlContent, textView.getTextSize());
			int currentWidth = measureTextWidth(htmlContent + " ... more  ", textView.getTextSize());

			while(currentWidth > allowedWidth && htmlContent.lastIndexOf(" ") >= 0) {
				htmlContent = htmlContent.substring(0,htmlContent.lastIndexOf(" ")).trim();
				currentWidth = measureTextWidth(htmlContent + " ... more  ", textView.getTextSize());
			}

			htmlContent = htmlContent + "<font color=\"#ababab\" size=\"14\">... more</font>";
		}
		return htmlContent;
	}

	private void showNotificationsOnToast() {
		ToastUtils.showToastRes(context, R.string.toast_notif_turend_on);
	}

	/**
	 * Pass true only from a full bind. toggleLike passes false so the tap animation in progress is
	 * not replaced by the static frame.
	 */
	private void bindLikeCount(boolean setLikeIconToUnselected) {
		int numLikes = post.x("num_likes").d();
		if (numLikes <= 0) {
			likeCountTv.setText("");
			this.likeTv.setText(Html.fromHtml("<font color=#00B7D8>0</font> <font color=#888888>Likes</font>"));
		} else {
			likeCountTv.setText(String.valueOf(numLikes));
			this.likeTv.setText(numLikes == 1 ? "Like" : "Likes");
		}
		if (setLikeIconToUnselected) {
			setLikeIconState(post.x("liked_by_user").c());
		}
	}

	/**
	 * llEnablePricing is always hidden. textViewForPrice is hidden only when price is missing or
	 * empty.
	 */
	private void bindPrice() {
		final String price = post.y("price") ? post.x("price").j() : "";

		if (price.isEmpty()) {
			textViewForPrice.setVisibility(View.GONE);
		}
		llEnablePricing.setVisibility(View.GONE);
	}

	/**
	 * Volume level is always 1. Only the flag differs, depending on isVolumeOn.
	 */
	private VolumeInfo createVolumeInfo() {
		if (isVolumeOn) {
			return new VolumeInfo(false, 1);
		} else {
			return new VolumeInfo(true, 1);
		}
	}

	/**
	 * Measures glyph bounds with a fresh Paint that has only the text size set, so the TextView's
	 * typeface is not used. The string is measured as given, tags included.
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
	 * With a post bound and created_by failing the l() check, this opens with shared-element
	 * transitions. context must then be a TabScreenActivity, or the cast throws. Otherwise it
	 * starts the profile by id.
	 */
	private void openAuthorProfile(Context context, String authorIdValue) {
		if (post != null && !post.w("created_by").l()) {
			d.h.j.d_2 p1 = d.h.j.d_2.a(userPicView, "userIcon");
			d.h.j.d_2 p2 = d.h.j.d_2.a(ivProfilePicBg, "profileBg");

			u.F0(flProfilePicContainer, flProfilePicContainer.getTransitionName());

			ActivityOptionsCompat options = ActivityOptionsCompat.a((TabScreenActivity) context, p2, p1);
			Intent intent = new Intent(rootView.getContext(), ProfileActivity.class);
			intent.putExtra("argUserObject", String.valueOf(post.w("created_by")));
			context.startActivity(intent, options.b());
		} else {
			ProfileActivity.start(context, authorIdValue);
		}
	}

	/**
	 * The label appears only for these two exact values. Every other value hides it.
	 */
	private void bindPrivacy() {
		String privacy = post.x("privacy").j();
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

	/**
	 * Glide rejects loads for a destroyed activity, so clearing is skipped once the activity is
	 * finishing. context must be an Activity.
	 */
	public void releaseImages() {
		if (videoHelper != null) {
			videoHelper.h();
		}
		likeIcon.clearAnimation();
		if (!((Activity) context).isFinishing()) {
			Glide.u(context).m(previewImage);
			Glide.u(context).m(userPicView);
			Glide.u(context).m(writeCommentUserPic);
		}
	}

	@Override
	public boolean a() {
		return videoHelper != null && videoHelper.m();
	}

	/**
	 * Rebuilt on every bind. Edit and delete are visible only when the current user created the
	 * post.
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

		if (UserSession.isCurrentUser((post.w("created_by").u("id").j()))) {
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
						ACAndroidApplication.eventBus.i(new EditPostEvent(postId, 234));
						break;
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
						ProfileActivity.start(context,postId);
						break;
					case R.id.share_post:
						shareFeedItem();
						break;
					case R.id.hide_post:
						hidePost();
						break;
					case R.id.follow_post:
						boolean isNotificationOn = (boolean) post.x("is_notification_on").c();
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
				post.x("is_notification_on").c();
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
	public View b() {
		return playerView;
	}

	@Override
	public boolean c() {
		float offset = i.a.a.e_2.c(this, rootView.getParent());
		return offset >= 0.75;
	}

	@NonNull
	@Override
	public PlaybackInfo d() {
		return videoHelper != null ? videoHelper.l() : new PlaybackInfo();
	}

	/**
	 * Requires bind() to have set mediaUri, and throws IllegalStateException otherwise. The helper
	 * is created once and reused until release().
	 */
	@Override
	public void e(@NonNull Container container, @NonNull PlaybackInfo playbackInfo) {
		if (mediaUri == null) {
			throw new IllegalStateException("mediaUri is null.");
		}
		if (videoHelper == null) videoHelper = new i.a.a.f.f_2(this, mediaUri);
		videoHelper.f(container, playbackInfo);
		videoHelper.a(volumeInfo -> {
			updateVolumeState(volumeInfo);
		});
	}

	@Override
	public int f() {
		return p();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.like_icon:
				toggleLike();
		}
	}

	@Override
	public void pause() {
		if (videoHelper != null) {
			videoHelper.n();
		}

		playIcon.setVisibility(View.VISIBLE);
		previewImage.setVisibility(View.VISIBLE);
		playerView.setVisibility(View.GONE);
	}

	@Override
	public void play() {
		if(videoHelper != null) {
			videoHelper.o();
		}
		playIcon.setVisibility(View.GONE);
		previewImage.setVisibility(View.GONE);
		playerView.setVisibility(View.VISIBLE);

		if (UserSession.isAutoPlayEnabled()) {
			if(videoHelper != null) {
				videoHelper.q(createVolumeInfo());
			}
		} else {
			if(videoHelper != null) {
				videoHelper.p(1f);
			}
		}
	}

	/**
	 * The helper keeps the mediaUri it was built with, so a new uri from bind() takes effect only
	 * after release() nulls it.
	 */
	@Override
	public void release() {
		if (videoHelper != null) {
			videoHelper.h();
			videoHelper = null;
		}
	}

	/**
	 * With isShareFeed, json is the post itself. Otherwise the post sits under "post". The comment
	 * is kept only when "comment" is a JSON object. isTextExpanded is reset so a recycled card
	 * starts collapsed.
	 */
	public void bind(final JsonObject json, boolean isShareFeed, int item_position) {
		itemPosition = item_position;
		post = isShareFeed ? json : json.w("post");
		isTextExpanded = false;
		isTopPost = post.y("is_top_post") && post.u("is_top_post").c();
		mediaUri = Uri.parse(post.x("video").j());

		if (json.y("comment") && json.u("comment") instanceof JsonObject) {
			comment = json.w("comment");
		} else {
			comment = null;
		}

		if (json.y("reason_message_urlized") && !json.x("reason_message_urlized").j().equals("")) {
			json.x("reason_message_urlized").j();
		}

		bindPost();
	}

	/**
	 * DeletePostEvent is posted before the request, so the card leaves the list whatever the
	 * result. The toast appears only on success.
	 */
	public void deletePost(String post_id, int adapterPosition) {
		ACAndroidApplication.eventBus.i(new DeletePostEvent(adapterPosition));

		ApiClient.getService().deletePost(post_id).enqueue(new ApiCallback<l_2>() {
			@Override
			public void onSuccess(l_2 params, Response<l_2> response) {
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
