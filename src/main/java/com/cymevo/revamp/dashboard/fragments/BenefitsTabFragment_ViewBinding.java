/*
 * Binds the fragment's progress bar and WebView from the inflated layout by id and clears both on
 * unbind. Each lookup is required and type-checked, so a missing or mistyped view fails the
 * binding.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class BenefitsTabFragment_ViewBinding implements Unbinder {
    private BenefitsTabFragment target;

    public BenefitsTabFragment_ViewBinding(BenefitsTabFragment target, View source) {
        this.target = target;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    }

    @Override
    public void unbind() {
        BenefitsTabFragment target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.mWebview = null;
    }
}
