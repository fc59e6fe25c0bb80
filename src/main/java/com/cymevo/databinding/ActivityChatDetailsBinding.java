/*
 * Binds the chat-details layout, a message list, an actions list, a message box with send control,
 * a reply strip and an attachment area, to typed final fields. Callers use one of the inflate
 * overloads or call bind on an existing tree. bind looks up twenty-three required ids in order and
 * stops at the first absent one with an exception naming it. When all are present, the private
 * constructor keeps the root and sixteen of those views. Views that are required but not stored
 * still make bind fail if the layout loses them.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityChatDetailsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout attachmentFragParent;

  @NonNull
  public final FrameLayout backLayout;

  @NonNull
  public final EditText editMsg;

  @NonNull
  public final FrameLayout frameShowProfile;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final FrameLayout imgOpenCloseAttachmentMain;

  @NonNull
  public final ImageView imgSendMsg;

  @NonNull
  public final AppCompatImageView ivReplyClose;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final ProgressBar progressLoadMsg;

  @NonNull
  public final RecyclerView recyclerMsgs;

  @NonNull
  public final RecyclerView recylerActions;

  @NonNull
  public final FrameLayout replyFrame;

  @NonNull
  public final TextView txtNoMsg;

  @NonNull
  public final TextView txtReply;

  @NonNull
  public final TextView txtReplySender;

  /**
   * backButton, clTop, constraintLayout59, ivAttachment, imgInfo, imgMore and imgStartCall are
   * accepted but dropped; their only role is to be present for bind to succeed.
   */
  private ActivityChatDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout attachmentFragParent, @NonNull ImageView backButton,
      @NonNull FrameLayout backLayout, @NonNull ConstraintLayout clTop,
      @NonNull ConstraintLayout constraintLayout59, @NonNull EditText editMsg,
      @NonNull FrameLayout frameShowProfile, @NonNull AppCompatImageView ivAttachment,
      @NonNull TextView groupName, @NonNull ImageView imgInfo, @NonNull ImageView imgMore,
      @NonNull FrameLayout imgOpenCloseAttachmentMain, @NonNull ImageView imgSendMsg,
      @NonNull ImageView imgStartCall, @NonNull AppCompatImageView ivReplyClose,
      @NonNull FrameLayout progress, @NonNull ProgressBar progressLoadMsg,
      @NonNull RecyclerView recyclerMsgs, @NonNull RecyclerView recylerActions,
      @NonNull FrameLayout replyFrame, @NonNull TextView txtNoMsg, @NonNull TextView txtReply,
      @NonNull TextView txtReplySender) {
    this.rootView = rootView;
    this.attachmentFragParent = attachmentFragParent;
    this.backLayout = backLayout;
    this.editMsg = editMsg;
    this.frameShowProfile = frameShowProfile;
    this.groupName = groupName;
    this.imgOpenCloseAttachmentMain = imgOpenCloseAttachmentMain;
    this.imgSendMsg = imgSendMsg;
    this.ivReplyClose = ivReplyClose;
    this.progress = progress;
    this.progressLoadMsg = progressLoadMsg;
    this.recyclerMsgs = recyclerMsgs;
    this.recylerActions = recylerActions;
    this.replyFrame = replyFrame;
    this.txtNoMsg = txtNoMsg;
    this.txtReply = txtReply;
    this.txtReplySender = txtReplySender;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no container layout params
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false and attaches by hand, because an attaching inflate would return the
    // parent and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.activity_chat_details, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of checks decides which id is reported when several are absent; if both
    // ivAttachment and groupName are missing, ivAttachment is checked first and is the one named.
    missingId: {
      id = R.id.attachmentFragParent;
      FrameLayout attachmentFragParent = rootView.findViewById(id);
      if (attachmentFragParent == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backLayout;
      FrameLayout backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.clTop;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.constraint_5_9;
      ConstraintLayout constraintLayout59 = rootView.findViewById(id);
      if (constraintLayout59 == null) {
        break missingId;
      }

      id = R.id.editMsg;
      EditText editMsg = rootView.findViewById(id);
      if (editMsg == null) {
        break missingId;
      }

      id = R.id.frameShowProfile;
      FrameLayout frameShowProfile = rootView.findViewById(id);
      if (frameShowProfile == null) {
        break missingId;
      }

      id = R.id.ivAttachment;
      AppCompatImageView ivAttachment = rootView.findViewById(id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.imgInfo;
      ImageView imgInfo = rootView.findViewById(id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.imgMore;
      ImageView imgMore = rootView.findViewById(id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.imgOpenCloseAttachmentMain;
      FrameLayout imgOpenCloseAttachmentMain = rootView.findViewById(id);
      if (imgOpenCloseAttachmentMain == null) {
        break missingId;
      }

      id = R.id.imgSendMsg;
      ImageView imgSendMsg = rootView.findViewById(id);
      if (imgSendMsg == null) {
        break missingId;
      }

      id = R.id.imgStartCall;
      ImageView imgStartCall = rootView.findViewById(id);
      if (imgStartCall == null) {
        break missingId;
      }

      id = R.id.ivReplyClose;
      AppCompatImageView ivReplyClose = rootView.findViewById(id);
      if (ivReplyClose == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLoadMsg;
      ProgressBar progressLoadMsg = rootView.findViewById(id);
      if (progressLoadMsg == null) {
        break missingId;
      }

      id = R.id.recyclerMsgs;
      RecyclerView recyclerMsgs = rootView.findViewById(id);
      if (recyclerMsgs == null) {
        break missingId;
      }

      id = R.id.recylerActions;
      RecyclerView recylerActions = rootView.findViewById(id);
      if (recylerActions == null) {
        break missingId;
      }

      id = R.id.replyFrame;
      FrameLayout replyFrame = rootView.findViewById(id);
      if (replyFrame == null) {
        break missingId;
      }

      id = R.id.txtNoMsg;
      TextView txtNoMsg = rootView.findViewById(id);
      if (txtNoMsg == null) {
        break missingId;
      }

      id = R.id.txtReply;
      TextView txtReply = rootView.findViewById(id);
      if (txtReply == null) {
        break missingId;
      }

      id = R.id.txtReplySender;
      TextView txtReplySender = rootView.findViewById(id);
      if (txtReplySender == null) {
        break missingId;
      }

      // Six FrameLayout, five ImageView and four TextView arguments share types, so two swapped
      // arguments would still compile but wire the wrong views to fields; the order must follow
      // the constructor's parameter list.
      return new ActivityChatDetailsBinding((RelativeLayout) rootView, attachmentFragParent,
          backButton, backLayout, clTop, constraintLayout59, editMsg, frameShowProfile,
          ivAttachment, groupName, imgInfo, imgMore, imgOpenCloseAttachmentMain, imgSendMsg,
          imgStartCall, ivReplyClose, progress, progressLoadMsg, recyclerMsgs, recylerActions,
          replyFrame, txtNoMsg, txtReply, txtReplySender);
    }
    // Converts the failing id to a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
