/*
 * Gives the fragment_unit_update screen typed access to its done button, back button, custom-date
 * row and label, progress bar, unit list, the today and tomorrow switches and the title. inflate
 * creates the tree and passes it to bind. bind looks up eighteen ids in a fixed order and builds
 * the binding only when all of them resolve; otherwise it throws, naming the first id that is
 * absent. Callers show the tree through getRoot and work with the public fields.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentUnitUpdateBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field holds the view whose id is buttonCancel; code that finds or tests this view by id
   * must use buttonCancel.
   */
  @NonNull
  public final Button buttonDone;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final RelativeLayout layoutCustomDate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewUnit;

  @NonNull
  public final Switch switchToday;

  @NonNull
  public final Switch switchTomorrow;

  @NonNull
  public final TextView textViewCustomDate;

  @NonNull
  public final TextView textViewTitle;

  private FragmentUnitUpdateBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonDone,
      @NonNull View view, @NonNull RelativeLayout relativeLayout,
      @NonNull LinearLayout linearLayout, @NonNull ImageButton imageButtonBack,
      @NonNull RelativeLayout layoutHeader, @NonNull RelativeLayout layoutCustomDate,
      @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewUnit,
      @NonNull Switch switchToday, @NonNull Switch switchTomorrow,
      @NonNull TextView textViewCustomDate, @NonNull TextView textViewTitle, @NonNull View view2,
      @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.imageButtonBack = imageButtonBack;
    this.layoutCustomDate = layoutCustomDate;
    this.progressBar = progressBar;
    this.recyclerViewUnit = recyclerViewUnit;
    this.switchToday = switchToday;
    this.switchTomorrow = switchTomorrow;
    this.textViewCustomDate = textViewCustomDate;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the root; addView attaches it only when
    // requested. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_unit_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitUpdateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup sets id before calling findViewById, so when a break fires id is the missing
    // one. If layout_header is absent, for example, the lookups from buttonCancel through
    // image_button_back succeed and the message names layout_header.
    missingId: {
      id = R.id.buttonCancel;
      // findViewById casts its result to the declared type, so a view with this id but of another
      // class throws ClassCastException instead of taking the missing-view path.
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.btn_rightVoice;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // In the unit member list binding, filterLayout and gestureRightLayout1 are read as
      // LinearLayoutCompat and RelativeLayout; here they are read as RelativeLayout and
      // LinearLayout. Each binding depends only on the view types in its own layout.
      id = R.id.filterLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.image_button_back;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_custom_date;
      RelativeLayout layoutCustomDate = rootView.findViewById(id);
      if (layoutCustomDate == null) {
        break missingId;
      }

      id = R.id.layout_date_options;
      RelativeLayout relativeLayout2 = rootView.findViewById(id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.layout_today_options;
      RelativeLayout relativeLayout3 = rootView.findViewById(id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_unit;
      RecyclerView recyclerViewUnit = rootView.findViewById(id);
      if (recyclerViewUnit == null) {
        break missingId;
      }

      id = R.id.switch_today;
      // Both switches are required. bind neither reads nor sets their checked state, which stays
      // as the layout declares it until callers change it.
      Switch switchToday = rootView.findViewById(id);
      if (switchToday == null) {
        break missingId;
      }

      id = R.id.switch_tomorrow;
      Switch switchTomorrow = rootView.findViewById(id);
      if (switchTomorrow == null) {
        break missingId;
      }

      id = R.id.text_view_custom_date;
      TextView textViewCustomDate = rootView.findViewById(id);
      if (textViewCustomDate == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.collectionHeaderDivider;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed; otherwise ClassCastException
      // escapes bind.
      return new FragmentUnitUpdateBinding((RelativeLayout) rootView, buttonDone, view,
          relativeLayout, linearLayout, imageButtonBack, layoutHeader, layoutCustomDate,
          relativeLayout2, relativeLayout3, progressBar, recyclerViewUnit, switchToday,
          switchTomorrow, textViewCustomDate, textViewTitle, view2, view3, view4);
    }
    // The message carries the resource name of the first failed lookup, not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
