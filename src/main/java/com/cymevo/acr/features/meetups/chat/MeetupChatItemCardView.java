/*
 * Adds like, reply and selection behavior to a meetup chat message row. bindActions decides which
 * action buttons show and syncs the liked flag with the liked-users list, and updateLikeUi draws
 * the count and installs the like toggle. likeMessage and unlikeMessage call the chat like service
 * and change local state and UI only after a successful response. applySelectionOverlay records
 * the row view, position and message that the click and long-click handlers later pass to
 * handleSelection, which chooses select or deselect. Both of those notify the listener and redraw
 * the overlay.
 */
package com.cymevo.acr.features.meetups.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.listener.CardClickListener;
import com.cymevo.acr.custom.listener.ChatItemClickHandler;
import com.cymevo.acr.datamodel.ChatMessage;
import com.cymevo.acr.features.meetups.LiveMeetupActivity;
import com.cymevo.core.chat.ChatLikeService;
import com.cymevo.core.helper.ChatViewUtils;
import com.cymevo.core.session.UserSession;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonElement;

import retrofit2.Response;

public class MeetupChatItemCardView extends RelativeLayout implements ChatItemClickHandler, View.OnLongClickListener {
    @BindView(R.id.imageview_chat_action_like)
    ImageView imageviewChatActionLike;
    @BindView(R.id.imageview_chat_action_reply)
    ImageView imageviewChatActionReply;
    @BindView(R.id.textview_like_count)
    TextView textviewLikeCount;
    @BindView(R.id.linearlayout_like_action)
    LinearLayout linearLayoutLikeAction;
    @BindView(R.id.linearlayout_chat_action)
    LinearLayout linearLayoutChatAction;
    @BindView(R.id.linearlayout_recent_message_bar)
    LinearLayout linearLayoutRecentMessageBar;

    protected ChatMessage message;
    /**
     * Optional; select and deselect notify it only when it has been set.
     */
    MeetupChatItemListener listener;
    /**
     * highlightView, currentMessage and position are set by applySelectionOverlay and read by the
     * click handlers, so it must run before a click reaches this card.
     */
    View highlightView;
    ChatMessage currentMessage;
    /**
     * Optional content text views; every use below checks each of them for null first.
     */
    TextView contentTextOne;
    TextView contentTextTwo;
    TextView contentTextThree;
    int position = 0;

    public MeetupChatItemCardView(Context context){
        super(context);
        // The row's like and reply actions, bound as this card reads them.
        ButterKnife.bind(this, inflate(context, R.layout.meetup_chat_item_actions, this));
    }

    /**
     * A deleted message hides the whole action row. A count of zero or less is hidden and cleared,
     * and counts above 100 are capped, so 100 shows "100" and 101 shows "100+". The click listener
     * is replaced on each call and picks like or unlike from the message's flag at click time.
     */
    private void updateLikeUi(ChatMessage message) {
        if (message.isDeleted()) {
            linearLayoutChatAction.setVisibility(View.GONE);
            return;
        }
        linearLayoutChatAction.setVisibility(View.VISIBLE);
        if (message.getLikeCount() <= 0) {
            textviewLikeCount.setVisibility(View.GONE);
            textviewLikeCount.setText("");
        } else {
            textviewLikeCount.setVisibility(View.VISIBLE);
            textviewLikeCount.setText(message.getLikeCount() > 100 ? "100+" : String.valueOf(message.getLikeCount()));
        }

        linearLayoutLikeAction.setOnClickListener(v -> {
            if (!message.isLiked()) {
                likeMessage(message);
            } else {
                unlikeMessage(message);
            }
        });
    }

