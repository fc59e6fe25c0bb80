/*
 * Gives typed access to the views of the activity_user_chat_profile layout, whose root must be a
 * ConstraintLayout. The inflate overloads create the tree and delegate to bind. bind checks 36 ids
 * in a fixed order, stops at the first one that is missing and throws a NullPointerException that
 * names it. Only after every id is found does bind call the private constructor, which keeps 22 of
 * those views in public fields. Every id bind checks is required, whether or not a field exposes
 * it. Removing any of them from the layout makes bind fail for the whole screen.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;

public final class ActivityUserChatProfileBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. getRoot returns it for setContentView or
   * for adding to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constrainMember;

  @NonNull
  public final ConstraintLayout constraintAddMemberShareContact;

  @NonNull
  public final ConstraintLayout constraintExitBlock;

  @NonNull
  public final ConstraintLayout constraintReportGroupContact;

  /**
   * The frame fields are the containers looked up under the frame_ ids. frame_media is also
   * required by bind, but no field holds it.
   */
  @NonNull
  public final FrameLayout frameAddMember;

  @NonNull
  public final FrameLayout frameExitGroup;

  @NonNull
  public final FrameLayout frameGroupDesc;

  @NonNull
  public final FrameLayout frameGroupName;

  @NonNull
  public final FrameLayout frameListOfMembers;

  @NonNull
  public final FrameLayout frameReportGroup;

  /**
   * Looked up under R.id.img_Back. The capitalisation of the id differs from the field name, so a
   * layout change must keep the id spelled exactly as it is in bind.
   */
  @NonNull
  public final ImageView imgBack;

  /**
   * Holds the view under R.id.img_editGroup. The separate id imgEditGroup1 is also required by
   * bind, but this field does not reference it.
   */
  @NonNull
  public final ImageView imgEditGroup;

  @NonNull
  public final ImageView imgGroupCover;

  @NonNull
  public final ImageView imgGroupNameArrow;

  /**
   * Holds the view found under R.id.parentGroupDesc, not an id named parentDesc. The field name
   * and the layout id do not match.
   */
  @NonNull
  public final ConstraintLayout parentDesc;

  @NonNull
  public final ConstraintLayout parentMedia;

  @NonNull
  public final TextView txtAddMem;

  @NonNull
  public final TextView txtExit;

  @NonNull
  public final TextView txtGroupDesc;

  @NonNull
  public final TextView txtGroupName;

  @NonNull
  public final TextView txtMemberList;

  @NonNull
  public final TextView txtReport;

  /**
   * The arguments arrive in the same order as the lookups in bind, and many share a type. Swapping
   * two ImageView or TextView arguments in a call would compile but store the wrong view in a
   * field.
   */
  private ActivityUserChatProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainMember,
      @NonNull ConstraintLayout constraintAddMemberShareContact,
      @NonNull ConstraintLayout constraintExitBlock,
      @NonNull ConstraintLayout constraintReportGroupContact, @NonNull FrameLayout frameAddMember,
      @NonNull FrameLayout frameExitGroup, @NonNull FrameLayout frameGroupDesc,
      @NonNull FrameLayout frameGroupName, @NonNull FrameLayout frameListOfMembers,
      @NonNull FrameLayout frameMedia, @NonNull FrameLayout frameReportGroup,
      @NonNull ImageView imageView13, @NonNull ImageView imageView14, @NonNull ImageView imageView15,
      @NonNull ImageView imageView16, @NonNull ImageView imageView17, @NonNull ImageView imageView18,
      @NonNull ImageView imageView19, @NonNull ImageView imageView20, @NonNull ImageView imgBack,
      @NonNull ImageView imgEditGroup1, @NonNull ImageView imgEditGroup,
      @NonNull ImageView imgGroupCover, @NonNull ImageView imgGroupNameArrow,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout5,
      @NonNull ConstraintLayout parentDesc, @NonNull ConstraintLayout parentMedia,
      @NonNull ProgressBar progressBar, @NonNull TextView txtAddMem, @NonNull TextView txtExit,
      @NonNull TextView txtGroupDesc, @NonNull TextView txtGroupName,
      @NonNull TextView textView18, @NonNull TextView txtMemberList, @NonNull TextView txtReport) {
    this.rootView = rootView;
    this.constrainMember = constrainMember;
    this.constraintAddMemberShareContact = constraintAddMemberShareContact;
    this.constraintExitBlock = constraintExitBlock;
    this.constraintReportGroupContact = constraintReportGroupContact;
    this.frameAddMember = frameAddMember;
    this.frameExitGroup = frameExitGroup;
    this.frameGroupDesc = frameGroupDesc;
    this.frameGroupName = frameGroupName;
    this.frameListOfMembers = frameListOfMembers;
    this.frameReportGroup = frameReportGroup;
    this.imgBack = imgBack;
    this.imgEditGroup = imgEditGroup;
    this.imgGroupCover = imgGroupCover;
    this.imgGroupNameArrow = imgGroupNameArrow;
    this.parentDesc = parentDesc;
    this.parentMedia = parentMedia;
    this.txtAddMem = txtAddMem;
    this.txtExit = txtExit;
    this.txtGroupDesc = txtGroupDesc;
    this.txtGroupName = txtGroupName;
    this.txtMemberList = txtMemberList;
    this.txtReport = txtReport;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserChatProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserChatProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind casts
    // to ConstraintLayout. With true it would return the parent instead.
    View root = inflater.inflate(R.layout.activity_user_chat_profile, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserChatProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets any failed lookup leave with id still set to the id that was
    // missing. Each id is written just before its lookup for that reason.
    missingId: {
      id = R.id.constrain_member;
      ConstraintLayout constrainMember = rootView.findViewById(id);
      if (constrainMember == null) {
        break missingId;
      }

      id = R.id.constraint_AddMember_ShareContact;
      ConstraintLayout constraintAddMemberShareContact = rootView.findViewById(id);
      if (constraintAddMemberShareContact == null) {
        break missingId;
      }

      id = R.id.constraint_exit_block;
      ConstraintLayout constraintExitBlock = rootView.findViewById(id);
      if (constraintExitBlock == null) {
        break missingId;
      }

      id = R.id.constraint_reportGroup_Contact;
      ConstraintLayout constraintReportGroupContact = rootView.findViewById(id);
      if (constraintReportGroupContact == null) {
        break missingId;
      }

      id = R.id.frame_addMember;
      FrameLayout frameAddMember = rootView.findViewById(id);
      if (frameAddMember == null) {
        break missingId;
      }

      id = R.id.frame_exit_group;
      FrameLayout frameExitGroup = rootView.findViewById(id);
      if (frameExitGroup == null) {
        break missingId;
      }

      id = R.id.frame_groupDesc;
      FrameLayout frameGroupDesc = rootView.findViewById(id);
      if (frameGroupDesc == null) {
        break missingId;
      }

      id = R.id.frame_GroupName;
      FrameLayout frameGroupName = rootView.findViewById(id);
      if (frameGroupName == null) {
        break missingId;
      }

      id = R.id.frame_list_ofMembers;
      FrameLayout frameListOfMembers = rootView.findViewById(id);
      if (frameListOfMembers == null) {
        break missingId;
      }

      id = R.id.frame_media;
      FrameLayout frameMedia = rootView.findViewById(id);
      if (frameMedia == null) {
        break missingId;
      }

      id = R.id.frame_reportGroup;
      FrameLayout frameReportGroup = rootView.findViewById(id);
      if (frameReportGroup == null) {
        break missingId;
      }

      // imageView13 through imageView20 are each looked up and null-checked in turn. A missing one
      // stops bind with that id in the message, even though none of them is kept in a field.
      id = R.id.imageView13;
      ImageView imageView13 = rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = rootView.findViewById(id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = rootView.findViewById(id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = rootView.findViewById(id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = rootView.findViewById(id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = rootView.findViewById(id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = rootView.findViewById(id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = rootView.findViewById(id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.img_Back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgEditGroup1;
      ImageView imgEditGroup1 = rootView.findViewById(id);
      if (imgEditGroup1 == null) {
        break missingId;
      }

      id = R.id.img_editGroup;
      ImageView imgEditGroup = rootView.findViewById(id);
      if (imgEditGroup == null) {
        break missingId;
      }

      id = R.id.img_groupCover;
      ImageView imgGroupCover = rootView.findViewById(id);
      if (imgGroupCover == null) {
        break missingId;
      }

      id = R.id.img_GroupNameArrow;
      ImageView imgGroupNameArrow = rootView.findViewById(id);
      if (imgGroupNameArrow == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = rootView.findViewById(id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.parentGroupDesc;
      ConstraintLayout parentGroupDesc = rootView.findViewById(id);
      if (parentGroupDesc == null) {
        break missingId;
      }

      id = R.id.parent_media;
      ConstraintLayout parentMedia = rootView.findViewById(id);
      if (parentMedia == null) {
        break missingId;
      }

      // The id here is progress, and the local variable of that name becomes the constructor's
      // progressBar argument.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txtAddMem;
      TextView txtAddMem = rootView.findViewById(id);
      if (txtAddMem == null) {
        break missingId;
      }

      id = R.id.txt_exit;
      TextView txtExit = rootView.findViewById(id);
      if (txtExit == null) {
        break missingId;
      }

      id = R.id.txtGroupDesc;
      TextView txtGroupDesc = rootView.findViewById(id);
      if (txtGroupDesc == null) {
        break missingId;
      }

      id = R.id.txtGroupName;
      TextView txtGroupName = rootView.findViewById(id);
      if (txtGroupName == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.txtMemberList;
      TextView txtMemberList = rootView.findViewById(id);
      if (txtMemberList == null) {
        break missingId;
      }

      id = R.id.txtReport;
      TextView txtReport = rootView.findViewById(id);
      if (txtReport == null) {
        break missingId;
      }

      // The cast runs only after all 36 lookups succeed, so a layout with the right children but a
      // root that is not a ConstraintLayout fails with ClassCastException, not with the
      // missing-view message.
      return new ActivityUserChatProfileBinding((ConstraintLayout) rootView, constrainMember,
          constraintAddMemberShareContact, constraintExitBlock, constraintReportGroupContact,
          frameAddMember, frameExitGroup, frameGroupDesc, frameGroupName, frameListOfMembers,
          frameMedia, frameReportGroup, imageView13, imageView14, imageView15, imageView16,
          imageView17, imageView18, imageView19, imageView20, imgBack, imgEditGroup1, imgEditGroup,
          imgGroupCover, imgGroupNameArrow, linearLayout3, linearLayout5, parentGroupDesc,
          parentMedia, progress, txtAddMem, txtExit, txtGroupDesc, txtGroupName, textView18,
          txtMemberList, txtReport);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, a
    // missing txtReport yields a message ending in id/txtReport.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
