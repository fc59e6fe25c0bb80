/*
 * Shows one of three web pages in a WebView, chosen by the "Option" int extra: 0 for terms of
 * service, 1 for privacy policy and 2 for help, each with a matching header title. A loader view
 * stays visible until the WebViewClient reports that a page has finished, and then the web view
 * replaces it. Links starting with tel: go to the dialer, and all other links load in place. An
 * exception while choosing or loading the page ends the screen with a toast.
 */
package com.cymevo.acr.features.settings.miscellaneous;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class TermsPrivacyHelpActivities extends BaseActivity implements ActivityCallback {

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.loader_view)
    LoadingPage viewLoader;

    @BindView(R.id.headerTitle)
    TextView headerTitle;

    @BindView(R.id.backBtnText)
    TextView backBtn;

    /**
     * Read from the intent in onCreate, and defaults to 0, the terms page, when the extra is
     * absent.
     */
    int option = 0;

    private void setupWebView() {
        mWebView.setWebViewClient(new WebViewClient() {

            // Returning true tells the WebView that the app handled the link, so it does not
            // navigate; returning false lets it load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer instead of loading in the web view
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page that finishes, including links followed inside the view, so
                // the loader stays hidden after the first load.
                viewLoader.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                Log.e("Web_View", "Load Finished");
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_terms_privacy_misc_layout);
        ButterKnife.bind(this);
        // Loader first and web view hidden, until onPageFinished swaps them.
        viewLoader.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);


        backBtn.setText("Settings");
        option = getIntent().getIntExtra("Option", 0);

        // Settings and clients are set before loadUrl below, so the first page already runs with
        // JavaScript and the tel: handling.
        mWebView.getSettings().setJavaScriptEnabled(true);
        setupWebView();

        // Any exception here, such as a device without a usable WebView component, shows the toast
        // and finishes the activity.
        try {
            String url = "";
            switch (option) {
                case 0:
                    headerTitle.setText(getString(R.string.terms_of_service_label));
                    url = "https://www.residentportal.example/terms-of-service";
                    break;
                case 1:
                    headerTitle.setText(getString(R.string.privacy_policy));
                    url = "https://www.residentportal.example/privacy-policy";
                    break;
                case 2:
                    headerTitle.setText(getString(R.string.help));
                    url = "https://help.residentportal.example";
                    break;
            }
            mWebView.loadUrl(url);
        } catch (Exception e) {
            Toast.makeText(TermsPrivacyHelpActivities.this, "Your device does not support web view component which is required for viewing notices. Please install this component to view notices.",
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
