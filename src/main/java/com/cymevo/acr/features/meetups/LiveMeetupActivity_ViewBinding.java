/*
 * Binds the LiveMeetupActivity's view fields from a root view in Butter Knife's Unbinder form. The
 * constructor looks up every required id in turn and assigns the result straight into the
 * activity's fields, failing on the first missing view or wrong type. unbind only drops the kept
 * reference to the activity.
 */
package com.cymevo.acr.features.meetups;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.custom.emoji.KeyBoardSwitchButton;
import com.cymevo.acr.custom.ime.ImeEditText;
import com.cymevo.acr.custom.widgets.ContextMenuTopBar;
import com.cymevo.acr.custom.widgets.OverlappingQueueLayout;
import com.cymevo.acr.features.chat.feedback.PinnedMessageBar;
import com.cymevo.acr.features.meetups.chat.EntryQuestionView;
import com.cymevo.acr.features.meetups.chat.LiveChatQuestionsBar;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.CircularImageView;
import com.cymevo.customviews.widgets.theme.ThemeFrameLayout;
import com.cymevo.customviews.widgets.theme.ThemeImageView;
import com.cymevo.customviews.widgets.theme.ThemeTextView;

public class LiveMeetupActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind sets it to null.
     */
    private LiveMeetupActivity target;

    /**
     * Every lookup runs eagerly in this order. If one id is missing or its view has the wrong
     * class, the call throws there, leaving the fields assigned before it already set and the rest
     * untouched. The quoted field names only feed the error message, so renaming a field means
     * updating its string too.
     */
    public LiveMeetupActivity_ViewBinding(LiveMeetupActivity target, View view) {
        this.target = target;

        target.expiringTimeHeader = Utils.findRequiredViewAsType(view, R.id.expiring_time_header, "field 'expiringTimeHeader'", FrameLayout.class);
        target.timerImageView = Utils.findRequiredViewAsType(view, R.id.timer_animation, "field 'timerImageView'", LottieAnimationView.class);
        target.timerText = Utils.findRequiredViewAsType(view, R.id.timer_text, "field 'timerText'", TextView.class);
        target.timerCounter = Utils.findRequiredViewAsType(view, R.id.timer_counter, "field 'timerCounter'", TextView.class);
        // The meetup title is looked up by the chat_user_name id, so the layout must give the
        // title view that id.
        target.meetupTitleText = Utils.findRequiredViewAsType(view, R.id.chat_user_name, "field 'meetupTitleText'", ThemeTextView.class);
        // Requires the view at messageListView to be a ListView, not a RecyclerView; changing the
        // layout's widget type breaks this cast at bind time.
        target.messagesListView = Utils.findRequiredViewAsType(view, R.id.messageListView, "field 'messagesListView'", ListView.class);
        target.keyBoardSwitchButton = Utils.findRequiredViewAsType(view, R.id.keyboard_switch_action, "field 'keyBoardSwitchButton'", KeyBoardSwitchButton.class);
        target.loadingPage = Utils.findRequiredViewAsType(view, R.id.loading_page, "field 'loadingPage'", LoadingPage.class);
        target.sendButton = Utils.findRequiredViewAsType(view, R.id.sendBtn, "field 'sendButton'", ImageView.class);
        target.sendButtonBg = Utils.findRequiredViewAsType(view, R.id.sendBtn_bg, "field 'sendButtonBg'", ImageView.class);
        target.imageUpload = Utils.findRequiredViewAsType(view, R.id.image_upload_button, "field 'imageUpload'", ImageView.class);
        target.ivCamera = Utils.findRequiredViewAsType(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        target.uploadGif = Utils.findRequiredViewAsType(view, R.id.gif_upload_button, "field 'uploadGif'", ImageView.class);
        target.rootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        // Fetched as a plain View without a type check, so any widget under this id is accepted.
        target.sendActionButtonView = Utils.findRequiredView(view, R.id.c_footer_active, "field 'sendActionButtonView'");
        target.communityForumPhoto = Utils.findRequiredViewAsType(view, R.id.chat_user_picture, "field 'communityForumPhoto'", ImageView.class);
        target.backIcon = Utils.findRequiredViewAsType(view, R.id.back_btn, "field 'backIcon'", ThemeImageView.class);
        // The edit text must be an ImeEditText in this layout, unlike the MentionEditText used on
        // the caption screen.
        target.chatEditText = Utils.findRequiredViewAsType(view, R.id.chat_edit_text, "field 'chatEditText'", ImeEditText.class);
        // Also untyped, so the footer may be any view or layout.
        target.chatFooter = Utils.findRequiredView(view, R.id.chat_footer, "field 'chatFooter'");
        target.contextMenuTopBar = Utils.findRequiredViewAsType(view, R.id.context_menu_top_bar, "field 'contextMenuTopBar'", ContextMenuTopBar.class);
        target.liveChatQuestionsBar = Utils.findRequiredViewAsType(view, R.id.top_questions_bar, "field 'liveChatQuestionsBar'", LiveChatQuestionsBar.class);
        target.entryQuestionView = Utils.findRequiredViewAsType(view, R.id.entry_question, "field 'entryQuestionView'", EntryQuestionView.class);
        target.typingStatusFooterView = Utils.findRequiredViewAsType(view, R.id.imageview_typing_frame, "field 'typingStatusFooterView'", RelativeLayout.class);
        target.userTypingImage = Utils.findRequiredViewAsType(view, R.id.user_typing_image, "field 'userTypingImage'", ImageView.class);
        target.replyImage = Utils.findRequiredViewAsType(view, R.id.reply_view_image, "field 'replyImage'", ImageView.class);
        target.replyMessageType = Utils.findRequiredViewAsType(view, R.id.iv_reply_message_type, "field 'replyMessageType'", ImageView.class);
        target.replyImageContainerCard = Utils.findRequiredViewAsType(view, R.id.reply_image_view_container, "field 'replyImageContainerCard'", CardView.class);
        target.groupChatMembersContainer = Utils.findRequiredViewAsType(view, R.id.group_chat_members_container, "field 'groupChatMembersContainer'", LinearLayout.class);
        target.groupChatMembersCount = Utils.findRequiredViewAsType(view, R.id.group_chat_user_count, "field 'groupChatMembersCount'", TextView.class);
        target.groupChatMembers = Utils.findRequiredViewAsType(view, R.id.group_chat_members, "field 'groupChatMembers'", OverlappingQueueLayout.class);
        target.addInviteMemberLayout = Utils.findRequiredViewAsType(view, R.id.add_invite_group_layout, "field 'addInviteMemberLayout'", ConstraintLayout.class);
        target.copyInviteLinkButton = Utils.findRequiredViewAsType(view, R.id.copy_button_layout, "field 'copyInviteLinkButton'", RelativeLayout.class);
        target.addButtonText = Utils.findRequiredViewAsType(view, R.id.add_button_text, "field 'addButtonText'", TextView.class);
        target.addMemberDescriptionText = Utils.findRequiredViewAsType(view, R.id.add_members_description, "field 'addMemberDescriptionText'", TextView.class);
        target.viewLatestButton = Utils.findRequiredViewAsType(view, R.id.view_latest_button, "field 'viewLatestButton'", CircularImageView.class);
        // The id keeps its spelling as latest_nutton_ll; it must match the layout's id exactly or
        // binding throws.
        target.latestButtonLL = Utils.findRequiredViewAsType(view, R.id.latest_nutton_ll, "field 'latestButtonLL'", ThemeFrameLayout.class);
        target.freezeText = Utils.findRequiredViewAsType(view, R.id.freeze_text, "field 'freezeText'", TextView.class);
        target.userProfile = Utils.findRequiredViewAsType(view, R.id.user_profile, "field 'userProfile'", LinearLayout.class);
        target.searchIcon = Utils.findRequiredViewAsType(view, R.id.search_icon, "field 'searchIcon'", ThemeImageView.class);
        target.headerMenuIcon = Utils.findRequiredViewAsType(view, R.id.iv_menu, "field 'headerMenuIcon'", ThemeImageView.class);
        // Last lookup; a missing pinned bar fails only after all earlier fields have been
        // assigned.
        target.pinnedMessageBar = Utils.findRequiredViewAsType(view, R.id.pinned_message_bar, "field 'pinnedMessageBar'", PinnedMessageBar.class);
    }

    /**
     * Only clears this object's reference. The activity's fields keep pointing at their views
     * after unbind, and a second call just sets null again.
     */
    @Override
    public void unbind() {
        this.target = null;
    }
}
