/*
 * Wraps an already existing profile header view tree and exposes its images and text views as
 * typed fields. There is no inflate method, so a caller must supply a view whose subtree holds all
 * seven required ids. bind searches them in order and constructs the object only when all are
 * present. Otherwise it throws, naming the first missing id.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.cymevo.R;

public final class RMemberProfileHeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Final and non-null on every built instance, because the constructor is reached only after each
   * lookup succeeded.
   */
  @NonNull
  public final ImageView backButtonTop;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final ImageView profileImageTop;

  @NonNull
  public final TextView relationTop;

  @NonNull
  public final TextView unitDetailTop;

  @NonNull
  public final TextView userNameTop;

  private RMemberProfileHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButtonTop, @NonNull ImageView dot, @NonNull ImageView profileImageTop,
      @NonNull TextView relationTop, @NonNull RelativeLayout layoutExtra1,
      @NonNull TextView unitDetailTop, @NonNull TextView userNameTop) {
    this.rootView = rootView;
    this.backButtonTop = backButtonTop;
    this.dot = dot;
    this.profileImageTop = profileImageTop;
    this.relationTop = relationTop;
    this.unitDetailTop = unitDetailTop;
    this.userNameTop = userNameTop;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Any view works as input as long as the ids are found in it or its descendants.
   */
  @NonNull
  public static RMemberProfileHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named.
    int id;
    missingId: {
      id = R.id.back_button_top;
      ImageView backButtonTop = rootView.findViewById(id);
      if (backButtonTop == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.profile_image_top;
      ImageView profileImageTop = rootView.findViewById(id);
      if (profileImageTop == null) {
        break missingId;
      }

      id = R.id.relation_top;
      TextView relationTop = rootView.findViewById(id);
      if (relationTop == null) {
        break missingId;
      }

      // The view under R.id.footerLayout must exist and be a RelativeLayout for bind to succeed,
      // even though no public field holds it.
      id = R.id.footerLayout;
      RelativeLayout layoutExtra1 = rootView.findViewById(id);
      if (layoutExtra1 == null) {
        break missingId;
      }

      id = R.id.unit_detail_top;
      TextView unitDetailTop = rootView.findViewById(id);
      if (unitDetailTop == null) {
        break missingId;
      }

      id = R.id.user_name_top;
      TextView userNameTop = rootView.findViewById(id);
      if (userNameTop == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout, or this cast throws ClassCastException after all
      // seven lookups have passed.
      return new RMemberProfileHeaderBinding((RelativeLayout) rootView, backButtonTop, dot,
          profileImageTop, relationTop, layoutExtra1, unitDetailTop, userNameTop);
    }
    // id still holds the lookup that broke out of the block, so the message names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
