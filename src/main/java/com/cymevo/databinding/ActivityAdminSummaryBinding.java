/*
 * Holds typed references to the views of the activity_admin_summary layout so callers avoid
 * repeated lookups. inflate builds the view tree from that layout resource, optionally adds it to
 * a parent, and hands the root to bind. bind looks up each required id under the root in a fixed
 * order, and the private constructor runs only once every one of them was found. A missing view
 * ends binding with a NullPointerException that names the id, and a root that is not a
 * LinearLayout fails the cast. Every field is final and set once, so a bound instance keeps
 * pointing at the same views for its whole life.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;

/**
 * Instances come only from inflate or bind, since the constructor is private; each public field is
 * non-null from construction onward, because bind refuses to build an object while any required
 * lookup came back null.
 */
public final class ActivityAdminSummaryBinding {
  /**
   * The layout's outermost view, stored after bind casts it to LinearLayout; getRoot hands back
   * this same object rather than a new view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout brodcastMain;

  @NonNull
  public final CardView cardSyncing;

  @NonNull
  public final LinearLayout complaintsMain;

  @NonNull
  public final ConstraintLayout facilitiesMain;

  @NonNull
  public final ConstraintLayout gateMain;

  /**
   * Holds a nested binding rather than a bare View: bind finds the included view by id and passes
   * it to NewToolBarBinding.bind, so callers reach the included layout through that object's
   * fields.
   */
  @NonNull
  public final NewToolBarBinding includeToolBar;

  @NonNull
  public final LinearLayout linearClosedComplaints;

  @NonNull
  public final ConstraintLayout maintainceMain;

  @NonNull
  public final ConstraintLayout memberFinMain;

  @NonNull
  public final ConstraintLayout membersMain;

  @NonNull
  public final ConstraintLayout meterUtilities;

  @NonNull
  public final ConstraintLayout moveInMain;

  @NonNull
  public final ConstraintLayout noticeMain;

  @NonNull
  public final ConstraintLayout pollingBoothMain;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtBrodCount;

  @NonNull
  public final TextView txtBrodScheduleLbl;

  @NonNull
  public final TextView txtComplaintsCount;

  @NonNull
  public final TextView txtComplaintsLbl;

  @NonNull
  public final TextView txtCreateNewBrod;

  @NonNull
  public final TextView txtFacilitiesCount;

  @NonNull
  public final TextView txtFacilitiesLbl;

  @NonNull
  public final TextView txtGatePassCount;

  @NonNull
  public final TextView txtGatePassLbl;

  @NonNull
  public final TextView txtLvl1Count;

  @NonNull
  public final TextView txtLvl2Count;

  @NonNull
  public final TextView txtLvl3Count;

  @NonNull
  public final TextView txtMFinCount;

  @NonNull
  public final TextView txtMFinLbl;

  @NonNull
  public final TextView txtMLogs;

  @NonNull
  public final TextView txtMLogsCount;

  @NonNull
  public final TextView txtMLogsLbl;

  @NonNull
  public final TextView txtMembersCount;

  @NonNull
  public final TextView txtMembersLbl;

  @NonNull
  public final TextView txtMoveInCount;

  @NonNull
  public final TextView txtMoveInLbl;

  @NonNull
  public final TextView txtNewCompaint;

  @NonNull
  public final TextView txtNoticeCount;

  @NonNull
  public final TextView txtNoticeLbl;

  @NonNull
  public final TextView txtPBoothCount;

  @NonNull
  public final TextView txtPBoothLbl;

