/*
 * A selectable chat card: bind() fills the avatar, title and last-message preview from a
 * ChatListItemModel, and each tap toggles the model's isSelectedForForward flag. Selecting is
 * refused with a popup once UserSession reports the forward limit reached. Otherwise the flag is
 * flipped, the SelectionListener is told, and a Lottie tick plays forward or backward. Child views
 * are found through findCachedView, which memoises findViewById by id. A model must be set before
 * the card is attached, because onAttachedToWindow reads it to restore the tick, and a listener
 * must be set before the first tap.
 */
package com.cymevo.acr.features.meetups.chat;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.ViewIds;
import com.cymevo.acr.datamodel.ChatListItemModel;
import com.cymevo.acr.datamodel.ChatMessage;
import com.cymevo.acr.datamodel.ChatMessageModel;
import com.cymevo.acr.datamodel.ChatUserModel;
import com.cymevo.acr.datamodel.MeetupData;
import com.cymevo.customviews.widgets.theme.CircularImageView;
import com.cymevo.data.session.UserSession;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImageLoader;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ForwardMessageCardView extends ConstraintLayout {
    /**
     * Receives select and deselect events from toggleSelected. getListner and toggleSelected throw
     * if it was never set.
     */
    public SelectionListener listener;
    /**
     * The current item, read by every bind helper and by updateSelectionState, all of which throw
     * while it is still null.
     */
    public ChatListItemModel model;
    /**
     * A lazily created map from view id to View, used by findCachedView. Entries are never
     * removed.
     */
    private HashMap viewCache;

    public interface SelectionListener {
        void onDeselected(ChatListItemModel chatListItemModel);

        void onSelected(ChatListItemModel chatListItemModel);
    }

    /**
     * Each set bit in mask replaces one argument with a default: value 2 makes attributeSet null,
     * and value 4 makes i zero. For example, mask 6 with any arguments calls this(context, null,
     * 0).
     */
    public ForwardMessageCardView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    /**
     * Restores the tick to match the model: a selected item replays the tick-in animation from
     * frame 0, and an unselected one jumps to frame 0 with no animation. Throws if model or its
     * isSelectedForForward flag is null.
     */
    private final void updateSelectionState() {
        ChatListItemModel chatListItemModel = this.model;
        if (chatListItemModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        // builds a description of the selection state; the result is not used
        if (chatListItemModel.getMeetupData() != null) {
            MeetupData meetupData = chatListItemModel.getMeetupData();
            Intrinsics.checkNotNullExpressionValue(meetupData, "model.meetupData");
            new StringBuilder().append(meetupData.getTitle()).append(" selection is ").append(chatListItemModel.isSelectedForForward).toString();
        } else if (chatListItemModel.getChatUser() != null) {
            ChatUserModel chatUser = chatListItemModel.getChatUser();
            Intrinsics.checkNotNullExpressionValue(chatUser, "model.chatUser");
            new StringBuilder().append(chatUser.getFirstName()).append(" selection is ").append(chatListItemModel.isSelectedForForward).toString();
        }
        Boolean bool = chatListItemModel.isSelectedForForward;
        Intrinsics.checkNotNullExpressionValue(bool, "model.isSelectedForForward");
        if (bool.booleanValue()) {
            animateTickIn();
        } else {
            // Frame 0 is the same resting frame that animateTickOut ends on.
            LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedView(ViewIds.tickLottieAnim);
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "tickLottieAnim");
            lottieAnimationView.setFrame(0);
        }
    }

    /**
     * Chooses which of the two avatar views shows the image, using the URL's file extension
     * compared case-sensitively as a prefix. For example, pic.gif or pic.gifv goes to userPicGif
     * via loadGif, while pic.GIF or pic.jpg goes to the circular userPic via loadAvatar. The
     * unused view is hidden each time, so switching between the two kinds never leaves both
     * visible.
     */
    private final void loadProfileImage(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        Intrinsics.checkNotNullExpressionValue(extension, "extension");
        if (StringsKt.startsWith(extension, "gif", false)) {
            ImageView imageView = (ImageView) findCachedView(ViewIds.userPicGif);
            Intrinsics.checkNotNullExpressionValue(imageView, "userPicGif");
            imageView.setVisibility(View.VISIBLE);
            ImageView circularImageView = (CircularImageView) findCachedView(ViewIds.userPic);
            Intrinsics.checkNotNullExpressionValue(circularImageView, "userPic");
            circularImageView.setVisibility(View.GONE);
            ImageView imageView2 = (ImageView) findCachedView(ViewIds.userPicGif);
            Intrinsics.checkNotNullExpressionValue(imageView2, "userPicGif");
            ImageLoader.loadGif(imageView2, url);
            return;
        }
        ImageView imageView3 = (ImageView) findCachedView(ViewIds.userPicGif);
        Intrinsics.checkNotNullExpressionValue(imageView3, "userPicGif");
        imageView3.setVisibility(View.GONE);
        ImageView imageView4 = (CircularImageView) findCachedView(ViewIds.userPic);
        Intrinsics.checkNotNullExpressionValue(imageView4, "userPic");
        imageView4.setVisibility(View.VISIBLE);
        CircularImageView circularImageView1 = (CircularImageView) findCachedView(ViewIds.userPic);
        Intrinsics.checkNotNullExpressionValue(circularImageView1, "userPic");
        ImageLoader.loadAvatar(circularImageView1, url);
    }

    /**
     * Flips the model's selection on a tap. Selecting first asks UserSession whether the forward
     * limit is reached; if it is, only the popup is shown, and the model, listener and tick stay
     * unchanged. Deselecting is never limited. The flag is written before the listener runs, so
     * onSelected and onDeselected see the new value.
     */
    private final void toggleSelected() {
        ChatListItemModel chatListItemModel = this.model;
        if (chatListItemModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        if (!chatListItemModel.isSelectedForForward) {
            if (UserSession.isForwardLimitReached()) {
                showLimitDialog();
                return;
            }
            chatListItemModel.isSelectedForForward = Boolean.TRUE;
            SelectionListener selectionListener = this.listener;
            if (selectionListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listner");
                throw null;
            }
            selectionListener.onSelected(chatListItemModel);
            animateTickIn();
        } else {
            chatListItemModel.isSelectedForForward = Boolean.FALSE;
            SelectionListener selectionListener2 = this.listener;
            if (selectionListener2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listner");
                throw null;
            }
            selectionListener2.onDeselected(chatListItemModel);
            animateTickOut();
        }
    }

    /**
     * Both button callbacks are empty, so the popup only informs the user and the selection
     * attempt is simply dropped.
     */
    private final void showLimitDialog() {
        AlertPopup alertPopup = new AlertPopup(getContext()) {
            @Override
            public void onSecondaryClick() {
            }

            @Override
            public void onPrimaryClick() {
            }
        };
        alertPopup.setTitle("");
        alertPopup.setMessage("You can select only 5 chats");
        alertPopup.setupButtons();
        alertPopup.setPositiveText("Ok");
        alertPopup.show();
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling bind repeatedly still leaves a
     * single tap handler on mainContainer.
     */
    private final void setupClickListener() {
        ((LinearLayout) findCachedView(ViewIds.mainContainer)).setOnClickListener (new OnClickListener() {
            @Override
            public final void onClick(View it) {
                ForwardMessageCardView.this.toggleSelected();
            }
        });
    }

    /**
     * Fills the sender name, media icon and description text. A blocked item shows only blockView
     * and leaves those three as they were. Otherwise, a meetup summary that has a meetup message
     * uses that message; failing that, a non-null last 1:1 message is used. With neither, nothing
     * changes beyond hiding blockView.
     */
    private final void bindMessagePreview() {
        ChatListItemModel chatListItemModel = this.model;
        if (chatListItemModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        if (chatListItemModel.isBlocked()) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.blockView);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "blockView");
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.blockView);
            Intrinsics.checkNotNullExpressionValue(linearLayout2, "blockView");
            linearLayout2.setVisibility(View.GONE);
            ChatMessage lastMeetupMessage = chatListItemModel.getMeetupMessage();
            ChatMessageModel last1to1ChatMessage = chatListItemModel.getLastMessage();
            boolean isMeetupSummary = chatListItemModel.isMeetupSummary();
            // text shown for a media message without caption
            String mediaLabel = "GIF";
            // Taken only for a meetup summary that has a meetup message. A summary without one
            // falls through to the 1:1 branch below.
            if (isMeetupSummary && lastMeetupMessage != null) {
                CharSequence charSequence = lastMeetupMessage.getFromUserFirstName();
                Intrinsics.checkNotNullExpressionValue(charSequence, "lastMeetupMessage.fromUserFirstName");
                // trim characters up to ' ' from both ends of the sender name
                int start = 0;
                int end = charSequence.length() - 1;
                boolean startFound = false;
                // For "  Ana " (length 6), start moves to 2, then end moves from 5 to 4, leaving
                // "Ana". An all-blank name ends with start past end and an empty result.
                while (start <= end) {
                    boolean isBlank = charSequence.charAt(startFound ? end : start) <= ' ';
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!isBlank) {
                            break;
                        }
                        end--;
                    }
                }
                // The sender label appears only for a non-blank name on a message that is not
                // system generated. It uses the untrimmed name plus a colon, for example "Ana:".
                if (charSequence.subSequence(start, end + 1).toString().length() > 0 && !lastMeetupMessage.isSystemGenerated()) {
                    TextView textView = (TextView) findCachedView(ViewIds.messageSenderNameTV);
                    Intrinsics.checkNotNullExpressionValue(textView, "messageSenderNameTV");
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) findCachedView(ViewIds.messageSenderNameTV);
                    Intrinsics.checkNotNullExpressionValue(textView, "messageSenderNameTV");
                    textView.setText(lastMeetupMessage.getFromUserFirstName() + ":");
                } else {
                    ((TextView) findCachedView(ViewIds.messageSenderNameTV)).setVisibility(View.GONE);
                }
                String messageText = lastMeetupMessage.getText();
                ImageView imageView2;
                // The icon is hidden for text-only messages. For media, video wins over an image,
                // and an image with no URI is treated as a photo.
                if (!lastMeetupMessage.hasVideo() && !lastMeetupMessage.hasImage()) {
                    imageView2 = (ImageView) findCachedView(ViewIds.messageIcon);
                    Intrinsics.checkNotNullExpressionValue(imageView2, "messageIcon");
                    imageView2.setVisibility(View.GONE);
                } else {
                    imageView2 = (ImageView) findCachedView(ViewIds.messageIcon);
                    Intrinsics.checkNotNullExpressionValue(imageView2, "messageIcon");
                    imageView2.setVisibility(View.VISIBLE);
                    if (lastMeetupMessage.hasVideo()) {
                        ((ImageView) findCachedView(ViewIds.messageIcon)).setImageResource(R.drawable.acr_icon_chat_upload_videos);
                        mediaLabel = "Video";
                    } else if (lastMeetupMessage.getImageUri() != null) {
                        Uri imageUri = lastMeetupMessage.getImageUri();
                        Intrinsics.checkNotNullExpressionValue(imageUri, "lastMeetupMessage.imageUri");
                        String path = imageUri.getPath();
                        // A URI with no path throws a NullPointerException here rather than
                        // falling back to a default icon.
                        if (path == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkNotNullExpressionValue(path, "lastMeetupMessage.imageUri.path!!");
                        // This is a case-sensitive suffix test on the URI path: a path ending in
                        // .gif keeps the label GIF, while one ending in .GIF or .png gets the
                        // photo icon and the label Photo.
                        if (StringsKt.endsWith(path, "gif", false)) {
                            ((ImageView) findCachedView(ViewIds.messageIcon)).setImageResource(R.drawable.acr_icon_chat_upload_gifs);
                        } else {
                            ((ImageView) findCachedView(ViewIds.messageIcon)).setImageResource(R.drawable.acr_icon_chat_upload_photo);
                            mediaLabel = "Photo";
                        }
                    } else {
                        ((ImageView) findCachedView(ViewIds.messageIcon)).setImageResource(R.drawable.acr_icon_chat_upload_photo);
                        mediaLabel = "Photo";
                    }
                    // Only media messages get the fallback: a captionless video shows "Video" and
                    // a captionless .gif shows "GIF". A text-only message with empty text is
                    // passed on unchanged.
                    if (TextUtils.isEmpty(messageText)) {
                        messageText = mediaLabel;
                    }
                }
                // The text is parsed as HTML by HtmlUtils and wrapped in a SpannableString before
                // it is displayed.
                SpannableString value = new SpannableString(HtmlUtils.fromHtml(messageText));
                TextView textView2 = (TextView) findCachedView(ViewIds.tvDesc);
                Intrinsics.checkNotNullExpressionValue(textView2, "tvDesc");
                textView2.setText(value);
                // Returning here keeps the 1:1 branch from overwriting the meetup preview.
                return;
            }
            // 1:1 previews never show a sender name.
            if (last1to1ChatMessage != null) {
                TextView textView = (TextView) findCachedView(ViewIds.messageSenderNameTV);
                Intrinsics.checkNotNullExpressionValue(textView, "messageSenderNameTV");
                textView.setVisibility(View.GONE);
                ChatMessageModel lastMessage = chatListItemModel.getLastMessage();
                Intrinsics.checkNotNullExpressionValue(lastMessage, "model.lastMessage");
                String messageText2 = lastMessage.getText();
                ImageView imageView;
                if (!last1to1ChatMessage.hasVideo() && !last1to1ChatMessage.hasImage()) {
                    imageView = (ImageView) findCachedView(ViewIds.messageIcon);
                    Intrinsics.checkNotNullExpressionValue(imageView, "messageIcon");
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView = (ImageView) findCachedView(ViewIds.messageIcon);
                    Intrinsics.checkNotNullExpressionValue(imageView, "messageIcon");
                    imageView.setVisibility(View.VISIBLE);
                    // Same icon and label rules as the meetup branch, except that the photo cases
                    // use the acr_icon_chat_upload_photos drawable.
                    if (last1to1ChatMessage.hasVideo()) {
                        ((ImageView) findCachedView(ViewIds.messageIcon)).setImageResource(R.drawable.acr_icon_chat_upload_videos);
                        mediaLabel = "Video";
                    } else if (last1to1ChatMessage.getImageUri() != null) {
                        Uri imageUri = last1to1ChatMessage.getImageUri();
                        Intrinsics.checkNotNullExpressionValue(imageUri, "last1to1ChatMessage.imageUri");
                        String path = imageUri.getPath();
                        if (path == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkNotNullExpressionValue(path, "last1to1ChatMessage.imageUri.path!!");
                        if (StringsKt.endsWith(path, "gif", false)) {
                            ((ImageView) findCachedView(ViewIds.messageIcon)).setImageResource(R.drawable.acr_icon_chat_upload_gifs);
                        } else {
                            ((ImageView) findCachedView(ViewIds.messageIcon)).setImageResource(R.drawable.acr_icon_chat_upload_photos);
                            mediaLabel = "Photo";
                        }
                    } else {
                        ((ImageView) findCachedView(ViewIds.messageIcon)).setImageResource(R.drawable.acr_icon_chat_upload_photos);
                        mediaLabel = "Photo";
                    }
                    if (TextUtils.isEmpty(messageText2)) {
                        messageText2 = mediaLabel;
                    }
                }
                SpannableString value = new SpannableString(HtmlUtils.fromHtml(messageText2));
                TextView textView3 = (TextView) findCachedView(ViewIds.tvDesc);
                Intrinsics.checkNotNullExpressionValue(textView3, "tvDesc");
                textView3.setText(value);
            }
        }
    }

    /**
     * Shows the circular still avatar and hides the GIF view, ready for a placeholder image to be
     * set.
     */
    private final void showStillAvatar() {
        findCachedView(ViewIds.userPicGif).setVisibility(View.GONE);
        findCachedView(ViewIds.userPic).setVisibility(View.VISIBLE);
    }

    /**
     * Meetup summaries use the meetup image, and other items use the chat user's profile picture,
     * each through loadProfileImage. A summary with no meetup data or an empty image, or a user
     * with an empty picture, gets the blank placeholder. A non-summary item with no chat user
     * leaves the avatar as it was.
     */
    private final void bindAvatar() {
        ChatListItemModel chatListItemModel = this.model;
        if (chatListItemModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        if (chatListItemModel.isMeetupSummary()) {
            if (chatListItemModel.getMeetupData() != null) {
                MeetupData meetupData = chatListItemModel.getMeetupData();
                Intrinsics.checkNotNullExpressionValue(meetupData, "model.meetupData");
                if (!TextUtils.isEmpty(meetupData.getImage())) {
                    MeetupData meetupData1 = chatListItemModel.getMeetupData();
                    Intrinsics.checkNotNullExpressionValue(meetupData1, "model.meetupData");
                    loadProfileImage(meetupData1.getImage());
                    // Returning skips the placeholder code below.
                    return;
                }
            }
            showStillAvatar();
            ((CircularImageView) findCachedView(ViewIds.userPic)).setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
        } else if (chatListItemModel.getChatUser() != null) {
            ChatUserModel chatUser = chatListItemModel.getChatUser();
            Intrinsics.checkNotNullExpressionValue(chatUser, "model.chatUser");
            if (!TextUtils.isEmpty(chatUser.getProfilePic())) {
                ChatUserModel chatUser1 = chatListItemModel.getChatUser();
                Intrinsics.checkNotNullExpressionValue(chatUser1, "model.chatUser");
                loadProfileImage(chatUser1.getProfilePic());
            } else {
                showStillAvatar();
                ((CircularImageView) findCachedView(ViewIds.userPic)).setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
            }
        }
    }

    /**
     * The title source is chosen by which data is present, not by isMeetupSummary. The meetup
     * title comes first; otherwise the user's first and last names are joined by one space, for
     * example "Ana Lee". With neither, the title text is left unchanged.
     */
    private final void bindTitle() {
        ChatListItemModel chatListItemModel = this.model;
        if (chatListItemModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        TextView textView;
        if (chatListItemModel.getMeetupData() != null) {
            textView = (TextView) findCachedView(ViewIds.title);
            Intrinsics.checkNotNullExpressionValue(textView, "title");
            MeetupData meetupData = chatListItemModel.getMeetupData();
            Intrinsics.checkNotNullExpressionValue(meetupData, "model.meetupData");
            textView.setText(meetupData.getTitle());
        } else if (chatListItemModel.getChatUser() != null) {
            textView = (TextView) findCachedView(ViewIds.title);
            Intrinsics.checkNotNullExpressionValue(textView, "title");
            ChatUserModel chatUser = chatListItemModel.getChatUser();
            Intrinsics.checkNotNullExpressionValue(chatUser, "model.chatUser");
            StringBuilder append2 = new StringBuilder().append(chatUser.getFirstName()).append(" ");
            ChatUserModel chatUser1 = chatListItemModel.getChatUser();
            Intrinsics.checkNotNullExpressionValue(chatUser1, "model.chatUser");
            textView.setText(append2.append(chatUser1.getLastName()).toString());
        }
    }

    /**
     * The model is set first because every helper reads this.model; then the avatar, title,
     * preview and tap handler are filled in. The tick is not touched here; updateSelectionState
     * handles it when the card is attached.
     */
    public final void bind(ChatListItemModel model) {
        Intrinsics.checkNotNullParameter(model, "modal");
        this.model = model;
        bindAvatar();
        bindTitle();
        bindMessagePreview();
        setupClickListener();
    }

    /**
     * Starts at frame 10, the frame animateTickIn settles on, and plays at speed -1 so the tick
     * runs backward; when it ends, the view is pinned to frame 0. Listeners from earlier calls are
     * removed first, otherwise they would also run when this animation ends and set their own
     * frame.
     */
    public final void animateTickOut() {
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedView(ViewIds.tickLottieAnim);
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "tickLottieAnim");
        lottieAnimationView.setFrame(10);
        lottieAnimationView.removeAllAnimatorListeners();
        ((LottieAnimationView) findCachedView(ViewIds.tickLottieAnim)).addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ForwardMessageCardView.this.findCachedView(ViewIds.tickLottieAnim);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "tickLottieAnim");
                lottieAnimationView.setFrame(0);
            }
        });
        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) findCachedView(ViewIds.tickLottieAnim);
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView2, "tickLottieAnim");
        lottieAnimationView2.setSpeed(-1.0f);
        ((LottieAnimationView) findCachedView(ViewIds.tickLottieAnim)).playAnimation();
    }

    /**
     * The mirror of animateTickOut: it starts at frame 0, plays forward at speed 1 and pins frame
     * 10 when it ends, again after clearing earlier listeners.
     */
    public final void animateTickIn() {
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedView(ViewIds.tickLottieAnim);
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "tickLottieAnim");
        lottieAnimationView.setFrame(0);
        lottieAnimationView.removeAllAnimatorListeners();
        ((LottieAnimationView) findCachedView(ViewIds.tickLottieAnim)).addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ForwardMessageCardView.this.findCachedView(ViewIds.tickLottieAnim);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "tickLottieAnim");
                lottieAnimationView.setFrame(10);
            }
        });
        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) findCachedView(ViewIds.tickLottieAnim);
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView2, "tickLottieAnim");
        lottieAnimationView2.setSpeed(1.0f);
        ((LottieAnimationView) findCachedView(ViewIds.tickLottieAnim)).playAnimation();
    }

    /**
     * Throws rather than returning null when no listener has been set.
     */
    public final SelectionListener getListner() {
        SelectionListener selectionListener = this.listener;
        if (selectionListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listner");
            throw null;
        }
        return selectionListener;
    }

    /**
     * Rejects null, so a listener that has been set cannot be cleared through this setter.
     * setCardViewListner writes the same field.
     */
    public final void setListner(SelectionListener selectionListener) {
        Intrinsics.checkNotNullParameter(selectionListener, "<set-?>");
        this.listener = selectionListener;
    }

    /**
     * Throws if neither bind nor setModel has run yet.
     */
    public final ChatListItemModel getModel() {
        ChatListItemModel chatListItemModel = this.model;
        if (chatListItemModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        return chatListItemModel;
    }

    /**
     * Stores the model without rebinding any views; call bind to refresh what is shown.
     */
    public final void setModel(ChatListItemModel chatListItemModel) {
        Intrinsics.checkNotNullParameter(chatListItemModel, "<set-?>");
        this.model = chatListItemModel;
    }

    /**
     * Runs after super, and throws if no model was set before the card was attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSelectionState();
    }

    public final void setCardViewListner(SelectionListener selectionListener) {
        Intrinsics.checkNotNullParameter(selectionListener, "listner");
        this.listener = selectionListener;
    }

    /**
     * Inflates the card layout as children of this view, so findCachedView can find them right
     * after construction. context is checked only after super has already received it.
     */
    public ForwardMessageCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        inflate(getContext(), R.layout.acr_forword_message_card_view, this);
    }

    /**
     * Looks up a child by id once and reuses the result. For example, the first call for
     * ViewIds.title runs findViewById and stores the view, and later calls return the stored view.
     * A null result is stored too, but because get then returns null, the lookup runs again on the
     * next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
