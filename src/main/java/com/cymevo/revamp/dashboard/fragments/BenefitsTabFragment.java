/*
 * Shows a web page in a tab. onCreateView binds the views and reads a store URL, a deep link and a
 * token from the "LoginScreen" preferences. loadWebView then loads either the deep link with the
 * token or the store URL. Links followed inside the page load in the same WebView, with the
 * progress bar shown until the page finishes.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

public class BenefitsTabFragment extends Fragment {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webview)
    WebView mWebview;

    String app_bottom_action_store_url = "";
    String deep_link_uri;
    Context context;
    String token = "";


    public BenefitsTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_benefits_tab, viewGroup, false);
        ButterKnife.bind(this, view);
        // getActivity is null when the fragment is not attached. In that case the preferences are
        // skipped, the URL and token stay empty, deep_link_uri stays null, and loadWebView takes
        // the store URL branch.
        context = getActivity();

        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences prefs = context.getSharedPreferences("LoginScreen", 0);
            app_bottom_action_store_url = prefs.getString("app_bottom_action_store_url", "");
            deep_link_uri = prefs.getString("deep_link_uri", "");
            token = prefs.getString("app_token", "");
        }
        loadWebView();

        return view;
    }

    public void loadWebView() {
        mWebview.getSettings().setJavaScriptEnabled(true); // enable javascript
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);

        mWebview.setWebViewClient(new WebViewClient() {
            // Returning true after loadUrl keeps the navigation inside this WebView instead of
            // handing the link to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressBar.setVisibility(View.VISIBLE);
                Log.i("OffersSrevices", " Url for ANp :" + url.toString());
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // A stored deep link takes precedence over the default store page
        try {
            if (deep_link_uri != null && deep_link_uri.length() > 0) {
                // The token is appended with "&", so the stored link is expected to carry a query
                // already: a link ending in "?id=5" ends in "?id=5&token=abc".
                mWebview.loadUrl(deep_link_uri + "&token=" + token);
            } else {
                mWebview.loadUrl(app_bottom_action_store_url);
            }

            // The WebView is made visible only if the chosen loadUrl call returned without
            // throwing.
            mWebview.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

}
