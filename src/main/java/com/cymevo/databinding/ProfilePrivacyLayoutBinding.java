/*
 * Binds the profile privacy layout. Its rows for anniversary, blood group, date of birth, gender,
 * email, phone, profile picture and bank details are each an included sub-layout with its own
 * binding class. Only bind is offered and no inflate, so the caller must inflate the layout first.
 * bind finds each row by id as a plain View, passes it to REditTextComponantBinding.bind or
 * RSwitchComponantBinding.bind, and moves on. Any id not found stops the walk and throws.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class ProfilePrivacyLayoutBinding {
  /**
   * Outermost view handed to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for an included row. The row's own children are reached through this object,
   * not through this class.
   */
  @NonNull
  public final REditTextComponantBinding anniversaryPrivacyLayout;

  @NonNull
  public final REditTextComponantBinding bloodGroupPrivacyLayout;

  @NonNull
  public final REditTextComponantBinding dobPrivacyLayout;

  /**
   * Rows typed as RSwitchComponantBinding are the email, phone, profile picture and bank details
   * ones. The rest use REditTextComponantBinding.
   */
  @NonNull
  public final RSwitchComponantBinding emailIdPrivacyLayout;

  @NonNull
  public final REditTextComponantBinding genderPrivacyLayout;

  @NonNull
  public final RSwitchComponantBinding phoneNoPrivacyLayout;

  @NonNull
  public final RSwitchComponantBinding profilePicPrivacyLayout;

  /**
   * bankDetailsPrivacyLayout, privacyTitleTxt and privacyLayout are accepted but not stored, so
   * the bank details row has no public field even though bind requires it.
   */
  private ProfilePrivacyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull REditTextComponantBinding anniversaryPrivacyLayout,
      @NonNull RSwitchComponantBinding bankDetailsPrivacyLayout,
      @NonNull REditTextComponantBinding bloodGroupPrivacyLayout,
      @NonNull REditTextComponantBinding dobPrivacyLayout,
      @NonNull RSwitchComponantBinding emailIdPrivacyLayout,
      @NonNull REditTextComponantBinding genderPrivacyLayout,
      @NonNull RSwitchComponantBinding phoneNoPrivacyLayout, @NonNull TextView privacyTitleTxt,
      @NonNull RelativeLayout privacyLayout,
      @NonNull RSwitchComponantBinding profilePicPrivacyLayout) {
    this.rootView = rootView;
    this.anniversaryPrivacyLayout = anniversaryPrivacyLayout;
    this.bloodGroupPrivacyLayout = bloodGroupPrivacyLayout;
    this.dobPrivacyLayout = dobPrivacyLayout;
    this.emailIdPrivacyLayout = emailIdPrivacyLayout;
    this.genderPrivacyLayout = genderPrivacyLayout;
    this.phoneNoPrivacyLayout = phoneNoPrivacyLayout;
    this.profilePicPrivacyLayout = profilePicPrivacyLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePrivacyLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // id is set before each lookup, so after a break it holds the id that was not found. For
    // example, if dobPrivacyLayout is missing, the anniversary and bank details rows have already
    // been found and bound when the walk stops.
    missingId: {
      id = R.id.anniversaryPrivacyLayout;
      // The included row is fetched as a plain View because its type is decided by the nested
      // binding's bind, not here.
      View anniversaryPrivacyLayout = rootView.findViewById(id);
      if (anniversaryPrivacyLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its row is found and before the next id is set. What it
      // checks inside the row is up to REditTextComponantBinding.
      REditTextComponantBinding binding_anniversaryPrivacyLayout = REditTextComponantBinding.bind(anniversaryPrivacyLayout);

      id = R.id.bankDetailsPrivacyLayout;
      View bankDetailsPrivacyLayout = rootView.findViewById(id);
      if (bankDetailsPrivacyLayout == null) {
        break missingId;
      }
      RSwitchComponantBinding binding_bankDetailsPrivacyLayout = RSwitchComponantBinding.bind(bankDetailsPrivacyLayout);

      id = R.id.bloodGroupPrivacyLayout;
      View bloodGroupPrivacyLayout = rootView.findViewById(id);
      if (bloodGroupPrivacyLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_bloodGroupPrivacyLayout = REditTextComponantBinding.bind(bloodGroupPrivacyLayout);

      id = R.id.dobPrivacyLayout;
      View dobPrivacyLayout = rootView.findViewById(id);
      if (dobPrivacyLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_dobPrivacyLayout = REditTextComponantBinding.bind(dobPrivacyLayout);

      id = R.id.emailIdPrivacyLayout;
      View emailIdPrivacyLayout = rootView.findViewById(id);
      if (emailIdPrivacyLayout == null) {
        break missingId;
      }
      RSwitchComponantBinding binding_emailIdPrivacyLayout = RSwitchComponantBinding.bind(emailIdPrivacyLayout);

      id = R.id.genderPrivacyLayout;
      View genderPrivacyLayout = rootView.findViewById(id);
      if (genderPrivacyLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_genderPrivacyLayout = REditTextComponantBinding.bind(genderPrivacyLayout);

      id = R.id.phoneNoPrivacyLayout;
      View phoneNoPrivacyLayout = rootView.findViewById(id);
      if (phoneNoPrivacyLayout == null) {
        break missingId;
      }
      RSwitchComponantBinding binding_phoneNoPrivacyLayout = RSwitchComponantBinding.bind(phoneNoPrivacyLayout);

      // These two are plain views, not included rows, so they get no nested binding. They are cast
      // to their declared types on assignment.
      id = R.id.privacyTitleTxt;
      TextView privacyTitleTxt = rootView.findViewById(id);
      if (privacyTitleTxt == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      RelativeLayout privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.profilePicPrivacyLayout;
      View profilePicPrivacyLayout = rootView.findViewById(id);
      if (profilePicPrivacyLayout == null) {
        break missingId;
      }
      RSwitchComponantBinding binding_profilePicPrivacyLayout = RSwitchComponantBinding.bind(profilePicPrivacyLayout);

      // The root must be a RelativeLayout or this cast throws. The nested bindings are passed in
      // the same order they were built.
      return new ProfilePrivacyLayoutBinding((RelativeLayout) rootView,
          binding_anniversaryPrivacyLayout, binding_bankDetailsPrivacyLayout,
          binding_bloodGroupPrivacyLayout, binding_dobPrivacyLayout, binding_emailIdPrivacyLayout,
          binding_genderPrivacyLayout, binding_phoneNoPrivacyLayout, privacyTitleTxt, privacyLayout,
          binding_profilePicPrivacyLayout);
    }
    // Only reached through a break. getResourceName yields the package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
