/*
 * Shows a screen where the user writes a caption for a picked image, GIF or video, previewed under
 * a header whose title, image and description come from the launching intent. The two static
 * launchers pack these into extras and start it for a result. On send, the caption, media URI and
 * post-on-feed flag are returned with RESULT_OK, plus the mentions as JSON in mention mode. In
 * mention mode, typing fires paged searchMentions calls whose results feed the edit text's popup,
 * with mentionQuery and mentionActive shared between the callbacks. For video, an ExoPlayable is
 * built in onCreate, attached in onStart, paused in onStop and released in onDestroy, and its
 * playback info is saved for recreation.
 */
package com.cymevo.acr.features.meetups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.emoji.KeyBoardSwitchButton;
import com.cymevo.acr.datamodel.User;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.ui.list.ListScrollListener;
import com.cymevo.customviews.mention.Mention;
import com.cymevo.customviews.mention.MentionEditText;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.theme.ThemeColors;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.cymevo.util.ImageLoader;

import im.ene.toro.exoplayer.ExoPlayable;
import im.ene.toro.exoplayer.Playable;
import im.ene.toro.exoplayer.ToroExo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AddCaptionActivity extends BaseActivity {

    KeyBoardSwitchButton keyBoardSwitchButton;
    ImageView sendButton;
    View rootView;
    View sendActionButtonView;

    MentionEditText chatEditText;
    
    View chatFooter;

    AppCompatCheckBox postOnFeedCheckBox;
    
    RelativeLayout postOnFeedLayout;

    Uri mediaUri;
    
    /**
     * Starts unchecked; the checkbox listener keeps it in sync and the send handler passes it to
     * finishWithCaption.
     */
    boolean postOnFeedEnabled = false;
    
    ImageView imageView;
    PlayerView playerView;
    
    ImageView meetupImage;
    TextView meetupName;
    TextView meetupDescription;
    
    ImageView backButton;
    
    private Gson gson;
    /**
     * Set true by each mention callback and false once a later page comes back empty, so paging
     * stops until the user types a new mention query.
     */
    private boolean mentionActive;
    private String mentionQueryId;
    private String mentionQueryType;
    /**
     * Current mention text without its leading trigger character; responses whose "q" does not
     * match it are dropped as stale.
     */
    private CharSequence mentionQuery = "";
    /**
     * Stays null for images, so every lifecycle hook's null check skips player work for them.
     */
    private Playable videoPlayer;
    private String mediaCaption;
    private boolean isImage = true;
    
    /**
     * The context is cast to Activity, so it must be one. Image launches use request code 15323
     * and video launches use 15324. ARG_MEDIA_CAPTION is not put here, so in this non-mention mode
     * the caption field starts with onCreate's empty default.
     */
    public static void launchCaptionForResult(Context context, String title, String titleImageUrl, String description,
                                              Uri mediaUri, boolean isImage) {
        Intent captionScreenIntent = new Intent(context, AddCaptionActivity.class);
        captionScreenIntent.putExtra("ARG_TITLE", title);
        captionScreenIntent.putExtra("ARG_TITLE_IMAGE_URL", titleImageUrl);
        captionScreenIntent.putExtra("ARG_DESCRIPTION", description);
        captionScreenIntent.putExtra("ARG_MEDIA_URI", mediaUri);
        captionScreenIntent.putExtra("ARG_IS_IMAGE", isImage);
        captionScreenIntent.putExtra("ARG_IS_MENTION_ENABLED", false);
        if(isImage) {
            ((Activity) context).startActivityForResult(captionScreenIntent, 15323);
        } else {
            ((Activity) context).startActivityForResult(captionScreenIntent, 15324);
        }
    }

    /**
     * Enables mentions and passes the id and type that loadMentionUsers sends to searchMentions.
     * The request code is 15323 for both images and video.
     */
    public static void launchMentionCaption(Context context, String title, String titleImageUrl, String description,
                                               Uri mediaUri, boolean isImage, String mentionQueryId, String mentionQueryType) {
        Intent captionScreenIntent = new Intent(context, AddCaptionActivity.class);
        captionScreenIntent.putExtra("ARG_TITLE", title);
        captionScreenIntent.putExtra("ARG_TITLE_IMAGE_URL", titleImageUrl);
        captionScreenIntent.putExtra("ARG_DESCRIPTION", description);
        captionScreenIntent.putExtra("ARG_MEDIA_URI", mediaUri);
        captionScreenIntent.putExtra("ARG_IS_IMAGE", isImage);
        captionScreenIntent.putExtra("ARG_IS_MENTION_ENABLED", true);
        captionScreenIntent.putExtra("ARG_MENTION_QUERY_ID", mentionQueryId);
        captionScreenIntent.putExtra("ARG_MENTION_QUERY_TYPE", mentionQueryType);
        ((Activity) context).startActivityForResult(captionScreenIntent, 15323);
    }

    private void loadMentionUsers(final int page, final CharSequence query) {
        if(mentionActive) {
            ApiClient.getInstance().searchMentions(mentionQueryId, page, mentionQueryType, query).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // On a failed request the popup is closed, not left showing old results.
                    chatEditText.dismissPopup();
                }

                @Override
                public void onSuccess(JsonElement response, Response<JsonElement> rawResponse) {
                    JsonObject jsonObject = response.getAsJsonObject();
                    JsonArray users = jsonObject.getAsJsonArray("results");
                    String q = jsonObject.getAsJsonPrimitive("q").getAsString();
                    int receivedPage = jsonObject.getAsJsonPrimitive("page").getAsInt();
                    ArrayList<User> mentionUsers = new ArrayList<>(users.size());
                    Gson gson = getGson();

                    // Ignore results for a query that is no longer current
                    if(q.equalsIgnoreCase(mentionQuery.toString())) {
                        // An empty page 1 still reaches setUsers with an empty list. An empty page
                        // 3, say, clears mentionActive, so onScrolled's further loads return at
                        // once.
                        if(users.size() == 0 && receivedPage > 1) {
                            mentionActive = false;
                            return;
                        }
                        for (int i = 0; i < users.size(); i++) {
                            mentionUsers.add(gson.fromJson((JsonObject) users.get(i), User.class));
                        }
                        if (receivedPage == 1) {
                            chatEditText.setUsers(mentionUsers);
                        } else {
                            chatEditText.setSuggestions(mentionUsers);
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates one Gson on first use, shared by user parsing and mention serialization.
     */
    private Gson getGson() {
        if(gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    /**
     * Reads the launch extras without a null check; both launchers always set them. The mention
     * JSON is added only when the launch enabled mentions, so callers must treat
     * ARG_MENTION_STRING as optional.
     */
    private void finishWithCaption(String caption, boolean isPostOnFeedEnable) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("ARG_POST_URI", mediaUri);
        returnIntent.putExtra("ARG_MEDIA_CAPTION", caption);
        returnIntent.putExtra("ARG_IS_POST_ON_FEED_ENABLE", isPostOnFeedEnable);
        if(getIntent().getExtras().getBoolean("ARG_IS_MENTION_ENABLED", false)) {
            List<Mention> mentions = chatEditText.getMentions();
            returnIntent.putExtra("ARG_MENTION_STRING", getGson().toJson(mentions));
        }
        returnIntent.putExtra("ARG_MEDIA_CAPTION", caption);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Calling getDecorView creates the window's decor view if it does not exist yet; the returned
     * view is not used.
     */
    private void refreshDecorView() {
        getWindow().getDecorView();
    }

    
    /**
     * Detaches the player view before finishing. No result is set, so the caller receives
     * RESULT_CANCELED. The exit animation is replaced by a plain fade-out.
     */
    @Override
    public void onBackPressed() {

        if (videoPlayer != null && !isImage) {
            videoPlayer.setPlayerView(null);
        }
        
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setAction("Clicked back on Enter Caption page");
        event.send();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caption_screen);

        // Keeps the window out of fullscreen and lets it draw an opaque status bar, which is set
        // to black from Lollipop on.
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        keyBoardSwitchButton = (KeyBoardSwitchButton) findViewById(R.id.keyboard_switch_action);
        sendButton = (ImageView) findViewById(R.id.sendBtn);
        rootView = findViewById(R.id.root_view);
        
        sendActionButtonView = findViewById(R.id.c_footer_active);
        chatEditText = findViewById(R.id.chat_edit_text);
        chatFooter = findViewById(R.id.chat_footer);
        
        postOnFeedCheckBox = findViewById(R.id.checkbox_post_on_feed);
        postOnFeedLayout = findViewById(R.id.ll_post_on_feed);
        
        ThemeColors.tintCheckBox(postOnFeedCheckBox);

        imageView = findViewById(R.id.image);
        playerView = findViewById(R.id.player_view);
        playerView.setResizeMode(0);
        
        // A missing extra counts as an image.
        isImage = getIntent().getBooleanExtra("ARG_IS_IMAGE", true);

        imageView.setVisibility(isImage ? View.VISIBLE : View.GONE);
        playerView.setVisibility(isImage ? View.GONE : View.VISIBLE);

        // Read before the branch below, which calls getPath() on it for images, so an image launch
        // needs a non-null URI.
        mediaUri = getIntent().getParcelableExtra("ARG_MEDIA_URI");

        postOnFeedCheckBox.setChecked(postOnFeedEnabled);
        
        postOnFeedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postOnFeedEnabled = isChecked;
            }
        });

        // An image whose path contains "gif" goes to the GIF loader. No player is created for
        // images, so the lifecycle hooks below skip all player work.
        if(isImage && mediaUri.getPath().contains("gif")) {
            ImageLoader.loadGif(imageView, mediaUri);
        } else {
            if(isImage) {
                ImageLoader.loadImage(imageView, mediaUri);
            } else {
                
                videoPlayer = new ExoPlayable(ToroExo.with(this).getDefaultCreator(), mediaUri, null);
                // Restores the position saved by onSaveInstanceState under the same key, so
                // recreation resumes rather than restarts.
                if (savedInstanceState != null && savedInstanceState.containsKey("todo:demo:player:state:playback")) {
                    ((ExoPlayable) videoPlayer).setPlaybackInfo(savedInstanceState.getParcelable("todo:demo:player:state:playback"));
                }
                
                // Hold the enter transition until the player view has been laid out
                ActivityCompat.postponeEnterTransition(this);
                playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so the postponed
                        // transition is started exactly once.
                        playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ActivityCompat.startPostponedEnterTransition(AddCaptionActivity.this);
                    }
                });
                
                // The media is prepared here, but playback is started in onStart once the view is
                // attached.
                videoPlayer.prepare(true);
            }
        }
        
        meetupImage = findViewById(R.id.meetup_image);
        meetupDescription = findViewById(R.id.meetup_description);
        meetupName = findViewById(R.id.meetup_name);
        
        backButton = findViewById(R.id.back_button);
        
        Bundle args = getIntent().getExtras();
        if (args != null) {
            String title = args.getString("ARG_TITLE", "");
            String description = args.getString("ARG_DESCRIPTION", "");
            String titleImageUrl = args.getString("ARG_TITLE_IMAGE_URL", "");
            // Only used to prefill the field when mentions are off; the mention branch leaves the
            // field empty.
            mediaCaption = args.getString("ARG_MEDIA_CAPTION", "");

            ImageLoader.loadImageUrl(meetupImage, titleImageUrl);
            meetupName.setText(title);
            meetupDescription.setText(description);
            
            boolean isMentionsEnabled = args.getBoolean("ARG_IS_MENTION_ENABLED", false);
            if(isMentionsEnabled) {
                // Missing id or type falls back to empty strings, which are still sent as is to
                // searchMentions.
                mentionQueryId = args.getString("ARG_MENTION_QUERY_ID", "");
                mentionQueryType = args.getString("ARG_MENTION_QUERY_TYPE", "");
                chatEditText.setMentionDetectCallback(new MentionEditText.MentionDetectCallback() {
                    @Override
                    public void onMentionQuery(CharSequence query, int startIndex, int end) {
                        mentionActive = true;
                        // Drops the first character, the mention trigger, so "@ann" becomes "ann"
                        // and page 1 is fetched.
                        mentionQuery = query.subSequence(1, query.length());
                        loadMentionUsers(1, mentionQuery);
                    }

                    @Override
                    public void onMentionStarted(MentionEditText editor, int start) {
                        mentionActive = true;
                        // A bare trigger searches with an empty query, fetching the first page
                        // unfiltered.
                        mentionQuery = "";
                        loadMentionUsers(1, mentionQuery);
                    }
                });
                chatEditText.setOnListScrollListener(new ListScrollListener() {
                    @Override
                    public void onScrollStarted() {

                    }

                    @Override
                    public void onScrollEnded() {

                    }

                    @Override
                    public void onScrollIdle() {

                    }

                    @Override
                    public void onScrolled(int page, int itemsRemaining) {
                        // The page number comes from the list's scroll callback; the request is
                        // skipped if paging already hit an empty page.
                        loadMentionUsers(page, mentionQuery);
                    }
                });
            }
            else {
                chatEditText.setText(mediaCaption);
                // Places the cursor after the prefilled caption.
                chatEditText.setSelection(mediaCaption.length());
            }
        }
        chatEditText.setEnabled(true);
        chatEditText.setClickable(true);
        chatEditText.setFocusable(true);
        chatEditText.setFocusableInTouchMode(true);
        // Reuses onBackPressed so the header button gets the same player cleanup, animation and
        // analytics.
        backButton.setOnClickListener((View)-> onBackPressed());

        sendActionButtonView.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(v -> {
            String caption = chatEditText.getText().toString();
            // finish() does not return early from this lambda, so the analytics event below is
            // still sent.
            finishWithCaption(caption, postOnFeedEnabled);
            
            Map<String, String> eventProperties = new HashMap<>();
            eventProperties.put("Entered Caption", String.valueOf(!TextUtils.isEmpty(caption)));

            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setAction("Clicked Send on Add Caption Page");
            event.send();
            
        });

        refreshDecorView();

        // The send button's background is tinted with one theme color and its icon filtered with
        // another.
        int tintThemeColor = ThemeColors.getThemeColor(3);
        int sendButtonColor = ThemeColors.getThemeColor(4);
        
        // Tint the send button with the theme colors
        Drawable sendButtonDrawable = sendButton.getBackground();
        sendButtonDrawable.setTint(tintThemeColor);
        sendButton.setBackground(sendButtonDrawable);
        sendButton.setColorFilter(sendButtonColor);
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Detaches the view before release and nulls the field so later hooks skip the player.
        if (videoPlayer != null && !isImage) {
            videoPlayer.setPlayerView(null);
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoPlayer != null && !isImage) {
            // Stored under the key that onCreate reads back.
            outState.putParcelable("todo:demo:player:state:playback", videoPlayer.getPlaybackInfo());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (videoPlayer != null && !isImage) {
            // Reattaches the view each start and resumes playback paused by onStop.
            videoPlayer.setPlayerView(playerView);
            if (!videoPlayer.isPlaying()) {
                videoPlayer.play();
            }
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayer != null && !isImage) {
            // Only pauses; the player is kept for the next onStart and released in onDestroy.
            videoPlayer.pause();
        }
    }
}
