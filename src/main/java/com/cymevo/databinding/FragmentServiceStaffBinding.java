/*
 * Binds the service-staff screen, a RelativeLayout root with a close image and a RadioGroup, by
 * the same look-up-then-construct path as the other bindings. inflate uses
 * R.layout.fragment_service_staff and optionally attaches the result to the parent. bind requires
 * five ids and throws a NullPointerException naming the first one absent.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class FragmentServiceStaffBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final RadioGroup radioGroupServiceStaff;

  /**
   * Only the root, imageViewClose and radioGroupServiceStaff are kept. The remaining arguments are
   * required views with no field.
   */
  private FragmentServiceStaffBinding(@NonNull RelativeLayout rootView,
      @NonNull View centerView, @NonNull LinearLayout includedSecondLayout,
      @NonNull ImageView imageViewClose, @NonNull RadioGroup radioGroupServiceStaff,
      @NonNull TextView titleInfoServiceStaff) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.radioGroupServiceStaff = radioGroupServiceStaff;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceStaffBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here so that the inflated root, not the parent, is returned and
    // bound. The parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_service_staff, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceStaffBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.center_view;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      // In this layout R.id.gestureRightLayout1 must be a LinearLayout, and each binding checks
      // only its own view tree.
      LinearLayout includedSecondLayout = rootView.findViewById(id);
      if (includedSecondLayout == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = rootView.findViewById(id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.radioGroupServiceStaff;
      RadioGroup radioGroupServiceStaff = rootView.findViewById(id);
      if (radioGroupServiceStaff == null) {
        break missingId;
      }

      id = R.id.footerText;
      // R.id.footerText is required as a TextView and is stored nowhere.
      TextView titleInfoServiceStaff = rootView.findViewById(id);
      if (titleInfoServiceStaff == null) {
        break missingId;
      }

      return new FragmentServiceStaffBinding((RelativeLayout) rootView, centerView,
          includedSecondLayout, imageViewClose, radioGroupServiceStaff, titleInfoServiceStaff);
    }
    // Reached only through a break. id still names the first missing view, for example
    // "<package>:id/radioGroupServiceStaff".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
