/*
 * Gives typed access to the views of the add-vaccination-details screen, built either by inflating
 * the layout or by binding an existing view tree. bind walks the required IDs in a fixed order. It
 * turns the header, date-field, vaccine-field and switch sub-layouts into their own binding
 * objects. Once all are found, it passes everything to the private constructor. The first missing
 * ID stops the walk and is reported by name in a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;

/**
 * All fields are final and set once, so a binding always reflects the tree it was bound to.
 */
public final class ActivityAddVaccinationDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAddPhoto;

  @NonNull
  public final REditTextComponantBinding customDateLayout;

  /**
   * Nested binding for the heading sub-layout, whose own fields reach the views inside it.
   */
  @NonNull
  public final ScreenHeadingLayoutBinding header;

  @NonNull
  public final RelativeLayout layoutMedia;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final LinearLayout textViewEmpty;

  /**
   * todayLayout and yesterdayLayout use a switch-component binding, unlike the edit-text bindings
   * used for the date and vaccine fields.
   */
  @NonNull
  public final RSwitchComponantBinding todayLayout;

  @NonNull
  public final ImageView userProfile;

  @NonNull
  public final REditTextComponantBinding vaccineBrand;

  @NonNull
  public final REditTextComponantBinding vaccineDoseNumber;

  @NonNull
  public final RSwitchComponantBinding yesterdayLayout;

  /**
   * Called only from bind, after all lookups succeeded. It receives views such as buttonlayout and
   * dateTitle as well, but stores only the root and the views exposed as fields.
   */
  private ActivityAddVaccinationDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout buttonlayout, @NonNull Button buttonAddPhoto,
      @NonNull TextView dateTitle, @NonNull REditTextComponantBinding customDateLayout,
      @NonNull RelativeLayout dateLayout, @NonNull TextView photoTitle,
      @NonNull ScreenHeadingLayoutBinding header, @NonNull RelativeLayout layoutMedia,
      @NonNull RelativeLayout mediaContents, @NonNull TextView nameTextview,
      @NonNull TextView vaccineAdministeredByTitle, @NonNull RelativeLayout progress,
      @NonNull TextView submitBtn, @NonNull LinearLayout textViewEmpty,
      @NonNull TextView textViewEmptyText, @NonNull RSwitchComponantBinding todayLayout,
      @NonNull ImageView userProfile, @NonNull TextView vaccinenameTextview,
      @NonNull REditTextComponantBinding vaccineBrand,
      @NonNull REditTextComponantBinding vaccineDoseNumber,
      @NonNull RelativeLayout vaccineDoseView, @NonNull RelativeLayout vaccineView,
      @NonNull TextView vaccineAdministeredBy, @NonNull RSwitchComponantBinding yesterdayLayout) {
    this.rootView = rootView;
    this.buttonAddPhoto = buttonAddPhoto;
    this.customDateLayout = customDateLayout;
    this.header = header;
    this.layoutMedia = layoutMedia;
    this.nameTextview = nameTextview;
    this.progress = progress;
    this.submitBtn = submitBtn;
    this.textViewEmpty = textViewEmpty;
    this.todayLayout = todayLayout;
    this.userProfile = userProfile;
    this.vaccineBrand = vaccineBrand;
    this.vaccineDoseNumber = vaccineDoseNumber;
    this.yesterdayLayout = yesterdayLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddVaccinationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is inflated without parent layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddVaccinationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root itself. A given parent
    // only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_add_vaccination_details, parent, false);
    // A true flag with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddVaccinationDetailsBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so after a break it names the view that was not found.
    int id;
    // Labeled block that sends every failed null check to the throw below; completing it returns
    // the binding. Order decides which ID is reported: if dateTitle and header were both missing,
    // dateTitle, checked first, would appear in the message.
    missingId: {
      id = R.id.buttonlayout;
      RelativeLayout buttonlayout = (RelativeLayout) rootView.findViewById(id);
      if (buttonlayout == null) {
        break missingId;
      }

      id = R.id.buttonAddPhoto;
      Button buttonAddPhoto = (Button) rootView.findViewById(id);
      if (buttonAddPhoto == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = (TextView) rootView.findViewById(id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.customDateLayout;
      View customDateLayout = rootView.findViewById(id);
      if (customDateLayout == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, which resolves the views inside
      // this sub-layout.
      REditTextComponantBinding binding_customDateLayout = REditTextComponantBinding.bind(customDateLayout);

      id = R.id.dateLayout;
      RelativeLayout dateLayout = (RelativeLayout) rootView.findViewById(id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.photoTitle;
      TextView photoTitle = (TextView) rootView.findViewById(id);
      if (photoTitle == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      ScreenHeadingLayoutBinding binding_header = ScreenHeadingLayoutBinding.bind(header);

      id = R.id.layoutMedia;
      RelativeLayout layoutMedia = (RelativeLayout) rootView.findViewById(id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.mediaContents;
      RelativeLayout mediaContents = (RelativeLayout) rootView.findViewById(id);
      if (mediaContents == null) {
        break missingId;
      }

      id = R.id.nameTextview;
      TextView nameTextview = (TextView) rootView.findViewById(id);
      if (nameTextview == null) {
        break missingId;
      }

      id = R.id.vaccineAdministeredByTitle;
      TextView vaccineAdministeredByTitle = (TextView) rootView.findViewById(id);
      if (vaccineAdministeredByTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = (RelativeLayout) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = (TextView) rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      LinearLayout textViewEmpty = (LinearLayout) rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewEmptyText;
      TextView textViewEmptyText = (TextView) rootView.findViewById(id);
      if (textViewEmptyText == null) {
        break missingId;
      }

      id = R.id.todayLayout;
      View todayLayout = rootView.findViewById(id);
      if (todayLayout == null) {
        break missingId;
      }
      // The switch sub-layout is wrapped before the later lookups, so a missing ID further down
      // discards this nested binding along with the rest.
      RSwitchComponantBinding binding_todayLayout = RSwitchComponantBinding.bind(todayLayout);

      id = R.id.userProfile;
      ImageView userProfile = (ImageView) rootView.findViewById(id);
      if (userProfile == null) {
        break missingId;
      }

      id = R.id.vaccinenameTextview;
      TextView vaccinenameTextview = (TextView) rootView.findViewById(id);
      if (vaccinenameTextview == null) {
        break missingId;
      }

      id = R.id.vaccineBrand;
      View vaccineBrand = rootView.findViewById(id);
      if (vaccineBrand == null) {
        break missingId;
      }
      REditTextComponantBinding binding_vaccineBrand = REditTextComponantBinding.bind(vaccineBrand);

      id = R.id.vaccineDoseNumber;
      View vaccineDoseNumber = rootView.findViewById(id);
      if (vaccineDoseNumber == null) {
        break missingId;
      }
      REditTextComponantBinding binding_vaccineDoseNumber = REditTextComponantBinding.bind(vaccineDoseNumber);

      id = R.id.vaccineDoseView;
      RelativeLayout vaccineDoseView = (RelativeLayout) rootView.findViewById(id);
      if (vaccineDoseView == null) {
        break missingId;
      }

      id = R.id.vaccineView;
      RelativeLayout vaccineView = (RelativeLayout) rootView.findViewById(id);
      if (vaccineView == null) {
        break missingId;
      }

      // Uses the snake_case resource ID while the local variable is camel case; only the ID has to
      // match the layout.
      id = R.id.vaccine_administered_by;
      TextView vaccineAdministeredBy = (TextView) rootView.findViewById(id);
      if (vaccineAdministeredBy == null) {
        break missingId;
      }

      id = R.id.yesterdayLayout;
      View yesterdayLayout = rootView.findViewById(id);
      if (yesterdayLayout == null) {
        break missingId;
      }
      RSwitchComponantBinding binding_yesterdayLayout = RSwitchComponantBinding.bind(yesterdayLayout);

      // Reached only after every ID was found. The cast requires the top view of the tree to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ActivityAddVaccinationDetailsBinding((ConstraintLayout) rootView, buttonlayout,
          buttonAddPhoto, dateTitle, binding_customDateLayout, dateLayout, photoTitle,
          binding_header, layoutMedia, mediaContents, nameTextview, vaccineAdministeredByTitle,
          progress, submitBtn, textViewEmpty, textViewEmptyText, binding_todayLayout, userProfile,
          vaccinenameTextview, binding_vaccineBrand, binding_vaccineDoseNumber, vaccineDoseView,
          vaccineView, vaccineAdministeredBy, binding_yesterdayLayout);
    }
    // Converts the numeric ID into its resource name so the exception names the missing view
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
