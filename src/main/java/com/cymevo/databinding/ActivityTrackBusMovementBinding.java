/*
 * Binds the views of R.layout.activity_track_bus_movement, whose root is a FrameLayout, into one
 * object of final fields. inflate builds the hierarchy and passes its root to bind. bind looks up
 * each required child by ID in a fixed order. It either returns a fully populated instance or
 * throws a NullPointerException naming the first ID it could not find. getRoot exposes the top
 * view for the caller to display or attach.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityTrackBusMovementBinding {
  /**
   * Private and reachable only through getRoot; bind requires the bound root to be a FrameLayout,
   * or the final cast throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout dateFrom;

  @NonNull
  public final ConstraintLayout dateTo;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final ImageView imgBack;

  /**
   * noData is typed as FrameLayout, so code using it must treat it as a container; bind fails with
   * ClassCastException if the layout puts this ID on another view type.
   */
  @NonNull
  public final FrameLayout noData;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final TextView schoolName;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final TextView txtHeader;

  /**
   * Only bind calls this, after checking that every argument is non-null; the arguments arrive in
   * bind's lookup order.
   */
  private ActivityTrackBusMovementBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout dateFrom,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout dateTo,
      @NonNull TextView fromDate, @NonNull ImageView imageView1, @NonNull ImageView imgBack,
      @NonNull FrameLayout noData, @NonNull FrameLayout frameLayout,
      @NonNull RecyclerView recyclerHistory, @NonNull TextView schoolName,
      @NonNull TextView toDate, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    this.fromDate = fromDate;
    this.imgBack = imgBack;
    this.noData = noData;
    this.recyclerHistory = recyclerHistory;
    this.schoolName = schoolName;
    this.toDate = toDate;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackBusMovementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must place getRoot() into a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackBusMovementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root rather than parent.
    // addView then performs the attach when asked; this requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_track_bus_movement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackBusMovementBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so after a break this variable names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.imageView;
      // A cast of null succeeds, so the null test that follows is what detects an absent view; a
      // view of the wrong type fails earlier, at the cast.
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.date_from;
      ConstraintLayout dateFrom = (ConstraintLayout) rootView.findViewById(id);
      if (dateFrom == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.date_to;
      ConstraintLayout dateTo = (ConstraintLayout) rootView.findViewById(id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.from_date;
      TextView fromDate = (TextView) rootView.findViewById(id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = (ImageView) rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.no_data;
      FrameLayout noData = (FrameLayout) rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recyclerHistory;
      RecyclerView recyclerHistory = (RecyclerView) rootView.findViewById(id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.school_name;
      TextView schoolName = (TextView) rootView.findViewById(id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.to_date;
      TextView toDate = (TextView) rootView.findViewById(id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = (TextView) rootView.findViewById(id);
      if (txtHeader == null) {
        break missingId;
      }

      // Reached only if all lookups succeeded; the order of the arguments must match the private
      // constructor exactly.
      return new ActivityTrackBusMovementBinding((FrameLayout) rootView, imageView, dateFrom,
          linearLayout, dateTo, fromDate, imageView1, imgBack, noData, frameLayout,
          recyclerHistory, schoolName, toDate, txtHeader);
    }
    // Converts the failing ID to its resource name, so the exception message identifies the view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
