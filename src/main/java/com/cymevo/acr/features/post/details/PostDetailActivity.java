/*
 * Shows one forum post with its paged comment thread and lets the user comment, reply, mention
 * people and attach images, GIFs or documents. The post is fetched by id or, for a link that
 * opened the screen, by slug. That reply builds a CommentAdapter with the details card as its
 * header and then requests comment pages, which are added at the end or the top of the list. The
 * fields minLoadedPage and maxLoadedPage track which pages are loaded, and commentInFlight and
 * uploadInProgress hold the send controls busy while a request runs. Media attach in steps through
 * onActivityResult: picker, then caption screen, then upload, then sendCommentWithMedia.
 */
package com.cymevo.acr.features.post.details;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.KeyboardAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.custom.emoji.KeyBoardSwitchButton;
import com.cymevo.acr.custom.emoji.EmojiPopupHelper;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.chat.ChatActivity;
import com.cymevo.acr.features.common.activity.AddCaptionActivity;
import com.cymevo.acr.features.gifselector.GifSelectionActivity;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.acr.features.post.details.detailscard.PostDetailsActions;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.core.adapter.callbacks.ListScrollListener;
import com.cymevo.core.events.PostChangedEvent;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.helpers.DocumentOpener;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.mention.Mention;
import com.cymevo.customviews.mention.MentionEditText;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.feedback.ToastUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ShareUtils;
import com.cymevo.util.ViewUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the activity and also as the listener for the details card (PostDetailsActions) and
 * for its own click handling, so the card's menu, like, back and next-page events all come back
 * into this class.
 */
public class PostDetailActivity extends SheetAwareActivity implements ActivityCallback, View.OnClickListener, PostDetailsActions.PostActionListener {

    /**
     * Set from created_by.id in the post reply. It stays null until that reply arrives, so the
     * owner checks in the menu, setCommentsLocked and isChatRequestSkipped depend on the post
     * having loaded.
     */
    public String createdById;
    private String authorFirstName;
    @BindView(R.id.loading_page)
    LoadingPage fullViewLoaderView;

    @BindView(R.id.recycler_view_post_details)
    RecyclerView recycler_view_post_details;

    @BindView(R.id.image_upload_button)
    ImageView imageUpload;

    @BindView(R.id.gif_upload_button)
    ImageView gifUpload;

    @BindView(R.id.doc_upload_button)
    ImageView docUpload;

    @BindView(R.id.comment_send_btn)
    ImageView btnCreateComment;

    @BindView(R.id.progress_bar_create_comment)
    HexLoader loaderCreateComment;

    @BindView(R.id.post_datails_footer)
    View footer;

    @BindView(R.id.fl_send_btn)
    View createBtnView;

    @BindView(R.id.comment_char_limit)
    TextView charLimitInfoText;

    @BindView(R.id.relative_layout_chat)
    RelativeLayout rlChat;

    @BindView(R.id.tview_chat)
    TextView tviewChat;

    @BindView(R.id.iv_chat)
    ImageView ivChat;

    @BindView(R.id.edit_text_comment)
    MentionEditText createCommentEditText;

    @BindView(R.id.ll_scroll_top)
    LinearLayout topLink;

    /**
     * The same value feeds the input's LengthFilter, the starting counter text and the limit
     * checks in refreshCharLimitInfo.
     */
    int maxCommentLength = 5000;
    /**
     * True from the start of an upload-and-send until resetCommentInput or endFailedUpload. While
     * it is set, the keyboard listener calls resetInputState instead of toggling the send
     * container.
     */
    boolean uploadInProgress = false;

    private PostDetailsActions detailsCardHelper;

    /**
     * The last post object received. The menu toggles read it, and their callbacks write
     * comments_enabled, is_notification_on, num_likes and liked_by_user back into it, so later
     * menu titles follow those changes.
     */
    private JsonObject postJson;
    private View previousLinkView;
    private int commentCount;
    private CommentAdapter commentAdapter;
    private PostCommentFooterLayout footerLayout;
    /**
     * Zero means not yet computed. handleCommentPageInfo fills it once from commentCount.
     */
    private int totalPages;
    /**
     * When true, onBackPressed posts a PostChangedEvent for this post.
     */
    private boolean postChanged = false;
    private int likeCount;
    /**
     * Reset to true by each new mention query and set to false when a later page returns empty.
     * This stops fetchMentionUsers from paging further on the same query.
     */
    private boolean mentionHasMore = true;
    private CharSequence mentionQuery;

    /**
     * Lowest and highest loaded comment page numbers, with 0/0 meaning none loaded. loadComments
     * compares each reply against them before trackPageRange widens them.
     */
    private int maxLoadedPage = 0;
    private int minLoadedPage = 0;
    private int reloadPage;
    private boolean chatBarVisible;
    private boolean keyboardOpen;
    /**
     * Holds the URI chosen in the document picker (result 96). The caption result (15325) uploads
     * this stored URI.
     */
    Uri pendingDocUri;
    /**
     * Server media ids attached to the next comment. The upload buttons and
     * sendCommentWithMedia(..., false) reset it to an empty list. Upload callbacks add to it and
     * then send with the flag set to true so the id survives.
     */
    ArrayList<Integer> mediaIds;
    /**
     * A GIF URL or an uploaded image URL. When it is non-empty, the caption result sends it
     * directly instead of uploading again.
     */
    private String uploadedImageUrl = "";
    private String postId = "";
    private String postSlug;
    private boolean showKeyboard = false;
    private boolean showOnlyComments = false;
    /**
     * Adapter comment position being replied to, or -1. A reply is sent only when this and
     * replyToCommentId are both set.
     */
    private int replyPosition = -1;
    private String postType;
    private String replyToCommentId;
    private Toast toast;
    private String detailCardType;
    private String commentSource = "";
    /**
     * Read from the session map when the activity is constructed. A session without an "id" entry
     * throws here.
     */
    private String currentUserId = UserSession.getUserMap().get("id").toString();

    private boolean emptyCommentPage = false;  //current page returned 0 comments
    private boolean scrollToLast = false;
    /**
     * Guards sendCommentWithMedia against a second send until resetCommentInput clears it.
     */
    private boolean commentInFlight = false;
    /**
     * -1 means no list position was passed. Any intent with extras overwrites it in onCreate,
     * where getInt gives 0 for a missing key.
     */
    private int itemPosition = -1;

