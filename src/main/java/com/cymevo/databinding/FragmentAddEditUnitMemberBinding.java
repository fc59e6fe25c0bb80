/*
 * Turns the fragment_add_edit_unit_member form into an immutable object exposing its member type,
 * name, email, government id number and phone fields. It also exposes a residing switch, a
 * country-code label, done and back buttons, and a title. inflate builds the tree and passes its
 * root to bind, which resolves thirteen ids in a fixed order under a RelativeLayout root. The
 * first id whose lookup returns null ends the walk with a NullPointerException, so a binding is
 * only returned with every field set. The toolbar view and both holders are required but not
 * exposed.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class FragmentAddEditUnitMemberBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as EditText although the id names an auto-complete view, so callers get only EditText
   * methods unless they cast.
   */
  @NonNull
  public final EditText autoCompleteTextViewMemberType;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final EditText editTextEmailId;

  @NonNull
  public final EditText editTextFullName;

  @NonNull
  public final EditText editTextGovtIdNumber;

  @NonNull
  public final EditText editTextPhoneNumber;

  /**
   * Filled from the id button_back, not from an id named after this field.
   */
  @NonNull
  public final ImageButton imageButtonBack;

  /**
   * This is the framework Switch class. The view under switchIsResiding must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch switchIsResiding;

  @NonNull
  public final TextView textViewCountryCode;

  @NonNull
  public final TextView textViewTitle;

  private FragmentAddEditUnitMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText autoCompleteTextViewMemberType, @NonNull Button buttonDone,
      @NonNull View toolbarView, @NonNull EditText editTextEmailId,
      @NonNull EditText editTextFullName, @NonNull EditText editTextGovtIdNumber,
      @NonNull EditText editTextPhoneNumber, @NonNull LinearLayoutCompat toolbarViewHolder,
      @NonNull RelativeLayout toolbarViewHolder2, @NonNull ImageButton imageButtonBack,
      @NonNull Switch switchIsResiding, @NonNull TextView textViewCountryCode,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.autoCompleteTextViewMemberType = autoCompleteTextViewMemberType;
    this.buttonDone = buttonDone;
    this.editTextEmailId = editTextEmailId;
    this.editTextFullName = editTextFullName;
    this.editTextGovtIdNumber = editTextGovtIdNumber;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.imageButtonBack = imageButtonBack;
    this.switchIsResiding = switchIsResiding;
    this.textViewCountryCode = textViewCountryCode;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEditUnitMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root here. When attachToParent is true, the root
    // is added afterwards and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_add_edit_unit_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEditUnitMemberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The checks follow the constructor's parameter order. If editTextEmailId and textViewTitle
      // are both missing, the email id is the one reported, because it is tried earlier.
      id = R.id.autoCompleteTextViewMemberType;
      EditText autoCompleteTextViewMemberType = rootView.findViewById(id);
      if (autoCompleteTextViewMemberType == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      View toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.editTextEmailId;
      EditText editTextEmailId = rootView.findViewById(id);
      if (editTextEmailId == null) {
        break missingId;
      }

      id = R.id.editTextFullName;
      EditText editTextFullName = rootView.findViewById(id);
      if (editTextFullName == null) {
        break missingId;
      }

      id = R.id.editTextGovtIdNumber;
      EditText editTextGovtIdNumber = rootView.findViewById(id);
      if (editTextGovtIdNumber == null) {
        break missingId;
      }

      id = R.id.editTextPhoneNumber;
      EditText editTextPhoneNumber = rootView.findViewById(id);
      if (editTextPhoneNumber == null) {
        break missingId;
      }

      // This holder must be a LinearLayoutCompat, while the one after it must be a RelativeLayout.
      // Swapping their types in the layout would throw ClassCastException on assignment, not the
      // missing-id error.
      id = R.id.toolbar_view_holder;
      LinearLayoutCompat toolbarViewHolder = rootView.findViewById(id);
      if (toolbarViewHolder == null) {
        break missingId;
      }

      id = R.id.toolbar_view_holder2;
      RelativeLayout toolbarViewHolder2 = rootView.findViewById(id);
      if (toolbarViewHolder2 == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.switchIsResiding;
      Switch switchIsResiding = rootView.findViewById(id);
      if (switchIsResiding == null) {
        break missingId;
      }

      id = R.id.textViewCountryCode;
      TextView textViewCountryCode = rootView.findViewById(id);
      if (textViewCountryCode == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // All thirteen lookups succeeded. The root is cast to RelativeLayout, which throws
      // ClassCastException if bind was handed any other root type.
      return new FragmentAddEditUnitMemberBinding((RelativeLayout) rootView,
          autoCompleteTextViewMemberType, buttonDone, toolbarView, editTextEmailId, editTextFullName,
          editTextGovtIdNumber, editTextPhoneNumber, toolbarViewHolder, toolbarViewHolder2,
          imageButtonBack, switchIsResiding, textViewCountryCode, textViewTitle);
    }
    // getResourceName yields the package-qualified name of the failing id. The message reads
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
