/*
 * Builds a page address from the user's login details in the "LoginScreen" preferences, then loads
 * it in a JavaScript-enabled WebView. Links followed inside the page load in the same WebView,
 * with a progress bar shown until each page finishes. Both the Up arrow and the back key finish
 * with RESULT_CANCELED.
 */
package com.cymevo;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.customviews.MultiThemeController;

public class BrowserActivity extends AppCompatActivity {
    WebView web_view;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Rewards");
        web_view = (WebView)findViewById(R.id.web_view);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences("LoginScreen", 0);

        String name = sharedPreferences.getString("user_name", "");
        String phone_number  = sharedPreferences.getString("user_mobile","0");
        String email_id = sharedPreferences.getString("user_email","");
        String project_name = sharedPreferences.getString("cname","");

        // The default argument covers a missing key, and this check also turns a stored empty
        // string into "0".
        if(phone_number == null || phone_number.length() == 0)
            phone_number = "0";

        // Each value goes through Uri.encode so that spaces and reserved characters cannot break
        // the query; for example, "A&B" is sent as "A%26B".
        String URL = "https://content.example/referral/?name="+Uri.encode(name)+"&phone="+Uri.encode(phone_number)+"&email="+Uri.encode(email_id)+"&project="+Uri.encode(project_name);
        WebViewClient client = new myWebClient();
        web_view.setWebViewClient(client);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl(URL);

        ViewGroup listViewRewardTypeContainer = (ViewGroup) findViewById(R.id.ly_browser_container);
        MultiThemeController.getInstance().ChangeColor(listViewRewardTypeContainer);
        MultiThemeController.getInstance().setStatusBarColour(BrowserActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up goes through onBackPressed so both exits set the same result; returning true
                // marks the item as handled.
                onBackPressed();
                return true;
            }
        }
        return false;
    }

    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        //Show loader on url load
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Shows the bar and loads the link in this same view. Returning true tells the WebView
            // the app has handled the navigation. onPageFinished hides the bar again.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }
}
