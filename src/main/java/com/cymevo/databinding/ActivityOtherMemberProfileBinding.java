/*
 * Wraps the activity_other_member_profile layout in a typed holder, so callers reach its views
 * through fields instead of repeated id lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind walks a fixed list of ids, resolves each with findViewById, and
 * builds the holder only when every lookup succeeds. The profile header sub-layout is wrapped in
 * its own RMemberProfileHeaderBinding during that walk. A missing id aborts binding with a
 * NullPointerException that names the resource.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ActivityOtherMemberProfileBinding {
  /**
   * Outermost view of the layout, returned by getRoot. bind casts the view it is given to
   * RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RMemberProfileHeaderBinding topHeader;

  /**
   * Stores the root, back button, profile image and header binding in fields. The argument order
   * must match the call at the end of bind, because many arguments share a type and a swap would
   * still compile.
   */
  private ActivityOtherMemberProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView cover, @NonNull RelativeLayout headline,
      @NonNull TextView memberName, @NonNull ImageView memberMoreOptions,
      @NonNull ImageView share, @NonNull RelativeLayout tvPostsLabel,
      @NonNull RecyclerView postsList, @NonNull ImageView chatWithMember,
      @NonNull TextView memberDesignation, @NonNull ImageView profileImage,
      @NonNull RelativeLayout profileMain, @NonNull TextView memberSince, @NonNull View view,
      @NonNull RelativeLayout aboutMenuLayout, @NonNull RelativeLayout containerLayout,
      @NonNull ScrollView dataLayout, @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull TextView aboutContent, @NonNull TextView aboutTitle,
      @NonNull RMemberProfileHeaderBinding topHeader, @NonNull RelativeLayout bus,
      @NonNull TextView emailId, @NonNull RelativeLayout floor, @NonNull TextView mobileNo,
      @NonNull TextView name, @NonNull TextView otherOptionsTitle, @NonNull TextView textView,
      @NonNull RelativeLayout portfolio, @NonNull ViewStub postsLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.profileImage = profileImage;
    this.topHeader = topHeader;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherMemberProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no LayoutParams from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherMemberProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree. A non-null parent is still used to
    // build the root's LayoutParams. Attaching happens explicitly below, so bind always receives
    // the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_other_member_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherMemberProfileBinding bind(@NonNull View rootView) {
    // Each step stores the id before looking it up. After a break, this still holds the id that
    // failed, so the error message can name it.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the exception
    // below. Only a pass in which every lookup succeeds reaches the return.
    missingId: {
      id = R.id.back_button;
      // findViewById checks the root itself and then its descendants. The result is cast to the
      // declared type, so an id placed on a view of another class throws ClassCastException
      // instead of breaking out.
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several ids are missing the error names the
      // earliest one. For example, if both cover and share are absent, the break happens here and
      // the message reports cover.
      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.headline;
      RelativeLayout headline = rootView.findViewById(id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.member_name;
      TextView memberName = rootView.findViewById(id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.member_more_options;
      ImageView memberMoreOptions = rootView.findViewById(id);
      if (memberMoreOptions == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tvPostsLabel;
      RelativeLayout tvPostsLabel = rootView.findViewById(id);
      if (tvPostsLabel == null) {
        break missingId;
      }

      id = R.id.post_list;
      RecyclerView postsList = rootView.findViewById(id);
      if (postsList == null) {
        break missingId;
      }

      id = R.id.chat_with_member;
      ImageView chatWithMember = rootView.findViewById(id);
      if (chatWithMember == null) {
        break missingId;
      }

      id = R.id.member_designation;
      TextView memberDesignation = rootView.findViewById(id);
      if (memberDesignation == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_main;
      RelativeLayout profileMain = rootView.findViewById(id);
      if (profileMain == null) {
        break missingId;
      }

      id = R.id.member_since;
      TextView memberSince = rootView.findViewById(id);
      if (memberSince == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.about_menu_layout;
      RelativeLayout aboutMenuLayout = rootView.findViewById(id);
      if (aboutMenuLayout == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.data_layout;
      ScrollView dataLayout = rootView.findViewById(id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.about_content;
      TextView aboutContent = rootView.findViewById(id);
      if (aboutContent == null) {
        break missingId;
      }

      id = R.id.about_title;
      TextView aboutTitle = rootView.findViewById(id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.top_header;
      View topHeader = rootView.findViewById(id);
      if (topHeader == null) {
        break missingId;
      }
      // The header view is handed to RMemberProfileHeaderBinding.bind, which resolves that
      // sub-layout's own children. Binding continues here only after that call returns.
      RMemberProfileHeaderBinding binding_topHeader = RMemberProfileHeaderBinding.bind(topHeader);

      id = R.id.bus;
      RelativeLayout bus = rootView.findViewById(id);
      if (bus == null) {
        break missingId;
      }

      id = R.id.emailId;
      TextView emailId = rootView.findViewById(id);
      if (emailId == null) {
        break missingId;
      }

      id = R.id.floor;
      RelativeLayout floor = rootView.findViewById(id);
      if (floor == null) {
        break missingId;
      }

      id = R.id.mobileNo;
      TextView mobileNo = rootView.findViewById(id);
      if (mobileNo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.otherOptionsTitle;
      TextView otherOptionsTitle = rootView.findViewById(id);
      if (otherOptionsTitle == null) {
        break missingId;
      }

      id = R.id.textView_1659;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.portfolio;
      RelativeLayout portfolio = rootView.findViewById(id);
      if (portfolio == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ViewStub postsLayout = rootView.findViewById(id);
      if (postsLayout == null) {
        break missingId;
      }

      // rootView is cast here, after all lookups, so a root of the wrong type fails with
      // ClassCastException only once every id has been found.
      return new ActivityOtherMemberProfileBinding((RelativeLayout) rootView, backButton, cover,
          headline, memberName, memberMoreOptions, share, tvPostsLabel, postsList, chatWithMember,
          memberDesignation, profileImage, profileMain, memberSince, view, aboutMenuLayout,
          containerLayout, dataLayout, shimmerFrameLayout, aboutContent, aboutTitle,
          binding_topHeader, bus, emailId, floor, mobileNo, name, otherOptionsTitle, textView,
          portfolio, postsLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, for example
    // com.cymevo:id/cover, so the message names the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