    /**
     * When a post is attached, a post unlike is also sent and its result ignored; local state
     * follows only the chat like service response.
     */
    private void unlikeMessage(final ChatMessage message) {
        if (message.getPost() != null) {
            ApiClient.getInstance().unlikePost(String.valueOf(message.getPost().getId())).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onResult(JsonElement responseBody, Response<JsonElement> parsedResponse) {
                }
            });
        }

        ChatLikeService.getInstance().unlikeMessage(message.getId(), UserSession.getUserId())
                .enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onResult(JsonElement responseBody, Response<JsonElement> parsedResponse) {
                        if (ChatLikeService.isSuccessful(parsedResponse)) {
                            imageviewChatActionLike.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_chat_action_unliked));
                            message.setLiked(false);
                            message.decreaseLikeCount();
                            // The liked-users list may be null; then only the flag and the count
                            // change.
                            if (message.getLikedUsers() != null) {
                                message.getLikedUsers().remove(UserSession.getUserId());
                            }
                            updateLikeUi(message);
                        }
                    }
                });
    }

    @Override
    public void onCardClick(View view) {
        handleSelection(currentMessage, view, position, "click");
    }

    @Override
    public void onCardLike(View view) {
        likeMessage(this.message);
    }

    /**
     * The given message's flag picks the branch. The overlay always goes to highlightView, while
     * the rootView passed in only supplies the context.
     */
    public void handleSelection(ChatMessage message, View rootView, int position, String eventType) {
        if (message.isSelected()){
            deselect(rootView.getContext(), highlightView, position);
        } else {
            select(rootView.getContext(), highlightView, position, eventType);
        }
    }

    /**
     * A null rootView changes nothing. Otherwise rootView must be a FrameLayout, because selection
     * is drawn as its foreground: a dim overlay for a selected message and a transparent one
     * otherwise. Each present content text view gets the same click and long-click handlers, so
     * taps on the text also reach selection, and its selected and focusable-in-touch-mode states
     * are cleared.
     */
    public void applySelectionOverlay(ChatMessage message, View rootView, int position){
        if (rootView != null){
            highlightView = rootView;
            this.position = position;
            currentMessage = message;
            CardClickListener clickListener = new CardClickListener(this);

            rootView.setOnClickListener(clickListener);
            rootView.setOnLongClickListener(this);

            if (contentTextOne != null) {
                contentTextOne.setOnClickListener(clickListener);
                contentTextOne.setOnLongClickListener(this);
                contentTextOne.setSelected(false);
                contentTextOne.setFocusableInTouchMode(false);
            }

            if (contentTextTwo != null) {
                contentTextTwo.setOnClickListener(clickListener);
                contentTextTwo.setOnLongClickListener(this);
                contentTextTwo.setSelected(false);
                contentTextTwo.setFocusableInTouchMode(false);
            }

            if (contentTextThree != null) {
                contentTextThree.setOnClickListener(clickListener);
                contentTextThree.setOnLongClickListener(this);
                contentTextThree.setSelected(false);
                contentTextThree.setFocusableInTouchMode(false);
            }
            //dim overlay to indicate selection
            if (message.isSelected()){
                @SuppressLint("ResourceType") final ColorDrawable overlay = new ColorDrawable(this.getResources().getColor(R.color.chat_select_overlay));
                ((FrameLayout)rootView).setForeground(overlay);

            }
            else {
                @SuppressLint("ResourceType") final ColorDrawable overlay = new ColorDrawable(this.getResources().getColor(R.color.transparent));
                ((FrameLayout)rootView).setForeground(overlay);
            }
        }
    }

    /**
     * Toggles the text between collapsed and expanded, depending on whether the last laid-out line
     * is ellipsized. If it is, the line limit and ellipsis are lifted; if not, the text is capped
     * at three lines with an end ellipsis, and either way the text is set again. Before layout (a
     * null layout) or with no lines, nothing changes.
     */
    void setTruncatedText(TextView chatContentTextOne, Spannable originalStringPostfix){
        Layout layout = chatContentTextOne.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    chatContentTextOne.setMaxLines(Integer.MAX_VALUE);
                    chatContentTextOne.setEllipsize(null);
                    chatContentTextOne.setText(originalStringPostfix);
                } else {
                    chatContentTextOne.setMaxLines(3);
                    chatContentTextOne.setEllipsize(TextUtils.TruncateAt.END);
                    chatContentTextOne.setText(originalStringPostfix);
                }
            }
        }
    }


    /**
     * Returns at once for an already liked message. On success it shows the like button and the
     * liked icon, flags the message, raises the count and adds the current user to the liked
     * users. It then redraws through updateLikeUi.
     */
    public void likeMessage(final ChatMessage message) {
        if (message.isLiked()) {
            return;
        }


        if (message.getPost() != null) {
            ApiClient.getInstance().likePost(String.valueOf(message.getPost().getId())).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onResult(JsonElement responseBody, Response<JsonElement> parsedResponse) {
                }
            });
        }

        ChatLikeService.getInstance().likeMessage(message.getId(), UserSession.getUserId())
                .enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onResult(JsonElement responseBody, Response<JsonElement> parsedResponse) {
                        if (ChatLikeService.isSuccessful(parsedResponse)) {
                            linearLayoutLikeAction.setVisibility(View.VISIBLE);
                            imageviewChatActionLike.setVisibility(View.VISIBLE);
                            imageviewChatActionLike.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_chat_action_liked));
                            message.setLiked(true);
                            message.increaseLikeCount();
                            if (message.getLikedUsers() != null) {
                                message.getLikedUsers().add(UserSession.getUserId());
                            }
                            updateLikeUi(message);
                        }
                    }
                });
    }

    public void select (Context context, View rootView, int position, String eventType) {
        // Until selection is enabled, only a long press selects a message and enables it
        if (!UserSession.isSelectionEnabled()) {
            if (!eventType.equals("longClick")){
                return;
            }
            else {
                UserSession.setSelectionEnabled(true);
            }
        }
        // The listener hears of the selection before the flag is set, and the flag and overlay use
        // the message field. Once any long press has enabled selection, a plain click selects too.
        if (listener != null){
            listener.onItemSelected(position);
        }

        message.setSelected(true);
        applySelectionOverlay(message, rootView, position);
        ChatViewUtils.onSelectionChanged(context);

    }

    /**
     * Unlike select there is no selection-mode check: deselect always notifies, clears the flag
     * and redraws.
     */
    public void deselect(Context context, View rootView, int position) {
        if (listener != null) {
            listener.onItemDeselected(position);
        }

        message.setSelected(false);
        applySelectionOverlay(message, rootView, position);
        ChatViewUtils.onSelectionChanged(context);
    }

    public void bindActions(ChatMessage chatMessage, final int position) {
        // The hide-all branch needs no post, no image and a liked-users list that is non-null and
        // empty; a null list falls through to the visible branch. The like action shows in every
        // other case, and reply shows only when the message has an image.
        if (chatMessage.getPost() == null && chatMessage.getImageUri() == null
                && (chatMessage.getLikedUsers() != null && chatMessage.getLikedUsers().size() <= 0)) {
            linearLayoutLikeAction.setVisibility(View.GONE);
            imageviewChatActionReply.setVisibility(View.GONE);
            return;
        } else {
            if (chatMessage.getImageUri() == null){
                linearLayoutLikeAction.setVisibility(View.VISIBLE);
                imageviewChatActionReply.setVisibility(View.GONE);
            }
            else{
                linearLayoutLikeAction.setVisibility(View.VISIBLE);
                imageviewChatActionReply.setVisibility(View.VISIBLE);
            }
        }

        // The liked flag is recomputed from the list whenever the list exists; with a null list
        // the stored flag is kept.
        if (chatMessage.getLikedUsers() != null) {
            if (chatMessage.getLikedUsers().contains(UserSession.getUserId())) {
                chatMessage.setLiked(true);
            } else {
                chatMessage.setLiked(false);
            }
        }

        if (chatMessage.isLiked()) {
            imageviewChatActionLike.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_chat_action_liked));
        } else {
            imageviewChatActionLike.setImageDrawable(getResources().getDrawable(R.drawable.acr_icon_chat_action_unliked));
        }
        updateLikeUi(chatMessage);

        // The listener captures the bound position and acts only when the card is hosted in
        // LiveMeetupActivity.
        imageviewChatActionReply.setOnClickListener(v -> {
            if (getContext() instanceof LiveMeetupActivity) {
                ((LiveMeetupActivity) getContext()).replyToMessage(position);
            }
        });
    }

    /**
     * Returns each present content text view's scroll position to the origin.
     */
    public void resetScroll(){
        if (contentTextOne != null) {
            contentTextOne.setScrollX(0);
            contentTextOne.setScrollY(0);
        }

        if (contentTextTwo != null) {
            contentTextTwo.setScrollX(0);
            contentTextTwo.setScrollY(0);
        }

        if (contentTextThree != null) {
            contentTextThree.setScrollX(0);
            contentTextThree.setScrollY(0);
        }

    }

    /**
     * Returning true consumes the long press, so the click listener does not also fire for it.
     */
    @Override
    public boolean onLongClick(View rootView) {
        handleSelection(currentMessage, rootView, position, "longClick");
        return true;
    }

    public void setMeetupChatItemListener(MeetupChatItemListener meetupChatItemListener){
        listener = meetupChatItemListener;
    }

    public void setRecentMessageBarVisibility(boolean visible){
        if (visible){
            linearLayoutRecentMessageBar.setVisibility(VISIBLE);
        }
        else{
            linearLayoutRecentMessageBar.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the host to track selected rows; select and deselect pass the position
     * recorded by applySelectionOverlay.
     */
    public interface MeetupChatItemListener {
        void onItemDeselected(int position);
        void onItemSelected(int position);
    }
}
