/*
 * Copies views out of a source view tree into fields of a Covid19FeedActivity, and later clears
 * them again, through ButterKnife's Unbinder contract. The constructor looks up each required view
 * by resource id and assigns it to the matching field. Typed fields are cast to their declared
 * widget type. unbind() sets every one of those fields back to null and drops the target. The
 * constructor must therefore run before unbind(), and unbind() may run only once.
 */
package com.cymevo.acr.features.interests;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

import im.ene.toro.widget.Container;

public class Covid19FeedActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind(), and null afterwards marks
   * the bindings as cleared.
   */
  private Covid19FeedActivity target;

  /**
   * Every lookup here is a required one. ButterKnife's Utils throws IllegalStateException when an
   * id is absent from source or the view has the wrong type, and the quoted field name appears in
   * that message.
   */
  public Covid19FeedActivity_ViewBinding(Covid19FeedActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call returns the view already cast to the given class, so the
    // field can be used without a further cast.
    target.backBtnText = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnText'", TextView.class);
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageView.class);
    // findRequiredView without a class argument yields a plain View. This is used for fields that
    // only need View methods.
    target.btnNewPost = Utils.findRequiredView(source, R.id.btn_new_post, "field 'btnNewPost'");
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backButton'", LinearLayout.class);
    target.noFeed = Utils.findRequiredViewAsType(source, R.id.no_feed, "field 'noFeed'", TextView.class);
    target.swipeUpRefresh = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'swipeUpRefresh'", SwipeRefreshLayout.class);
    target.interestFeedList = Utils.findRequiredViewAsType(source, R.id.interestfeed_list, "field 'interestFeedList'", Container.class);
    target.viewInterestsBody = Utils.findRequiredView(source, R.id.interest_feed_body, "field 'viewInterestsBody'");
    target.spinnerLocation = Utils.findRequiredViewAsType(source, R.id.location_spinner, "field 'spinnerLocation'", AppCompatSpinner.class);
    target.valueConfirmed = Utils.findRequiredViewAsType(source, R.id.cases_confirmed_value, "field 'valueConfirmed'", TextView.class);
    target.valueActive = Utils.findRequiredViewAsType(source, R.id.active_cases_value, "field 'valueActive'", TextView.class);
    target.valueNewCases = Utils.findRequiredViewAsType(source, R.id.new_cases_value, "field 'valueNewCases'", TextView.class);
    target.valueRecovered = Utils.findRequiredViewAsType(source, R.id.recovered_cases_value, "field 'valueRecovered'", TextView.class);
    target.valueFatal = Utils.findRequiredViewAsType(source, R.id.fatal_cases_value, "field 'valueFatal'", TextView.class);
    target.valueLastUpdated = Utils.findRequiredViewAsType(source, R.id.last_updated_text, "field 'valueLastUpdated'", TextView.class);
    target.viewShareInfo = Utils.findRequiredView(source, R.id.share_info, "field 'viewShareInfo'");
    target.viewAskHelp = Utils.findRequiredView(source, R.id.ask_help, "field 'viewAskHelp'");
    target.rvCovidNews = Utils.findRequiredViewAsType(source, R.id.rv_covid_news, "field 'rvCovidNews'", RecyclerView.class);
    target.tvStatsSource = Utils.findRequiredViewAsType(source, R.id.stats_source, "field 'tvStatsSource'", TextView.class);
    target.viewGrayDot = Utils.findRequiredView(source, R.id.grey_dot, "field 'viewGrayDot'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.viewStatsSection = Utils.findRequiredView(source, R.id.stats_section, "field 'viewStatsSection'");
    target.viewNewsSection = Utils.findRequiredView(source, R.id.news_section, "field 'viewNewsSection'");
    target.viewPostsSection = Utils.findRequiredView(source, R.id.posts_section, "field 'viewPostsSection'");
    target.viewNoPostsSection = Utils.findRequiredView(source, R.id.no_posts_section, "field 'viewNoPostsSection'");
    target.viewShareHelpSection = Utils.findRequiredView(source, R.id.share_help_section, "field 'viewShareHelpSection'");
  }

    /**
     * Keeps the Unbinder contract of one release per binding. After this call the activity holds
     * none of these view references.
     */
    @Override
    public void unbind() {
        Covid19FeedActivity target = this.target;
        // A second call finds target already null and fails here, instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are. Any later call then hits the check above
        // even though the field writes below have not run yet.
        this.target = null;

        // Nulling each field drops the activity's references to views of the torn-down layout, so
        // those views are not kept reachable through the activity.
        target.backBtnText = null;
        target.viewLoader = null;
        target.searchButton = null;
        target.btnNewPost = null;
        target.backButton = null;
        target.noFeed = null;
        target.swipeUpRefresh = null;
        target.interestFeedList = null;
        target.viewInterestsBody = null;
        target.spinnerLocation = null;
        target.valueConfirmed = null;
        target.valueActive = null;
        target.valueNewCases = null;
        target.valueRecovered = null;
        target.valueFatal = null;
        target.valueLastUpdated = null;
        target.viewShareInfo = null;
        target.viewAskHelp = null;
        target.rvCovidNews = null;
        target.tvStatsSource = null;
        target.viewGrayDot = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.tviewtoolbarTitle = null;
        target.viewStatsSection = null;
        target.viewNewsSection = null;
        target.viewPostsSection = null;
        target.viewNoPostsSection = null;
        target.viewShareHelpSection = null;
    }
}
