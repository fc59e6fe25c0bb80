/*
 * Gives typed access to the group creation form: back button, create button, name and description
 * inputs, a person chooser frame, a switch, the user list text and the profile image controls.
 * inflate builds R.layout.activity_create_group and delegates to bind. bind resolves twenty-one
 * ids in a fixed order under the root and throws for the first one absent. bind casts the root to
 * CoordinatorLayout, so it only works on trees whose top view has that type.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCreateGroupBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button btnCreateGroup;

  @NonNull
  public final TextInputEditText editGroupDesc;

  @NonNull
  public final TextInputEditText editGroupName;

  @NonNull
  public final FrameLayout frameChoosePerson;

  @NonNull
  public final LinearLayout linearChoose;

  /**
   * Declared as a plain View, so any view type carrying id linearUpDivider satisfies the lookup.
   */
  @NonNull
  public final View linearUpDivider;

  @NonNull
  public final ConstraintLayout parentPrivate;

  @NonNull
  public final RelativeLayout removeProfilePic;

  /**
   * Filled from R.id.rightArrow. The view at that id must be a SwitchCompat, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat selectSwitch;

  @NonNull
  public final TextView txtUsersList;

  @NonNull
  public final TextView uploadImageBtn;

  @NonNull
  public final ImageView userImage;

  /**
   * Takes twenty-one views besides the root but keeps thirteen. The arguments are matched by
   * position, so reordering either this list or the call in bind silently swaps views of the same
   * type.
   */
  private ActivityCreateGroupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backButton, @NonNull Button btnCreateGroup,
      @NonNull RelativeLayout circle_layout, @NonNull TextInputEditText editGroupDesc,
      @NonNull TextInputEditText editGroupName, @NonNull FrameLayout frameChoosePerson,
      @NonNull FrameLayout frameUserImage, @NonNull TextView gesture_rightLayout,
      @NonNull TextView gestureRightLayout, @NonNull LinearLayout layout_header,
      @NonNull LinearLayout linearChoose, @NonNull View linearUpDivider,
      @NonNull ConstraintLayout parentPrivate, @NonNull FrameLayout profileFrame,
      @NonNull RelativeLayout removeProfilePic, @NonNull SwitchCompat selectSwitch,
      @NonNull TextView txtHeader, @NonNull TextView txtUsersList, @NonNull TextView uploadImageBtn,
      @NonNull ImageView userImage, @NonNull RelativeLayout zoom_layout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnCreateGroup = btnCreateGroup;
    this.editGroupDesc = editGroupDesc;
    this.editGroupName = editGroupName;
    this.frameChoosePerson = frameChoosePerson;
    this.linearChoose = linearChoose;
    this.linearUpDivider = linearUpDivider;
    this.parentPrivate = parentPrivate;
    this.removeProfilePic = removeProfilePic;
    this.selectSwitch = selectSwitch;
    this.txtUsersList = txtUsersList;
    this.uploadImageBtn = uploadImageBtn;
    this.userImage = userImage;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes cannot produce LayoutParams and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root. Attaching below via addView keeps bind
    // searching this tree, not the parent.
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // id is set before each lookup, so on a break it holds the first missing id in this order.
    // Views after it are never checked.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnCreateGroup;
      Button btnCreateGroup = rootView.findViewById(id);
      if (btnCreateGroup == null) {
        break missingId;
      }

      id = R.id.circleLayout;
      RelativeLayout circleLayout = rootView.findViewById(id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.editGroupDesc;
      TextInputEditText editGroupDesc = rootView.findViewById(id);
      if (editGroupDesc == null) {
        break missingId;
      }

      id = R.id.editGroupName;
      TextInputEditText editGroupName = rootView.findViewById(id);
      if (editGroupName == null) {
        break missingId;
      }

      id = R.id.frameChoosePerson;
      FrameLayout frameChoosePerson = rootView.findViewById(id);
      if (frameChoosePerson == null) {
        break missingId;
      }

      id = R.id.frameUserImage;
      FrameLayout frameUserImage = rootView.findViewById(id);
      if (frameUserImage == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout;
      // A TextView must sit at R.id.gestureRightLayout, whatever that name suggests.
      TextView gestureRightLayout = rootView.findViewById(id);
      if (gestureRightLayout == null) {
        break missingId;
      }

      id = R.id.filterTv;
      // The local gestureRightLayout1 comes from R.id.filterTv.
      TextView gestureRightLayout1 = rootView.findViewById(id);
      if (gestureRightLayout1 == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.linearChoose;
      LinearLayout linearChoose = rootView.findViewById(id);
      if (linearChoose == null) {
        break missingId;
      }

      id = R.id.linearUpDivider;
      View linearUpDivider = rootView.findViewById(id);
      if (linearUpDivider == null) {
        break missingId;
      }

      id = R.id.parentPrivate;
      ConstraintLayout parentPrivate = rootView.findViewById(id);
      if (parentPrivate == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      // The local profileFrame comes from R.id.frameLayout and must be a FrameLayout there.
      FrameLayout profileFrame = rootView.findViewById(id);
      if (profileFrame == null) {
        break missingId;
      }

      id = R.id.removeProfilePic;
      RelativeLayout removeProfilePic = rootView.findViewById(id);
      if (removeProfilePic == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      SwitchCompat selectSwitch = rootView.findViewById(id);
      if (selectSwitch == null) {
        break missingId;
      }

      id = R.id.titleText1;
      // The local txtHeader comes from R.id.titleText1.
      TextView txtHeader = rootView.findViewById(id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtUsersList;
      TextView txtUsersList = rootView.findViewById(id);
      if (txtUsersList == null) {
        break missingId;
      }

      id = R.id.uploadImageBtn;
      TextView uploadImageBtn = rootView.findViewById(id);
      if (uploadImageBtn == null) {
        break missingId;
      }

      id = R.id.user_image;
      // The resource id is user_image, with an underscore, while the field is userImage.
      ImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.uploadImageLayout;
      // The local zoomLayout comes from R.id.uploadImageLayout and is the last required view. If
      // only this one is missing, every earlier lookup succeeds and the message names
      // uploadImageLayout.
      RelativeLayout zoomLayout = rootView.findViewById(id);
      if (zoomLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CoordinatorLayout, even if all
      // ids were found.
      return new ActivityCreateGroupBinding((CoordinatorLayout) rootView, backButton, btnCreateGroup,
          circleLayout, editGroupDesc, editGroupName, frameChoosePerson, frameUserImage,
          gestureRightLayout, gestureRightLayout1, layoutHeader, linearChoose, linearUpDivider,
          parentPrivate, profileFrame, removeProfilePic, selectSwitch, txtHeader, txtUsersList,
          uploadImageBtn, userImage, zoomLayout);
    }
    // getResourceName returns package:type/entry, so for example a missing switch is reported with
    // a name ending in id/rightArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
