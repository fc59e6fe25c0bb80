/*
 * Assigns the four view fields of TermsPrivacyHelpActivities from views found by id in the source
 * tree, and clears them in unbind. The required-view helpers throw if an id is missing or the
 * view's class differs, so a layout without web_view or loader_view fails when binding.
 */
package com.cymevo.acr.features.settings.miscellaneous;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class TermsPrivacyHelpActivities_ViewBinding implements Unbinder {
  private TermsPrivacyHelpActivities target;

  public TermsPrivacyHelpActivities_ViewBinding(TermsPrivacyHelpActivities target, View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtn'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
  }

    @Override
    public void unbind() {
        TermsPrivacyHelpActivities target = this.target;
        // Refuses a second unbind, because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerTitle = null;
        target.backBtn = null;
        target.mWebView = null;
        target.viewLoader = null;
    }
}
