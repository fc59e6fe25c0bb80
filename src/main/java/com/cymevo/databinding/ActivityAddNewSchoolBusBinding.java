/*
 * Binds the school-bus form layout into one object for typed access to its views. inflate builds
 * R.layout.activity_add_new_school_bus and calls bind, which checks each required ID in turn. On
 * the first failure it breaks to a single throw that names the missing resource. Otherwise it
 * passes all views to the private constructor, which keeps the root, the action bar binding, the
 * save button, the bus image, the four text inputs and the remove and upload controls.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;
import com.cymevo.util.ImageCircle;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityAddNewSchoolBusBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The action bar binding is built from the included view under R.id.action_bar. That lookup
   * comes first, so its absence is reported before any other view is checked.
   */
  @NonNull
  public final ActionBarNewBinding actionBar;

  @NonNull
  public final Button btnSave;

  /**
   * The image view is typed as ImageCircle, so the view under R.id.busImage must be of that class
   * or the lookup fails with ClassCastException.
   */
  @NonNull
  public final ImageCircle busImage;

  @NonNull
  public final TextInputEditText editContactNum;

  @NonNull
  public final TextInputEditText editDriverName;

  @NonNull
  public final TextInputEditText editRoute;

  @NonNull
  public final TextInputEditText editSchoolName;

  @NonNull
  public final RelativeLayout removeProfilePic;

  @NonNull
  public final TextView uploadImageBtn;

  /**
   * The constructor receives views in the exact order bind lists them and stores only the ones
   * exposed as fields plus the root. Several parameters are RelativeLayout or TextInputEditText,
   * so swapping two of them compiles but wires the wrong fields.
   */
  private ActivityAddNewSchoolBusBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarNewBinding actionBar, @NonNull RelativeLayout appBarLayout,
      @NonNull Button btnSave, @NonNull ImageCircle busImage,
      @NonNull RelativeLayout frmLayout, @NonNull TextInputEditText editContactNum,
      @NonNull TextInputEditText editDriverName, @NonNull TextInputEditText editRoute,
      @NonNull TextInputEditText editSchoolName, @NonNull LinearLayout mainLayout,
      @NonNull FrameLayout progress, @NonNull RelativeLayout removeProfilePic,
      @NonNull ScrollView topLayout, @NonNull TextView uploadImageBtn,
      @NonNull RelativeLayout uploadImageLayout) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnSave = btnSave;
    this.busImage = busImage;
    this.editContactNum = editContactNum;
    this.editDriverName = editDriverName;
    this.editRoute = editRoute;
    this.editSchoolName = editSchoolName;
    this.removeProfilePic = removeProfilePic;
    this.uploadImageBtn = uploadImageBtn;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNewSchoolBusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewSchoolBusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater with attachToParent false yields layout params from the parent
    // and returns the layout's own root, which bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_add_new_school_bus, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNewSchoolBusBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check uses break missingId to jump straight to the throw with id still set to
    // the failing lookup, instead of nesting every later lookup inside the previous check.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar != null) {
        // The action bar binding is built before the remaining checks, so an exception inside
        // ActionBarNewBinding.bind propagates ahead of any missing-view error here.
        ActionBarNewBinding binding_actionBar = ActionBarNewBinding.bind(actionBar);
        id = R.id.app_bar_layout;
        RelativeLayout appBarLayout = rootView.findViewById(id);
        if (appBarLayout == null) {
          break missingId;
        }

        id = R.id.btnSave;
        Button btnSave = rootView.findViewById(id);
        if (btnSave == null) {
          break missingId;
        }

        id = R.id.busImage;
        ImageCircle busImage = rootView.findViewById(id);
        if (busImage == null) {
          break missingId;
        }

        // frmLayout is the root itself, cast rather than looked up, so it needs no null check and
        // leaves id unchanged; a root that is not a RelativeLayout fails here with
        // ClassCastException.
        RelativeLayout frmLayout = (RelativeLayout) rootView;

        id = R.id.editContactNum;
        TextInputEditText editContactNum = rootView.findViewById(id);
        if (editContactNum == null) {
          break missingId;
        }

        id = R.id.editDriverName;
        TextInputEditText editDriverName = rootView.findViewById(id);
        if (editDriverName == null) {
          break missingId;
        }

        id = R.id.editRoute;
        TextInputEditText editRoute = rootView.findViewById(id);
        if (editRoute == null) {
          break missingId;
        }

        id = R.id.editSchoolName;
        TextInputEditText editSchoolName = rootView.findViewById(id);
        if (editSchoolName == null) {
          break missingId;
        }

        // The view under R.id.layoutHeader is stored as mainLayout and must be a LinearLayout.
        id = R.id.layoutHeader;
        LinearLayout mainLayout = rootView.findViewById(id);
        if (mainLayout == null) {
          break missingId;
        }

        id = R.id.progress;
        FrameLayout progress = rootView.findViewById(id);
        if (progress == null) {
          break missingId;
        }

        id = R.id.removeProfilePic;
        RelativeLayout removeProfilePic = rootView.findViewById(id);
        if (removeProfilePic == null) {
          break missingId;
        }

        id = R.id.topLayout;
        ScrollView topLayout = rootView.findViewById(id);
        if (topLayout == null) {
          break missingId;
        }

        id = R.id.uploadImageBtn;
        TextView uploadImageBtn = rootView.findViewById(id);
        if (uploadImageBtn == null) {
          break missingId;
        }

        // This is the last lookup, so reaching the return means every required view was found.
        id = R.id.uploadImageLayout;
        RelativeLayout uploadImageLayout = rootView.findViewById(id);
        if (uploadImageLayout == null) {
          break missingId;
        }

        // The root is cast again here, so frmLayout and the stored rootView are the same object.
        return new ActivityAddNewSchoolBusBinding((RelativeLayout) rootView, binding_actionBar,
            appBarLayout, btnSave, busImage, frmLayout, editContactNum, editDriverName,
            editRoute, editSchoolName, mainLayout, progress, removeProfilePic, topLayout,
            uploadImageBtn, uploadImageLayout);
      }
    }
    // For example, if btnSave is absent, id still equals R.id.btnSave and the message ends with
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException from bind and from both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