    /**
     * Shows the toast before the request. Only a successful reply records comments_enabled=false
     * locally and locks the input.
     */
    private void disableComments() {
        ToastUtils.show(getApplicationContext(), "Comments disabled on this post.");
        ApiClient.getService().disablePostComments(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
                if (ApiClient.isSuccess(body, response)) {
                    postJson.addProperty("comments_enabled", false);
                    setCommentsLocked(true);
                }
            }
        });
    }

    /**
     * Ceiling of commentCount / 10 at ten comments per page. For example, 42 gives 5, 40 gives 4
     * and 0 gives 0.
     */
    private void computePageCount() {
        if (commentCount % 10 != 0) {
            totalPages = (commentCount / 10) + 1 ;
        } else {
            totalPages = commentCount / 10;
        }
    }

    /**
     * Mirror of disableComments: on success it records comments_enabled=true and unlocks the
     * input.
     */
    private void enableComments() {
        ToastUtils.show(getApplicationContext(), "Comments enabled on this post.");
        ApiClient.getService().enablePostComments(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
                if (ApiClient.isSuccess(body, response)) {
                    postJson.addProperty("comments_enabled", true);
                    setCommentsLocked(false);
                }
            }
        });
    }

    /**
     * Returns the session flag skip_chat_request only for a post written by someone else. It
     * returns false for the user's own post or while the author id is unknown.
     */
    private boolean isChatRequestSkipped() {
        if (createdById != null && !createdById.isEmpty() && !createdById.equals(UserSession.getUserId())) {
            return UserSession.getBoolean("skip_chat_request");
        }
        return false;
    }

    /**
     * The local is_notification_on flag is set in onSuccess without an isSuccess check, so it
     * follows any reply that reaches onSuccess.
     */
    private void turnOnNotifications() {
        ToastUtils.show(getApplicationContext(), R.string.toast_notif_turend_on);
        ApiClient.getService().enablePostNotifications(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
                postJson.addProperty("is_notification_on", true);
            }
        });
    }

    /**
     * Slides the chat bar down by its own measured height. It clears chatBarVisible and removes
     * the bar from layout only once the animation ends.
     */
    private void hideChatBar(int animDuration) {
        ObjectAnimator anim = ObjectAnimator
                .ofFloat(rlChat, View.TRANSLATION_Y, 0, rlChat.getMeasuredHeight())
                .setDuration(animDuration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag turns false only here at the end, so setChatBarVisible still sees the
                // bar as visible while it is sliding out.
                chatBarVisible = false;
                rlChat.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * The page argument is not read. The footer text and footer presence depend only on
     * commentCount and showOnlyComments.
     */
    private void updateCommentFooter(int page) {
        //update comment footer
        if (commentCount > 0) {
                footerLayout.setNoCommentsRes(R.string.no_comments_all_caught_up, false);
        } else {
            footerLayout.setNoCommentsRes(R.string.no_comments_here, true);
        }

        // The footer stays whenever the details card header is shown. In comments-only mode it is
        // removed at zero comments, and toggleNoCommentsView shows the empty view instead.
        if (commentCount > 0 || !showOnlyComments) {
            commentAdapter.addFooter(footerLayout);
        } else {
            commentAdapter.removeFooter(footerLayout);
        }

        toggleNoCommentsView(commentCount == 0);
    }

    /**
     * The locked state sends taps on the footer, the field and the send button to one toast and
     * makes the field unfocusable and half-transparent. The unlocked state clears those handlers
     * and binds send back to sendComment.
     */
    private void setCommentsLocked(boolean locked) {
        if (locked) {
            // A single listener is shared by the footer, the edit text and the send button.
            View.OnClickListener toast = v -> ToastUtils.show(getApplicationContext(), "Comments have been turned off");
            View footer = findViewById(R.id.post_detail_footer);
            footer.setClickable(true);
            footer.setOnClickListener(toast);
            createCommentEditText.setOnClickListener(toast);
            // Turning off focusable-in-touch-mode together with clearFocus keeps the keyboard from
            // opening on a locked thread.
            createCommentEditText.setFocusableInTouchMode(false);
            createCommentEditText.clearFocus();
            createCommentEditText.setAlpha(0.5f);
            // The owner sees a first-person hint. Others see the author's first name from the post
            // reply.
            if (UserSession.isCurrentUser(createdById)) {
                createCommentEditText.setHint("You have turned off comments");
            } else {
                createCommentEditText.setHint(authorFirstName + " has turned off comments");
            }
            btnCreateComment.setOnClickListener(toast);
            resetInputState();

        } else {
            View footer = findViewById(R.id.post_detail_footer);
            footer.setClickable(false);
            footer.setOnClickListener(null);
            createCommentEditText.setOnClickListener(null);
            createCommentEditText.setFocusableInTouchMode(true);
            createCommentEditText.setAlpha(1.0f);
            createCommentEditText.setHint(R.string.reco_comment_hint);
            // Rebinds the send button that the locked state pointed at the toast. Without this,
            // unlocking would leave send showing the toast.
            btnCreateComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = createCommentEditText.getText().toString();
                    sendComment(text);
                }
            });
        }
    }

    /**
     * Uploads the picked document as multipart part "doc". When uploadAndSend is true, it shows
     * the loader, and on success it sends the caption as a comment with the local file path as its
     * media value. Failures call endFailedUpload only in that mode.
     */
    private void uploadDocument(boolean uploadAndSend, String caption, Uri uri, String fileName) {
        if (uploadAndSend) {
            findViewById(R.id.fl_send_btn).setVisibility(View.VISIBLE);
            loaderCreateComment.setVisibility(View.VISIBLE);
            btnCreateComment.setVisibility(View.GONE);
            uploadInProgress = true;
        }
        // Resolves the content URI to a filesystem path through DocumentOpener, because the
        // request body is built from a File.
        String docPath = DocumentOpener.getFilePath(this, uri);
        final File file = new File(docPath);
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("file/*"));
        MultipartBody.Part partBody = MultipartBody.Part.createFormData("doc", file.getName(), requestBody);
        ApiClient.getService().uploadDocument(partBody).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (uploadAndSend) {
                    endFailedUpload();
                }
            }

            @Override
            public void onSuccess(JsonElement body, Response response) {
                if (ApiClient.isSuccess(body, response)) {
                    JsonObject response1 = body.getAsJsonObject();
                    JsonObject media = response1.getAsJsonObject("media");
                    // An empty media object adds no id and sends nothing, so the loader stays
                    // until the keyboard or another reset clears it.
                    if (media.size() > 0) {
                        mediaIds.add(media.getAsJsonPrimitive("id").getAsInt());
                        if (uploadAndSend){
                            // Passing true keeps mediaIds, which now holds this upload's id, so
                            // the new comment carries it.
                            sendCommentWithMedia(caption, docPath, true);
                        }
                    }

                } else if (uploadAndSend) {
                    endFailedUpload();
                }
            }
        });
    }

    /**
     * Restores the send button after a failed upload. commentInFlight is left as is because no
     * send had started.
     */
    private void endFailedUpload() {
        loaderCreateComment.setVisibility(View.GONE);
        btnCreateComment.setVisibility(View.VISIBLE);
        uploadInProgress = false;
    }

    /**
     * Requests one page of mention candidates for the current query. Page 1 replaces the
     * suggestion list and later pages append through setSuggestions. Requests stop once
     * mentionHasMore is false.
     */
    private void fetchMentionUsers(int page, CharSequence key) {
        if (mentionHasMore) {
            ApiClient.getService().searchMentionUsers(postId, page, "POST", key).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    createCommentEditText.dismissPopup();
                }

                @Override
                public void onSuccess(JsonElement body, Response<JsonElement> response) {
                    JsonObject res = body.getAsJsonObject();
                    JsonArray array = res.getAsJsonArray("results");
                    String queryStringRetrived = res.getAsJsonPrimitive("q").getAsString();
                    int pageRetrived = res.getAsJsonPrimitive("page").getAsInt();

                    ArrayList<User> users = new ArrayList<>(array.size());
                    Gson gson = new GsonBuilder().create();

                    // Replies whose echoed query differs, ignoring case, from the latest
                    // mentionQuery belong to an older keystroke and are dropped.
                    if (!queryStringRetrived.equalsIgnoreCase(mentionQuery.toString())) {
                        return;
                    }

                    //disable continuous fetch of empty list
                    if(array.size() == 0 && pageRetrived > 1) {
                        // Only an empty page after the first stops paging. An empty first page
                        // still falls through and clears the list with setUsers.
                        mentionHasMore = false;
                        return;
                    }

                    for (int i = 0; i < array.size(); i++) {
                        users.add(gson.fromJson((JsonObject) array.get(i), User.class));
                    }
                    // For example, typing a new query gets a page-1 reply that replaces the list,
                    // and a page-2 scroll load adds to it.
                    if (pageRetrived == 1) {
                        createCommentEditText.setUsers(users);
                    } else {
                        createCommentEditText.setSuggestions(users);
                    }
                }
            });
        }
    }

    private void uploadMedia(boolean uploadAndSend, String caption, Uri uri) {
        if (uploadAndSend) {
            findViewById(R.id.fl_send_btn).setVisibility(View.VISIBLE);
            loaderCreateComment.setVisibility(View.VISIBLE);
            btnCreateComment.setVisibility(View.GONE);
            uploadInProgress = true;
        }
        final File file = new File(uri.getPath());
        // The extension is taken from the URI string, so a file named photo.GIF yields "GIF" and
        // takes the image branch.
        String fileExtenstion = MimeTypeMap.getFileExtensionFromUrl( uri.toString() );
        MultipartBody.Part partBody;
        if(fileExtenstion.equals("gif")) {
            RequestBody requestBody = RequestBody.create(file, MediaType.parse("video/*"));
            partBody = MultipartBody.Part.createFormData("gif", file.getName(), requestBody);
        } else {
            RequestBody requestBody = RequestBody.create(file, MediaType.parse("image/*"));
            partBody = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        }

        ApiClient.getService().uploadMedia(partBody).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (uploadAndSend) {
                    endFailedUpload();
                }
            }

            @Override
            public void onSuccess(JsonElement body, Response response) {
                if (ApiClient.isSuccess(body, response)) {
                    JsonObject response1 = body.getAsJsonObject();
                    JsonObject media = response1.getAsJsonObject("media");
                    if (media.size() > 0) {
                        mediaIds.add(media.getAsJsonPrimitive("id").getAsInt());
                        uploadedImageUrl = media.getAsJsonPrimitive("image").getAsString();
                        // The flag is true so that sendCommentWithMedia does not replace mediaIds
                        // and lose the id just added.
                        if (uploadAndSend){
                            sendCommentWithMedia(caption, uploadedImageUrl, true);
                        }
                    }
                } else if (uploadAndSend) {
                    endFailedUpload();
                }
            }
        });
    }

    /**
     * Sends the typed text as a reply to commentId with the current mention spans as JSON. On
     * success it replaces the comment at position with the returned comment object. Both outcomes
     * end in resetCommentInput at that position.
     */
    private void replyToComment(String commentId, String comment, int position) {
        List<Mention> mentions = createCommentEditText.getMentions();
        Gson gson = new GsonBuilder().create();
        String mentionList = gson.toJson(mentions);

        ApiClient.getService().replyToComment(commentId, comment, "", mentionList, "", false).enqueue(
                new ApiCallback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        //reset text layout
                        resetCommentInput(position);
                    }

                    @Override
                    public void onSuccess(JsonElement body, Response response) {
                        createCommentEditText.setText("");
                        // The returned "comment" replaces the item at the stored adapter position
                        // rather than being appended, so the reply shows inside that thread.
                        commentAdapter.replaceComment(body.getAsJsonObject().get("comment"), position);
                        resetCommentInput(position);
                    }
                }
        );
    }

    /**
     * Makes the bar visible first so it can slide up from its measured height to 0. chatBarVisible
     * turns true only at the end of the animation.
     */
    private void showChatBar(int animDuration) {
        rlChat.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator
                .ofFloat(rlChat, View.TRANSLATION_Y, rlChat.getMeasuredHeight(), 0)
                .setDuration(animDuration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chatBarVisible = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Maps a comment index to a ten-comment page counted from the newest end. An index above
     * commentCount returns page 1. For example, index 25 of 42 returns page 2, because page 1
     * covers 33–42 and page 2 covers 23–32.
     */
    private int computePageForIndex(int commentIndex, int commentCount) {
        if (commentIndex > commentCount) {
            return 1;
        }
        return pageForIndexRecursive(commentIndex, commentCount, 1);
    }

    /**
     * Each step moves the window (index-10, index] down by ten and adds one to page until
     * commentIndex falls inside it.
     */
    private int pageForIndexRecursive(int commentIndex, int index, int page) {
        int diff = index - 10;
        if (commentIndex > diff && commentIndex <= index) {
            return page;
        }
        return pageForIndexRecursive(commentIndex, diff, page + 1);
    }

    /**
     * Inflates the "previous" link once and caches it, so the adapter can add and remove the same
     * view. Both its arrow and its text load the next comment page.
     */
    private View getPreviousLinkView() {
        if (previousLinkView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            previousLinkView = inflater.inflate(R.layout.show_previous_link, recycler_view_post_details, false);
            View nextLink = previousLinkView.findViewById(R.id.imageView40);
            View textView = previousLinkView.findViewById(R.id.textView22);
            nextLink.setOnClickListener(btnView -> loadNextPage());
            textView.setOnClickListener(v1 -> loadNextPage());
        }
        return previousLinkView;
    }

    /**
     * Fetches the post by postId and fills the author, counts and lock state. It then rebuilds the
     * adapter and starts loading comments from the chosen page and sets up the chat bar. Transport
     * failures and unsuccessful replies both show the error page, whose retry calls back here.
     */
    private void loadPostDetails(boolean firstLoad) {
        ApiClient.getService().getPost(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                fullViewLoaderView.showError();
            }

            @Override
            public void onSuccess(JsonElement body, Response response) {
                fullViewLoaderView.showContent();
                if (ApiClient.isSuccess(body, response)) {
                    JsonArray postArray = body.getAsJsonObject().getAsJsonArray("posts");
                    // Takes the first entry of "posts", so the reply must hold at least one post.
                    postJson = postArray.get(0).getAsJsonObject();
                    postType = postJson.getAsJsonPrimitive("type").getAsString();
                    setDetailCardType(postJson);

                    JsonObject createdBy = postJson.getAsJsonObject("created_by");
                    authorFirstName = createdBy.getAsJsonPrimitive("first_name").getAsString();
                    createdById = createdBy.getAsJsonPrimitive("id").getAsString();

                    likeCount = (int) postJson.getAsJsonPrimitive("num_likes").getAsLong();
                    commentCount = (int) postJson.getAsJsonPrimitive("num_comments").getAsLong();
                    createCommentEditText.setHint(R.string.reco_comment_hint);
                    boolean commentsEnabled = postJson.getAsJsonPrimitive("comments_enabled").getAsBoolean();
                    // A non-empty blocked_by or comments_enabled=false locks the input. Nothing
                    // here unlocks it, so a reload keeps an earlier lock.
                    if (postJson.getAsJsonPrimitive("blocked_by").getAsString().length() > 0 || !commentsEnabled) {
                        setCommentsLocked(true);
                    }
                    if (postJson.getAsJsonPrimitive("status").getAsString().equals("PENDING")) {
                        Toast.makeText(PostDetailActivity.this,"You will be notified via email once your post is approved by the admin", Toast.LENGTH_LONG).show();
                    }

                    int page = 1;
                    String prefferedCommentId = null;
                    Bundle extras = getIntent().getExtras();
                    // Only the first load honours the commentIndex/commentId extras. A reload
                    // after editing or a retry starts at page 1.
                    if (firstLoad && extras != null && extras.containsKey("commentIndex") && extras.containsKey("commentId")) {
                        int commentIndex = extras.getInt("commentIndex");
                        page = computePageForIndex(commentIndex, commentCount);
                        prefferedCommentId = extras.getString("commentId");
                    }

                    // The adapter must exist before loadComments' reply runs, since that callback
                    // writes into commentAdapter. setItems then empties it before that
                    // asynchronous reply arrives.
                    setupCommentAdapter(postType);
                    loadComments(page, prefferedCommentId, true);
                    commentAdapter.setItems(new JsonArray());
                    commentAdapter.notifyDataSetChanged();
                    findViewById(R.id.loading_page).setVisibility(View.GONE);

                    setupChatBar();
                } else {
                    fullViewLoaderView.showError();
                }
            }
        });
    }

    /**
     * Same flow as loadPostDetails, except that it looks the post up by postSlug and takes postId
     * from the reply. Later comment, menu and upload requests all use that id.
     */
    private void loadPostBySlug(boolean firstLoad) {
        ApiClient.getService().getPostBySlug(postSlug).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                fullViewLoaderView.showError();
            }

            @Override
            public void onSuccess(JsonElement body, Response response) {
                fullViewLoaderView.showContent();
                if (ApiClient.isSuccess(body, response)) {
                    JsonArray postArray = body.getAsJsonObject().getAsJsonArray("posts");
                    postJson = postArray.get(0).getAsJsonObject();
                    postType = postJson.getAsJsonPrimitive("type").getAsString();

                    // This is the first point at which postId is known for a link opened without
                    // p_id.
                    postId =postJson.getAsJsonPrimitive("id").getAsString();
                    setDetailCardType(postJson);

                    JsonObject createdBy = postJson.getAsJsonObject("created_by");
                    authorFirstName = createdBy.getAsJsonPrimitive("first_name").getAsString();
                    createdById = createdBy.getAsJsonPrimitive("id").getAsString();

                    likeCount = (int) postJson.getAsJsonPrimitive("num_likes").getAsLong();
                    commentCount = (int) postJson.getAsJsonPrimitive("num_comments").getAsLong();
                    createCommentEditText.setHint(R.string.reco_comment_hint);
                    boolean commentsEnabled = postJson.getAsJsonPrimitive("comments_enabled").getAsBoolean();
                    if (postJson.getAsJsonPrimitive("blocked_by").getAsString().length() > 0 || !commentsEnabled) {
                        setCommentsLocked(true);
                    }
                    if (postJson.getAsJsonPrimitive("status").getAsString().equals("PENDING")) {
                        Toast.makeText(PostDetailActivity.this,"You will be notified via email once your post is approved by the admin", Toast.LENGTH_LONG).show();
                    }

                    int page = 1;
                    String prefferedCommentId = null;
                    Bundle extras = getIntent().getExtras();
                    if (firstLoad && extras != null && extras.containsKey("commentIndex") && extras.containsKey("commentId")) {
                        int commentIndex = extras.getInt("commentIndex");
                        page = computePageForIndex(commentIndex, commentCount);
                        prefferedCommentId = extras.getString("commentId");
                    }
                    setupCommentAdapter(postType);
                    loadComments(page, prefferedCommentId, true);
                    commentAdapter.setItems(new JsonArray());
                    commentAdapter.notifyDataSetChanged();
                    findViewById(R.id.loading_page).setVisibility(View.GONE);

                    setupChatBar();
                } else {
                    fullViewLoaderView.showError();
                }
            }
        });
    }

    /**
     * Opens a chat with the post author and passes both the id and a User parsed from created_by.
     */
    private void openChat() {
        User user = new Gson().fromJson(postJson.getAsJsonObject("created_by"), User.class);

        Intent intent= new Intent(this, ChatActivity.class);
        intent.putExtra("argUserID" , createdById);
        intent.putExtra("user_obj",(Serializable) user);

        startActivity(intent);
    }

    /**
     * The first page after a reset seeds both bounds. Later pages widen only the side they extend.
     * For example, starting at page 3 and then loading page 4 gives min 3 and max 4.
     */
    private void trackPageRange(int pageRetrived) {
        if (minLoadedPage == 0 && maxLoadedPage == 0) {
            maxLoadedPage = pageRetrived;
            minLoadedPage = pageRetrived;

        } else if (pageRetrived > maxLoadedPage) {
            maxLoadedPage = pageRetrived;
        } else if (pageRetrived < minLoadedPage) {
            minLoadedPage = pageRetrived;
        }
    }

    /**
     * Shows a toast on success only. The post stays on screen.
     */
    private void hidePost(String postId) {
        ApiClient.getService().hidePost(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
                if (ApiClient.isSuccess(body, response)) {
                    ToastUtils.show(getApplicationContext(), "Post hidden");
                }
            }
        });
    }

    /**
     * Builds a fresh adapter wired to this screen's like, remove, reply, mention and scroll-top
     * actions. It adds the details card as the header unless the screen shows only comments, then
     * attaches the adapter. It reads postJson and detailCardType, so it runs only after the post
     * has loaded.
     */
    private void setupCommentAdapter(String postType) {
        commentAdapter = new CommentAdapter(this, new JsonArray(), postId,createdById, new CommentAdapter.CommentAdapterListener() {

            // The like or unlike request is sent without reading its reply, so the adapter's own
            // state is what the user sees.
            @Override
            public void onCommentLikeChanged(String commentId, boolean isLiked) {
                if (isLiked) {
                    ApiClient.getService().likeComment(commentId).enqueue(new ApiCallback<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement body, Response response) {

                        }
                    });
                } else {
                    ApiClient.getService().unlikeComment(commentId).enqueue(new ApiCallback<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement body, Response response) {

                        }
                    });
                }
            }

            @Override
            public void onCommentRemoved(String commentId, int position, String removeOrDelete) {
                removeComment(commentId, position, removeOrDelete);
            }

            @Override
            public void onReplyComment(String commentId, String parentCommentId, String commentRawText, JsonArray mentions, int position) {
                // Prefills the input with the comment's raw text and recreates each mention span
                // from its stored id, offset and length. Spans are added after setText because
                // setText replaces the content.
                createCommentEditText.setText(commentRawText);

                Gson gson = new GsonBuilder().create();
                for (int i = 0; i < mentions.size(); i++) {
                    Mention item = gson.fromJson((JsonObject) mentions.get(i), Mention.class);
                    createCommentEditText.addMentionSpan(item.getId(), item.getOffset(), item.getLength());
                }
                createCommentEditText.setSelection(commentRawText.length());
                // The reply goes to the parent comment id with the tapped item's position, so
                // replying to a reply posts into the same thread.
                replyToCommentId = parentCommentId;
                replyPosition = position;
                showKeyboard(createCommentEditText);
            }

            @Override
            public void onMentionUser(User user) {
                // Inserts the user as a mention at offset 0. clearFocus before showKeyboard moves
                // focus back to the field.
                createCommentEditText.mentionUserAt(user, 0);
                createCommentEditText.clearFocus();
                showKeyboard(createCommentEditText);
            }

            @Override
            public void onScrollTopVisibilityChanged(boolean visible) {
                setTopLinkVisible(visible);
            }
        });
            commentAdapter.setPostType(postType);


        // In comments-only mode there is no card header, so the card is neither bound nor shown.
        if (!showOnlyComments) {
            detailsCardHelper.setCardType(detailCardType);
            detailsCardHelper.bindPost(postJson);
            commentAdapter.addHeader(detailsCardHelper.getView());
            refreshChatState();
        }
        // The item animator is removed so that replacing, prepending and appending comments redraw
        // without change animations.
        recycler_view_post_details.setItemAnimator(null);
        recycler_view_post_details.setAdapter(commentAdapter);

    }

    /**
     * Mirror of turnOnNotifications, writing is_notification_on=false when the reply reaches
     * onSuccess.
     */
    private void turnOffNotifications() {
        ToastUtils.show(getApplicationContext(), R.string.toast_notif_turend_off);
        ApiClient.getService().disablePostNotifications(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
                postJson.addProperty("is_notification_on", false);
            }
        });
    }

    /**
     * Creates a top-level comment with the text, the media URL, mention JSON and any uploaded
     * media ids. On success it bumps commentCount, appends the returned comment and refreshes the
     * card's counts. It then resets the input and scrolls to the new last comment.
     */
    private void postComment(String comment, String media) {
        String senderId = UserSession.getSenderId();
        List<Mention> mentions = createCommentEditText.getMentions();
        Gson gson = new GsonBuilder().create();
        String mentionList = gson.toJson(mentions);
        // The forum permissions JSON comes from the session and falls back to "{}" when none is
        // stored.
        ApiClient.getService().createComment(postId, comment, media, mentionList, senderId, false, commentSource, mediaIds, UserSession.getString("key_forum_permissions_json", "{}")).enqueue(
                new ApiCallback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        //reset text layout
                        if(commentAdapter != null) {
                            resetCommentInput(commentAdapter.getCommentCount());
                        }
                    }

                    @Override
                    public void onSuccess(JsonElement body, Response response) {
                        createCommentEditText.setText("");
                        // The local count rises without a reload, so totalPages, computed only
                        // once, is not recalculated here.
                        commentCount++;
                        refreshCommentState();
                        if (commentAdapter != null) {
                            commentAdapter.addComment(body.getAsJsonObject().get("comment"));
                            detailsCardHelper.updateCommentCount(commentCount, commentAdapter.getCommentCount());
                            resetCommentInput(commentAdapter.getCommentCount());
                            postChanged = true;
                        }
                    }
                }
        );
    }

    /**
     * On Android M and later, when storage permission is missing and the URI needs it, this only
     * requests the permission and does not open the caption screen. Otherwise it opens the caption
     * screen with the current input text.
     */
    private void openCaptionForUri(Uri imageUri) {
        boolean createDirectory = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ImagePickerUtils.requiresStoragePermission(this, imageUri)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            createDirectory = true;
        }
        if (!createDirectory) {
            AddCaptionActivity.start(this, imageUri, createCommentEditText.getText().toString());
        }
    }

    /**
     * Ends any send or reply. It clears the reply target, the busy flags and the send loader,
     * refreshes the footer and scrolls to header count + position. For example, with one header
     * and 12 comments it scrolls to adapter position 13.
     */
    private void resetCommentInput(int position) {
        //reset text layout
        replyPosition = -1;
        replyToCommentId = null;
        resetInputState();
        createBtnView.setVisibility(View.GONE);
        btnCreateComment.setVisibility(View.VISIBLE);
        loaderCreateComment.setVisibility(View.GONE);
        updateCommentFooter(maxLoadedPage);
        commentInFlight = false;
        uploadInProgress = false;
        // Header rows come first in adapter positions, so the header count is added to the comment
        // position.
        recycler_view_post_details.smoothScrollToPosition(commentAdapter.getHeaderCount() + position);
    }

    private void sendComment(String content) {
        sendCommentWithMedia(content,"",false);
    }

    /**
     * The single entry point for sending. It rejects a second send while one is running and
     * rejects an empty text with no media. It then either replies or posts. The third flag keeps
     * mediaIds when true and starts an empty list when false.
     */
    private void sendCommentWithMedia(String content, String media, boolean replyTo) {
        if (commentInFlight) {
            return;
        }
        // Whitespace-only text counts as empty, but a caption-less media comment is still sent
        // because media is non-empty.
        if (content.trim().length() == 0 && TextUtils.isEmpty(media)) {
            return;
        }

        // A plain send from the button passes false, so an earlier upload's ids are not attached
        // to an unrelated comment.
        if(!replyTo) {
            mediaIds = new ArrayList<>();
        }

        commentInFlight = true;
        loaderCreateComment.setVisibility(View.VISIBLE);

        // The reply path sends only the text and mentions. Media is not passed to replyToComment.
        if (replyToCommentId != null && replyPosition != -1) {
            replyToComment(replyToCommentId, content, replyPosition);
        } else {
            postComment(content, media);
        }
        btnCreateComment.setVisibility(View.GONE);
        refreshCharLimitInfo();
    }

    /**
     * Sets RESULT_OK carrying POST_ID and ITEM_POSITION when both are known. onCreate calls it
     * early, so a deep-link post whose id comes only from the slug reply is not reported.
     */
    private void setResultWithPost() {
        if (postId != null && !postId.equals("") && itemPosition != -1) {
            Intent data = new Intent();
            data.putExtra("POST_ID", postId);
            data.putExtra("ITEM_POSITION", itemPosition);
            setResult(RESULT_OK, data);
        }
    }

    /**
     * Runs only when isChatRequestSkipped is true. It wires the bar's click, loads the author
     * photo and sets its label. The animated bar exists only on Android M and later, where it
     * hides on a drag and shows again 2 seconds after scrolling stops while the keyboard is
     * closed.
     */
    private void setupChatBar() {
        //Set up chat bar
        if (isChatRequestSkipped()) {
            // Below M the bar is hidden at once with no animation, and no scroll listener is
            // added.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rlChat.setVisibility(View.VISIBLE);
                setChatBarVisible(true, 250);
                recycler_view_post_details.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (!keyboardOpen) {
                            switch (newState) {
                                case RecyclerView.SCROLL_STATE_DRAGGING:
                                    setChatBarVisible(false, 250);
                                    break;
                                case RecyclerView.SCROLL_STATE_IDLE:
                                    // Each idle state queues its own delayed show. The keyboard
                                    // check runs again at delivery time, so a keyboard opened
                                    // during the 2-second wait keeps the bar hidden.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!keyboardOpen) {
                                                setChatBarVisible(true, 250);
                                            }

                                        }
                                    }, 2000);
                                    break;
                            }
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
            } else {
                setChatBarVisible(false, 0);
            }

            rlChat.setOnClickListener(v -> openChat());

            ImageLoader.load(ivChat,
                    postJson.getAsJsonObject("created_by").getAsJsonPrimitive("profile_picture").getAsString(),
                    new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(25))
            );

            tviewChat.setText(getResources().getString(R.string.chat_privately) + " " + postJson.getAsJsonObject("created_by").getAsJsonPrimitive("first_name").getAsString());
        }
    }

    /**
     * Replaces every existing input filter on the comment field with one LengthFilter of
     * maxCommentLength, so pasted or typed text is cut at that length.
     */
    private void applyMaxLengthFilter() {
        String logMessage = "setMaxLengthForComment: "+maxCommentLength;
        // Create a new LengthFilter with the desired maximum length
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxCommentLength);
        // Set the LengthFilter to the EditText
        createCommentEditText.setFilters(new InputFilter[] { lengthFilter });
    }

    /**
     * Wires the comment field: the mention search and its paging, the emoji-free length limit, the
     * keyboard listener that swaps the send controls and the chat bar, the live character counter
     * and the send button. It runs in onCreate before the post has loaded.
     */
    private void setupCommentInput() {
        createCommentEditText.setAnchorView(footer);
        View rootView = getWindow().getDecorView();
        createCommentEditText.clearFocus();

        applyMaxLengthFilter();

        if (showKeyboard) {
            showKeyboard(createCommentEditText);
        }

        // A new query and a freshly started mention both reset paging and fetch page 1. The
        // started case searches with an empty key.
        createCommentEditText.setMentionDetectCallback(new MentionEditText.MentionDetectCallback() {
            @Override
            public void onMentionQuery(CharSequence s, int start, int count) {
                mentionHasMore = true;
                // Drops the first character of the detected mention text before it is used as the
                // search key. For example, "@ann" becomes "ann".
                mentionQuery = s.subSequence(1, s.length());
                fetchMentionUsers(1, mentionQuery);
            }

            @Override
            public void onMentionStarted(MentionEditText editText, int mentionNumber) {
                mentionHasMore = true;
                mentionQuery = "";
                fetchMentionUsers(1, mentionQuery);
            }

        });

        // Loading more asks for the given page with the current query. fetchMentionUsers does
        // nothing once mentionHasMore is false.
        createCommentEditText.setOnListScrollListener(new ListScrollListener() {
            @Override
            public void onLoadMore(int page, int listSize) {
                fetchMentionUsers(page, mentionQuery);
            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onListEnd() {

            }
        });

        charLimitInfoText.setText(String.valueOf(maxCommentLength));

        // On keyboard open it shows the send button, hides the chat bar at once and jumps to the
        // last comment. On close it hides the send button and, when chat applies, brings the bar
        // back after 400 ms.
        registerKeyboardListener(rootView, new KeyboardAwareActivity.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                keyboardOpen = visible;
                // During an upload the send container is not toggled by the keyboard, so the
                // loader inside it stays put.
                if(uploadInProgress) {
                    resetInputState();
                } else {
                    createBtnView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                btnCreateComment.setVisibility(visible ? View.VISIBLE : View.GONE);

                if(visible) {
                    chatBarVisible = false;
                    rlChat.setVisibility(View.GONE);
                } else {
                    // The 400 ms delay lets the keyboard finish closing before the bar slides in.
                    // setChatBarVisible ignores the call if the bar is already visible.
                    if(isChatRequestSkipped())
                        new Handler().postDelayed(() -> setChatBarVisible(true, 250),400);
                }

                if (visible) {
                    try {
                        // Header rows are counted in adapter positions, and any exception from
                        // this scroll is ignored.
                        recycler_view_post_details.scrollToPosition(commentAdapter.getHeaderCount() + commentAdapter.getCommentCount() - 1);
                    } catch (Exception e) {
                    }
                }
            }
        });

        refreshCharLimitInfo();

        // Every edit recomputes the counter and the send button state from the trimmed text.
        createCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshCharLimitInfo();
            }
        });

        // send comment on button press
        btnCreateComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = createCommentEditText.getText().toString();
                sendComment(content);
            }
        });
    }

    /**
     * Attaches the emoji popup to the decor view and binds it to the comment field and its
     * keyboard-switch button.
     */
    private void setupEmojiKeyboard() {
        View rootView = getWindow().getDecorView();
        EmojiPopupHelper emojiPopupHelper = new EmojiPopupHelper(this, rootView);
        emojiPopupHelper.setup();
        emojiPopupHelper.bind(createCommentEditText, (KeyBoardSwitchButton) findViewById(R.id.emoji_icon));
    }

    /**
     * Sizes the mention popup to the screen width minus 2.7 times a 12 dp inset and offsets it by
     * one inset. For example, an inset of 36 px on a 1080 px screen gives 1080 − 97.2 = 982 px
     * after truncation. At most 4 rows are shown.
     */
    private void setupMentionPopup() {
        int horizontalInset = ViewUtils.dpToPx(getResources(),12);
        int popupWidth = (int) (ViewUtils.getScreenWidth() - horizontalInset * 2.7);

        ListPopupWindow mentionPopup = createCommentEditText.getPopupWindow();
        createCommentEditText.setMaxMentionsDisplayInList(4);
        mentionPopup.setHorizontalOffset(horizontalInset);
        mentionPopup.setWidth(popupWidth);
        mentionPopup.setAnchorView(findViewById(R.id.popup_anchor));
    }

    /**
     * Each attach button starts from an empty mediaIds list and a blank uploadedImageUrl, so a
     * half-finished earlier attachment is not sent with the new one. The image picker allows one
     * image or GIF.
     */
    private void setupUploadButtons() {
        imageUpload.setOnClickListener(v -> {
            mediaIds = new ArrayList<>();
            uploadedImageUrl = "";
            final com.esafirm.imagepicker.features.MediaType[] imagePickerTypes = {com.esafirm.imagepicker.features.MediaType.IMAGE, com.esafirm.imagepicker.features.MediaType.GIF};
            ImagePickerUtils.pickImages(this, 1,
                    getString(R.string.pick_image_title),
                    Collections.emptyList(), imagePickerTypes);
        });

        gifUpload.setOnClickListener(v -> {
            mediaIds = new ArrayList<>();
            uploadedImageUrl = "";
            GifSelectionActivity.start(this);
        });

        docUpload.setOnClickListener(v -> {
            mediaIds = new ArrayList<>();
            uploadedImageUrl = "";
            openDocumentPicker();
        });
    }

    /**
     * Builds the post's overflow menu from the current user's role and the post state, then shows
     * it. The item titles for notifications and comments follow the live flags in postJson.
     * Picking an item runs the matching request or confirmation dialog.
     */
    private void showPostOptionsMenu(ImageView moreOptions) {
        androidx.appcompat.view.ContextThemeWrapper wrapper = new androidx.appcompat.view.ContextThemeWrapper(this, R.style.MenuStyle);
        final PopupMenu popupMenu;

        popupMenu = new PopupMenu(wrapper, moreOptions);
        popupMenu.inflate(R.menu.menu_post_details_options);

        //hide Edit menu
        Menu menu = popupMenu.getMenu();
        MenuItem mnu1 = menu.findItem(R.id.edit_post);
        mnu1.setVisible(false);

        MenuItem deletePost = menu.findItem(R.id.delete_post);
        MenuItem reportPost = menu.findItem(R.id.report_post);
        MenuItem viewProfile = menu.findItem(R.id.view_profile);
        MenuItem sharePost = menu.findItem(R.id.share_post);
        MenuItem notifyCommunity = menu.findItem(R.id.notify_community);
        MenuItem hidePost = menu.findItem(R.id.hide_post);
        MenuItem stopComments = menu.findItem(R.id.stop_comments);
        MenuItem followPost = menu.findItem(R.id.follow_post);

        boolean isAdmin = UserSession.isAdmin();

        notifyCommunity.setVisible(isAdmin);

        // The author sees delete and loses view profile and report. Everyone else loses delete and
        // report. Admins then regain delete, and a complaint card removes delete again for anyone
        // but its creator.
        if (currentUserId.equals(createdById)) {
            viewProfile.setVisible(false);
            reportPost.setVisible(false);
            deletePost.setVisible(true);
        } else {
            deletePost.setVisible(false);
            reportPost.setVisible(false);
        }
        // Admin can delete post
        if(isAdmin) {
            deletePost.setVisible(true);
        }

        // Complaint can only be deleted by creator
        if (detailCardType.equals("DETAIL_CARD_TYPE_COMPLAINT") && !UserSession.isCurrentUser(createdById)) {
            deletePost.setVisible(false);
        }

        hidePost.setVisible(isAdmin);

        String postType = postJson.getAsJsonPrimitive("type").getAsString();

        sharePost.setTitle(getResources().getString(R.string.post_option_share_recommendtaion));

        // The title offers the opposite of the current flag. The click handler reads the same
        // flag, so the title and the action always agree.
        if (postJson.getAsJsonPrimitive("is_notification_on").getAsBoolean())
            followPost.setTitle(getString(R.string.turn_off_notifications));
        else
            followPost.setTitle(getString(R.string.turn_on_notificatoins));

        if (postJson.getAsJsonPrimitive("comments_enabled").getAsBoolean())
            stopComments.setTitle(getString(R.string.turn_off_comments));
        else
            stopComments.setTitle(getString(R.string.turn_on_comments));


        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.view_profile:
                        ProfileActivity.startWithUserId(PostDetailActivity.this, createdById);
                        break;
                    case R.id.follow_post:
                        if (postJson.getAsJsonPrimitive("is_notification_on").getAsBoolean()) {
                            turnOffNotifications();
                        } else {
                            turnOnNotifications();
                        }
                        break;
                    case R.id.share_post:
                        sharePost();
                        break;
                    case R.id.edit_post:
                        //check announcement
                        boolean announcement = postJson.getAsJsonPrimitive("is_announcement").getAsBoolean();

                        flow.gate.action.ActionGate.getInstance().run(PostDetailActivity.this, () -> {
                            // Request code 32 makes onActivityResult reload the post after an
                            // edited post returns RESULT_OK.
                            Intent intent1 = new Intent(PostDetailActivity.this, CreatePostActivity.class);
                            intent1.putExtra("ARG_POST_ID", postId);
                            startActivityForResult(intent1, 32);
                        });

                        break;
                    // Deleting goes through a yes/no dialog. Yes calls deletePost, which closes
                    // the screen on success.
                    case R.id.delete_post:
                        final Dialog dialog = new Dialog(PostDetailActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_delete_post);
                        dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deletePost(postId);
                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.hide_post:
                        hidePost(postId);
                        break;
                    case R.id.report_post:
                        final Dialog reportPostDialog = new Dialog(PostDetailActivity.this);
                        reportPostDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        reportPostDialog.setContentView(R.layout.popup_report_post);
                        reportPostDialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportPost(postId);
                                reportPostDialog.dismiss();
                            }
                        });

                        reportPostDialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportPostDialog.dismiss();
                            }
                        });
                        reportPostDialog.show();
                        break;
                    case R.id.stop_comments:
                        if (postJson.getAsJsonPrimitive("comments_enabled").getAsBoolean()) {
                            disableComments();
                        } else {
                            enableComments();
                        }
                        break;
                }
                // Returning false reports the click as not consumed. Each handled case has already
                // run by then.
                return false;
            }
        });

        // The icon is dimmed to half opacity when the menu closes and made fully opaque just
        // before it opens.
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menuHelper) {
                moreOptions.setAlpha(0.5f);
            }
        });

        moreOptions.setAlpha(1f);
        popupMenu.show();
    }

    /**
     * Applies the paging info of a comment reply. It computes totalPages once, turns the card's
     * previous link on or off from has_next_page and, in comments-only mode, adds or removes the
     * standalone previous-link header. It then refreshes the footer.
     */
    private void handleCommentPageInfo(JsonObject response, int pageRetrived) {
        // set total pages
        if (totalPages == 0) {
            computePageCount();
        }
        if (!response.getAsJsonPrimitive("has_next_page").getAsBoolean()) {
            detailsCardHelper.setPreviousLinkEnabled(false); //disable previous link
            if (showOnlyComments) {
                View previousLink = getPreviousLinkView();
                commentAdapter.removeHeader(previousLink);
            }
        } else {
            detailsCardHelper.setPreviousLinkEnabled(true); //enable previous link
            if (showOnlyComments) {
                View previousLink = getPreviousLinkView();
                // The parent check keeps the cached view from being added as a header twice, since
                // a view with a parent already belongs to the list.
                if (previousLink.getParent() == null)
                    commentAdapter.addHeader(previousLink);
            }
        }

        updateCommentFooter(pageRetrived);

    }

    /**
     * The empty-comments view exists only in comments-only mode. With the card header shown, an
     * empty thread is shown through the footer text.
     */
    private void toggleNoCommentsView(boolean isEmpty) {
        if (showOnlyComments) {
            if (isEmpty) {
                findViewById(R.id.cl_no_comments_view).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.cl_no_comments_view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The shared link is the session's base URL plus the fixed forum path and the post's
     * unique_url.
     */
    private void sharePost() {
        ToastUtils.logEvent("POST_DETAILS","SHARE_ICON");
        String postId = postJson.getAsJsonPrimitive("id").getAsString();
        String url = UserSession.getBaseUrl() + "/smart_forum/view_topics/" + postJson.getAsJsonPrimitive("unique_url").getAsString();

        ShareUtils.shareText(this, "SHARE", getString(R.string.p_share_post_type_meet_text) + " " + url);
    }

    /**
     * A null check guards the optional scroll-to-top view.
     */
    private void setTopLinkVisible(boolean visible) {
        if (topLink != null) {
            if (visible) {
                topLink.setVisibility(View.VISIBLE);
            } else {
                topLink.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the id under argPostId and the URI as intent data. A non-null URI makes onCreate take
     * the link path, which reads p_id and the slug from the URI instead of these extras. The
     * context must be an Activity because of the cast for the transition.
     */
    public static void launch(Context context, String postId, Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putString("argPostId", postId);
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.setData(uri);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Counts trimmed characters. Empty text disables send with a grey icon, text within the limit
     * enables it and toasts at exactly the limit, and the counter shows what is left. For example,
     * 10 characters show 4990.
     */
    private void refreshCharLimitInfo() {
        String message = createCommentEditText.getText().toString().trim();
        int limitLeft = maxCommentLength - message.length();
        // red color for the out of range values
        if (message.length() <= 0) {
            charLimitInfoText.setTextColor(Color.parseColor("#ff888888"));
            btnCreateComment.setEnabled(false);
            btnCreateComment.setImageResource(R.drawable.acr_icon_grey_polygon);
        } else if (message.length() <= maxCommentLength) {
            charLimitInfoText.setTextColor(Color.parseColor("#ff888888"));
            btnCreateComment.setEnabled(true);
            btnCreateComment.setImageResource(R.drawable.acr_background_polygon);
            // This fires on every edit made while the text sits at the limit, not just once.
            if (message.length() == maxCommentLength) {
                ToastUtils.show(this, "Max characters limit reached!");
            }
        } else {
            charLimitInfoText.setTextColor(Color.RED);
            btnCreateComment.setEnabled(false);
            Drawable buttonDrawable = btnCreateComment.getBackground();
            buttonDrawable.setTint(Color.parseColor("#CACACA"));
            btnCreateComment.setBackground(buttonDrawable);
            btnCreateComment.setColorFilter(Color.WHITE);
        }
        //set left length
        charLimitInfoText.setText(String.valueOf(limitLeft));
    }
    /**
     * Removes the comment from the list and the counts at once, without waiting for the delete
     * request, and shows a toast matching the reason ("DELETE" or "REMOVE"). It then resets the
     * input.
     */
    public void removeComment(String commentId, int position, String reason) {

        ApiClient.getService().deleteComment(commentId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {

            }
        });

        commentAdapter.removeCommentAt(position);
        commentCount--;
        postChanged = true;
        refreshCommentState();
        detailsCardHelper.updateCommentCount(commentCount, commentAdapter.getCommentCount());

        // A reason other than DELETE or REMOVE leaves the message empty.
        String msg = "";
        if ("DELETE".equals(reason)) {
            msg = "Comment deleted";
        } else if ("REMOVE".equals(reason)) {
            msg = "Comment removed";
        }
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

        // At zero comments the footer goes even when the card header is shown, unlike
        // updateCommentFooter, which resetCommentInput calls next.
        if (commentCount == 0 && footerLayout != null) {
            commentAdapter.removeFooter(footerLayout);
        }
        resetCommentInput(commentAdapter.getCommentCount());
    }

    /**
     * On success it returns RESULT_OK with an empty intent and finishes the screen.
     */
    public void deletePost(String postId) {
        ApiClient.getService().deletePost(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
                if (ApiClient.isSuccess(body, response)) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                    Toast.makeText(getApplicationContext(), "Post deleted", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Every post is given the plain post card type here, and setupCommentAdapter and the menu read
     * that type.
     */
    public void setDetailCardType(JsonElement jsonElement) {
        detailCardType = "DETAIL_CARD_TYPE_POST";
    }

    @Override
    public void showPostMenu(ImageView moreOptions) {
        showPostOptionsMenu(moreOptions);
    }

    /**
     * Fetches one comment page. When fromStart is true it clears the list and the page bounds
     * first. It places the page at the end if it is newer than maxLoadedPage and at the top if
     * older than minLoadedPage, updates the counts and scrolls to a requested comment if one was
     * given. It records the page range last.
     */
    public void loadComments(int page, String prefferedCommentId, boolean fromStart) {
        ApiClient.getService().getPostComments(postId, page).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
                detailsCardHelper.setLoading(false);
                JsonObject payload = body.getAsJsonObject();

                if (ApiClient.isSuccess(body, response)) {
                    int pageRetrived = payload.getAsJsonPrimitive("page").getAsInt();
                    handleCommentPageInfo(payload, pageRetrived);

                    JsonArray comments = payload.getAsJsonArray("post_comments");

                    if (comments.size() == 0) {
                        toggleNoCommentsView(true);
                    }

                    //check for empty comment page
                    if (comments.size() == 0 && !emptyCommentPage) {
                        emptyCommentPage = true;
                    } else if (comments.size() > 0) {
                        emptyCommentPage = false;
                    }

                    // Resetting to 0/0 makes the next comparison treat any page number ≥ 1 as
                    // newer, so the first page is appended.
                    if(fromStart) {
                        commentAdapter.clearComments();
                        minLoadedPage = 0;
                        maxLoadedPage = 0;
                    }

                    //add loaded comments to top or bottom of array based on page retrieved
                    if (pageRetrived > maxLoadedPage) { // add to list end
                        // A page already inside the loaded range is dropped. For example, with
                        // pages 2–3 loaded, a reply for page 3 adds nothing.
                        commentAdapter.appendComments(comments);
                    } else if (pageRetrived < minLoadedPage) { // add to list top
                        commentAdapter.prependComments(comments);
                    }

                    detailsCardHelper.updateCommentCount(commentCount, commentAdapter.getCommentCount());

                    // The position is looked up after the page has been inserted, and the scroll
                    // is posted so that it runs after the list has been laid out.
                    if (prefferedCommentId != null) {
                        int positionToScroll = commentAdapter.findCommentPosition(prefferedCommentId);
                        // scroll after the list has been laid out
                        if (positionToScroll >= 0) {
                            recycler_view_post_details.post(() -> recycler_view_post_details.scrollToPosition(positionToScroll));
                        }
                    } else {
                        // The one-shot scrollToLast flag is cleared before scrolling, so only one
                        // page load acts on it.
                        if (scrollToLast) {
                            scrollToLast = false;
                            final int lastCommentIndex = commentAdapter.getCommentCount() - 1;
                            recycler_view_post_details.post(new Runnable() {
                                @Override
                                public void run() {
                                    recycler_view_post_details.scrollToPosition(lastCommentIndex);
                                    recycler_view_post_details.removeCallbacks(this);
                                }
                            });
                        }
                    }

                    if (commentCount > 0) {
                        footerLayout.setNoCommentsRes(R.string.no_comments_all_caught_up, false);
                    } else {
                        footerLayout.setNoCommentsRes(R.string.no_comments_here, true);
                    }

                    // This must follow the placement check above, which compares against the
                    // bounds as they were before this page.
                    trackPageRange(pageRetrived);
                }
            }
        });
    }

    /**
     * Only the closed complaint status locks comments. Any other status unlocks them, even on a
     * post whose comments were turned off.
     */
    @Override
    public void onStatusChanged(String newStatus) {
        if (getString(R.string.complaint_status_closed).equals(newStatus)) {
            setCommentsLocked(true);
        } else {
            setCommentsLocked(false);
        }
    }

    /**
     * Shows a toast only when the report succeeds.
     */
    public void reportPost(String postId) {
        ApiClient.getService().reportPost(postId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
                if(ApiClient.isSuccess(body, response)) {
                    Toast.makeText(getApplicationContext(), "Post reported for moderation", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens the system document picker for any MIME type under request code 96, which
     * onActivityResult handles.
     */
    public void openDocumentPicker() {
        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i,"Select file"),96);
    }

    @Override
    public void onNavigateBack() {
        onBackPressed();
    }

    /**
     * Shows the loading row and asks for the page after the highest one loaded, to be appended at
     * the end.
     */
    @Override
    public void loadNextPage() {
        commentAdapter.showLoadingMore();
        loadComments(maxLoadedPage + 1,null, false);
    }


    /**
     * Continues the multi-step flows. 32 reloads the post, 96 stores the document and opens its
     * caption screen, 641 takes a GIF URL to captioning, 15313 sends or uploads captioned media
     * and 15325 uploads the stored document. The image-picker check after the switch runs whatever
     * the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // After an edit, the post is reloaded the same way it was first loaded, by slug
                // for links and by id otherwise.
                case 32:
                    if (isDeepLink && !TextUtils.isEmpty(postSlug)) {
                        loadPostBySlug(false);
                    } else {
                        loadPostDetails(false);
                    }
                    break;

                // The URI is kept in pendingDocUri because the later caption result (15325)
                // uploads from it.
                case 96:
                    Uri val = imageReturnedIntent.getData();
                    pendingDocUri = val;
                    AddCaptionActivity.startWithPostUri(this,pendingDocUri ,createCommentEditText.getText().toString(),"ARG_TYPE_DOC");
                    break;

                // The GIF URL is stored first, so the caption result finds uploadedImageUrl set
                // and sends it without an upload.
                case 641:
                    String imageUrl = imageReturnedIntent.getStringExtra("GIF_URL");
                    uploadedImageUrl = imageUrl;
                    Uri uri = Uri.parse(imageUrl);
                    AddCaptionActivity.start(this, uri, createCommentEditText.getText().toString());

                    break;

                case 15313: {
                    final String textValue = imageReturnedIntent.getStringExtra("ARG_MEDIA_CAPTION");
                    final Uri resultUri = imageReturnedIntent.getParcelableExtra("ARG_POST_URI");

                    if (resultUri != null) {
                        // A remote media URL is sent as the media value directly. Otherwise a
                        // stored URL is reused, and failing both the local file is uploaded first.
                        if (URLUtil.isValidUrl(resultUri.toString()) && HtmlUtils.isMediaUrl(resultUri)) {
                            sendCommentWithMedia(textValue, resultUri.toString(), false);
                        } else {
                            if (!TextUtils.isEmpty(uploadedImageUrl)) {
                                sendCommentWithMedia(textValue, uploadedImageUrl, false);
                            } else {
                                // uploadMedia also sends the comment after its uploaded
                                uploadMedia(true, textValue, resultUri);
                            }
                        }
                    }

                    break;
                }

                case 15325: {
                    final String textValue = imageReturnedIntent.getStringExtra("ARG_MEDIA_CAPTION");
                    final Uri resultUri = imageReturnedIntent.getParcelableExtra("ARG_POST_URI");
                    final String docFileName = imageReturnedIntent.getStringExtra("ARG_DOC_FILE_NAME");

                    // Uploads from pendingDocUri, so the document picker result must have come
                    // before this caption result.
                    uploadDocument(true,textValue, pendingDocUri, DocumentOpener.getFileName(PostDetailActivity.this,pendingDocUri));
                    break;
                }

            }
        }

        // Only the first picked image is used. Its path becomes a file URI for the caption screen.
        if (com.esafirm.imagepicker.features.ImagePicker.shouldHandle(requestCode, resultCode, imageReturnedIntent)) {
            Image image = com.esafirm.imagepicker.features.ImagePicker.getFirstImageOrNull(imageReturnedIntent);
            if (image == null) {
                return;
            }
            File downloadedFile = new File(image.getPath());
            Uri fileUri = Uri.fromFile(downloadedFile);
            openCaptionForUri(fileUri);
        }
    }

    /**
     * After the default back handling, a screen opened from a link starts the tab screen on tab 0.
     * Local changes to likes or comments are broadcast as a PostChangedEvent.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isDeepLink) {
            startActivity(new Intent(this, TabScreenActivity.class).putExtra("keyWhichTab", 0));
            finish();
        }
        if (postChanged) {
            EventBus.getDefault().post(new PostChangedEvent(postId));
        }
    }

    /**
     * The scroll-top link hides itself and scrolls the list back to the top on the next frame.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scroll_top:
                topLink.setVisibility(View.GONE);
                recycler_view_post_details.post(new Runnable() {
                    @Override
                    public void run() {
                        recycler_view_post_details.smoothScrollToPosition(0);
                        recycler_view_post_details.removeCallbacks(this);
                    }
                });
        break;
        case R.id.share_post:
            sharePost();
            break;
        }
    }

    /**
     * Works out where the post comes from (a link URI or the extras), reads the display options
     * and builds the list, the footer and the card helper. It then starts the post load and wires
     * the input, mention popup, emoji keyboard and upload buttons. The input is wired while the
     * post request is still running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityCreated = true;
        ToastUtils.log(getApplicationContext(), "Open PD");
        setContentView(R.layout.acr_activity_post_detail);

        ButterKnife.bind(this);

        // With no data URI, the call on the null URI throws NullPointerException, and the catch
        // reads the extras instead. The catch runs only when the NullPointerException happens.
        try {
            Uri appLinkData = getIntent().getData();
            String path = appLinkData.getPath().toString();
            String[] pathWords = path.split("/");
            if(pathWords != null  ) {
                postSlug = pathWords[pathWords.length - 1];
            }
            isDeepLink = true;
            // For a link the id comes from the p_id query parameter. If it is absent, the slug
            // path fills it in later.
            postId = appLinkData.getQueryParameter("p_id");
        } catch (NullPointerException e) {

            // Only this branch reads the keyboard, comments-only and suggestion-source extras, so
            // a launch with a URI ignores them.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                postId = bundle.getString("argPostId");
                if (bundle.containsKey("ARG_SHOW_KEYBOARD")) {
                    showKeyboard = bundle.getBoolean("ARG_SHOW_KEYBOARD");
                }
                if (bundle.containsKey("ARG_SHOW_ONLY_COMMENTS")) {
                    showOnlyComments = bundle.getBoolean("ARG_SHOW_ONLY_COMMENTS");
                }
                if (bundle.containsKey("ARG_COMMENT_SUGGESTION")) {
                    commentSource = bundle.getString("ARG_COMMENT_SUGGESTION");
                    commentSource = "FEED_COMMENT_SUGGESTION";
                }
            }

        }

        // Runs for both branches whenever extras exist.
        if(getIntent().getExtras() != null) {
            itemPosition = getIntent().getExtras().getInt("ITEM_POSITION");
        }

        // Called before the post loads, using only the id and position known from the intent.
        setResultWithPost();

        recycler_view_post_details.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        footerLayout = new PostCommentFooterLayout(this);
        footerLayout.setNoCommentsText("Loading comments...", true);
        recycler_view_post_details.setBackgroundColor(Color.parseColor("#eaeaea"));
        // The card helper needs the optional "video" extra and this activity as its listener. It
        // exists before the first post reply, which binds it in setupCommentAdapter.
        detailsCardHelper = new PostDetailsActions(this,(Uri) getIntent().getParcelableExtra("video"), this);

        setupRecyclerScroll(recycler_view_post_details);

        topLink.setOnClickListener(this);

        // Retry repeats the first-load choice between slug and id, but passes false, so the
        // comment-index extras are not applied again.
        fullViewLoaderView.setLoadingListener(new LoadingPage.LoadingListener() {
            @Override
            public void onRetry() {
                reloadPage = 0;
                if (isDeepLink && !TextUtils.isEmpty(postSlug)) {
                    loadPostBySlug(false);
                } else {
                    loadPostDetails(false);
                }
            }
        });

        Analytics.AnalyticsEvent e = Analytics.newEvent();
        e.setName("Opened_Post_Details");
        e.put("post_id", postId);
        e.send();

        // The slug path is used only for a link with a non-empty last path segment. Otherwise the
        // post loads by postId.
        if (isDeepLink && !TextUtils.isEmpty(postSlug)) {
            loadPostBySlug(true);
        } else {
            loadPostDetails(true);
        }

        setupCommentInput();
        setupMentionPopup();
        setupEmojiKeyboard();
        setupUploadButtons();
    }

    private void refreshCommentState() {

    }

    private void refreshChatState() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels any toast still showing so that rapid like toggles do not queue messages.
     */
    void showToast(String toastText) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Updates the like count and liked flag in postJson before sending like or unlike, so the menu
     * and card read the new state at once. postChanged is set only when the request reaches
     * onSuccess.
     */
    @Override
    public void onLikeToggled(Boolean followed, Integer likeCountResponse, Boolean showMessage) {
        String postId = postJson.getAsJsonPrimitive("id").getAsString();
        likeCount = likeCountResponse;
        postJson.addProperty("num_likes", likeCount);
        postJson.addProperty("liked_by_user", followed);
        if (followed) {
            if (showMessage)
                showToast(getString(R.string.toast_follow_post));
            ApiClient.getService().likePost(postId).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onSuccess(JsonElement body, Response response) {
                    postChanged = true;
                }
            });
        } else {
            if (showMessage)
                showToast(getString(R.string.toast_unfollow_post));
            ApiClient.getService().unlikePost(postId).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onSuccess(JsonElement body, Response response) {
                    postChanged = true;
                }
            });
        }
    }

    /**
     * Animates only on a state change: show when hidden and hide when visible. Because the flag
     * flips at the end of each animation, a second show during a slide-in starts another slide-in.
     */
    public void setChatBarVisible(boolean visible, int animDuration) {
        if (!chatBarVisible) {
            if (visible) {
                showChatBar(animDuration);
            }
        } else if (chatBarVisible) {
            if (!visible) {
                hideChatBar(animDuration);
            }
        }
    }

}
