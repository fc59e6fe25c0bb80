/*
 * Checks the payment card layout: bind verifies that each required child exists under its id and
 * has the expected widget type. If one is absent, it throws a NullPointerException naming the
 * first absent id. bind is the class's only public entry point, so the view tree must be built
 * elsewhere and passed in with a ConstraintLayout at its top. The returned binding declares no
 * fields or getters, and the private constructor has an empty body.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.cymevo.R;

public final class FragmentPaymentsCardBinding {
  /**
   * Parameter order must match the call in bind. The root ConstraintLayout arrives twice, as
   * rootView and as rootElement.
   */
  private FragmentPaymentsCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgStripeView, @NonNull TableLayout cardContainer,
      @NonNull ImageView imgStateIconView, @NonNull ConstraintLayout rootElement,
      @NonNull TextView txtTitle, @NonNull TextView txtSubtitle, @NonNull ImageView imgIcon,
      @NonNull LinearLayout layAmount, @NonNull LinearLayout layBadges, @NonNull TextView amountText,
      @NonNull TextView dateText, @NonNull TextView txtStatusEntry, @NonNull TextView txtDueDate,
      @NonNull TextView txtNoticePeriod, @NonNull TextView txtPaymentMethodLabel,
      @NonNull TextView txtPaymentNote, @NonNull TextView callToActionText,
      @NonNull View collectionHeaderDivider, @NonNull LinearLayout rightHandSidePill,
      @NonNull LinearLayout nameOfCollection) {
  }

  /**
   * rootView is cast to ConstraintLayout only after the first three lookups. A root of another
   * type therefore fails with ClassCastException once bgStripeView, cardContainer and
   * imgStateIconView have been found. If one of those three is absent, the missing-view error
   * comes first.
   */
  @NonNull
  public static FragmentPaymentsCardBinding bind(@NonNull View rootView) {
    // Looks up every required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bgStripeView;
      // Kept as plain View, like collectionHeaderDivider later on, so any widget class with this
      // id passes.
      View bgStripeView = rootView.findViewById(id);
      if (bgStripeView == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      // The cast requires a TableLayout under R.id.cardContainer; a view of another class throws
      // ClassCastException instead of the missing-view error.
      TableLayout cardContainer = (TableLayout) rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.imgStateIconView;
      ImageView imgStateIconView = (ImageView) rootView.findViewById(id);
      if (imgStateIconView == null) {
        break missingId;
      }

      // rootElement is the root itself, not a lookup, so it has no id and no null check. The
      // missing-view message can never name it.
      ConstraintLayout rootElement = (ConstraintLayout) rootView;

      id = R.id.txtTitle;
      TextView txtTitle = (TextView) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = (TextView) rootView.findViewById(id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = (ImageView) rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.layAmount;
      LinearLayout layAmount = (LinearLayout) rootView.findViewById(id);
      if (layAmount == null) {
        break missingId;
      }

      id = R.id.layBadges;
      LinearLayout layBadges = (LinearLayout) rootView.findViewById(id);
      if (layBadges == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = (TextView) rootView.findViewById(id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = (TextView) rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.txtStatusEntry;
      TextView txtStatusEntry = (TextView) rootView.findViewById(id);
      if (txtStatusEntry == null) {
        break missingId;
      }

      id = R.id.txtDueDate;
      TextView txtDueDate = (TextView) rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txtNoticePeriod;
      TextView txtNoticePeriod = (TextView) rootView.findViewById(id);
      if (txtNoticePeriod == null) {
        break missingId;
      }

      id = R.id.txtPaymentMethodLabel;
      TextView txtPaymentMethodLabel = (TextView) rootView.findViewById(id);
      if (txtPaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.txtPaymentNote;
      TextView txtPaymentNote = (TextView) rootView.findViewById(id);
      if (txtPaymentNote == null) {
        break missingId;
      }

      id = R.id.collectionHeaderDivider;
      View collectionHeaderDivider = rootView.findViewById(id);
      if (collectionHeaderDivider == null) {
        break missingId;
      }

      id = R.id.rightHandSidePill;
      LinearLayout rightHandSidePill = (LinearLayout) rootView.findViewById(id);
      if (rightHandSidePill == null) {
        break missingId;
      }

      id = R.id.nameOfCollection;
      LinearLayout nameOfCollection = (LinearLayout) rootView.findViewById(id);
      if (nameOfCollection == null) {
        break missingId;
      }

      // The single ConstraintLayout fills both the first parameter and the rootElement parameter.
      // The remaining arguments follow the constructor's order exactly.
      return new FragmentPaymentsCardBinding(rootElement, bgStripeView, cardContainer,
          imgStateIconView, rootElement, txtTitle, txtSubtitle, imgIcon, layAmount, layBadges,
          amountText, dateText, txtStatusEntry, txtDueDate, txtNoticePeriod,
          txtPaymentMethodLabel, txtPaymentNote, null, collectionHeaderDivider,
          rightHandSidePill, nameOfCollection);
    }
    // Reached only through a break, so id is always the failed lookup. getResourceName maps it to
    // its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
