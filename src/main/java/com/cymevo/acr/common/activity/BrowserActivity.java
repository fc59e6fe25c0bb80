/*
 * In-app web viewer that loads an address passed as an extra, shows the page title and current
 * address in its header, and offers share, close and a popup menu. startWithUrl and startWithUri
 * put the address under "keyWebUrl", and onCreate also accepts "url". The WebChromeClient feeds
 * load progress and titles to the header. The WebViewClient keeps navigation inside the WebView
 * and updates the url and title fields that sharing, copy link and open in browser read. Back
 * first walks the WebView history before leaving the activity.
 */
package com.cymevo.acr.common.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.LineProgressBar;
import com.cymevo.util.ShareUtils;

public class BrowserActivity extends BaseActivity implements ActivityCallback, View.OnClickListener {

    WebView webView;
    LineProgressBar progressBar;
    TextView urlTitleView, urlDescView;
    /**
     * Current page address, replaced on every page start and finish, so copy, share and open in
     * browser use the latest page rather than the launch address.
     */
    String url;
    /**
     * Last known page title. It is null until one arrives, and then sharing leaves out the
     * subject.
     */
    String title;

    /**
     * Builds a new popup on each open. The back and forward icons are disabled and dimmed to alpha
     * 0.3 when the WebView has no history in that direction. Every handled click dismisses the
     * popup afterwards.
     */
    private void showMenuPopup() {
        final ImageView menuIcon = (ImageView) findViewById(R.id.header_menu_icon);
        menuIcon.setImageResource(R.drawable.acr_icon_three_dots_menu);

        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.acr_popup_browser_menu, null);
        // A focusable popup with a transparent background, combined with outside touch, lets a tap
        // outside dismiss it.
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.menu_copy_link:
                        android.content.ClipboardManager clipboard =
                                (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("URL", url);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(BrowserActivity.this, R.string.browser_link_copy_msg, Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.menu_open_in_browser:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        break;
                    case R.id.browser_action_back:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                        break;
                   case R.id.browser_action_forward:
                        if (webView.canGoForward()) {
                            webView.goForward();
                        }
                        break;
                }
                popupWindow.dismiss();
            }
        };

        View forwardIcon = popupView.findViewById(R.id.forward_icon);
        View backIcon = popupView.findViewById(R.id.back_icon);

        forwardIcon.setEnabled(webView.canGoForward());
        forwardIcon.setAlpha(webView.canGoForward() ? 1.0f : 0.3f);

        backIcon.setEnabled(webView.canGoBack());
        backIcon.setAlpha(webView.canGoBack() ? 1.0f : 0.3f);

        popupView.findViewById(R.id.browser_action_forward).setOnClickListener(onClickListener);
        popupView.findViewById(R.id.browser_action_back).setOnClickListener(onClickListener);
        popupView.findViewById(R.id.menu_copy_link).setOnClickListener(onClickListener);
        popupView.findViewById(R.id.menu_open_in_browser).setOnClickListener(onClickListener);
        // Taps on the popup body go to the same listener. Its id matches no case, so such a tap
        // only dismisses the popup.
        popupView.setOnClickListener(onClickListener);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuIcon.setImageResource(R.drawable.acr_icon_three_dots_menu);

            }
        });
        // Anchored at the root's top-right corner. The y offset is one and a half header heights
        // minus the progress bar height, e.g. a 100 px header and a 4 px bar give 150 - 4 = 146
        // px.
        popupWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.browser_menu_popup_margin_right),
                (int) (findViewById(R.id.header_layout).getHeight() * 1.5f) - (int) getResources().getDimension(R.dimen.browser_progress_bar_height ));
    }

    /**
     * Delegates to startWithUrl with the URI's string form.
     */
    public static void startWithUri(Context context, Uri uri) {
        startWithUrl(context, uri.toString());
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("keyWebUrl", url);
        context.startActivity(intent);
    }

    /**
     * Browser-style back: steps back through page history while possible, otherwise closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_link:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                if (null != title) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                intent.putExtra(Intent.EXTRA_TEXT, url);

                ShareUtils.share(BrowserActivity.this, intent, getString(R.string.glynk_content_share_title));
                break;
            case R.id.close_browser:
                finish();
                break;
            case R.id.header_menu:
                showMenuPopup();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_browser);

        // Prefers "keyWebUrl", as set by startWithUrl, and falls back to "url"; both lookups
        // default to an empty string.
        url = getIntent().getExtras().getString("keyWebUrl", "");
        if (url == null || url.isEmpty()) {
            url = getIntent().getExtras().getString("url", "");
        }

        // With no address the user sees a "bad request" toast and the activity finishes.
        if (url == null || url.isEmpty()) {
            Toast.makeText(this, "bad request", Toast.LENGTH_SHORT).show();
            finish();
        }
        progressBar = (LineProgressBar) findViewById(R.id.progress_bar);
        urlTitleView = (TextView) findViewById(R.id.url_title);
        urlDescView = (TextView) findViewById(R.id.url_desc);
        webView = (WebView) findViewById(R.id.webView);

        // JavaScript, DOM storage, a wide viewport with overview mode and built-in zoom let
        // ordinary mobile and desktop pages run and scale.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        findViewById(R.id.header_menu).setOnClickListener(this);
        findViewById(R.id.share_link).setOnClickListener(this);
        findViewById(R.id.close_browser).setOnClickListener(this);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress only moves up within a load, so a lower reported value never pulls the
                // bar back. onPageStarted resets it to 1 for each new page.
                if ((progressBar.getProgress()) < newProgress) {
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped so the header keeps its previous text.
                if (!TextUtils.isEmpty(title)) {
                    BrowserActivity.this.title = title;
                    urlTitleView.setText(title);
                }
            }

        });
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Unlike onReceivedTitle, this takes the WebView's title as it is, even when
                // empty.
                title = view.getTitle();
                urlTitleView.setText(title);
                BrowserActivity.this.url = url;
                urlDescView.setText(url);
                // The bar is hidden once the page finishes, and onPageStarted shows it again for
                // the next load.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(1);
                BrowserActivity.this.url = url;
                urlDescView.setText(url);
            }
        });

        // Placeholder header text until the first title arrives.
        urlTitleView.setText("about|blank");
        urlDescView.setText(url);
    }
}
