/*
 * Binds the item_unit_member_detail layout, a LinearLayoutCompat with a profile image and nine
 * text views, and keeps final fields for the image and five of the text views. inflate builds the
 * layout and calls bind. bind resolves ten ids in a fixed order and returns a binding only when
 * every one is present. The first missing id ends the search and is named in a
 * NullPointerException.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemUnitMemberDetailBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imageViewProfilePicture;

  @NonNull
  public final TextView textViewEmailId;

  @NonNull
  public final TextView textViewGovtIdNumber;

  @NonNull
  public final TextView textViewMemberType;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPhoneNumber;

  /**
   * Parameters textView2 through textView5 receive the views found under R.id.textView10 through
   * R.id.textView13, not ids with matching numbers; only the image and the last five text views
   * are stored.
   */
  private ItemUnitMemberDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imageViewProfilePicture, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textViewEmailId, @NonNull TextView textViewGovtIdNumber,
      @NonNull TextView textViewMemberType, @NonNull TextView textViewName,
      @NonNull TextView textViewPhoneNumber) {
    this.rootView = rootView;
    this.imageViewProfilePicture = imageViewProfilePicture;
    this.textViewEmailId = textViewEmailId;
    this.textViewGovtIdNumber = textViewGovtIdNumber;
    this.textViewMemberType = textViewMemberType;
    this.textViewName = textViewName;
    this.textViewPhoneNumber = textViewPhoneNumber;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is the member layout rather than parent.
    View root = inflater.inflate(R.layout.item_unit_member_detail, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitMemberDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup must succeed for bind to return, and the labeled break keeps id at the failing
    // view's id; a missing view near the end, such as textViewPhoneNumber, is reported only after
    // the nine before it were found.
    missingId: {
      id = R.id.imageViewProfilePicture;
      ImageView imageViewProfilePicture = (ImageView) rootView.findViewById(id);
      if (imageViewProfilePicture == null) {
        break missingId;
      }

      // The four views under textView10 to textView13 are required by bind although the binding
      // keeps no field for them; removing any of them from the layout makes bind throw.
      id = R.id.textView10;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView3 = (TextView) rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView4 = (TextView) rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView5 = (TextView) rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textViewEmailId;
      TextView textViewEmailId = (TextView) rootView.findViewById(id);
      if (textViewEmailId == null) {
        break missingId;
      }

      id = R.id.textViewGovtIdNumber;
      TextView textViewGovtIdNumber = (TextView) rootView.findViewById(id);
      if (textViewGovtIdNumber == null) {
        break missingId;
      }

      id = R.id.textViewMemberType;
      TextView textViewMemberType = (TextView) rootView.findViewById(id);
      if (textViewMemberType == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = (TextView) rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPhoneNumber;
      TextView textViewPhoneNumber = (TextView) rootView.findViewById(id);
      if (textViewPhoneNumber == null) {
        break missingId;
      }

      // The root cast demands a LinearLayoutCompat; any other root type throws ClassCastException
      // after all ten lookups.
      return new ItemUnitMemberDetailBinding((LinearLayoutCompat) rootView,
          imageViewProfilePicture, textView2, textView3, textView4, textView5, textViewEmailId,
          textViewGovtIdNumber, textViewMemberType, textViewName, textViewPhoneNumber);
    }
    // Translates the failing numeric id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
