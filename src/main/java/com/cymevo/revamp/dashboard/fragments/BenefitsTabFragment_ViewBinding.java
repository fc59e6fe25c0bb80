package com.cymevo.revamp.dashboard.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class BenefitsTabFragment_ViewBinding implements Unbinder {
    public BenefitsTabFragment_ViewBinding(BenefitsTabFragment target, View source) {
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    }
}
