/*
 * Looks up each widget of the Visitors screen in a root view and stores it into the matching field
 * of a Visitors instance, then clears those fields again in unbind. The constructor uses
 * ButterKnife's required lookups, which throw if an id is absent from the view tree or the view is
 * not of the requested class, so a layout missing any of these ids fails at bind time instead of
 * leaving a null field. The only state is the target reference, which unbind sets to null so that
 * a second unbind can be detected.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class Visitors_ViewBinding implements Unbinder {
  /**
   * Holds the screen being filled; it becomes null after unbind, and that null is the only record
   * that the bindings were already cleared.
   */
  private com.cymevo.acr.features.VisitorManagment.Visitors target;

  /**
   * source is the root of the view tree searched for every id below; target must already have its
   * layout inflated into source, or the first required lookup throws.
   */
  public Visitors_ViewBinding(com.cymevo.acr.features.VisitorManagment.Visitors target,
      View source) {
    this.target = target;

    // The quoted text names the target field and only appears in the exception message when the id
    // is missing or the view has another type.
    target.pastVisitorListView = Utils.findRequiredViewAsType(source, R.id.pastVisitorList, "field 'pastVisitorListView'", RecyclerView.class);
    target.inviteOption = Utils.findRequiredViewAsType(source, R.id.inviteOption, "field 'inviteOption'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HexLoader.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backButton'", LinearLayout.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageView.class);
    target.backBtnText = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnText'", TextView.class);
    target.dateFilter = Utils.findRequiredViewAsType(source, R.id.dateFilter, "field 'dateFilter'", LinearLayout.class);
    target.selectedDateFilterTxt = Utils.findRequiredViewAsType(source, R.id.selectedDateFilterTxt, "field 'selectedDateFilterTxt'", RelativeLayout.class);
    target.selectedDate = Utils.findRequiredViewAsType(source, R.id.selectedDate, "field 'selectedDate'", TextView.class);
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.resetBtn, "field 'resetBtn'", TextView.class);
    target.addVisitorsBtn = Utils.findRequiredViewAsType(source, R.id.addVisitor, "field 'addVisitorsBtn'", LottieAnimationView.class);
    target.inviteServiceBtn = Utils.findRequiredViewAsType(source, R.id.inviteServiceBtn, "field 'inviteServiceBtn'", LinearLayout.class);
    target.inviteDeliveryBtn = Utils.findRequiredViewAsType(source, R.id.inviteDelivery, "field 'inviteDeliveryBtn'", LinearLayout.class);
    target.inviteCabBtn = Utils.findRequiredViewAsType(source, R.id.inviteCab, "field 'inviteCabBtn'", LinearLayout.class);
    target.inviteGuestBtn = Utils.findRequiredViewAsType(source, R.id.inviteGuest, "field 'inviteGuestBtn'", LinearLayout.class);
    // Stored as a plain View with no type check, because this lookup takes no class argument;
    // addVisitorClickable below is bound the same way.
    target.no_visitors = Utils.findRequiredView(source, R.id.no_visitors, "field 'no_visitors'");
    target.swipeUpRefresh = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'swipeUpRefresh'", SwipeRefreshLayout.class);
    target.addVisitorClickable = Utils.findRequiredView(source, R.id.addVisitorClickable, "field 'addVisitorClickable'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // Field and id names differ here (tviewtoolbarTitle is read from visitorsLabel, cancelSearch
    // from imageview_close_auto_suggest), so renaming one in the layout does not rename the other.
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.visitorsLabel, "field 'tviewtoolbarTitle'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", CardView.class);
    target.edittextSearch = Utils.findRequiredViewAsType(source, R.id.edittext_search, "field 'edittextSearch'", EditText.class);
    target.cancelSearch = Utils.findRequiredViewAsType(source, R.id.imageview_close_auto_suggest, "field 'cancelSearch'", ImageView.class);
    target.loadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loadingPage'", LoadingPage.class);
  }

    @Override
    public void unbind() {
        // The reference is copied to a local and the field nulled before the views are cleared, so
        // the null check below sees a cleared binding even if clearing were interrupted.
        com.cymevo.acr.features.VisitorManagment.Visitors target = this.target;
        // Calling unbind a second time on the same binding throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the screen's references to the views, so after unbind any code
        // in Visitors that touches these fields gets a NullPointerException.
        target.pastVisitorListView = null;
        target.inviteOption = null;
        target.progress = null;
        target.backButton = null;
        target.searchButton = null;
        target.backBtnText = null;
        target.dateFilter = null;
        target.selectedDateFilterTxt = null;
        target.selectedDate = null;
        target.resetBtn = null;
        target.addVisitorsBtn = null;
        target.inviteServiceBtn = null;
        target.inviteDeliveryBtn = null;
        target.inviteCabBtn = null;
        target.inviteGuestBtn = null;
        target.no_visitors = null;
        target.swipeUpRefresh = null;
        target.addVisitorClickable = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.tviewtoolbarTitle = null;
        target.searchLayout = null;
        target.edittextSearch = null;
        target.cancelSearch = null;
        target.loadingPage = null;
    }
}
