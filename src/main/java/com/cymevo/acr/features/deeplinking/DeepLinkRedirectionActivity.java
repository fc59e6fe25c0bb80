/*
 * Routes an incoming deep link URI to the matching screen and then finishes, so this activity
 * shows nothing of its own. A stored force-update flag is checked first and, when set, only the
 * update popup opens. Otherwise the first path segment picks the target: five informational pages
 * open in BrowserActivity without a login, while every other type needs a session and, for most
 * types, a stored is_staff value other than "1". Links that raise a NullPointerException or
 * IndexOutOfBoundsException fall back to the splash screen.
 */
package com.cymevo.acr.features.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.ACAndroidApplication;
import com.cymevo.SplashScreenActivity;
import com.cymevo.acr.appupdate.AppUpdatePopupActivity;
import com.cymevo.acr.common.activity.BrowserActivity;
import com.cymevo.acr.features.meetups.LiveMeetupActivity;
import com.cymevo.acr.features.offers.OffersDetailsActivity;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.rent.PropertiesList;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.session.UserSession;
import flow.gate.action.ActionGate;

import java.util.List;

public class DeepLinkRedirectionActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        SharedPreferences apkPrefs = this.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // Read from the same "LoginScreen" preferences as is_staff below and false when absent;
        // when true, the link itself is ignored.
        boolean forceFullUpdate = apkPrefs.getBoolean("is_force_update", false);
        if (forceFullUpdate) {
            ActionGate.getInstance().execute(this, () -> {
                // Started from the application object, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed for the start to be allowed.
                ACAndroidApplication.getInstance().startActivity(new Intent(context, AppUpdatePopupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("status_message", "").putExtra("is_force_update", true));
                overridePendingTransition(0, 0);
            });
        } else {
            try {
                // A launch without data gives a null URI, so the next getPathSegments call throws
                // NullPointerException and the catch opens the splash screen.
                Uri deepLinkUri = getIntent().getData();
                Bundle extras = getIntent().getExtras();
                List<String> deepLinkUriPathSegments = deepLinkUri.getPathSegments();

                if (deepLinkUriPathSegments.size() == 0) {
                    openSplashScreen();
                    finish();
                    return;
                }

                // Maps the five public pages to 0 to 4; any other first segment leaves -1 and goes
                // on to the login check. For example, /terms gives 2 and opens the browser.
                int fLinkPosition = -1;
                switch (deepLinkUriPathSegments.get(0)) {
                    case "about":
                        fLinkPosition = 0;
                        break;
                    case "learn_more":
                        fLinkPosition = 1;
                        break;
                    case "terms":
                        fLinkPosition = 2;
                        break;
                    case "privacy":
                        fLinkPosition = 3;
                        break;
                    case "verify_email":
                        fLinkPosition = 4;
                        break;
                }

                if (fLinkPosition == 0 || fLinkPosition == 1 || fLinkPosition == 2 || fLinkPosition == 3 || fLinkPosition == 4) {
                    //Open browser activity
                    BrowserActivity.startWithUri(this, deepLinkUri);
                    finish();
                    return;
                }

                if(!UserSession.isLoggedIn()){
                    openSplashScreen();
                    finish();
                    return;
                }

                String mDeepLinkType = deepLinkUriPathSegments.get(0);
                // Reading the second segment makes it required for every remaining type: /benefits
                // alone throws IndexOutOfBoundsException and ends at the splash screen.
                String mDeepLinkId = deepLinkUriPathSegments.get(1);
                SharedPreferences prefs = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                // Defaults to "0". For the staff-gated cases a value of "1" skips the redirect and
                // the activity just finishes.
                String isStaff = prefs.getString("is_staff", "0");
                switch (mDeepLinkType) {
                    case "smart_forum":
                        if (isStaff != null && !isStaff.equals("1")) {
                            openPostDetails(deepLinkUri);
                        }
                        break;
                    case "benefits":
                        Analytics.AnalyticsEvent analyticsDARConfig = Analytics.newEvent();
                        analyticsDARConfig.setName("Offers_OpenedFromExternalLink");
                        analyticsDARConfig.log();
                        if (isStaff != null && !isStaff.equals("1")) {
                            openOfferDetails(deepLinkUri);
                        }
                        break;
                    case "classifieds":
                        if (isStaff != null && !isStaff.equals("1")) {
                            Intent offersIntent = new Intent(getApplicationContext(), PropertiesList.class);
                            offersIntent.putExtra("launched_by_notif", true);
                            // The third segment is the classified id, so /classifieds/a/42 sends
                            // "42"; a two-segment link throws and opens the splash screen.
                            offersIntent.putExtra("classified_id", deepLinkUriPathSegments.get(2));
                            offersIntent.setData(deepLinkUri);
                            // Builds the back stack from the parent declared for PropertiesList,
                            // so back leads to that parent rather than out of the app.
                            TaskStackBuilder taskBuilder = TaskStackBuilder.create(this);
                            taskBuilder.addParentStack(PropertiesList.class);
                            taskBuilder.addNextIntent(offersIntent);
                            taskBuilder.startActivities();
                            finishActivity(15);
                        }
                        break;
                    case "groups":
                        if (isStaff != null && !isStaff.equals("1")) {
                            openMeetup(deepLinkUri);
                        }
                        break;
                    case "meetup":
                        redirectIfMissingGroup(mDeepLinkId, deepLinkUri);
                        break;
                    default:
                        openSplashScreen();
                        break;
                }

            } catch (NullPointerException e) {
                openSplashScreen();
            } catch (IndexOutOfBoundsException e) {
                openSplashScreen();
            }
        }
        // Reached on every path but the early returns, which finish themselves, so the activity
        // never stays on screen.
        finish();
    }

    private void redirectIfMissingGroup(String groupId, Uri deepLinkUri) {
        if (TextUtils.isEmpty(groupId)) {
            openSplashScreen();
        } else {
            openMeetup(deepLinkUri);
        }
    }

    private void openMeetup(Uri deepLinkUri) {
        String groupId = deepLinkUri.getQueryParameter("g_id");
        String path = deepLinkUri.getPath().toString();
        // The id is the last piece of the path split on "/": "/meetup/7/99" gives "", "meetup",
        // "7", "99", hence "99". split drops trailing empty pieces, so "/groups/5/" yields "5".
        String[] parts = path.split("/");
        String meetupId = "";
        if (parts != null) {
            meetupId = parts[parts.length - 1];
        }
        LiveMeetupActivity.startFromLink(this, meetupId, groupId);
    }

    private void openOfferDetails(Uri deepLinkUri) {
        // p_id becomes the category; the path id is only checked for emptiness, since the details
        // screen receives the whole URI. openPostDetails works the same way.
        String categoryId = deepLinkUri.getQueryParameter("p_id");
        String path = deepLinkUri.getPath().toString();
        String[] parts = path.split("/");
        String offerId = "";
        if (parts != null) {
            offerId = parts[parts.length - 1];
        }
        if (TextUtils.isEmpty(offerId)) {
            openSplashScreen();
        } else {
            OffersDetailsActivity.launchFromLink(this, categoryId, deepLinkUri);
        }
    }

    private void openPostDetails(Uri deepLinkUri) {
        String categoryId = deepLinkUri.getQueryParameter("p_id");
        String path = deepLinkUri.getPath().toString();
        String[] parts = path.split("/");
        String postId = "";
        if (parts != null) {
            postId = parts[parts.length - 1];
        }

        if (TextUtils.isEmpty(postId)) {
            openSplashScreen();
        } else {
            PostDetailActivity.launch(this, categoryId, deepLinkUri);
        }

    }

    private void openSplashScreen() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // If a splash screen is already in the task, the activities above it are closed before it
        // is shown again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
