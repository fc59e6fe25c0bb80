/*
 * Turns one post, given as a JSON object, into a card in a search or feed list, and opens the post
 * detail or the author's profile when parts of the card are tapped. The constructor inflates the
 * layout, binds the views, loads three typefaces and wires the click listeners. setPost then
 * stores the post and the search query, clears both truncation flags and calls bindPost, which
 * fills each section in turn. The title and description are set again in one-shot pre-draw
 * listeners, because truncating them needs the laid-out TextView; those listeners share the
 * truncation flags with truncateText. clearImages hides the attachment views and cancels image
 * loads, and bindAttachments never hides them, so a reused card needs clearImages before the next
 * setPost.
 */
package com.cymevo.acr.features.feed;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.helpers.DocumentOpener;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.mention.MentionFormatter;
import com.cymevo.customviews.widgets.HashtagSpan;
import com.cymevo.util.MediaUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.DateUtils;
import com.cymevo.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import flow.gate.action.ActionGate;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFeedPostCard extends LinearLayout implements View.OnClickListener {

    /**
     * creatorId is set by bindCreator and postId by bindPost; the click handlers read them, so
     * they stay null until setPost has run.
     */
    protected String creatorId;
    protected String postId;
    @BindView(R.id.textview_feed_post_user_name)
    TextView userName;

    @BindView(R.id.residing_info)
    TextView residingInfo;

    @BindView(R.id.ll_time_stamp)
    View llTimeStamp;
    @BindView(R.id.linear_layout_op_info)
    LinearLayout linearLayoutOpInfo;

    @BindView(R.id.imageview_feed_post_userpic)
    VerticallyAdaptableHexagonImageView userPicture;

    @BindView(R.id.textview_feed_post_timestamp)
    TextView timeStampTV;

    @BindView(R.id.ll_post_topic)
    LinearLayout llPostTopic;

    @BindView(R.id.textview_feed_post_topic)
    TextView postTopic;

    @BindView(R.id.tview_in)
    TextView tviewIn;

    @BindView(R.id.attachement_img)
    ImageView attchImg;

    @BindView(R.id.ll_profile_details_container)
    LinearLayout llProfileDetailsContainer;

    @BindView(R.id.textview_feed_post_text)
    TextView postTextTV;

    @BindView(R.id.textview_post_detail_title)
    TextView textViewPostTitle;

    @BindView(R.id.privacy_text)
    TextView privacyText;

    @BindView(R.id.privacy_ll)
    LinearLayout privacyTextLl;

    @BindView(R.id.textview_feed_post_like_count)
    TextView numberOfLikes;

    @BindView(R.id.textview_feed_post_like_msg)
    TextView likeTv;

    @BindView(R.id.textview_feed_post_comment_msg)
    TextView commentTv;

    @BindView(R.id.textview_feed_post_comment_count)
    TextView numberOfComments;

    @BindView(R.id.doc_count)
    TextView docCount;

    @BindView(R.id.doc_icon)
    ImageView docIcon;

    @BindView(R.id.cardview)
    CardView previewLL;

    @BindView(R.id.icon_dot)
    View dotIcon;

    @BindView(R.id.profile_bg)
    ImageView ivProfilePicBg;
    @BindView(R.id.fl_profile_pic_container)
    FrameLayout flProfilePicContainer;
    @BindView(R.id.play_icon)
    ImageView playIcon;

    @BindView(R.id.linearlayout_feed_post_layout)
    View postLayout;

    /**
     * Holds the unwrapped post object that every bind method and openProfile read.
     */
    private JsonObject post;
    /**
     * title and description hold the HTML-converted text once bindTexts runs, and the pre-draw
     * listeners read these fields rather than the raw JSON.
     */
    private String title;
    private String description;
    private int itemPosition;
    /**
     * These flags are shared by truncateText and the pre-draw listeners; setPost clears them so
     * that the first pre-draw after binding shortens long text.
     */
    private boolean descriptionTruncated = false, titleTruncated = false;
    private Typeface regularTypeface, semiBoldTypeface, boldTypeface;
    /**
     * The search query is quoted into a literal regex for highlighting and for placing the
     * description snippet.
     */
    private String searchQuery;

    /**
     * The highlighting in bindTexts runs only when this equals "SEARCH", ignoring case.
     */
    private String sourceScreen;

    /**
     * Needs an Activity context, because openProfile, clearImages and openPostDetail cast
     * getContext() to Activity.
     */
    public SearchFeedPostCard(Context context, int itemPosition, String sourceScreen) {
        super(context);
        UserSession.getCurrentUser().get("id").toString();
        this.descriptionTruncated = false;
        this.titleTruncated = false;
        // Inflates into this view and binds the annotated fields before any of them is touched
        // below.
        LayoutInflater.from(context).inflate(R.layout.acr_search_feed_card_view, this);
        ButterKnife.bind(this, this);
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");
        semiBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Bold.ttf");

        this.sourceScreen = sourceScreen;
        // The picture gets a 1dp border in the white color resource.
        int backgroundColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        int borderWidth = ViewUtils.dpToPx(getResources(), 1);
        userPicture.setBorderColor(backgroundColor);
        userPicture.setBorderWidth(borderWidth);

        // The picture container, the name, the details container and the picture all lead to
        // openProfile, the last two by forwarding a click to userName.
        flProfilePicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(getContext(), creatorId);
            }
        });

        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(getContext(), creatorId);
            }
        });

        llProfileDetailsContainer.setOnClickListener(view -> {
            userName.performClick();
        });

        userPicture.setOnClickListener(view -> userName.performClick());

        // The whole post layout, the text and the title all open the post detail without showing
        // the keyboard.
        postLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostDetail(false);
            }
        });

        postTextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostDetail(false);
            }
        });

        textViewPostTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostDetail(false);
            }
        });
        UserSession.refresh();
    }

    private void bindTimestamp() {
        // Converts the post's "timestamp" to a short relative string, and an empty result hides
        // the timestamp row.
        String backTimeAsString = DateUtils.getRelativeTime(post.getAsJsonPrimitive("timestamp").getAsString());
        if (TextUtils.isEmpty(backTimeAsString)) {
            llTimeStamp.setVisibility(GONE);
        } else {
            String tempTime = "";
            // "1d" becomes "Yesterday" and "now" becomes "1s ago"; any other value that contains
            // s, d or h gets " ago", so "5h" becomes "5h ago", and anything else is shown as it
            // is.
            switch (backTimeAsString) {
                case "1d":
                    tempTime = "Yesterday";
                    break;
                case "now":
                    tempTime = "1s ago";
                    break;
                default:
                    if (backTimeAsString.contains("s") || backTimeAsString.contains("d") || backTimeAsString.contains("h")) {
                        tempTime = backTimeAsString + " ago";
                    } else {
                        tempTime = backTimeAsString;
                    }
                    break;
            }
            timeStampTV.setText(tempTime);
            llTimeStamp.setVisibility(VISIBLE);
        }
        // The separator dot follows the visibility of residingInfo, which bindCreator sets, so
        // bindCreator must run before this method.
        if (residingInfo.getVisibility() == VISIBLE) {
            dotIcon.setVisibility(VISIBLE);
        } else {
            dotIcon.setVisibility(GONE);
        }
    }

    private void bindTopic() {
        JsonArray peopleToMeet = post.getAsJsonArray("people_to_meet");
        // The topic row shows only when there is exactly one people_to_meet entry; an empty list
        // or two or more entries hide it.
        if (peopleToMeet.size() == 1) {
            llPostTopic.setVisibility(View.VISIBLE);
            tviewIn.setVisibility(View.VISIBLE);
            postTopic.setVisibility(View.VISIBLE);
            String topic = peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("name").getAsString();
            String color = "#5E35B1";
            // Uses the entry's "color" when it is present and non-empty, and otherwise keeps the
            // fixed fallback color.
            if (peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("color") != null && !TextUtils.isEmpty(peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("color").getAsString())) {
                color = peopleToMeet.get(0).getAsJsonObject().getAsJsonPrimitive("color").getAsString();
            }
            postTopic.setText(topic);
            tviewIn.setText("in");
            postTopic.setTextColor(Color.parseColor(color));
        } else {
            llPostTopic.setVisibility(View.GONE);
            postTopic.setVisibility(View.GONE);
            tviewIn.setVisibility(View.GONE);
        }
    }

    private void bindCreator() {
        JsonObject user = post.getAsJsonObject("created_by");
        // The click handlers read creatorId when they open the profile.
        creatorId = user.getAsJsonPrimitive("id").getAsString();
        String firstName = user.getAsJsonPrimitive("first_name").getAsString();
        String lastName = user.getAsJsonPrimitive("last_name").getAsString();
        // A non-empty meta_data string shows the info row with that text, and an empty one hides
        // it.
        if (!user.getAsJsonPrimitive("meta_data").getAsString().isEmpty()) {
            linearLayoutOpInfo.setVisibility(VISIBLE);
            residingInfo.setVisibility(VISIBLE);
            residingInfo.setText(user.getAsJsonPrimitive("meta_data").getAsString());
        } else {
            linearLayoutOpInfo.setVisibility(GONE);
            residingInfo.setVisibility(GONE);
        }
        userName.setText(MessageFormat.format("{0} {1}", firstName, lastName));
        // Sets the blank placeholder before loading the URL, so a reused card does not show the
        // previous author's picture while the new one loads.
        userPicture.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
        ImageLoader.loadUrl(userPicture, user.getAsJsonPrimitive("profile_picture").getAsString());
        boolean isOnline = user.getAsJsonPrimitive("is_online").getAsBoolean();
    }

    /**
     * Shortens text to at most `lines` rendered lines and records in the matching flag
     * ("description" or "title") whether it did; any other type leaves both flags alone.
     */
    private String truncateText(TextView postTextTV, String text, int lines, String type) {

        if (type.equals("description")) {
            descriptionTruncated = false;
        } else if (type.equals("title")) {
            titleTruncated = false;
        }

        String substring;
        // Before the first layout there are no line counts, so the text is returned whole and no
        // flag is set.
        if (postTextTV.getLayout() == null) {
            return text;
        }
        if (postTextTV.getLayout().getLineCount() > lines) {
            if (type.equals("description")) {
                descriptionTruncated = true;
            } else if (type.equals("title")) {
                titleTruncated = true;
            }
            int startOfFirstLine = postTextTV.getLayout().getLineStart(0);
            int endVisibleText = postTextTV.getLayout().getLineEnd(lines - 1);
            substring = postTextTV.getText().toString().substring(startOfFirstLine, endVisibleText);
            substring = substring.trim();
            substring = HtmlUtils.toHtml(substring);

            // Both widths are measured at the view's text size, and the second one includes the "
            // ... more  " suffix.
            int textWidth = measureTextWidth(substring, postTextTV.getTextSize());
            int width = measureTextWidth(substring + " ... more  ", postTextTV.getTextSize());

            // drop trailing words while the text with the "more" suffix is wider than the visible text
            while (width > textWidth) {
                if (substring.lastIndexOf(" ") >= 0) {
                    substring = substring.substring(0, substring.lastIndexOf(" ")).trim();
                } else {
                    break;
                }
                width = measureTextWidth(substring + " ... more  ", postTextTV.getTextSize());
            }
            // Appends a grey "... more" font tag; callers turn the result back into styled text
            // with HtmlUtils.fromHtml.
            substring += "<font color=\"#888888\" size=\"14\">" + "... more" + "</font>";

        } else {
            substring = text;
        }
        return substring;
    }

    /**
     * Exactly one like reads "Like", and any other count, 0 included, reads "Likes".
     */
    private void bindLikes(boolean animate) {
        int numLikes = post.getAsJsonPrimitive("num_likes").getAsInt();
        String likeStr = String.valueOf(numLikes);
        numberOfLikes.setText(likeStr);
        likeTv.setText(numLikes == 1 ? "Like" : "Likes");
    }

    private boolean hasDocument(JsonArray media) {
        // Returns true as soon as any media element has type "DOCUMENT", ignoring case, and an
        // empty array gives false.
        for (JsonElement element : media) {
            if (element.getAsJsonObject().getAsJsonPrimitive("type").getAsString().equalsIgnoreCase("DOCUMENT")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A fresh Paint with only the text size set measures the tight bounds of the text, so the
     * view's typeface and letter spacing are not taken into account.
     */
    private int measureTextWidth(String text, float textSize) {
        final Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int width = (int) Math.ceil(bounds.width());
        return width;
    }

    private void openProfile(Context context, String creatorId) {
        // When the post has a creator object, the profile opens with that JSON under
        // "argUserObject" and with a shared-element transition of the picture ("userIcon") and its
        // background ("profileBg").
        if (post != null && !post.getAsJsonObject("created_by").isJsonNull()) {
            Pair<View, String> p1 = Pair.create(userPicture, "userIcon");
            Pair<View, String> p2 = Pair.create(ivProfilePicBg, "profileBg");
            ViewCompat.setTransitionName(flProfilePicContainer, flProfilePicContainer.getTransitionName());
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, p2, p1);
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("argUserObject", String.valueOf(post.getAsJsonObject("created_by")));
            context.startActivity(intent, options.toBundle());
        } else {
            // Without a bound post, only the id is passed to the profile screen.
            ProfileActivity.startWithUserId(context, creatorId);
        }
    }

    private void bindPost() {
        // postId is set first so that openPostDetail has it; the calls below fill each card
        // section, and bindCreator has to come before bindTimestamp.
        postId = post.getAsJsonPrimitive("id").getAsString();
        bindTexts();
        bindCreator();
        bindTopic();
        bindTimestamp();
        bindPrivacy();
        bindAttachments();
        bindLikes(true);
        bindCommentCount();
    }

    private void bindCommentCount() {
        int numComments = post.getAsJsonPrimitive("num_comments").getAsInt();
        String likeStr = String.valueOf(numComments);
        numberOfComments.setText(likeStr);
        // Gives " Comment" for exactly one comment and " Comments" otherwise; the leading space
        // separates the word from the count.
        commentTv.setText(numComments == 1 ? " Comment" : " Comments");
    }

    private void bindTexts() {
        // Collapses three or more newlines in a row into two, so runs of blank lines shrink to a
        // single blank line.
        this.description = post.getAsJsonPrimitive("urlized_text").getAsString().trim().replaceAll("\n\n\n+", "\n\n");
        this.title = post.getAsJsonPrimitive("title").getAsString();
        if (!title.trim().equals("")) {
            String formattedTitle = HtmlUtils.toHtml(title);
            title = formattedTitle;
            textViewPostTitle.setText(HtmlUtils.fromHtml(formattedTitle));
            // The length is that of the HTML-converted title. A title under 84 characters with no
            // description gets the larger title size; every other case uses the smaller size.
            if (title.length() < 84 && TextUtils.isEmpty(description)) {
                textViewPostTitle.setTypeface(semiBoldTypeface);
                textViewPostTitle.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.acr_title_text_size));
            } else if (title.length() < 84 && !TextUtils.isEmpty(description)) {
                textViewPostTitle.setTypeface(semiBoldTypeface);
                textViewPostTitle.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.acr_desc_to_title_text_size));
            } else {
                textViewPostTitle.setTypeface(semiBoldTypeface);
                textViewPostTitle.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.acr_desc_to_title_text_size));
            }
            // Runs once, at the first draw after layout, and removes itself at once so that
            // setting text inside it does not loop.
            textViewPostTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    textViewPostTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                    int maxTextLength = getContext().getResources().getInteger(R.integer.feed_title_text_truncate_length);
                    // Only titles longer than the integer resource are cut, to three lines; if
                    // titleTruncated is already set, the flag is cleared and the whole title is
                    // shown.
                    boolean shouldTruncate = title.length() > maxTextLength;

                    String displayText;
                    if (!titleTruncated && shouldTruncate) {
                        displayText = truncateText(textViewPostTitle, title, 3, "title");
                    } else {
                        titleTruncated = false;
                        displayText = title;
                    }
                    // The hashtag ranges come from the plain text of the same rendered HTML that
                    // the SpannableString wraps, so the offsets line up.
                    ArrayList<int[]> hashtags = HashtagSpan.findHashtagRanges(HtmlUtils.fromHtml(displayText).toString(), '#');
                    SpannableString spannableText = new SpannableString(HtmlUtils.fromHtml(displayText));

                    for (int i = 0; i < hashtags.size(); i++) {
                        int[] span = hashtags.get(i);
                        int hashTagStart = span[0];
                        int hashTagEnd = span[1];
                        spannableText.setSpan(new HashtagSpan(getContext()), hashTagStart, hashTagEnd, 0);
                    }

                    // Pattern.quote makes the query match literally and CASE_INSENSITIVE ignores
                    // case, so "a.b" matches "A.B" but not "axb"; each match gets a bold typeface
                    // span and a fixed highlight color.
                    if (sourceScreen.equalsIgnoreCase("SEARCH")) {
                        Pattern r1 = Pattern.compile(Pattern.quote(searchQuery), Pattern.CASE_INSENSITIVE);
                        Matcher m1 = r1.matcher(spannableText);
                        while (m1.find()) {
                            spannableText.setSpan(new MultiThemeController.CustomTypefaceSpan("fonts/Poppins-Bold.ttf", boldTypeface), m1.start(), m1.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E07")), m1.start(), m1.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }


                    // Mentions are applied on top of the hashtag and highlight spans, using the
                    // post id and the post's user_mentions.
                    SpannableString mentionSpan1 = MentionFormatter.format(getContext(),
                            spannableText, " post ", post.getAsJsonPrimitive("id").getAsString(), post.getAsJsonArray("user_mentions"));
                    ViewUtils.setTitleText(getContext(), textViewPostTitle, mentionSpan1);
                    // Returning shouldTruncate lets the current draw go ahead only when the text
                    // was long enough to cut; otherwise the pass is cancelled and the new text
                    // appears on the next one.
                    return shouldTruncate;
                }
            });
            textViewPostTitle.setVisibility(View.VISIBLE);
        } else {
            textViewPostTitle.setVisibility(View.GONE);
        }

        if (!description.trim().equals("")) {
            String formattedDescription = HtmlUtils.toHtml(description);
            description = formattedDescription;
            postTextTV.setText(HtmlUtils.fromHtml(formattedDescription));
            // The size checks use the HTML-converted description but the raw "title" from the
            // JSON; a description under 85 characters with no title gets the larger size, and all
            // other cases get the description size.
            if (description.length() < 85 && TextUtils.isEmpty(post.getAsJsonPrimitive("title").getAsString())) {
                postTextTV.setTypeface(regularTypeface);
                postTextTV.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.acr_title_text_size));
            } else if (description.length() > 84 && TextUtils.isEmpty(post.getAsJsonPrimitive("title").getAsString())) {
                postTextTV.setTypeface(regularTypeface);
                postTextTV.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.acr_desc_text_size));
            } else {
                postTextTV.setTypeface(regularTypeface);
                postTextTV.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.acr_desc_text_size));
            }
            postTextTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    postTextTV.getViewTreeObserver().removeOnPreDrawListener(this);
                    int len = description.length();
                    int maxTextLength = getContext().getResources().getInteger(R.integer.search_feed_post_text_truncate_length);
                    // searchQuery is quoted here whatever sourceScreen is, so a query must be set
                    // whenever a description is shown.
                    boolean shouldTruncate = description.length() > maxTextLength;

                    Pattern r = Pattern.compile(Pattern.quote(searchQuery), Pattern.CASE_INSENSITIVE);
                    Matcher m = r.matcher(description);
                    String displayText;
                    if (!descriptionTruncated && shouldTruncate) {
                        displayText = description;
                        // show a snippet of 25 characters around the first search match
                        if (m.find()) {
                            int fromLeft;
                            int fromRight;
                            // The window is 25 characters on each side of the first match, clamped
                            // to the string. Example: in 300 characters, a match at 10–16 gives
                            // 0–41, so text plus "... more"; a match at 200–206 gives 175–231,
                            // with "..." on both sides; a match at 280–290 gives 255–300, with a
                            // leading "..." only.
                            if ((m.start() - 25) < 0) {
                                fromLeft = 0;
                            } else {
                                fromLeft = m.start() - 25;
                            }
                            if ((m.end() + 25) > description.length()) {
                                fromRight = description.length();
                            } else {
                                fromRight = m.end() + 25;
                            }
                            // These offsets index the HTML-converted description, not the rendered
                            // text.
                            String truncatedText = description.substring(fromLeft, fromRight);
                            descriptionTruncated = true;
                            if (fromLeft == 0 && fromRight != description.length()) {
                                displayText = truncatedText
                                        + "...<font color=\"#888888\" size=\"14\">" + " more" + "</font>";
                            } else if (fromRight == description.length() && fromLeft != 0) {
                                displayText = "..." + truncatedText;
                            } else {
                                displayText = "..." + truncatedText
                                        + "...<font color=\"#888888\" size=\"14\">" + " more" + "</font>";
                            }
                        }
                        // With no match the flag is still false, so the text falls back to a
                        // two-line cut by truncateText.
                        if (!descriptionTruncated) {
                            displayText = truncateText(postTextTV, description, 2, "description");
                        }
                    } else {
                        // An already truncated or short description is shown in full, and the flag
                        // is cleared.
                        descriptionTruncated = false;
                        displayText = description;
                    }
                    // The description gets the same hashtag, search-highlight and mention
                    // treatment as the title.
                    ArrayList<int[]> hashtags = HashtagSpan.findHashtagRanges(HtmlUtils.fromHtml(displayText).toString(), '#');
                    SpannableString spannableText = new SpannableString(HtmlUtils.fromHtml(displayText));
                    for (int i = 0; i < hashtags.size(); i++) {
                        int[] span = hashtags.get(i);
                        int hashTagStart = span[0];
                        int hashTagEnd = span[1];
                        spannableText.setSpan(new HashtagSpan(getContext()), hashTagStart, hashTagEnd, 0);
                    }

                    if (sourceScreen.equalsIgnoreCase("SEARCH")) {
                        Pattern r1 = Pattern.compile(Pattern.quote(searchQuery), Pattern.CASE_INSENSITIVE);
                        Matcher m1 = r1.matcher(spannableText);
                        while (m1.find()) {
                            spannableText.setSpan(new MultiThemeController.CustomTypefaceSpan("fonts/Poppins-Bold.ttf", boldTypeface), m1.start(), m1.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E07")), m1.start(), m1.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }

                    SpannableString mentionSpan2 = MentionFormatter.format(getContext(),
                            spannableText, " post ", post.getAsJsonPrimitive("id").getAsString(), post.getAsJsonArray("user_mentions"));
                    ViewUtils.setDescriptionText(getContext(), postTextTV, mentionSpan2);
                    return shouldTruncate;
                }
            });
            postTextTV.setVisibility(View.VISIBLE);
        } else {
            postTextTV.setVisibility(View.GONE);
        }

    }

    private void bindAttachments() {
        if (post == null) {
            return;
        }
        // All three string fields and "media" are read before branching, so the post must carry
        // each of them.
        String imageUrl = post.getAsJsonPrimitive("image").getAsString();
        String previewLink = post.getAsJsonPrimitive("preview_link").getAsString();
        String attachmentPreview = post.getAsJsonPrimitive("preview_image").getAsString();
        JsonArray documentUrl = post.getAsJsonArray("media");

        // An image with no document media shows the image, and each extra media item adds to the
        // count; three items show "+ 2".
        if (!TextUtils.isEmpty(imageUrl) && !hasDocument(documentUrl)) {
            attchImg.setVisibility(View.VISIBLE);
            previewLL.setVisibility(VISIBLE);
            ImageLoader.loadUrl(attchImg, imageUrl);

            if (documentUrl != null && documentUrl.size() > 1) {
                docCount.setText("+ " + Integer.toString(documentUrl.size() - 1));
                docCount.setVisibility(VISIBLE);
            }

            if (post.getAsJsonPrimitive("is_video").getAsBoolean()) {
                playIcon.setVisibility(View.VISIBLE);
            }
        } else if (documentUrl != null && documentUrl.size() > 0) {

            previewLL.setVisibility(View.VISIBLE);
            docIcon.setVisibility(View.VISIBLE);
            attchImg.setVisibility(View.VISIBLE);
            String docUrl = documentUrl.get(0).getAsJsonObject().getAsJsonPrimitive("doc").getAsString();
            Pair<Integer, String> iconDetails = DocumentOpener.getIconAndColor(MimeTypeMap.getFileExtensionFromUrl(docUrl), MediaUtils.getMimeType(getContext().getContentResolver(), Uri.parse(docUrl), true));
            ImageLoader.loadResource(docIcon, iconDetails.first);
            attchImg.setBackgroundColor(Color.parseColor(iconDetails.second));
            if (documentUrl.size() > 1) {
                docCount.setText("+ " + Integer.toString(documentUrl.size() - 1));
                docCount.setVisibility(VISIBLE);
            }

        }
    }

    private void bindPrivacy() {
        // Only "Owners" and "Committee members" show a label, with " only" added, as in "Owners
        // only"; an empty value or any other value hides the row.
        String privacyTextstr = post.getAsJsonPrimitive("privacy").getAsString();
        if (TextUtils.isEmpty(privacyTextstr)) {
            privacyTextLl.setVisibility(GONE);
        } else {
            switch (privacyTextstr) {
                case "Owners":
                case "Committee members":
                    privacyTextLl.setVisibility(VISIBLE);
                    privacyText.setText(privacyTextstr + " only");
                    break;
                default:
                    privacyTextLl.setVisibility(GONE);
                    break;
            }
        }
    }

    public View getRootLayout() {
        return postLayout;
    }

    public void setPost(JsonObject post, boolean removeOuterPost, int position, String searchQuery) {
        // Unless removeOuterPost is set, the post is taken from the "post" child of the given
        // object; with it set, the object itself is used.
        this.post = !removeOuterPost ? post.getAsJsonObject("post") : post;
        this.itemPosition = position;
        // Clearing both flags here makes the next pre-draw listeners shorten long text again.
        this.descriptionTruncated = false;
        this.titleTruncated = false;
        this.searchQuery = searchQuery;
        bindPost();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View view) {
        // Acts only for the feed_post_user_picture id, logging an analytics event before it opens
        // the profile.
        int id = view.getId();
        if (id == R.id.feed_post_user_picture) {
            Analytics.EventBuilder event1 = Analytics.newEvent();
            event1.setName("Feed Profile Pic Click");
            event1.log();

            openProfile(getContext(), creatorId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void clearImages() {
        // Hides the attachment views before the lifecycle check, so they are reset even when the
        // image loads are not cleared.
        attchImg.setVisibility(GONE);
        docCount.setVisibility(GONE);
        docIcon.setVisibility(GONE);
        playIcon.setVisibility(View.GONE);
        previewLL.setVisibility(GONE);
        // Glide.with refuses an Activity that is finishing or destroyed, so the loads are cleared
        // only while the Activity is alive.
        if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
            return;
        }
        Glide.with(getContext()).clear(userPicture);
        Glide.with(getContext()).clear(attchImg);
        Glide.with(getContext()).clear(docIcon);

    }

    protected void openPostDetail(boolean openKeyboard) {
        // Starts the detail screen from the callback passed to runWhenAllowed, sending the post
        // id, the list position and the keyboard flag, and turning the comments-only view off.
        ActionGate.getInstance().runWhenAllowed((Activity) getContext(), () -> {
            Intent intent = new Intent(getContext(), PostDetailActivity.class);
            intent.putExtra("argPostId", postId);
            intent.putExtra("ITEM_POSITION", itemPosition);
            intent.putExtra("ARG_SHOW_KEYBOARD", openKeyboard);
            intent.putExtra("ARG_SHOW_ONLY_COMMENTS", false);
            ((Activity) getContext()).startActivityForResult(intent, 963);
            ((Activity) getContext()).overridePendingTransition(0, 0);
        });

    }

}
