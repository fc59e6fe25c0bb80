/*
 * Resolves typed references to the views of the unit gate pass selection layout. inflate builds
 * R.layout.activity_select_unit_gate_pass and passes the root to bind. bind looks up each required
 * ID under that root and throws on the first one missing. Both block and unit lists are separate
 * RecyclerViews exposed side by side, and the root of the tree is a RelativeLayout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

/**
 * Created only by bind. getRoot returns the RelativeLayout root of the bound tree.
 */
public final class ActivitySelectUnitGatePassBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final ImageButton imageButtonBack;

  /**
   * The field is typed as CheckBox, so callers read and set its checked state directly rather than
   * through a radio group.
   */
  @NonNull
  public final CheckBox radioButtonCommonGatePass;

  @NonNull
  public final RecyclerView recyclerViewBlock;

  @NonNull
  public final RecyclerView recyclerViewUnit;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Arguments arrive in bind's lookup order. Each is non-null, because the constructor is reached
   * only after every lookup has succeeded.
   */
  private ActivitySelectUnitGatePassBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDone, @NonNull View divider, @NonNull RelativeLayout containerLayout,
      @NonNull RelativeLayout header, @NonNull ImageButton imageButtonBack,
      @NonNull ImageButton imageButtonNext, @NonNull CheckBox radioButtonCommonGatePass,
      @NonNull RecyclerView recyclerViewBlock, @NonNull RecyclerView recyclerViewUnit,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.imageButtonBack = imageButtonBack;
    this.radioButtonCommonGatePass = radioButtonCommonGatePass;
    this.recyclerViewBlock = recyclerViewBlock;
    this.recyclerViewUnit = recyclerViewUnit;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectUnitGatePassBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectUnitGatePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params. Attachment is still
    // false so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.activity_select_unit_gate_pass, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectUnitGatePassBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break it identifies the missing view.
    int id;
    // A break means some lookup returned null. Because lookups run in a fixed order, only the
    // first absent ID is reported.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageButtonNext;
      ImageButton imageButtonNext = rootView.findViewById(id);
      if (imageButtonNext == null) {
        break missingId;
      }

      id = R.id.radioButtonCommonGatePass;
      CheckBox radioButtonCommonGatePass = rootView.findViewById(id);
      if (radioButtonCommonGatePass == null) {
        break missingId;
      }

      id = R.id.recyclerViewBlock;
      RecyclerView recyclerViewBlock = rootView.findViewById(id);
      if (recyclerViewBlock == null) {
        break missingId;
      }

      id = R.id.recyclerViewUnit;
      RecyclerView recyclerViewUnit = rootView.findViewById(id);
      if (recyclerViewUnit == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type raises
      // ClassCastException here.
      return new ActivitySelectUnitGatePassBinding((RelativeLayout) rootView, buttonDone, divider,
          containerLayout, header, imageButtonBack, imageButtonNext,
          radioButtonCommonGatePass, recyclerViewBlock, recyclerViewUnit, textViewTitle);
    }
    // Builds the message from the full resource name. For example, a missing done button gives a
    // name ending in id/buttonDone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
