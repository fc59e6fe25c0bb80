/*
 * Holds typed references into the item_admin_gate_pass row: the visitor name, type-and-unit,
 * status, description and inviter texts, the profile and more images, a call button and the
 * attachments area. inflate builds the row, and bind verifies sixteen ids before constructing the
 * object. As a result, every public field is non-null once bind returns.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ItemAdminGatePassBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout attachmentsViewLayout;

  @NonNull
  public final Button buttonCall;

  @NonNull
  public final ImageView imageViewMore;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final TextView textViewGatePassDesc;

  @NonNull
  public final TextView textViewInvitedBy;

  @NonNull
  public final TextView textViewPassStatus;

  @NonNull
  public final TextView textViewVisTypeAndUnit;

  @NonNull
  public final TextView textViewVisitorName;

  private ItemAdminGatePassBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull View view, @NonNull Button buttonCall, @NonNull TextView textView,
      @NonNull ImageView imageViewMore, @NonNull ImageView imageViewProfile, @NonNull View view2,
      @NonNull TextView textView2, @NonNull TextView textViewGatePassDesc,
      @NonNull TextView textViewInvitedBy, @NonNull TextView textViewPassStatus,
      @NonNull TextView textViewVisTypeAndUnit, @NonNull TextView textViewVisitorName,
      @NonNull RelativeLayout relativeLayout2, @NonNull View view3) {
    this.rootView = rootView;
    // The relativeLayout argument comes from attachments_view_layout and becomes
    // attachmentsViewLayout. The other RelativeLayout argument, relativeLayout2, comes from
    // toggle_button_expand, so swapping the two would wire this field to the wrong view.
    this.attachmentsViewLayout = relativeLayout;
    this.buttonCall = buttonCall;
    this.imageViewMore = imageViewMore;
    this.imageViewProfile = imageViewProfile;
    this.textViewGatePassDesc = textViewGatePassDesc;
    this.textViewInvitedBy = textViewInvitedBy;
    this.textViewPassStatus = textViewPassStatus;
    this.textViewVisTypeAndUnit = textViewVisTypeAndUnit;
    this.textViewVisitorName = textViewVisitorName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminGatePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets the parent's layout params but is not attached; addView attaches it only on
    // request. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_admin_gate_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminGatePassBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Sixteen lookups run in the order below, and the first null breaks out with id left at that
    // lookup. A row missing both text_view and lineBorder therefore reports text_view, because
    // text_view is checked first.
    missingId: {
      id = R.id.approves_items;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.attachments_view_layout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.view_028d;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.buttonCall;
      // The result of findViewById is cast to the declared type. buttonCall must be a Button in
      // the layout, or a ClassCastException escapes bind instead of the missing-view message.
      Button buttonCall = rootView.findViewById(id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.image_view_more;
      ImageView imageViewMore = rootView.findViewById(id);
      if (imageViewMore == null) {
        break missingId;
      }

      id = R.id.image_view_profile;
      ImageView imageViewProfile = rootView.findViewById(id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.lineBorder;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.textView2_131a;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view_gatePassDesc;
      TextView textViewGatePassDesc = rootView.findViewById(id);
      if (textViewGatePassDesc == null) {
        break missingId;
      }

      id = R.id.text_view_invitedBy;
      TextView textViewInvitedBy = rootView.findViewById(id);
      if (textViewInvitedBy == null) {
        break missingId;
      }

      id = R.id.text_view_passStatus;
      TextView textViewPassStatus = rootView.findViewById(id);
      if (textViewPassStatus == null) {
        break missingId;
      }

      id = R.id.text_view_vis_type_and_unit;
      TextView textViewVisTypeAndUnit = rootView.findViewById(id);
      if (textViewVisTypeAndUnit == null) {
        break missingId;
      }

      id = R.id.text_view_visitorName;
      TextView textViewVisitorName = rootView.findViewById(id);
      if (textViewVisitorName == null) {
        break missingId;
      }

      // toggle_button_expand must resolve to a RelativeLayout for this assignment to succeed.
      id = R.id.toggle_button_expand;
      RelativeLayout relativeLayout2 = rootView.findViewById(id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.collectionHeaderDivider;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // The row's root element must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemAdminGatePassBinding((RelativeLayout) rootView, linearLayout, relativeLayout,
          view, buttonCall, textView, imageViewMore, imageViewProfile, view2, textView2,
          textViewGatePassDesc, textViewInvitedBy, textViewPassStatus, textViewVisTypeAndUnit,
          textViewVisitorName, relativeLayout2, view3);
    }
    // getResourceName maps the failed int id back to its resource name, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
