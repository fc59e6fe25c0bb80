/*
 * Binds the view tree of r_add_rental_details into typed references. Both inflate overloads lead
 * to bind, which checks twenty-six ids in a fixed order. It hands the included header view to
 * TopHeaderLayoutBinding.bind and throws with the name of the first id it cannot resolve. Seven of
 * the checked views are kept as public fields, and getRoot returns the top RelativeLayout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is final and non-null after bind. Two are Switch, three are
 * TextInputEditText, one is a TextView and one is an ImageView, all found under the same root.
 */
public final class RAddRentalDetailsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch advanceSwitch;

  @NonNull
  public final TextInputEditText agreeEndEdittext;

  @NonNull
  public final TextInputEditText amtEdittext;

  @NonNull
  public final TextInputEditText duedateEdittext;

  @NonNull
  public final Switch postpmtSwitch;

  @NonNull
  public final TextView savebutton;

  @NonNull
  public final ImageView setreminbeforeImage;

  /**
   * Takes every checked view plus the header's nested binding, in the same order bind passes them.
   * The root arrives twice, as rootView and as rootLayout.
   */
  private RAddRentalDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addrentaldetailsHeader, @NonNull Switch advanceSwitch,
      @NonNull TextView advanceSwitchtext, @NonNull TextInputEditText agreeEndEdittext,
      @NonNull TextInputLayout agreeEndLayout, @NonNull TextInputEditText amtEdittext,
      @NonNull LinearLayout amtLayout, @NonNull RelativeLayout baseLayout,
      @NonNull View bottomLine, @NonNull RelativeLayout rootLayout,
      @NonNull TextInputLayout duedateLayout, @NonNull TextView duedateText,
      @NonNull TextInputEditText duedateEdittext, @NonNull TopHeaderLayoutBinding header,
      @NonNull TextView postpmRem, @NonNull TextView postpmReminderType,
      @NonNull TextView postpmSwitchhint, @NonNull Switch postpmtSwitch,
      @NonNull TextView postpmSwitchtext, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout sac, @NonNull TextView savebutton, @NonNull ScrollView scrollView,
      @NonNull TextView setrembefore, @NonNull ImageView setreminbeforeImage,
      @NonNull ImageView setreminbeforeNext, @NonNull RelativeLayout footerLayout) {
    this.rootView = rootView;
    this.advanceSwitch = advanceSwitch;
    this.agreeEndEdittext = agreeEndEdittext;
    this.amtEdittext = amtEdittext;
    this.duedateEdittext = duedateEdittext;
    this.postpmtSwitch = postpmtSwitch;
    this.savebutton = savebutton;
    this.setreminbeforeImage = setreminbeforeImage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent. Layout params declared on the layout's root element are then not
   * applied, and the root is never attached, so the caller must place getRoot() itself.
   */
  @NonNull
  public static RAddRentalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RAddRentalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned value as the inflated root. A non-null parent only supplies
    // layout params for it.
    View root = inflater.inflate(R.layout.r_add_rental_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout holding all twenty-six ids. Lookups stop at the first
   * failure, so only the first missing id is reported even when several are absent.
   */
  @NonNull
  public static RAddRentalDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // As in the other bind methods, break leaves the block with id still set to the lookup that
    // failed.
    missingId: {
      id = R.id.addrentaldetails_header;
      TextView addrentaldetailsHeader = rootView.findViewById(R.id.addrentaldetails_header);
      if (addrentaldetailsHeader == null) {
        break missingId;
      }

      id = R.id.advance_switch;
      Switch advanceSwitch = rootView.findViewById(R.id.advance_switch);
      if (advanceSwitch == null) {
        break missingId;
      }

      id = R.id.advance_switchtext;
      TextView advanceSwitchtext = rootView.findViewById(R.id.advance_switchtext);
      if (advanceSwitchtext == null) {
        break missingId;
      }

      id = R.id.agree_end_edittext;
      TextInputEditText agreeEndEdittext = rootView.findViewById(R.id.agree_end_edittext);
      if (agreeEndEdittext == null) {
        break missingId;
      }

      id = R.id.agreeEndLayout;
      TextInputLayout agreeEndLayout = rootView.findViewById(R.id.agreeEndLayout);
      if (agreeEndLayout == null) {
        break missingId;
      }

      id = R.id.amt_edittext;
      TextInputEditText amtEdittext = rootView.findViewById(R.id.amt_edittext);
      if (amtEdittext == null) {
        break missingId;
      }

      id = R.id.amtLayout;
      LinearLayout amtLayout = rootView.findViewById(R.id.amtLayout);
      if (amtLayout == null) {
        break missingId;
      }

      id = R.id.base_layout;
      RelativeLayout baseLayout = rootView.findViewById(R.id.base_layout);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(R.id.bottomLine);
      if (bottomLine == null) {
        break missingId;
      }

      // The root is cast instead of searched, so it is not among the checked ids and needs no id
      // update.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.duedateLayout;
      TextInputLayout duedateLayout = rootView.findViewById(R.id.duedateLayout);
      if (duedateLayout == null) {
        break missingId;
      }

      id = R.id.duedateText;
      TextView duedateText = rootView.findViewById(R.id.duedateText);
      if (duedateText == null) {
        break missingId;
      }

      id = R.id.duedate_edittext;
      TextInputEditText duedateEdittext = rootView.findViewById(R.id.duedate_edittext);
      if (duedateEdittext == null) {
        break missingId;
      }

      // The header is fetched as a plain View and then handed whole to
      // TopHeaderLayoutBinding.bind.
      id = R.id.header;
      View header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }
      // Any exception from TopHeaderLayoutBinding.bind propagates out of this method, and the
      // lookups after the header are then not reached.
      TopHeaderLayoutBinding headerBinding = TopHeaderLayoutBinding.bind(header);

      id = R.id.postpm_rem;
      TextView postpmRem = rootView.findViewById(R.id.postpm_rem);
      if (postpmRem == null) {
        break missingId;
      }

      id = R.id.postpmReminderType;
      TextView postpmReminderType = rootView.findViewById(R.id.postpmReminderType);
      if (postpmReminderType == null) {
        break missingId;
      }

      id = R.id.postpmSwitchhint;
      TextView postpmSwitchhint = rootView.findViewById(R.id.postpmSwitchhint);
      if (postpmSwitchhint == null) {
        break missingId;
      }

      id = R.id.postpmt_switch;
      Switch postpmtSwitch = rootView.findViewById(R.id.postpmt_switch);
      if (postpmtSwitch == null) {
        break missingId;
      }

      id = R.id.postpm_switchtext;
      TextView postpmSwitchtext = rootView.findViewById(R.id.postpm_switchtext);
      if (postpmSwitchtext == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sac;
      LinearLayout sac = rootView.findViewById(R.id.sac);
      if (sac == null) {
        break missingId;
      }

      // savebutton is assigned to a TextView, so a Button or any other TextView subclass under
      // this id passes, while a non-text view throws ClassCastException.
      id = R.id.savebutton;
      TextView savebutton = rootView.findViewById(R.id.savebutton);
      if (savebutton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setrembefore;
      TextView setrembefore = rootView.findViewById(R.id.setrembefore);
      if (setrembefore == null) {
        break missingId;
      }

      id = R.id.setreminbefore_image;
      ImageView setreminbeforeImage = rootView.findViewById(R.id.setreminbefore_image);
      if (setreminbeforeImage == null) {
        break missingId;
      }

      id = R.id.setreminbefore_next;
      ImageView setreminbeforeNext = rootView.findViewById(R.id.setreminbefore_next);
      if (setreminbeforeNext == null) {
        break missingId;
      }

      // footerLayout must be a RelativeLayout here. Being last, its check runs only after all
      // twenty-five earlier ids resolved.
      id = R.id.footerLayout;
      RelativeLayout footerLayout = rootView.findViewById(R.id.footerLayout);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when every view is non-null and the header is bound. headerBinding is passed
      // in place of the raw header view.
      return new RAddRentalDetailsBinding((RelativeLayout) rootView, addrentaldetailsHeader,
          advanceSwitch, advanceSwitchtext, agreeEndEdittext, agreeEndLayout, amtEdittext, amtLayout,
          baseLayout, bottomLine, rootLayout, duedateLayout, duedateText, duedateEdittext,
          headerBinding, postpmRem, postpmReminderType, postpmSwitchhint, postpmtSwitch,
          postpmSwitchtext, progressBar, sac, savebutton, scrollView, setrembefore,
          setreminbeforeImage, setreminbeforeNext, footerLayout);
    }
    // For example, a layout lacking progressBar leaves id equal to R.id.progressBar, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
