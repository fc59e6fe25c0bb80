/*
 * Gives typed access to the views of the bus-details layout so callers don't look them up one by
 * one. Both inflate overloads build the view tree and pass its root to bind. bind finds every
 * required id under that root in a fixed order and creates the object only when all of them exist.
 * The root and the exposed views sit in final fields set once by the private constructor. A
 * missing view ends bind with an exception that names that view's resource.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.util.ImageCircle;

public final class ActivityBusDetailsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imgBack;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final LinearLayout linearCall;

  @NonNull
  public final LinearLayout linearMovement;

  @NonNull
  public final TextView txtRoute;

  @NonNull
  public final TextView txtSchoolName;

  @NonNull
  public final ImageCircle userIcon;

  @NonNull
  public final RecyclerView usersList;

  /**
   * Takes every required view but keeps only the root and eight of them; center, imgInfo,
   * linearCallParent, progress and movementType are looked up only so that bind fails when the
   * layout lacks them.
   */
  private ActivityBusDetailsBinding(@NonNull FrameLayout rootView, @NonNull Guideline center,
      @NonNull FrameLayout imgBack, @NonNull ImageView imgInfo, @NonNull ImageView imgCover,
      @NonNull LinearLayout linearCall, @NonNull NestedScrollView linearCallParent,
      @NonNull LinearLayout linearMovement, @NonNull FrameLayout progress,
      @NonNull TextView movementType, @NonNull TextView txtRoute, @NonNull TextView txtSchoolName,
      @NonNull ImageCircle userIcon, @NonNull RecyclerView usersList) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgCover = imgCover;
    this.linearCall = linearCall;
    this.linearMovement = linearMovement;
    this.txtRoute = txtRoute;
    this.txtSchoolName = txtSchoolName;
    this.userIcon = userIcon;
    this.usersList = usersList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached to nothing,
    // so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflating straight into the parent
    // returns the parent rather than the layout's root, and bind needs that root; a non-null
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_bus_details, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup leaves the block with id still holding the id that failed; for example,
    // if center is found but imgBack is not, id equals R.id.imgBack at the break and the message
    // names imgBack.
    missingId: {
      id = R.id.center;
      Guideline center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.imgBack;
      FrameLayout imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgInfo;
      ImageView imgInfo = rootView.findViewById(id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.linearCall;
      LinearLayout linearCall = rootView.findViewById(id);
      if (linearCall == null) {
        break missingId;
      }

      id = R.id.linearCallParent;
      NestedScrollView linearCallParent = rootView.findViewById(id);
      if (linearCallParent == null) {
        break missingId;
      }

      id = R.id.linearMovement;
      LinearLayout linearMovement = rootView.findViewById(id);
      if (linearMovement == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.movementType;
      TextView movementType = rootView.findViewById(id);
      if (movementType == null) {
        break missingId;
      }

      id = R.id.txtRoute;
      TextView txtRoute = rootView.findViewById(id);
      if (txtRoute == null) {
        break missingId;
      }

      id = R.id.txtSchoolName;
      TextView txtSchoolName = rootView.findViewById(id);
      if (txtSchoolName == null) {
        break missingId;
      }

      id = R.id.userIcon;
      ImageCircle userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.usersList;
      RecyclerView usersList = rootView.findViewById(id);
      if (usersList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException instead of the missing-view message.
      return new ActivityBusDetailsBinding((FrameLayout) rootView, center, imgBack, imgInfo,
          imgCover, linearCall, linearCallParent, linearMovement, progress, movementType, txtRoute,
          txtSchoolName, userIcon, usersList);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
