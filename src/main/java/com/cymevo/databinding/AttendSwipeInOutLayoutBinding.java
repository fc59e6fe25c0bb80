/*
 * Gives typed access to an existing view tree with a LinearLayout root that holds entry and exit
 * images, labels and text. The class has no inflate method, so bind is the only way in. bind
 * checks nine ids in a fixed order and throws a NullPointerException naming the first one missing.
 * The constructor then stores the found views in fields whose names match the ids, not the
 * constructor's parameter names.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class AttendSwipeInOutLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view found under R.id.img_entry. It reaches the constructor as imgEntryFingerPrint
   * and is stored here under this name.
   */
  @NonNull
  public final ImageView imgEntry;

  @NonNull
  public final ImageView imgExit;

  @NonNull
  public final LinearLayout linearExit;

  /**
   * Holds the view from R.id.swipe_InLabel, passed to the constructor as txtSwipeIn. swipeOutLabel
   * likewise holds the view from R.id.swipe_OutLabel.
   */
  @NonNull
  public final TextView swipeInLabel;

  @NonNull
  public final TextView swipeOutLabel;

  /**
   * Holds the view under R.id.txt_entry, which the constructor receives as txtTimeIn. txtExit
   * likewise holds the view under R.id.txt_exit, received as txtTimeOut.
   */
  @NonNull
  public final TextView txtEntry;

  @NonNull
  public final TextView txtExit;

  /**
   * Parameters are matched by position, not by name. The fifth argument from bind, the view under
   * swipe_InLabel, arrives as txtSwipeIn and becomes swipeInLabel.
   */
  private AttendSwipeInOutLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgEntryFingerPrint, @NonNull ImageView imgExitFingerPrint,
      @NonNull LinearLayout linearSwipeOut, @NonNull LinearLayout linearExit,
      @NonNull TextView txtSwipeIn, @NonNull TextView txtSwipeOut, @NonNull TextView txtTimeIn,
      @NonNull TextView txtTimeOut, @NonNull TextView txtWorkHr) {
    this.rootView = rootView;
    this.imgEntry = imgEntryFingerPrint;
    this.imgExit = imgExitFingerPrint;
    this.linearExit = linearExit;
    this.swipeInLabel = txtSwipeIn;
    this.swipeOutLabel = txtSwipeOut;
    this.txtEntry = txtTimeIn;
    this.txtExit = txtTimeOut;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendSwipeInOutLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_entry;
      ImageView imgEntry = rootView.findViewById(id);
      if (imgEntry == null) {
        break missingId;
      }

      id = R.id.img_exit;
      ImageView imgExit = rootView.findViewById(id);
      if (imgExit == null) {
        break missingId;
      }

      id = R.id.linearSwipeOut;
      LinearLayout linearSwipeOut = rootView.findViewById(id);
      if (linearSwipeOut == null) {
        break missingId;
      }

      id = R.id.linear_exit;
      LinearLayout linearExit = rootView.findViewById(id);
      if (linearExit == null) {
        break missingId;
      }

      id = R.id.swipe_InLabel;
      TextView swipeInLabel = rootView.findViewById(id);
      if (swipeInLabel == null) {
        break missingId;
      }

      id = R.id.swipe_OutLabel;
      TextView swipeOutLabel = rootView.findViewById(id);
      if (swipeOutLabel == null) {
        break missingId;
      }

      id = R.id.txt_entry;
      TextView txtEntry = rootView.findViewById(id);
      if (txtEntry == null) {
        break missingId;
      }

      id = R.id.txt_exit;
      TextView txtExit = rootView.findViewById(id);
      if (txtExit == null) {
        break missingId;
      }

      id = R.id.txt_workHr;
      TextView txtWorkHr = rootView.findViewById(id);
      if (txtWorkHr == null) {
        break missingId;
      }

      return new AttendSwipeInOutLayoutBinding((LinearLayout) rootView, imgEntry, imgExit,
          linearSwipeOut, linearExit, swipeInLabel, swipeOutLabel, txtEntry, txtExit, txtWorkHr);
    }
    // id still holds the id whose lookup failed. getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