  /**
   * Receives every view bind requires, in the order bind passes them, but keeps only those with a
   * public field; the cards, headers and textView parameters are checked for presence in bind yet
   * not stored. Arguments are matched by position, and many neighbours share a type, so a swap
   * between two TextView arguments would still compile; keep this list and the call in bind
   * aligned. Parameter names do not always match the argument names: txtFFLbl arrives as
   * textView6, the gate pass card as cardView10, and txtSChairHeader as unnamedView.
   */
  private ActivityAdminSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout brodcastMain, @NonNull CardView cardView,
      @NonNull CardView cardView2, @NonNull CardView cardView3, @NonNull CardView cardView4,
      @NonNull CardView cardView5, @NonNull CardView cardView6, @NonNull CardView cardView7,
      @NonNull CardView cardView8, @NonNull CardView cardView9, @NonNull CardView cardSyncing,
      @NonNull CardView cardView10, @NonNull LinearLayout complaintsMain,
      @NonNull ConstraintLayout facilitiesMain, @NonNull ConstraintLayout gateMain,
      @NonNull NewToolBarBinding includeToolBar, @NonNull LinearLayout linearClosedComplaints,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout maintainceMain,
      @NonNull ConstraintLayout memberFinMain, @NonNull ConstraintLayout membersMain,
      @NonNull ConstraintLayout meterUtilities, @NonNull ConstraintLayout moveInMain,
      @NonNull ConstraintLayout noticeMain, @NonNull ConstraintLayout pollingBoothMain,
      @NonNull FrameLayout progress, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView txtBrodCount,
      @NonNull TextView txtBrodScheduleLbl, @NonNull TextView txtComplaintsCount,
      @NonNull TextView txtComplaintsLbl, @NonNull TextView txtCreateNewBrod,
      @NonNull TextView textView6, @NonNull TextView txtFacilitiesCount,
      @NonNull TextView txtFacilitiesLbl, @NonNull TextView txtGatePassCount,
      @NonNull TextView txtGatePassLbl, @NonNull TextView textView7, @NonNull TextView txtLvl1Count,
      @NonNull TextView textView8, @NonNull TextView txtLvl2Count, @NonNull TextView textView9,
      @NonNull TextView txtLvl3Count, @NonNull TextView textView10, @NonNull TextView txtMFinCount,
      @NonNull TextView txtMFinLbl, @NonNull TextView txtMLogs, @NonNull TextView txtMLogsCount,
      @NonNull TextView txtMLogsLbl, @NonNull TextView textView11,
      @NonNull TextView txtMembersCount, @NonNull TextView txtMembersLbl,
      @NonNull TextView txtMoveInCount, @NonNull TextView txtMoveInLbl,
      @NonNull TextView txtNewCompaint, @NonNull TextView txtNoticeCount,
      @NonNull TextView txtNoticeLbl, @NonNull TextView textView12, @NonNull TextView txtPBoothCount,
      @NonNull TextView txtPBoothLbl, @NonNull View unnamedView) {
    // Fields are assigned by name from the parameters; adding a view means keeping four places in
    // step: a field, a parameter here, a lookup in bind, and an argument in bind's constructor
    // call.
    this.rootView = rootView;
    this.brodcastMain = brodcastMain;
    this.cardSyncing = cardSyncing;
    this.complaintsMain = complaintsMain;
    this.facilitiesMain = facilitiesMain;
    this.gateMain = gateMain;
    this.includeToolBar = includeToolBar;
    this.linearClosedComplaints = linearClosedComplaints;
    this.maintainceMain = maintainceMain;
    this.memberFinMain = memberFinMain;
    this.membersMain = membersMain;
    this.meterUtilities = meterUtilities;
    this.moveInMain = moveInMain;
    this.noticeMain = noticeMain;
    this.pollingBoothMain = pollingBoothMain;
    this.progress = progress;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtBrodCount = txtBrodCount;
    this.txtBrodScheduleLbl = txtBrodScheduleLbl;
    this.txtComplaintsCount = txtComplaintsCount;
    this.txtComplaintsLbl = txtComplaintsLbl;
    this.txtCreateNewBrod = txtCreateNewBrod;
    this.txtFacilitiesCount = txtFacilitiesCount;
    this.txtFacilitiesLbl = txtFacilitiesLbl;
    this.txtGatePassCount = txtGatePassCount;
    this.txtGatePassLbl = txtGatePassLbl;
    this.txtLvl1Count = txtLvl1Count;
    this.txtLvl2Count = txtLvl2Count;
    this.txtLvl3Count = txtLvl3Count;
    this.txtMFinCount = txtMFinCount;
    this.txtMFinLbl = txtMFinLbl;
    this.txtMLogs = txtMLogs;
    this.txtMLogsCount = txtMLogsCount;
    this.txtMLogsLbl = txtMLogsLbl;
    this.txtMembersCount = txtMembersCount;
    this.txtMembersLbl = txtMembersLbl;
    this.txtMoveInCount = txtMoveInCount;
    this.txtMoveInLbl = txtMoveInLbl;
    this.txtNewCompaint = txtNewCompaint;
    this.txtNoticeCount = txtNoticeCount;
    this.txtNoticeLbl = txtNoticeLbl;
    this.txtPBoothCount = txtPBoothCount;
    this.txtPBoothLbl = txtPBoothLbl;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was passed to bind, so repeated calls refer to the one tree
    // that was bound.
    return rootView;
  }

  @NonNull
  public static ActivityAdminSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: with parent null and attachToParent false the root gets no layout
    // params from a parent and is not attached, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false even when a parent is given, so the inflater only uses parent
    // for layout params and returns the layout's own root, which is what bind needs; passing true
    // would return parent instead.
    View root = inflater.inflate(R.layout.activity_admin_summary, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants and returns null when nothing matches. Each
   * result is assigned to a typed local, so a view whose id exists but whose class differs fails
   * with a ClassCastException instead of the missing-view error below.
   */
  @NonNull
  public static ActivityAdminSummaryBinding bind(@NonNull View rootView) {
    // The first required view that is not found leaves the block with its id for the error below.
    int id;
    // The labeled block ends in a return, so the code after it runs only through a break; at that
    // point id holds the last id tried, which is the one that was absent.
    missingId: {
      id = R.id.brodcastMain;
      // brodcastMain is first in the search order, so a root that lacks every required view
      // reports this id.
      ConstraintLayout brodcastMain = rootView.findViewById(id);
      if (brodcastMain == null) {
        break missingId;
      }

      id = R.id.cardBrodcast;
      CardView cardBrodcast = rootView.findViewById(id);
      if (cardBrodcast == null) {
        break missingId;
      }

      id = R.id.cardComplaints;
      CardView cardComplaints = rootView.findViewById(id);
      if (cardComplaints == null) {
        break missingId;
      }

      // Lookups stop at the first gap: if both cardFF and txtMLogs were absent, the error names
      // cardFF and txtMLogs is never tried.
      id = R.id.cardFF;
      CardView cardFF = rootView.findViewById(id);
      if (cardFF == null) {
        break missingId;
      }

      id = R.id.cardFacilities;
      CardView cardFacilities = rootView.findViewById(id);
      if (cardFacilities == null) {
        break missingId;
      }

      id = R.id.cardMLogs;
      CardView cardMLogs = rootView.findViewById(id);
      if (cardMLogs == null) {
        break missingId;
      }

      id = R.id.cardMoveInImportant;
      CardView cardMoveInImportant = rootView.findViewById(id);
      if (cardMoveInImportant == null) {
        break missingId;
      }

      id = R.id.cardMoveins;
      CardView cardMoveins = rootView.findViewById(id);
      if (cardMoveins == null) {
        break missingId;
      }

      id = R.id.cardNotices;
      CardView cardNotices = rootView.findViewById(id);
      if (cardNotices == null) {
        break missingId;
      }

      id = R.id.cardSChair;
      CardView cardSChair = rootView.findViewById(id);
      if (cardSChair == null) {
        break missingId;
      }

      // One of the few cards kept as a field; the other cards found around it serve only as
      // presence checks.
      id = R.id.cardSyncing;
      CardView cardSyncing = rootView.findViewById(id);
      if (cardSyncing == null) {
        break missingId;
      }

      // The gate pass card is held in a local named cardView and lands in the constructor's
      // cardView10 parameter.
      id = R.id.cardGatePass;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.complaintsMain;
      LinearLayout complaintsMain = rootView.findViewById(id);
      if (complaintsMain == null) {
        break missingId;
      }

      id = R.id.facilitiesMain;
      ConstraintLayout facilitiesMain = rootView.findViewById(id);
      if (facilitiesMain == null) {
        break missingId;
      }

      id = R.id.gateMain;
      ConstraintLayout gateMain = rootView.findViewById(id);
      if (gateMain == null) {
        break missingId;
      }

      id = R.id.includeToolBar;
      // Fetched as a plain View because it is handed to a nested binding; the null check comes
      // first so a missing include is reported with this id.
      View includeToolBar = rootView.findViewById(id);
      if (includeToolBar == null) {
        break missingId;
      }
      // If the nested bind throws, that exception propagates straight out of this method rather
      // than through the missingId block.
      NewToolBarBinding binding_includeToolBar = NewToolBarBinding.bind(includeToolBar);

      id = R.id.linearClosedComplaints;
      LinearLayout linearClosedComplaints = rootView.findViewById(id);
      if (linearClosedComplaints == null) {
        break missingId;
      }

      // Required to exist even though no field exposes it; removing it from the layout makes bind
      // throw.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.maintainceMain;
      ConstraintLayout maintainceMain = rootView.findViewById(id);
      if (maintainceMain == null) {
        break missingId;
      }

      id = R.id.memberFinMain;
      ConstraintLayout memberFinMain = rootView.findViewById(id);
      if (memberFinMain == null) {
        break missingId;
      }

      id = R.id.membersMain;
      ConstraintLayout membersMain = rootView.findViewById(id);
      if (membersMain == null) {
        break missingId;
      }

      id = R.id.meterUtilities;
      ConstraintLayout meterUtilities = rootView.findViewById(id);
      if (meterUtilities == null) {
        break missingId;
      }

      id = R.id.moveInMain;
      ConstraintLayout moveInMain = rootView.findViewById(id);
      if (moveInMain == null) {
        break missingId;
      }

      id = R.id.noticeMain;
      ConstraintLayout noticeMain = rootView.findViewById(id);
      if (noticeMain == null) {
        break missingId;
      }

      id = R.id.pollingBoothMain;
      ConstraintLayout pollingBoothMain = rootView.findViewById(id);
      if (pollingBoothMain == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // textView4 through textView8 are presence checks only; they reach the constructor's
      // textView to textView5 parameters and are not stored.
      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.txtBrodCount;
      TextView txtBrodCount = rootView.findViewById(id);
      if (txtBrodCount == null) {
        break missingId;
      }

      id = R.id.txtBrodScheduleLbl;
      TextView txtBrodScheduleLbl = rootView.findViewById(id);
      if (txtBrodScheduleLbl == null) {
        break missingId;
      }

      id = R.id.txtComplaintsCount;
      TextView txtComplaintsCount = rootView.findViewById(id);
      if (txtComplaintsCount == null) {
        break missingId;
      }

      id = R.id.txtComplaintsLbl;
      TextView txtComplaintsLbl = rootView.findViewById(id);
      if (txtComplaintsLbl == null) {
        break missingId;
      }

      id = R.id.txtCreateNewBrod;
      TextView txtCreateNewBrod = rootView.findViewById(id);
      if (txtCreateNewBrod == null) {
        break missingId;
      }

      id = R.id.txtFFLbl;
      TextView txtFFLbl = rootView.findViewById(id);
      if (txtFFLbl == null) {
        break missingId;
      }

      id = R.id.txtFacilitiesCount;
      TextView txtFacilitiesCount = rootView.findViewById(id);
      if (txtFacilitiesCount == null) {
        break missingId;
      }

      id = R.id.txtFacilitiesLbl;
      TextView txtFacilitiesLbl = rootView.findViewById(id);
      if (txtFacilitiesLbl == null) {
        break missingId;
      }

      id = R.id.txtGatePassCount;
      TextView txtGatePassCount = rootView.findViewById(id);
      if (txtGatePassCount == null) {
        break missingId;
      }

      id = R.id.txtGatePassLbl;
      TextView txtGatePassLbl = rootView.findViewById(id);
      if (txtGatePassLbl == null) {
        break missingId;
      }

      // Each level header is looked up just before its count, mirroring the constructor's
      // textView7, txtLvl1Count, textView8, txtLvl2Count order.
      id = R.id.txtHeaderLevel1;
      TextView txtHeaderLevel1 = rootView.findViewById(id);
      if (txtHeaderLevel1 == null) {
        break missingId;
      }

      id = R.id.txtLvl1Count;
      TextView txtLvl1Count = rootView.findViewById(id);
      if (txtLvl1Count == null) {
        break missingId;
      }

      id = R.id.txtHeaderLevel2;
      TextView txtHeaderLevel2 = rootView.findViewById(id);
      if (txtHeaderLevel2 == null) {
        break missingId;
      }

      id = R.id.txtLvl2Count;
      TextView txtLvl2Count = rootView.findViewById(id);
      if (txtLvl2Count == null) {
        break missingId;
      }

      id = R.id.txtHeaderLevel3;
      TextView txtHeaderLevel3 = rootView.findViewById(id);
      if (txtHeaderLevel3 == null) {
        break missingId;
      }

      id = R.id.txtLvl3Count;
      TextView txtLvl3Count = rootView.findViewById(id);
      if (txtLvl3Count == null) {
        break missingId;
      }

      id = R.id.txtHeaderM;
      TextView txtHeaderM = rootView.findViewById(id);
      if (txtHeaderM == null) {
        break missingId;
      }

      id = R.id.txtMFinCount;
      TextView txtMFinCount = rootView.findViewById(id);
      if (txtMFinCount == null) {
        break missingId;
      }

      id = R.id.txtMFinLbl;
      TextView txtMFinLbl = rootView.findViewById(id);
      if (txtMFinLbl == null) {
        break missingId;
      }

      id = R.id.txtMLogs;
      TextView txtMLogs = rootView.findViewById(id);
      if (txtMLogs == null) {
        break missingId;
      }

      id = R.id.txtMLogsCount;
      TextView txtMLogsCount = rootView.findViewById(id);
      if (txtMLogsCount == null) {
        break missingId;
      }

      id = R.id.txtMLogsLbl;
      TextView txtMLogsLbl = rootView.findViewById(id);
      if (txtMLogsLbl == null) {
        break missingId;
      }

      id = R.id.txtMLogsSub;
      TextView txtMLogsSub = rootView.findViewById(id);
      if (txtMLogsSub == null) {
        break missingId;
      }

      id = R.id.txtMembersCount;
      TextView txtMembersCount = rootView.findViewById(id);
      if (txtMembersCount == null) {
        break missingId;
      }

      id = R.id.txtMembersLbl;
      TextView txtMembersLbl = rootView.findViewById(id);
      if (txtMembersLbl == null) {
        break missingId;
      }

      id = R.id.txtMoveInCount;
      TextView txtMoveInCount = rootView.findViewById(id);
      if (txtMoveInCount == null) {
        break missingId;
      }

      id = R.id.txtMoveInLbl;
      TextView txtMoveInLbl = rootView.findViewById(id);
      if (txtMoveInLbl == null) {
        break missingId;
      }

      id = R.id.txtNewCompaint;
      TextView txtNewCompaint = rootView.findViewById(id);
      if (txtNewCompaint == null) {
        break missingId;
      }

      id = R.id.txtNoticeCount;
      TextView txtNoticeCount = rootView.findViewById(id);
      if (txtNoticeCount == null) {
        break missingId;
      }

      id = R.id.txtNoticeLbl;
      TextView txtNoticeLbl = rootView.findViewById(id);
      if (txtNoticeLbl == null) {
        break missingId;
      }

      id = R.id.txtPBoothHeader;
      TextView txtPBoothHeader = rootView.findViewById(id);
      if (txtPBoothHeader == null) {
        break missingId;
      }

      id = R.id.txtPBoothCount;
      TextView txtPBoothCount = rootView.findViewById(id);
      if (txtPBoothCount == null) {
        break missingId;
      }

      id = R.id.txtPBoothLbl;
      TextView txtPBoothLbl = rootView.findViewById(id);
      if (txtPBoothLbl == null) {
        break missingId;
      }

      // Looked up as a plain View, not a TextView, so any view type with this id satisfies the
      // check; it is the last required lookup.
      id = R.id.txtSChairHeader;
      View txtSChairHeader = rootView.findViewById(id);
      if (txtSChairHeader == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast of rootView to LinearLayout throws a
      // ClassCastException if the layout's root has another type, and that failure bypasses the
      // missing-view message.
      return new ActivityAdminSummaryBinding((LinearLayout) rootView, brodcastMain, cardBrodcast,
          cardComplaints, cardFF, cardFacilities, cardMLogs, cardMoveInImportant, cardMoveins,
          cardNotices, cardSChair, cardSyncing, cardView, complaintsMain, facilitiesMain, gateMain,
          binding_includeToolBar, linearClosedComplaints, linearLayout, maintainceMain,
          memberFinMain, membersMain, meterUtilities, moveInMain, noticeMain, pollingBoothMain,
          progress, swipeRefreshLayout, textView4, textView5, textView6, textView7, textView8,
          txtBrodCount, txtBrodScheduleLbl, txtComplaintsCount, txtComplaintsLbl, txtCreateNewBrod,
          txtFFLbl, txtFacilitiesCount, txtFacilitiesLbl, txtGatePassCount, txtGatePassLbl,
          txtHeaderLevel1, txtLvl1Count, txtHeaderLevel2, txtLvl2Count, txtHeaderLevel3,
          txtLvl3Count, txtHeaderM, txtMFinCount, txtMFinLbl, txtMLogs, txtMLogsCount, txtMLogsLbl,
          txtMLogsSub, txtMembersCount, txtMembersLbl, txtMoveInCount, txtMoveInLbl, txtNewCompaint,
          txtNoticeCount, txtNoticeLbl, txtPBoothHeader, txtPBoothCount, txtPBoothLbl,
          txtSChairHeader);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry,
    // for example one ending in id/cardFF, so the message can be read without resolving the number
    // by hand.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null upholds bind's @NonNull result, so callers never receive
    // a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
