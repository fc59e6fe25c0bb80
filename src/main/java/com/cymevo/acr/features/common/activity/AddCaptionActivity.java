/*
 * Shows a preview of one picked item (animated image, still image, video or document) above a
 * caption box that can suggest @-mentions, and returns the caption to the calling activity. The
 * caller launches it for a result, and onCreate reads the extras to choose the preview and to
 * decide whether mention search is wired up. Each mention search sends a paged user query through
 * searchUsers, which shares mentionQuery and mentionSearchActive with the edit-text callbacks.
 * Send ends the screen through finishWithDocResult or finishWithResult. A video player is created
 * in onCreate, attached and played in onStart, paused in onStop and released in onDestroy.
 */
package com.cymevo.acr.features.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.User;
import com.cymevo.core.adapter.listener.ListScrollListener;
import com.cymevo.core.helper.Analytics;
import com.cymevo.core.helper.DocumentOpener;
import com.cymevo.customviews.mention.Mention;
import com.cymevo.customviews.mention.MentionEditText;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.MediaUtils;
import com.cymevo.util.ViewUtils;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddCaptionActivity extends BaseActivity {
    View rootView, chatFooter, footerActive;

    MentionEditText mentionEditText;
    ImageView sendButton, backButton, imageView, meetupImage;
    AppCompatCheckBox postOnFeedCheckBox;
    PlayerView playerView;
    Uri mediaUri;
    /**
     * Starts false; the checkbox listener keeps it in step with the box, and it is sent back in
     * the result.
     */
    boolean postOnFeedEnabled = false;
    /**
     * Empty when the extra is absent; the value "ARG_TYPE_DOC" selects both the document preview
     * and the document result.
     */
    String postUri = "";
    TextView meetupName, meetupDescription;
    RelativeLayout postOnFeedLayout;

    private Gson gson;
    private String mentionQueryId;
    private String mentionQueryType;
    /**
     * Gates searchUsers. It is set when a mention starts or its text changes, and cleared when a
     * later page comes back empty, which stops further load-more requests.
     */
    private boolean mentionSearchActive;
    /**
     * Text typed after the '@'; it is compared with the query echoed in each response so that late
     * answers for older text are dropped.
     */
    private CharSequence mentionQuery = "";
    String docExtension;
    private Playable videoPlayer;
    private String mediaCaption;
    /**
     * Read from ARG_IS_IMAGE with a default of true; every player lifecycle call checks it
     * together with videoPlayer.
     */
    private boolean isImage = true;
    private String docFileName;

    @BindView(R.id.doc_ll)
    RelativeLayout docLL;

    ImageView docIcon, docBg;

    @BindView(R.id.doc_name)
    TextView docName;

    /**
     * The request code is 15313. The context is cast to Activity, so passing any other Context
     * throws ClassCastException.
     */
    public static void start(Context context, Uri mediaUri, String mediaCaption) {
        Intent starter = new Intent(context, AddCaptionActivity.class);
        starter.putExtra("ARG_MEDIA_URI", mediaUri);
        starter.putExtra("ARG_MEDIA_CAPTION", mediaCaption);
        ((Activity) context).startActivityForResult(starter, 15313);
    }

    /**
     * Same as start but with request code 15325, and it also passes postUri, which can switch the
     * screen into document mode.
     */
    public static void startWithPostUri(Context context, Uri mediaUri, String mediaCaption, String postUri) {
        Intent starter = new Intent(context, AddCaptionActivity.class);
        starter.putExtra("ARG_MEDIA_URI", mediaUri);
        starter.putExtra("ARG_MEDIA_CAPTION", mediaCaption);
        starter.putExtra("ARG_POST_URI", postUri);
        ((Activity) context).startActivityForResult(starter, 15325);
    }

    /**
     * Queries users for mentionQueryId and mentionQueryType. A first page resets the list through
     * setUsers, while later pages requested by onLoadMore go to setSuggestions.
     */
    private void searchUsers(int page, CharSequence charSequence) {
        if (mentionSearchActive) {
            ApiClient.getService().getMentionUsers(mentionQueryId, page, mentionQueryType, charSequence).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onSuccess(JsonElement response, Response<JsonElement> response1) {
                    JsonObject result = response.getAsJsonObject();

                    JsonArray users = result.getAsJsonArray("results");

                    // The response carries its own query and page, so the callback can tell which
                    // request it answers even when several are in flight.
                    String query = (result.get("q").getAsString());
                    int page = result.get("page").getAsInt();
                    ArrayList<User> usersInMention = new ArrayList<>(users.size());

                    Gson parser = getGson();

                    // ignore responses for a query that is no longer current
                    if (!query.equalsIgnoreCase(mentionQuery.toString()))
                        return;

                    // An empty page after the first marks the end of the results. For example, an
                    // empty page 3 clears the flag, so the page 4 request from onLoadMore does
                    // nothing until the user types again.
                    if (users.size() == 0 && page > 1) {
                        mentionSearchActive = false;
                        return;
                    }

                    for (int i = 0; i < users.size(); i++) {
                        User u = parser.fromJson((JsonObject) users.get(i), User.class);
                        usersInMention.add(u);
                    }
                    if (page == 1)
                        mentionEditText.setUsers(usersInMention);
                    else
                        mentionEditText.setSuggestions(usersInMention);
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable error) {
                    // Any network failure closes the suggestion popup.
                    mentionEditText.dismissPopup();
                }
            });
        }
    }

    private void configureMentionPopup() {
        int padding = ViewUtils.dpToPx(getResources(), 12);
        // Example: 12dp at density 3 is 36px; on a 1080px screen the width is 1080 - 97.2 = 982.8,
        // truncated to 982.
        int width = (int) (ViewUtils.getScreenWidth() - padding * 2.7);

        ListPopupWindow listPopupWindow = mentionEditText.getPopupWindow();
        mentionEditText.setMaxMentionsDisplayInList(4);

        listPopupWindow.setHorizontalOffset(padding);

        listPopupWindow.setWidth(width);
        listPopupWindow.setAnchorView(findViewById(R.id.popup_anchor));
    }

    /**
     * Creates one Gson lazily and shares it between parsing users and serializing mentions.
     */
    private Gson getGson() {
        if (gson == null)
            gson = new GsonBuilder().create();
        return gson;
    }

    /**
     * Like finishWithResult, but it also returns the document file name. Note that the media URI
     * is stored under the key ARG_POST_URI. Mentions are added only when the launching intent
     * enabled them, and getExtras() must be non-null here.
     */
    private void finishWithDocResult(String mediaCaption, boolean postOnFeedEnabled) {
        Intent result = new Intent();
        result.putExtra("ARG_POST_URI", mediaUri);
        result.putExtra("ARG_MEDIA_CAPTION", mediaCaption);
        result.putExtra("ARG_DOC_FILE_NAME", docFileName);
        result.putExtra("ARG_IS_POST_ON_FEED_ENABLE", postOnFeedEnabled);

        if (getIntent().getExtras().getBoolean("ARG_IS_MENTION_ENABLED", false)) {
            List<Mention> mentions = mentionEditText.getMentions();
            result.putExtra("ARG_MENTION_STRING", getGson().toJson(mentions));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithResult(String mediaCaption, boolean postOnFeedEnabled) {
        Intent result = new Intent();
        result.putExtra("ARG_POST_URI", mediaUri);
        result.putExtra("ARG_MEDIA_CAPTION", mediaCaption);
        result.putExtra("ARG_IS_POST_ON_FEED_ENABLE", postOnFeedEnabled);

        if (getIntent().getExtras().getBoolean("ARG_IS_MENTION_ENABLED", false)) {
            List<Mention> mentions = mentionEditText.getMentions();
            result.putExtra("ARG_MENTION_STRING", getGson().toJson(mentions));
        }
        result.putExtra("ARG_MEDIA_CAPTION", mediaCaption);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Detaches the view before finishing; the player itself is released in onDestroy.
        if (videoPlayer != null && !isImage) {
            videoPlayer.setPlayerView(null);
        }
        finish();
        // Replaces the default exit animation with a fade; this has to come after finish.
        overridePendingTransition(0, android.R.anim.fade_out);
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Clicked back on Enter Caption page");
        event.send();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_caption_screen);
        ButterKnife.bind(this);

        Window window = getWindow();
        // These four flags together keep the status bar visible with an opaque background drawn by
        // the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21.
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        sendButton = findViewById(R.id.sendBtn);
        rootView = findViewById(R.id.root_view);
        footerActive = findViewById(R.id.c_footer_active);
        mentionEditText = findViewById(R.id.chat_edit_text);
        chatFooter = findViewById(R.id.chat_footer);
        postOnFeedCheckBox = findViewById(R.id.checkbox_post_on_feed);
        postOnFeedLayout = findViewById(R.id.ll_post_on_feed);
        imageView = findViewById(R.id.image);
        playerView = findViewById(R.id.player_view);

        // FIT scales the video so the whole frame stays visible inside the view.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        isImage = getIntent().getBooleanExtra("ARG_IS_IMAGE", true);

        imageView.setVisibility(isImage ? View.VISIBLE : View.GONE);
        playerView.setVisibility(!isImage ? View.VISIBLE : View.GONE);

        mediaUri = getIntent().getParcelableExtra("ARG_MEDIA_URI");
        // A missing extra is turned into "" so the equals checks below cannot throw.
        postUri = getIntent().getStringExtra("ARG_POST_URI") == null ? "" : getIntent().getStringExtra("ARG_POST_URI");
        postOnFeedCheckBox.setChecked(postOnFeedEnabled);
        postOnFeedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            postOnFeedEnabled = isChecked;
        });

        // The first matching branch wins, so any URI whose path contains "gif" is loaded as an
        // animated image before the document, image and video cases are considered.
        if (mediaUri.getPath().contains("gif")) {
            ImageLoader.loadGif(imageView, mediaUri);
        } else if (postUri.equals("ARG_TYPE_DOC")) {
            if (mediaUri != null) {
                docExtension = DocumentOpener.getExtension(mediaUri.toString());
            }
            docFileName = MediaUtils.getFileName(getContentResolver(), mediaUri, true);
            docLL.setVisibility(View.VISIBLE);
            docName.setText(docFileName);
            // The pair's first value is used as a drawable resource id, and the second is parsed
            // as a color string.
            androidx.core.util.Pair fileTypeStyle = DocumentOpener.getFileTypeStyle(docExtension, docFileName);
            ImageLoader.loadResource(docIcon, (Integer) fileTypeStyle.first);
            docBg.setBackgroundColor(Color.parseColor((String) fileTypeStyle.second));
        } else if (isImage) {
            ImageLoader.loadImage(imageView, mediaUri);
        } else {
            // The player is created here but attached to playerView only in onStart.
            videoPlayer = new ExoPlayable(ToroExo.with(this).getDefaultCreator(), mediaUri, null);
            // hold the transition until the player view has been laid out
            ActivityCompat.postponeEnterTransition(this);
            // The listener removes itself on the first layout pass, so the postponed transition is
            // started exactly once.
            playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ActivityCompat.startPostponedEnterTransition(AddCaptionActivity.this);
                }
            });
            videoPlayer.prepare(true);
        }

        meetupImage = findViewById(R.id.meetup_image);
        meetupDescription = findViewById(R.id.meetup_description);
        meetupName = findViewById(R.id.meetup_name);
        backButton = findViewById(R.id.back_button);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            String nameData = b.getString("ARG_TITLE", "");
            String descriptionData = b.getString("ARG_DESCRIPTION", "");
            String titleImageUrlData = b.getString("ARG_TITLE_IMAGE_URL", "");
            // Defaults to "" so that setSelection(mediaCaption.length()) below works when no
            // caption was passed.
            mediaCaption = b.getString("ARG_MEDIA_CAPTION", "");

            ImageLoader.loadImage(meetupImage, titleImageUrlData);
            meetupName.setText(nameData);
            meetupDescription.setText(descriptionData);

            // When mentions are enabled, the passed caption is not put into the box; only the
            // non-mention path prefills it with the cursor at the end.
            if (b.getBoolean("ARG_IS_MENTION_ENABLED", false)) {

                mentionQueryId = b.getString("ARG_MENTION_QUERY_ID", "");
                mentionQueryType = b.getString("ARG_MENTION_QUERY_TYPE", "");

                mentionEditText.setMentionDetectCallback(new MentionEditText.MentionDetectCallback() {
                    @Override
                    public void onMentionStarted(MentionEditText editText, int atIndex) {
                        // set query to empty to search all users
                        mentionSearchActive = true;
                        // For example, typing "@" alone requests page 1 with an empty query, which
                        // lists all users.
                        mentionQuery = "";
                        searchUsers(1, mentionQuery);
                    }

                    @Override
                    public void onMentionQuery(CharSequence text, int atIndex, int mentionLength) {

                        mentionSearchActive = true;

                        // Drops the leading '@': "@ann" becomes the query "ann".
                        mentionQuery = text.subSequence(1, text.length());
                        searchUsers(1, mentionQuery);
                    }
                });
                mentionEditText.setOnListScrollListener(new ListScrollListener() {
                    @Override
                    public void onLoadMore(int page, int left) {
                        // Reuses the current mentionQuery; it has no effect once
                        // mentionSearchActive has been cleared.
                        searchUsers(page, mentionQuery);
                    }

                    @Override
                    public void onScrollUp() {

                    }

                    @Override
                    public void onScrollDown() {

                    }

                    @Override
                    public void onScrollStopped() {

                    }
                });
            } else {
                mentionEditText.setText(mediaCaption);
                mentionEditText.setSelection(mediaCaption.length());
            }
        }
        // set mention edit text
        mentionEditText.setEnabled(true);
        mentionEditText.setClickable(true);
        mentionEditText.setFocusable(true);
        mentionEditText.setFocusableInTouchMode(true);

        configureMentionPopup();

        backButton.setOnClickListener(view -> onBackPressed());
        footerActive.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(v -> {
            String content = mentionEditText.getText().toString();
            // Document mode returns the file name as well; every other preview returns only the
            // URI, caption, feed flag and mentions.
            if (postUri.equals("ARG_TYPE_DOC")) {
                finishWithDocResult(content, postOnFeedEnabled);
            } else {
                finishWithResult(content, postOnFeedEnabled);
            }
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Clicked Send on Add Caption Page");
            // Records only whether a caption was typed, as "true" or "false", never the text
            // itself.
            event.addProperty("Entered Caption", String.valueOf(!TextUtils.isEmpty(content)));
            event.send();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the player after release makes the guards in onStart, onStop and
        // onSaveInstanceState skip it from then on.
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
            // Stores the current playback info in the saved state under this key.
            outState.putParcelable("todo:demo:player:state:playback", videoPlayer.getPlaybackInfo());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (videoPlayer != null && !isImage) {
            // The view is attached again on every start because onBackPressed and onDestroy detach
            // it; play is called only when the player is not already playing.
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
            // Pauses without releasing, so onStart can resume the same player.
            videoPlayer.pause();
        }
    }

}
