package com.cymevo.acr.features.tabscreen;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.CommunityInfo;
import com.cymevo.R;
import com.cymevo.acr.appupdate.AppUpdateCheckTask;
import com.cymevo.acr.appupdate.AppUpdatePopupActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.widgets.BlurView;
import com.cymevo.acr.custom.widgets.FooterPanel;
import com.cymevo.acr.features.ResumeEmail.AttentionActivity;
import com.cymevo.acr.features.groups.CreateGroupActivity;
import com.cymevo.acr.features.notifications.NotificationActivity;
import com.cymevo.acr.features.notifications.PopupMenuAdapter;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.search.GroupSearchActivity;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.acr.service.AcFirebaseMessagingService;
import com.cymevo.acr.service.GlynkFirebaseMessagingService;
import com.cymevo.bus.AppEvents;
import com.cymevo.core.events.ChatRequestEvent;
import com.cymevo.core.events.CloseSearchEvent;
import com.cymevo.core.events.CommunityChangedEvent;
import com.cymevo.core.events.MessageNotificationEvent;
import com.cymevo.core.events.NotificationCountEvent;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.helpers.ChatPermissions;
import com.cymevo.core.helpers.SessionTracker;
import com.cymevo.core.helpers.TrackerInitializer;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.animation.AnimatorEndAdapter;
import com.cymevo.data.AccessChecker;
import com.cymevo.data.AuthRepository;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.prefs.DevicePrefs;
import com.cymevo.qrCode.QRCodeScanActivity;
import com.cymevo.receivers.BroadcastObservable;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.sorting.SortOrderChangeEvent;
import com.cymevo.tracking.EventLogger;
import com.cymevo.util.ACBadgeView;
import com.cymevo.util.AppUtils;
import com.cymevo.util.NoNetworkActivity;
import com.cymevo.util.NotificationUtils;
import com.cymevo.util.ViewUtils;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Header callbacks arrive through HeaderBarListener. BroadcastObservable changes arrive through
 * Observer, but only between onResume and onPause. Clicks on the header bar and on both footer tab
 * items arrive through View.OnClickListener, and setupHeader wires all of them.
 */
public class TabScreenActivity extends BaseActivity implements View.OnClickListener, TabScreenHeaderBar.HeaderBarListener, Observer, ActivityCallback {

    /**
     * Both arrays hold index 0 = Interact and index 1 = Friends. getCurrentTabType, the pager
     * adapter, NotificationBubble and the DbHelper casts all rely on that order. Each instance has
     * its own, and setupTabs overwrites them. getCount reads tabItems.length, so both arrays must
     * stay the same length. Every lifecycle loop dereferences each entry, so they must be filled
     * before onStart.
     */
    public final TabItemView[] tabItems = new TabItemView[2];
    public final TabScreenView[] tabScreens = new TabScreenView[2];
    /**
     * Set to this activity in onCreate. checkAppUpdate, isAppVersionChanged, forceAppUpdate and
     * initServices read it, so they depend on onCreate having assigned it.
     */
    Context context;
    /**
     * onActivityResult compares requestCode against this value. It is static and not final, so
     * onActivityResult matches whatever value it holds at that moment.
     */
    public static int systemWindowAlertRequestCode = 5469;
    /**
     * The LoginScreen preferences file, opened in onCreate. Only onActivityResult writes through
     * this field; other methods reopen the same file with getSharedPreferences.
     */
    SharedPreferences prefs;
    ACBadgeView notificationBadge;
    /**
     * setupReceivers assigns these in onStart and unRegisterReceivers hands them to
     * unregisterReceiver in onStop, so each start registers new instances and each stop removes
     * them. createPostFailedHolder holds the CreatePostFailed receiver.
     */
    private BroadcastReceiver createPostStartReceiver, createPostFailedHolder, createPostSuccessReceiver, uploadProgressReceiver;
    /**
     * Written inside registerCreatePostFailedReceiver. After setupReceivers it refers to the same
     * receiver as createPostFailedHolder.
     */
    private BroadcastReceiver createPostFailedReceiver;
    /**
     * Created first thing in onCreate. selectTab posts its tab-indicator reset to this handler,
     * and setupTabs calls selectTab, so the handler has to exist before setupTabs runs.
     */
    private Handler uiHandler;
    @BindView(R.id.header_bar)
    TabScreenHeaderBar headerBar;
    @BindView(R.id.hbv_footer_tabs)
    BlurView hbvFooterTabs;
    @BindView(R.id.interact_tab_item)
    TabItemView interactTabItem;
    @BindView(R.id.friends)
    TabItemView friends;
    @BindView(R.id.footer_nav_bar)
    View footerNavBar;
    @BindView(R.id.button_footer_panel)
    LinearLayout buttonFooterPanel;
    @BindView(R.id.fl_footer_bg)
    FrameLayout flFooterBg;
    @BindView(R.id.fl_footer_divider)
    FrameLayout flFooterDivider;
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.welcome_lottie_anim)
    LottieAnimationView welcomeLottieAnim;
    @BindView(R.id.create_group_tooltip)
    CreateGroupToolTipCard createGroupToolTipCard;
    /**
     * The page shown last by selectTab; it is null until the first selectTab. onClick and
     * onBackPressed use it directly, so they rely on a tab having been selected.
     */
    public TabScreenView currentTabScreen;
    @BindView(R.id.footer_panel)
    FooterPanel footerPanel;
    @BindView(R.id.smart_topbar)
    SmartTopBar smartTopBar;
    FrameLayout chatBubbleView;
    /**
     * The bubble shown over the Friends footer tab. Each run of setupTabs replaces it, after first
     * removing the old bubble's view from content_view.
     */
    private NotificationBubble notificationBubble;
    /**
     * Rebuilt on every setupCommunitySwitcher call, which comes from onCreate, from
     * DashboardSyncTask and from a community-switch intent.
     */
    private ListPopupWindow communityPopup;
    private CommunityAdapter communityAdapter;
    /**
     * Entries read from the my_comm set, each expected in the form name=id. The TreeSet keeps them
     * in natural String order, and the popup's JSON array is built in that order.
     */
    TreeSet<String> communityNames;
    /**
     * Stays null until the delayed runnable in startTooltipAnimation has run. stopTooltipAnimation
     * cancels whatever animation it holds.
     */
    private TranslateAnimation animation;
    /**
     * Error text chosen by the failure branches of AllowedIdentifiersTask and written from its
     * background thread.
     */
    String communityError;
    ApiResponse allowedIdentifiersResponse;
    String communityName;
    /**
     * Stays true for 3000 ms after a back press reaches the exit branch of onBackPressed. A second
     * press inside that window sends the task to the back.
     */
    private boolean backPressedOnce = false;
    /**
     * Set when a community row is picked in the popup. The next onStart clears it and starts a
     * DataSyncTask.
     */
    private boolean switchedCommunity = false;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Kept so setupTabs can remove the listener it added on an earlier run before adding a new
     * one. Without that step, each rebuild would stack another listener, and a single page change
     * would reach several of them.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The same object as tabScreens[1]; refreshFriends uses it.
     */
    DbHelper friendsTab;
    /**
     * The same object as tabScreens[0]. The CreatePostSuccess receiver, onSortOrderChange and
     * showNewCountBubble call it directly.
     */
    InteractTabScreen interactTab;
    /**
     * Written to the weekOfYear preference when the system-window request returns RESULT_OK.
     */
    private int currentWeekOfYear = 0;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    /**
     * Reads the pager, not the selection state. Item 0 gives Interact and any other item gives
     * Friends, so a pager at position 1 reports Friends even before selectTab has run.
     */
    final TabItemView.TabType getCurrentTabType() {
        if (viewPager.getCurrentItem() != 0) {
            return TabItemView.TabType.Friends;
        } else {
            return TabItemView.TabType.Interact;
        }
    }

    /**
     * Passing true shows the create-group tooltip and its bounce only when isAppVersionChanged
     * reports an upgrade or the login count is 1. Passing false always hides the tooltip and
     * cancels the bounce. selectTab passes true for Friends and false for Interact.
     */
    private void updateTooltip(Boolean param) {
        if (param) {
            if (isAppVersionChanged() || UserSession.getLoginCount() == 1) {
                createGroupToolTipCard.setVisibleAnimated(true);
                startTooltipAnimation();
            }
        } else {
            createGroupToolTipCard.setVisibleAnimated(false);
            stopTooltipAnimation();
        }
    }

    /**
     * Registers a receiver for the CreatePostFailed action on the given manager and also stores it
     * in createPostFailedReceiver. The caller keeps the returned receiver so it can unregister it
     * later.
     */
    private BroadcastReceiver registerCreatePostFailedReceiver(androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        createPostFailedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cymevo.CreatePostFailed");
        localBroadcastManager.registerReceiver(createPostFailedReceiver, filter);

        return createPostFailedReceiver;
    }

    private BroadcastReceiver registerCreatePostStartReceiver(androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        createPostStartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cymevo.CreatePostStart");
        localBroadcastManager.registerReceiver(createPostStartReceiver, filter);

        return createPostStartReceiver;
    }

    private BroadcastReceiver registerCreatePostSuccessReceiver(androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        // This local hides the field of the same name, so the field is left untouched here.
        // setupReceivers stores the returned receiver in createPostSuccessReceiver.
        BroadcastReceiver createPostFailedHolder;

        createPostFailedHolder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs when a CreatePostSuccess broadcast arrives between onStart and onStop, and
                // tells the Interact page that a post was created.
                interactTab.onPostCreated();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cymevo.CreatePostSuccess");
        localBroadcastManager.registerReceiver(createPostFailedHolder, filter);

        return createPostFailedHolder;
    }

    /**
     * Picks its direction from footerPanel.isExpanded(), so it must run after the panel state has
     * changed. When expanded, both tab items fade to 0 and turn INVISIBLE at the end, the add icon
     * turns to -135 degrees and the footer button dims to 0.5. When collapsed, the tabs fade back
     * to 1 and turn VISIBLE, the icon returns to 90 degrees and the button returns to full
     * opacity. The rotations are absolute, so repeated calls do not add up.
     */
    private void animateFooterTabs(int animationInterval) {
        if (footerPanel.isExpanded()) {
            friends.animate().alpha(0).setDuration(animationInterval).setListener(new AnimatorEndAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    friends.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            interactTabItem.animate().alpha(0).setDuration(animationInterval).setListener(new AnimatorEndAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    interactTabItem.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });

            // setListener(null) clears any listener left on this view's animator, so an earlier
            // listener does not fire for this rotation.
            ivAdd.animate().rotation(-135f).setDuration(animationInterval).setInterpolator(new DecelerateInterpolator()).setListener(null);

            buttonFooterPanel.animate().alpha(0.5f).setDuration(animationInterval);
        } else {
            friends.animate().alpha(1).setDuration(animationInterval).setListener(new AnimatorEndAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    friends.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });

            interactTabItem.animate().alpha(1).setDuration(animationInterval).setListener(new AnimatorEndAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    interactTabItem.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });

            ivAdd.animate().rotation(90.0f).setDuration(animationInterval).setInterpolator(new DecelerateInterpolator()).setListener(null);

            buttonFooterPanel.animate().alpha(1.0f).setDuration(animationInterval);
        }
    }

    /**
     * Plays the intro only when the caller asks for it and KEY_WELCOME_SCREEN_SEEN is still false;
     * otherwise the view is hidden. The flag is committed before playback starts, so the intro
     * appears at most once per device, even if the app closes mid-animation.
     */
    private void showWelcomeAnimation(boolean showAnimation) {
        if (!DevicePrefs.getPreferences().getBoolean("KEY_WELCOME_SCREEN_SEEN", false) && showAnimation) {
            DevicePrefs.editor.putBoolean("KEY_WELCOME_SCREEN_SEEN", true).commit();
            welcomeLottieAnim.setVisibility(View.VISIBLE);

            welcomeLottieAnim.setAnimation(R.raw.acr_home_screen_anim);
            welcomeLottieAnim.loop(false);
            // The first run stops at frame 90. onAnimationEnd uses that frame to tell the first
            // segment from the second.
            welcomeLottieAnim.setMaxFrame(90);
            welcomeLottieAnim.playAnimation();

            welcomeLottieAnim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the first segment ends at frame 90, the background is dropped and the
                    // range is set to 91 to 104 for the next play. After that second segment, the
                    // frame is no longer 90, so the view is hidden. In both cases a tap replays
                    // the current range and logs Splash_Enter, which means only a tap starts the
                    // second segment.
                    if (welcomeLottieAnim.getFrame() == 90) {
                        welcomeLottieAnim.setBackground(null);
                        welcomeLottieAnim.setMinAndMaxFrame(91, 104);
                    } else {
                        welcomeLottieAnim.setVisibility(View.GONE);
                    }
                    welcomeLottieAnim.setOnClickListener(view -> {
                        welcomeLottieAnim.playAnimation();
                        Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                        analyticsEvent.setName("Splash_Enter");
                        analyticsEvent.log();
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            welcomeLottieAnim.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver registerUploadProgressReceiver(androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        BroadcastReceiver progressBarHolder;

        progressBarHolder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cymevo.UploadProgress");
        localBroadcastManager.registerReceiver(progressBarHolder, filter);

        return progressBarHolder;
    }

    /**
     * Logs in again in the background with the community id saved under comm_id. Its
     * publishProgress codes are: 0 for invalid credentials with error code 207, 2 for any other
     * exception, and 3 for no network. Invalid credentials with any other code publish nothing.
     */
    protected class LoginTask extends AsyncTask<String, String, Boolean> {

        /**
         * Both start empty. onPreExecute overwrites loginPrefsId, possibly with null when comm_id
         * is absent, and the generic catch fills errorMessage for the Crashlytics log.
         */
        String loginPrefsId = "", errorMessage = "";

        @Override
        protected Boolean doInBackground(String... args) {
            AuthRepository repository = new AuthRepository(TabScreenActivity.this);
            try {
                repository.login(loginPrefsId, false);
            } catch (InvalidLoginCredentials invalidLoginCredentials) {
                long errorCode = invalidLoginCredentials.getErrorCode();
                // Only code 207 is logged as Login_Failed and sent on to the terms screen. Any
                // other credential failure ends the task silently.
                if (errorCode == 207L) {
                    Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                    analyticsEvent.setName("Login_Failed");
                    analyticsEvent.addParam("failure_code", String.valueOf(errorCode));
                    analyticsEvent.addParam("failure_message", invalidLoginCredentials.getResponsemessage());
                    analyticsEvent.log();
                    publishProgress(new String[]{"0"});
                }
            } catch (NoNetworkConnException noNetworkConnException) {
                // Finishes any activity started from here with request code 15, before the
                // no-network screen is shown.
                finishActivity(15);
                publishProgress(new String[]{"3"});
            } catch (Exception e) {
                errorMessage = e.getMessage();
                publishProgress(new String[]{"2"});
            }
            // The return value goes unused, since onPostExecute only calls super; every outcome
            // travels through publishProgress instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Code 0 opens TermsAndConditions, with isComplexSwitch false, through ActionGate.
            // Code 2 shows a toast, logs the message and then runs the steps of code 3 as well.
            // Code 3 finishes this activity and opens NoNetworkActivity. For example, an
            // unexpected exception produces a toast, a Crashlytics log line and then the
            // no-network screen.
            int valueInt = Integer.parseInt(values[0]);

            switch (valueInt) {
                case 0:
                    Intent intent = new Intent(TabScreenActivity.this, TermsAndConditions.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                    // TermsAndConditions in the task, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isComplexSwitch", false);

                    flow.gate.action.ActionGate.getInstance().run(TabScreenActivity.this, () -> {
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    });

                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "Something went to wrong", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().log(errorMessage);
                    // falls through to the no-network screen
                case 3:
                    finish();
                    Intent errorIntent = new Intent(TabScreenActivity.this, NoNetworkActivity.class);
                    startActivity(errorIntent);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the id is in place when the login
            // starts.
            loginPrefsId = getApplication().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString(
                    "comm_id", null);
        }
    }

    /**
     * Registers the four local receivers. It is called from onStart and paired with
     * unRegisterReceivers in onStop. Calling it twice without a stop in between would leave the
     * earlier instances registered with no field pointing to them.
     */
    private void setupReceivers() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        createPostStartReceiver = registerCreatePostStartReceiver(lbm);
        createPostFailedHolder = registerCreatePostFailedReceiver(lbm);
        createPostSuccessReceiver = registerCreatePostSuccessReceiver(lbm);
        uploadProgressReceiver = registerUploadProgressReceiver(lbm);
    }

    /**
     * Passes whatever the four fields currently hold, so setupReceivers must have run since the
     * last call.
     */
    private void unRegisterReceivers() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(createPostStartReceiver);
        lbm.unregisterReceiver(createPostFailedHolder);
        lbm.unregisterReceiver(createPostSuccessReceiver);
        lbm.unregisterReceiver(uploadProgressReceiver);
    }

    /**
     * Serves the prebuilt page views instead of creating them. instantiateItem adds
     * tabScreens[pos] to the container and returns that view as the page key, and isViewFromObject
     * compares by identity. destroyItem only removes the view, so the page object survives in
     * tabScreens and can be added again.
     */
    class TabPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            TabScreenView tabScreen = tabScreens[pos];
            container.addView(tabScreen);
            return tabScreen;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // The title is the label of the tab type bound to the footer item at the same index.
            return tabItems[pos].getTabItem().getTab().label;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public int getCount() {
            return tabItems.length;
        }
    }

    /**
     * When a resume email is pending, waits 2000 ms, logs ResumeEmail_Shown and then asks
     * ActionGate to start AttentionActivity. DataSyncTask calls this after a successful sync.
     */
    private void scheduleResumeEmailAttention() {
        if (UserSession.isResumeEmailPending()) {
            // A new Handler binds to the looper of the calling thread. The call comes from
            // onProgressUpdate, which runs on the UI thread.
            Handler attentionHandler = new Handler();
            attentionHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                    analyticsEvent.setName("ResumeEmail_Shown");
                    analyticsEvent.log();

                    flow.gate.action.ActionGate.getInstance().run(TabScreenActivity.this, () ->
                    {
                        Intent i = new Intent(TabScreenActivity.this, AttentionActivity.class);
                        startActivity(i);
                    });
                }
            }, 2000);
        }
    }

    /**
     * Runs AppUpdateCheckTask on the shared thread pool, so it does not queue behind other
     * AsyncTasks on the serial executor. onNewIntent and a successful dashboard sync both call it.
     */
    private void checkAppUpdate() {
        new AppUpdateCheckTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Compares the appVersion stored in LoginScreen with the current version code. A missing value
     * reads as Integer.MIN_VALUE and counts as no change, so a first install returns false. For
     * example, stored 40 with current 41 gives true, and stored 41 with current 41 gives false.
     */
    private Boolean isAppVersionChanged() {
        int previousVersionCode;
        SharedPreferences previousPrefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);

        previousVersionCode = previousPrefs.getInt("appVersion", Integer.MIN_VALUE);

        return (previousVersionCode < AcFirebaseMessagingService.getAppVersionCode(context) && previousVersionCode != Integer.MIN_VALUE);
    }

    /**
     * Requests the unseen notification and message counts, then separately sets the Friends red
     * dot from the stored last launch date. onCreate calls this before saveLastLaunchTime, so the
     * date compared is the previous launch, not today.
     */
    private void fetchUnseenCounts() {
        ApiClient.getInstance().getNotificationService().getUnseenCounts(new ApiCallback<JsonElement>() {

            // Both start at 0, so a failed request still calls updateNotificationCount with 0, and
            // the header then reflects only the locally pending notifications.
            int unseenNotifications = 0, unseenMessages = 0;

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                updateNotificationCount(unseenNotifications);
            }

            @Override
            public void onSuccess(JsonElement body, Response<JsonElement> response) {
                // An invalid body returns early and leaves the header count unchanged.
                if (!ApiClient.isValid(body, response)) return;
                JsonObject rootJson = body.getAsJsonObject();
                unseenNotifications = rootJson.getAsJsonPrimitive("unseen_notifications").getAsInt();
                unseenMessages = rootJson.getAsJsonPrimitive("unseen_messages").getAsInt();
                updateNotificationCount(unseenNotifications);
                // The message event is posted only when unseen notifications are positive, and
                // with updateChats false. It therefore stores the count and shows the bubble
                // without touching the Friends page.
                if (unseenNotifications > 0) {
                    AppEvents.bus.post(new MessageNotificationEvent(unseenMessages, false));
                }
            }
        });

        // Skipped while the Friends page is current, or when no launch date has ever been saved.
        if (getCurrentTabType() != TabItemView.TabType.Friends && !TextUtils.isEmpty(UserSession.getString("LAST_APP_LAUNCH_TIME"))) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                Date lastAppLaunchDate = sdf.parse(UserSession.getString("LAST_APP_LAUNCH_TIME"));
                String currentDate = sdf.format(Calendar.getInstance().getTime());
                // Both dates end up at midnight of their day. An earlier launch on the same day
                // compares equal and shows no dot, while a launch on any previous day shows one. A
                // parse failure is printed and leaves the dot unchanged.
                boolean showRedDot = new Date(currentDate).after(lastAppLaunchDate);
                tabItems[1].setIndicatorVisible(showRedDot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initTrackers() {
        // Only constructs a TrackerInitializer with this activity; the instance is not kept.
        new TrackerInitializer(this);
    }

    @SuppressLint("InflateParams")
    private void initNotificationBadge() {
        ImageView target = (ImageView) findViewById(R.id.notification_image);
        notificationBadge = new ACBadgeView(this, target);
    }

    /**
     * Adds the locally pending notification count to the server count. When either is positive,
     * the total goes out as a NotificationCountEvent, whose receiver stores it and updates the
     * header. When both are 0, the header is set to 0 directly. For example, 2 pending and 3
     * unseen post an event with 5.
     */
    private void updateNotificationCount(int count) {
        int notificationCount = NotificationUtils.getPendingCount(TabScreenActivity.this);

        if (notificationCount > 0 || count > 0) {
            AppEvents.bus.post(new NotificationCountEvent(notificationCount + count));
        } else if (headerBar != null) {
            headerBar.setUnseenNotificationCount(notificationCount + count);
        }
    }

    /**
     * Stores today as MM/dd/yyyy under LAST_APP_LAUNCH_TIME, the same pattern that
     * fetchUnseenCounts parses back.
     */
    private void saveLastLaunchTime() {
        String pattern = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, getResources().getConfiguration().locale);
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        UserSession.editor.putString("LAST_APP_LAUNCH_TIME", formattedDate).commit();
    }

    /**
     * Sets the screen name on the app's default Analytics tracker and sends one screen-view hit.
     * selectTab uses it for the Friends tab.
     */
    private void logScreenView(String screen) {
        ACAndroidApplication acAndroidApplication = (ACAndroidApplication) getApplication();
        Tracker t = acAndroidApplication.getDefaultTracker();
        String screenName = screen;
        t.setScreenName(screenName);
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds the two pages and their footer items in the index order the rest of the class
     * expects, attaches the pager adapter and selects the tab from keyWhichTab. It then recreates
     * the chat bubble and the page listener, starts AllowedIdentifiersTask and refreshes the
     * counts. onCreate and a community-switch intent both call it, so each step that adds
     * something first removes what an earlier run added.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    private void setupTabs() {
        interactTab = new InteractTabScreen(this);
        friendsTab = new DbHelper(this);

        tabScreens[0] = interactTab;
        tabScreens[1] = friendsTab;

        interactTabItem.setTab(TabItemView.TabType.Interact);
        friends.setTab(TabItemView.TabType.Friends);

        tabItems[0] = interactTabItem;
        tabItems[1] = friends;

        tabPagerAdapter = new TabPagerAdapter();

        viewPager.setAdapter(tabPagerAdapter);

        int whichTab = 0;

        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey("keyWhichTab")) {
            whichTab = getIntent().getExtras().getInt("keyWhichTab");
        }

        // A value of 0, or a missing key, selects Interact, and 1 selects Friends. Any other value
        // selects no tab here and leaves currentTabScreen as it was. This runs before the page
        // listener is added below, so the first setCurrentItem does not reach that listener.
        switch (whichTab) {
            case 0:
                selectTab(TabItemView.TabType.Interact, false);
                break;
            case 1:
                selectTab(TabItemView.TabType.Friends, false);
        }

        // Removes the bubble from the previous run, so rebuilding does not stack bubbles in
        // content_view.
        if (notificationBubble != null) ((ViewGroup) findViewById(R.id.content_view)).removeView(notificationBubble.view);
        View chatBubbleBlockWrapper = LayoutInflater.from(this).inflate(R.layout.msg_notif_view, null);
        chatBubbleView = chatBubbleBlockWrapper.findViewById(R.id.fl_chat_buble);
        chatBubbleBlockWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chatBubbleBlockWrapper.setVisibility(View.INVISIBLE);
        // Index 1 anchors the bubble over tabItems[1], the Friends item.
        notificationBubble = new NotificationBubble(chatBubbleBlockWrapper, 1);
        ViewGroup rootView = findViewById(R.id.content_view);
        rootView.addView(chatBubbleBlockWrapper);

        if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                ACAndroidApplication acAndroidApplication = (ACAndroidApplication) getApplication();
                Tracker tracker = acAndroidApplication.getDefaultTracker();

                int tabPos = pos;
                // The tab type of the item at the new page index. A swipe arrives here with the
                // pager already at pos, so getCurrentTabType matches it.
                TabItemView.TabType tabType = tabItems[tabPos].getTabItem();

                // A page whose tab is not yet marked selected runs the full selectTab and logs a
                // FOOTER_TABS hit. A page that is already selected and is already the current
                // screen is treated as a reselect.
                if (!tabType.getTab().selected) {
                    selectTab(getCurrentTabType(), true);

                    com.google.android.gms.analytics.HitBuilders.EventBuilder builder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
                    builder.setCategory("FOOTER_TABS");
                    builder.setAction(tabType.getTab().label.toUpperCase());
                    tracker.send(builder.build());
                } else if (tabScreens[tabPos] == currentTabScreen) {
                    currentTabScreen.onTabReselected();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Fetches the allowed identifiers again on every setupTabs run, including after a
        // community switch.
        new AllowedIdentifiersTask().execute();

        // Counts are reloaded into UserSession before the bubble reads the unseen message count.
        updateFooterCounts();
        showNewCountBubble();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Back presses are handled in priority order. An open search tile is closed by posting
        // CloseSearchEvent; failing that, the Friends page returns to Interact; failing that, the
        // current page may consume the press. The double-press exit applies only if the page
        // declines.
        if (findViewById(R.id.iv_close_tile_button) != null && findViewById(R.id.iv_close_tile_button).getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new CloseSearchEvent());
        } else if (viewPager.getCurrentItem() == 1) {
            selectTab(TabItemView.TabType.Interact, false);
        } else if (!currentTabScreen.onBackPressed()) {
            // For example, a first press shows the toast and sets backPressedOnce. A second press
            // within 3000 ms moves the task to the back rather than finishing it, so the activity
            // and its state stay alive.
            Toast exitToast = Toast.makeText(this, R.string.doubleback_exit_message, Toast.LENGTH_SHORT);
            if (backPressedOnce) {
                exitToast.cancel();
                moveTaskToBack(true);
            }
            backPressedOnce = true;
            exitToast.show();
            // The reset runs 3000 ms after each press that reaches the exit branch, even if a
            // later press has set the flag again.
            new Handler().postDelayed(() -> backPressedOnce = false, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        ACAndroidApplication acAndroidApplication = (ACAndroidApplication) getApplication();
        Tracker tracker = acAndroidApplication.getDefaultTracker();

        // Tapping the footer item of another tab selects that tab and logs both an Analytics
        // FOOTER_TABS hit and a Clicked_Footer_Tab event. Tapping the current tab's item, or the
        // header bar, calls onTabReselected on the current page.
        if (v instanceof TabItemView) {
            TabItemView.TabType tabType = ((TabItemView) v).getTabItem();

            if (tabType != getCurrentTabType()) {
                selectTab(tabType, false);

                com.google.android.gms.analytics.HitBuilders.EventBuilder builder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
                builder.setCategory("FOOTER_TABS");
                builder.setAction(tabType.getTab().label.toUpperCase());
                tracker.send(builder.build());

                Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                analyticsEvent.setName("Clicked_Footer_Tab");
                analyticsEvent.addParam("tab", tabType.getTab().label.toUpperCase());
                analyticsEvent.log();
            } else {
                currentTabScreen.onTabReselected();
            }
        } else if (v.getId() == R.id.header_bar) {
            currentTabScreen.onTabReselected();
        }
    }

    /**
     * The one place that switches pages. It updates the header title and the tab-specific bars,
     * marks a single footer item selected, hides the old page, moves the pager without animation
     * and shows the new page. onHide runs on the old currentTabScreen before it is replaced, and
     * onShow runs on the new one after setCurrentItem.
     */
    public void selectTab(TabItemView.TabType tabType, boolean scrolling) {
        int newPos = 0;
        headerBar.setHeaderTitle(tabType.getTab().label);
        // Scrolling of the smart top bar is switched off on every tab change.
        setSmartTopBarScrolling(false);
        switch (tabType) {
            case Interact:
                newPos = 0;
                // Interact shows and loads the smart top bar only when ChatPermissions allows it.
                // showSmartTopBar(true) then fades the bar in and starts its refresh.
                if (ChatPermissions.isSmartTopBarEnabled()) {
                    smartTopBar.setVisibility(View.VISIBLE);
                    smartTopBar.loadSmartBar(false);
                } else {
                    smartTopBar.setVisibility(View.GONE);
                }
                showSmartTopBar(true);
                headerBar.onTabChanged("INTERACT_TAB_SCREEN");

                // The red dot for this tab is cleared 500 ms later through uiHandler, not at once.
                uiHandler.postDelayed(() -> tabItems[0].setIndicatorVisible(false), 500);
                updateTooltip(false);

                break;
            case Friends:

                newPos = 1;
                showSmartTopBar(false);
                headerBar.onTabChanged("FRIENDS_TAB_SCREEN");

                logScreenView("FRIENDS_TAB_SCREEN");
                AppEvents.track(getApplicationContext(), "Friends Tab");
                uiHandler.postDelayed(() -> tabItems[1].setIndicatorVisible(false), 500);
                // Friends is the only tab that may show the create-group tooltip. Selecting it
                // also logs the screen view and an AppEvents track.
                updateTooltip(true);
                break;
        }

        // Each item's tab type is compared with tabType, so only the item bound to tabType ends up
        // selected.
        for (TabItemView item : tabItems) {
            if (item.getTabItem() == tabType) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }

        if (currentTabScreen != null) {
            currentTabScreen.onHide();
        }

        // Passing false jumps without a smooth scroll. If the position changes, the page listener
        // still receives onPageSelected.
        viewPager.setCurrentItem(newPos, false);

        currentTabScreen = tabScreens[newPos];
        currentTabScreen.onShow();
    }

    /**
     * Reloads the counts into UserSession first, then lets SessionTracker update from this
     * activity.
     */
    public void updateFooterCounts() {
        UserSession.loadCounts();
        SessionTracker.update(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1109 is ignored. Any other request whose first permission was granted opens the
        // QR scanner; onQrCodeClick asks for the camera with code 1024.
        if (requestCode == 1109) {
            return;
        }
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            startActivity(new Intent(this, QRCodeScanActivity.class));
        }
    }

    public void hideFooterDivider() {
        // Fades the footer divider and background out over 250 ms; showFooterDivider reverses
        // this.
        flFooterDivider.animate().alpha(0).setDuration(250).start();
        flFooterBg.animate().alpha(0).setDuration(250).start();
    }

    public void showFooterDivider() {
        flFooterDivider.animate().alpha(1).setDuration(250).start();
        flFooterBg.animate().alpha(1).setDuration(250).start();
    }

    /**
     * The request code of screens whose result asks the feed to refresh; the feed does not treat
     * it as a scanner request.
     */
    public static final int REFRESHMAINACTIVITY_ATTEND_REQUEST_CODE = 1110;

    /**
     * Slides the footer tabs back into view.
     */
    public void showBottomBar() {
        footerNavBar.animate().translationY(0).setDuration(200).start();
    }

    /**
     * Slides the footer tabs down out of view.
     */
    public void hideBottomBar() {
        // getHeight is 0 before the footer's first layout, so a call that early leaves the bar
        // where it is.
        footerNavBar.animate().translationY(footerNavBar.getHeight()).setDuration(200).start();
    }

    /**
     * While the feed scrolls, the create-group tooltip is hidden.
     */
    public void onFeedScrolling() {
        if (createGroupToolTipCard != null && createGroupToolTipCard.isVisible()) {
            createGroupToolTipCard.setVisibleAnimated(false);
        }
    }

    /**
     * The add button that only members see.
     */
    public View getMemberActionView() {
        return ivAdd;
    }

    public TabScreenView getTabScreen() {
        return currentTabScreen;
    }

    public SmartTopBar getSmartTopBar() {
        return smartTopBar;
    }

    public void setSmartTopBarScrolling(boolean scrolling) {
        // Does nothing while smartTopBar is null, which is the case before ButterKnife.bind has
        // run.
        if (smartTopBar != null) smartTopBar.setScrollEnabled(scrolling);
    }

    public void showSmartTopBar(boolean show) {
        // Passing true fades the bar in and starts a refresh only if none is running, but leaves
        // its visibility to the caller. Passing false sets it GONE and stops the refresh. Both
        // restore the gradient header and shadow, undoing applyTransparentHeader.
        if (show) {
            smartTopBar.animate().alpha(1).translationY(0).setDuration(200).start();
            if (!smartTopBar.isRefreshing()) {
                smartTopBar.startRefresh();
            }
        } else {
            smartTopBar.setVisibility(View.GONE);
            smartTopBar.stopRefresh();
        }
        headerBar.setHeaderBackground(getResources().getDrawable(R.drawable.header_gradient), false);
        headerBar.setHeaderShadowVisible(true);
    }


    public void applyTransparentHeader() {
        // Swaps in the transparent header background, fades the smart top bar out while lifting it
        // 30 px, stops its refresh and removes the header shadow. showSmartTopBar restores all of
        // these.
        headerBar.setHeaderBackground(getResources().getDrawable(R.drawable.acr_bg_header_transparent), true);
        smartTopBar.animate().alpha(0).translationY(-30).setDuration(200).start();
        smartTopBar.stopRefresh();
        headerBar.setHeaderShadowVisible(false);
    }

    // region - onCreate, onNewItent, onStart, onResume, onPause, onActivityResult, onStop, onDestroy
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters in onCreate. uiHandler must exist before setupTabs, because selectTab
        // posts to it. setContentView and ButterKnife.bind must come before any bound view is
        // used, setupHeader before setupTabs, and fetchUnseenCounts before saveLastLaunchTime.
        UserSession.editor.putBoolean("has_user_assigned_any_community", true).commit();

        uiHandler = new Handler();

        setContentView(R.layout.activity_tab_screen);
        ButterKnife.bind(this);
        context = TabScreenActivity.this;
        prefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);

        SharedPreferences previousPrefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);

        boolean isForceUpdate = previousPrefs.getBoolean("is_force_update", false);
        int buildVersion = previousPrefs.getInt("build_version", 0);

        // The forced update screen opens when is_force_update is set and the stored build_version
        // equals 2079. onResume and onNewIntent repeat the same check.
        if (isForceUpdate && buildVersion == 2079) {
            forceAppUpdate();
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras, showWelcomeAnimation is not called and the Lottie view keeps its layout
        // visibility.
        if (bundle != null) {
            boolean showWelcomeAnimationForExistingUser = bundle.getBoolean("KEY_SHOW_INTRO_ANIM_FOR_EXISTING_USER", false);
            showWelcomeAnimation(showWelcomeAnimationForExistingUser);
        }

        // All three tasks run in parallel on the thread pool. Their onProgressUpdate steps are
        // queued on the main thread, so they run only after onCreate returns.
        new DashboardSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new DataSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        setupHeader();
        setupTabs();
        setupCommunitySwitcher();

        ResourceBundle resource = ResourceBundle.getBundle("com.cymevo.url");

        // With access, the footer is shown and the pager can be swiped; without it, both are
        // turned off.
        if (AccessChecker.getInstance().hasAccess(resource.getString("m_forums_check_url"))) {
            footerNavBar.setVisibility(View.VISIBLE);
            viewPager.setSwipeable(true);
        } else {
            footerNavBar.setVisibility(View.GONE);
            viewPager.setSwipeable(false);
        }

        GlynkFirebaseMessagingService.fetchFcmToken();

        initServices();
        fetchUnseenCounts();
        saveLastLaunchTime();
    }

    /**
     * Badge setup needs the bound layout and registerDevice uses context, so this must follow
     * setContentView and the context assignment.
     */
    private void initServices() {
        initNotificationBadge();
        PopupMenuAdapter.register(this);
        AcFirebaseMessagingService.registerDevice(context);
    }

    /**
     * Wires the clicks, the header state and the footer post button. onNewIntent calls it again
     * after a community switch, which sets the listeners anew.
     */
    private void setupHeader() {
        // There are two pages, so a limit of 2 keeps both attached, and the pager never destroys
        // either one while scrolling.
        viewPager.setOffscreenPageLimit(2);
        headerBar.setActivityCommunicator(TabScreenActivity.this);
        headerBar.setOnClickListener(this);
        friends.setOnClickListener(this);
        interactTabItem.setOnClickListener(this);
        headerBar.setHeaderTitle(getCurrentTabType().getTab().label);
        headerBar.userProfileLl.setVisibility(View.VISIBLE);
        // Raises the stored KEY_PREVIOUS_VERSION to 2079 when it is lower, and never lowers it.
        if (DevicePrefs.getPreferences().getInt("KEY_PREVIOUS_VERSION", 0) < 2079) {
            DevicePrefs.editor.putInt("KEY_PREVIOUS_VERSION", 2079).commit();
        }
        // Caps the smart top bar at 13 items. Its visibility follows the same ChatPermissions
        // check that selectTab uses for Interact.
        smartTopBar.setMaxItemCount(13);
        if (ChatPermissions.isSmartTopBarEnabled()) {
            smartTopBar.setVisibility(View.VISIBLE);
        } else {
            smartTopBar.setVisibility(View.GONE);
        }
        headerBar.updateAdminVisibility();

        buttonFooterPanel.setOnClickListener(view -> {

            // With more than one post option, the button toggles the footer panel, and a visible
            // chat bubble is hidden over 250 ms before the panel expands. The panel gets a
            // callback that animates the tabs in 50 ms, and this tap animates them in 250 ms after
            // the state change. With one option or none, the create-post screen opens directly.
            // Feed_Post_Icon is logged either way.
            if (ChatPermissions.getPostOptionCount() > 1) {
                if (footerPanel.isExpanded()) {
                    footerPanel.setExpanded(false);
                } else {
                    Boolean param = notificationBubble.shown;
                    // shown stays null until the bubble is first shown, so it is checked for null
                    // before unboxing.
                    if (param != null && param) {
                        notificationBubble.hide(chatBubbleView, 250);
                    }
                    footerPanel.setExpanded(true);
                }
                footerPanel.setTabScreenCommunicator(() -> animateFooterTabs(50));
                animateFooterTabs(250);
            } else {
                openCreatePost();
            }
            Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
            analyticsEvent.setName("Feed_Post_Icon");
            analyticsEvent.log();
        });
    }

    public void clearCollectFeedbacks() {
        // Casts page 1 to DbHelper, relying on the index order set in setupTabs. onActivityResult
        // calls this for request 1109 with RESULT_OK.
        DbHelper c = (DbHelper) tabScreens[1];
        c.handleAction(DbHelper.Action.CLEAR_COLLECT_FEED_BACKS);
    }

    private void showNewCountBubble() {
        // Posted to the Interact page, so it runs on the UI thread after setupTabs returns. On the
        // first launch (count 1 or less) the bubble shows the text_new string. Otherwise it shows
        // the unseen message count, capped as 50+. For example, 73 unseen gives 50+, 7 gives 7,
        // and 0 shows nothing.
        interactTab.post(() -> {
            if (UserSession.getLaunchCount() <= 1) {
                notificationBubble.show("<b>" + getString(R.string.text_new) + "</b>");
            } else {
                if (UserSession.getUnseenMessageCount() > 50) {
                    notificationBubble.show("<b>50+</b> " + getString(R.string.text_new_small_case));
                } else if (UserSession.getUnseenMessageCount() >= 1) {
                    notificationBubble.show("<b>" + UserSession.getUnseenMessageCount() + "</b> " + getString(R.string.text_new_small_case));
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setupCommunitySwitcher() {
        // Fills the header with the stored community name and builds a popup listing every other
        // community from my_comm, along with the switch logic for a chosen row. Each call replaces
        // the popup and its adapter.
        SharedPreferences pref = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        communityName = pref.getString("cname", "community");

        headerBar.communityName.setText(communityName);
        // Names of 25 characters or more are capped at 175 dp; shorter names get no limit. The
        // same rule applies again after a switch below.
        if (communityName.length() >= 25) {
            headerBar.communityName.setMaxWidth(ViewUtils.dpToPx(getResources(), 175));
        } else {
            headerBar.communityName.setMaxWidth(Integer.MAX_VALUE);
        }

        communityNames = new TreeSet<>();
        communityNames.addAll(pref.getStringSet("my_comm", new TreeSet<>()));

        JsonArray array = new JsonArray();

        if (communityNames.size() > 1) {
            headerBar.communityLL.setVisibility(View.VISIBLE);

            for (String arr : communityNames) {
                // Each entry must contain '=': the part before it is the name and the part after
                // it is the id, so Alpha=12 becomes commName Alpha and commId 12. An entry without
                // '=' makes arr1[1] throw, and any text after a second '=' is dropped.
                String[] arr1 = arr.split("=");

                // The current community is left out, matched by name.
                if (!arr1[0].equals(communityName)) {
                    new JsonObject();
                    JsonObject hashMap = new JsonObject();
                    hashMap.addProperty("commId", arr1[1]);
                    hashMap.addProperty("commName", arr1[0]);
                    array.add(hashMap);
                }
            }
        } else {
            // With one community or none, the header block still shows, but the drop-down icon is
            // hidden and the popup array stays empty.
            headerBar.communityLL.setVisibility(View.VISIBLE);
            headerBar.dropDownIcon.setVisibility(View.GONE);
        }

        communityAdapter = new CommunityAdapter(this, "UNIT_DETAILS");
        communityPopup = new ListPopupWindow(this);
        // More than 4 rows get a fixed popup height of 250 dp; fewer rows wrap their content.
        if (array.size() > 4) {
            communityPopup.setHeight(ViewUtils.dpToPx(getResources(), 250));
        }
        communityPopup.setAdapter(communityAdapter);
        Drawable bg = ResourcesCompat.getDrawable(getResources(), R.drawable.acr_bg_circular_bg_white_ffffff_4dp, null);
        communityPopup.setBackgroundDrawable(bg);
        communityAdapter.setItems(array);
        communityPopup.setAnchorView(headerBar.commAnchor);
        communityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                communityPopup.dismiss();
                // Set before the branch below, so even the ADD_COMMUNITY row makes the next
                // onStart run a DataSyncTask.
                switchedCommunity = true;
                String cName = communityAdapter.getItem(position).getAsJsonObject().get("commName").getAsString();
                String commId = communityAdapter.getItem(position).getAsJsonObject().get("commId").getAsString();

                headerBar.communityName.setText(cName);
                if (cName.length() >= 25) {
                    headerBar.communityName.setMaxWidth(ViewUtils.dpToPx(getResources(), 175));
                } else {
                    headerBar.communityName.setMaxWidth(Integer.MAX_VALUE);
                }

                EventLogger.log(TabScreenActivity.this, EventLogger.Category.LodhaComplexes, cName, null);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isComplexSwitch", true);
                bundle.putString("req_comm_name", cName);
                // An id of ADD_COMMUNITY opens community search. Any other id dismisses the
                // tooltip for good, tells subscribers the community changed, and hands the switch
                // to AppUtils along with isComplexSwitch and the requested name.
                if (commId.equals("ADD_COMMUNITY")) {
                    startActivity(new Intent(TabScreenActivity.this, SearchCommunityActivity.class));
                } else {
                    if (createGroupToolTipCard != null) createGroupToolTipCard.markDismissed();
                    EventBus.getDefault().post(new CommunityChangedEvent());
                    new AppUtils().switchCommunity(0, commId, bundle, TabScreenActivity.this);
                }
            }

        });

        // Tapping the community name toggles the popup.
        headerBar.communityName.setOnClickListener(view -> {
            if (communityPopup.isShowing()) {
                communityPopup.dismiss();
            } else {
                communityPopup.show();
            }
        });
    }

    private void forceAppUpdate() {
        // The update screen is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK. An empty status_message and is_force_update true go along as
        // extras.
        ACAndroidApplication.getInstance()
                .startActivity(new Intent(context, AppUpdatePopupActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("status_message", "")
                        .putExtra("is_force_update", true));
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (TabScreenView s : tabScreens) {
            s.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Checks for updates on every new intent; if the forced-update condition holds, the intent
        // is not applied at all. Otherwise the intent replaces getIntent, so setupTabs reads its
        // keyWhichTab, and a KEY_COMMUNITY_SWITCHED intent destroys the old pages and rebuilds the
        // header, tabs and switcher.
        checkAppUpdate();
        SharedPreferences previousPrefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);

        boolean isForceUpdate = previousPrefs.getBoolean("is_force_update", false);
        int buildVersion = previousPrefs.getInt("build_version", 0);

        if (isForceUpdate && buildVersion == 2079) {
            forceAppUpdate();
        } else {
            setIntent(intent);
            handleIntent();

            if (intent.getExtras() != null && intent.getExtras().getBoolean("KEY_COMMUNITY_SWITCHED", false)) {

                for (TabScreenView s : tabScreens) {
                    s.onDestroy();
                }
                setupHeader();
                setupTabs();
                setupCommunitySwitcher();
            }

            // Every page, rebuilt or not, then receives the intent.
            for (TabScreenView s : tabScreens) {
                s.onNewIntent(intent);
            }

            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Any extras lead to a tab selection. keyWhichTab 1 gives Friends, and any other
                // value or a missing key gives Interact, so an intent with unrelated extras also
                // returns to Interact.
                int whichTab = extras.getInt("keyWhichTab", 0);
                if (whichTab == 1) {
                    selectTab(TabItemView.TabType.Friends, false);
                } else {
                    selectTab(TabItemView.TabType.Interact, false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the pages pause, the smart bar refresh stops, and this activity stops
        // observing BroadcastObservable, so update runs only while the activity is resumed.
        for (TabScreenView s : tabScreens) {
            s.onPause();
        }
        if (smartTopBar != null) smartTopBar.stopRefresh();
        BroadcastObservable.getInstance().deleteObserver(this);
    }

    @SuppressLint({"Range", "SimpleDateFormat"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 with RESULT_OK moves to Friends only when the result carries friends set to
        // true.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            if (data != null) {
                final boolean friends = data.getBooleanExtra("friends", false);
                if (friends)
                    selectTab(TabItemView.TabType.Friends, false);
            }
        }

        if (currentTabScreen != null) {
            // Every result except request 101 is forwarded to the current page, including the
            // result of openCreatePost (request 234).
            if (requestCode != 101) {
                currentTabScreen.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The badge is refreshed from the pending count after every result, whatever the request.
        if (NotificationUtils.getPendingCount(this) != 0) {
            notificationBadge.setText(NotificationUtils.getPendingCount(this).toString());
            notificationBadge.show();
        } else {
            notificationBadge.hide();
        }

        // RESULT_OK for the system-window request stores YES and the currentWeekOfYear field in
        // LoginScreen.
        if (requestCode == systemWindowAlertRequestCode) {
            if (resultCode == RESULT_OK) {
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putString("system_window_alert_closed", "YES");
                prefsEdit.putInt("weekOfYear", currentWeekOfYear);
                prefsEdit.apply();
            }
        }

        if (requestCode == 1109) {
            if (resultCode == RESULT_OK) {
                clearCollectFeedbacks();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The pages resume first, then the profile image, the forced-update check and the smart
        // bar. The observer is added last, pairing with its removal in onPause.
        for (TabScreenView s : tabScreens) {
            s.onResume();
        }
        headerBar.loadProfileImage();

        SharedPreferences previousPrefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);

        boolean isForceUpdate = previousPrefs.getBoolean("is_force_update", false);
        int buildVersion = previousPrefs.getInt("build_version", 0);

        if (isForceUpdate && buildVersion == 2079) {
            forceAppUpdate();
        }

        if (smartTopBar != null) {
            // Reloads the bar on each resume and starts its refresh unless one is already running.
            smartTopBar.loadSmartBar(false);
            if (!smartTopBar.isRefreshing()) {
                smartTopBar.startRefresh();
            }
        }

        BroadcastObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The saved index maps through tabItems to a tab type, which selectTab then shows.
        // tabItems is already filled, because setupTabs ran in onCreate.
        int pos = savedInstanceState.getInt("KEY_TAB_POS", 0);
        selectTab(tabItems[pos].getTabItem(), false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // find the tab pos in tabItems
        int pos = 0;
        TabItemView.TabType currType = getCurrentTabType();

        for (int i = 0; i < tabItems.length; i++) {
            if (tabItems[i].getTabItem() == currType) {
                pos = i;
                break;
            }
        }

        // The index equals the pager position, because tabItems keeps Interact at 0 and Friends at
        // 1.
        outState.putInt("KEY_TAB_POS", pos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortOrderChange(SortOrderChangeEvent event) {
        // Delivered on the main thread. The new order is stored in the static field, then the feed
        // state is reset and the feed reloaded.
        InteractTabScreen.sortOrder = event.getSortOrder();
        interactTab.resetFeedState(true);
        interactTab.loadFeed(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A community picked in the popup since the last start triggers one DataSyncTask, and the
        // flag is cleared first.
        if (switchedCommunity) {
            switchedCommunity = false;
            new DataSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        for (TabScreenView s : tabScreens) {
            s.onStart();
        }

        // Registered here and unregistered in onStop, so post broadcasts are received only while
        // the activity is started.
        setupReceivers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (TabScreenView s : tabScreens) {
            s.onStop();
        }
        if (smartTopBar != null) smartTopBar.stopRefresh();

        unRegisterReceivers();
        if (smartTopBar != null) smartTopBar.stopRefresh();
    }
    // endregion

    @Override
    public void onQrCodeClick() {
        // When the camera permission is granted, the tap is tracked and the scanner opens.
        // Otherwise the permission is requested with code 1024, and onRequestPermissionsResult
        // opens the scanner if it is granted.
        if (ContextCompat.checkSelfPermission(TabScreenActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            AppUtils.trackEvent("QR_Code_Tapped", TabScreenActivity.this);
            Intent intent = new Intent(TabScreenActivity.this, QRCodeScanActivity.class);
            startActivity(intent);
        } else
            ActivityCompat.requestPermissions(TabScreenActivity.this, new String[]{Manifest.permission.CAMERA}, 1024);
    }

    @Override
    public void onNotificationClick() {
        NotificationActivity.start(TabScreenActivity.this);
    }

    @Override
    public void onCreateGroupClick() {
        if (createGroupToolTipCard != null && createGroupToolTipCard.isVisible()) {
            // A visible tooltip is dismissed by clicking its own cancel button, so it closes
            // through its usual path before the group screen opens.
            createGroupToolTipCard.cancelToolTip.performClick();

        }
        CreateGroupActivity.startCreateGroup(this);
    }

    @Override
    public void onProfileClick() {
        ProfileActivity.startWithUserId(this, UserSession.getUserId());
    }

    @org.greenrobot.eventbus.Subscribe
    public void chatRequestEvent(ChatRequestEvent event) {
        // The subscriber may be called off the main thread, so the page call is moved onto the UI
        // thread. tabScreens[1] is cast to DbHelper, following the index order.
        runOnUiThread(() -> ((DbHelper) tabScreens[1]).getChatRequests());
    }

    @Override
    public void onSearchGroupClick() {
        startActivity(new Intent(this, GroupSearchActivity.class));
    }

    public void refreshFriends() {
        friendsTab.refresh();
    }

    public void refreshInteractTab() {
        if (interactTab != null) {
            interactTab.onSwipeRefresh();
        }
    }

    public void openCreatePost() {
        // Runs through ActionGate and opens CreatePostActivity with ARG_PEOPLE_TO_MEET_ID 102, for
        // result 234 and with no transition animation. The result reaches the current page through
        // onActivityResult.
        flow.gate.action.ActionGate.getInstance().run(TabScreenActivity.this, () ->
        {
            Intent intent = new Intent(TabScreenActivity.this, CreatePostActivity.class);
            intent.putExtra("ARG_PEOPLE_TO_MEET_ID", 102);
            startActivityForResult(intent, 234);
            overridePendingTransition(0, 0);
        });
    }

    @org.greenrobot.eventbus.Subscribe
    public void appNotificationEventReceiver(NotificationCountEvent event) {
        // Stores the total and shows it on the header. updateNotificationCount is one sender,
        // posting the sum of the pending and server counts.
        runOnUiThread(() -> {
            UserSession.setUnseenNotificationCount(event.count);
            headerBar.setUnseenNotificationCount(event.count);
        });
    }

    @org.greenrobot.eventbus.Subscribe
    public void messageNotificationEventReceiver(MessageNotificationEvent event) {
        // Stores the count, and forwards the event to the Friends page only when updateChats is
        // set. For a positive count it shows the bubble after 300 ms. fetchUnseenCounts posts with
        // updateChats false.
        runOnUiThread(() -> {
            UserSession.setUnseenMessageCount(event.count);
            if (event.updateChats) {
                DbHelper c = (DbHelper) tabScreens[1];
                c.onMessageNotification(event);
            }
            if (event.count > 0) {
                uiHandler.postDelayed(() -> notificationBubble.show("<b>" + event.count + "</b> " + getString(R.string.text_new_small_case)), 300);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by BroadcastObservable between onResume and onPause; each change is passed to
        // both pages.
        for (TabScreenView s : tabScreens) {
            s.onDataChanged();
        }
    }

    /**
     * Syncs data in the background. Only success, code 0, does anything on the UI thread: the
     * trackers are set up and the resume email prompt is scheduled. Each of the three caught
     * exceptions publishes 1, which onProgressUpdate ignores; other exceptions are not caught
     * here.
     */
    private class DataSyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... inputs) {
            try {
                Log.e("data_sync_start_time", new Date().toString());
                new AuthRepository(getApplicationContext()).syncData(false, false);
                publishProgress(new String[]{"0"});
            } catch (ServerSystemException exc) {
                getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"1"});
                exc.printStackTrace();
            } catch (NoNetworkConnException exc) {
                getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"1"});
                exc.printStackTrace();
            } catch (NotAuthorizedException e) {
                getString(R.string.notAuthorizedError);
                publishProgress(new String[]{"1"});
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... input) {
            super.onProgressUpdate(input);

            int valueInteger = Integer.parseInt(input[0]);

            switch (valueInteger) {
                case 0:
                    initTrackers();
                    scheduleResumeEmailAttention();
                    break;
            }
        }
    }

    /**
     * Same shape as DataSyncTask, but for the dashboard. On success it rebuilds the community
     * switcher, which rereads cname and my_comm after the sync, and runs an update check.
     */
    private class DashboardSyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... inputs) {
            try {
                Log.e("dashboard_sync_start_time", new Date().toString());
                AuthRepository repository = new AuthRepository(getApplicationContext());
                repository.syncDashboard(false, false);
                publishProgress(new String[]{"0"});
            } catch (ServerSystemException exc) {
                getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"1"});
                exc.printStackTrace();
            } catch (NoNetworkConnException exc) {
                getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"1"});
                exc.printStackTrace();
            } catch (NotAuthorizedException e) {
                getString(R.string.notAuthorizedError);
                publishProgress(new String[]{"1"});
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... input) {
            super.onProgressUpdate(input);

            int valueInteger = Integer.parseInt(input[0]);

            switch (valueInteger) {
                case 0:
                    setupCommunitySwitcher();
                    checkAppUpdate();
                    break;
            }
        }
    }
    /**
     * A bubble over the footer item at index, with shown tracking whether it is up. show fades it
     * in and schedules a fade-out; hide fades it out and resets it.
     */
    class NotificationBubble {
        private final View view;
        private final int index;
        final TextView countText;
        /**
         * Null until the first show starts its animation. hide reads it as a boolean, so it needs
         * a value first.
         */
        public Boolean shown;

        NotificationBubble(View view, int index) {
            this.view = view;
            this.index = index;
            this.countText = (TextView) view.findViewById(R.id.notif_count_text);
        }

        public void hide(View view, int duration) {
            // A missing view, or a bubble that is not shown, ends the call, so repeated hides do
            // nothing.
            if (view == null || !shown) return;
            shown = false;
            view.animate().alpha(0).setDuration(duration).setListener(null);

            // The clean-up waits for a later pass: the bubble becomes GONE and empty. Outside the
            // Friends page, the Friends red dot shows whenever unseen messages remain.
            view.post(() -> {
                chatBubbleView.setVisibility(View.GONE);
                countText.setText(null);
                if (getCurrentTabType() != TabItemView.TabType.Friends) {
                    tabItems[1].setIndicatorVisible(UserSession.getUnseenMessageCount() > 0);
                }
            });
        }

        public void show(final String text) {
            chatBubbleView.setVisibility(View.VISIBLE);
            // Fades in over 500 ms; shown, the text and the position are all set when the
            // animation starts.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(chatBubbleView, View.ALPHA, 0, 1).setDuration(500);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    shown = true;

                    countText.setText(Html.fromHtml(text));

                    chatBubbleView.setVisibility(View.VISIBLE);
                    // Positioned after a layout pass, so the widths are known. Horizontally the
                    // bubble is centred on the anchor item: an item at x 540 with width 540 and a
                    // bubble 200 wide give x 710. Vertically its bottom sits 45 dp above the
                    // footer's bottom edge: a footer at y 1800 with height 150, 45 dp equal to 135
                    // px, and a bubble 60 px high give y 1755.
                    chatBubbleView.post(() -> {
                        final int[] loc = new int[2];
                        tabItems[index].getLocationOnScreen(loc);

                        final int x = loc[0];
                        final int y = loc[1];
                        chatBubbleView.setX(x + tabItems[index].getWidth() / 2f - chatBubbleView.getWidth() / 2f);
                        chatBubbleView.setY(footerNavBar.getY() + footerNavBar.getHeight() - ViewUtils.dpToPx(getResources(), 45) - chatBubbleView.getHeight());
                    });
                }
            });
            animator.start();

            // 5000 ms after the call, a bubble that is still shown fades out over 500 ms, with
            // BubbleFadeOutListener receiving this bubble. A hide in the meantime clears shown, so
            // this fade is skipped.
            chatBubbleView.postDelayed(() -> {
                if (shown) {
                    ObjectAnimator animation = ObjectAnimator.ofFloat(chatBubbleView, View.ALPHA, 1, 0).setDuration(500);
                    animation.addListener(new BubbleFadeOutListener(this));
                    animation.start();
                }
            }, 5000);
        }
    }

    /**
     * The bounce starts 1000 ms after the call. The types are Animation.ABSOLUTE, so the card moves 16
     * px down. There are 8 runs in total (1 plus 7 repeats) of 500 ms each, about 4000 ms. With
     * REVERSE the 8th run goes backwards, so the card ends at offset 0.
     */
    private void startTooltipAnimation() {
        new Handler().postDelayed(() -> {
            animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 16);
            createGroupToolTipCard.setAnimation(animation);
            animation.setDuration(500);
            animation.setRepeatCount(7);
            animation.setFillAfter(true);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }, 1000);
    }

    /**
     * Finds nothing to cancel during the first 1000 ms after startTooltipAnimation, so a bounce
     * scheduled in that window still starts later.
     */
    private void stopTooltipAnimation() {
        if (animation != null) animation.cancel();
    }

    /**
     * Fetches the allowed identifiers and stores them in the static fields of
     * ACAndroidApplication. Status 200 publishes 1 with the body. Status 500, or a caught
     * exception, publishes 0, and the exceptions also set communityError. Any other status
     * publishes nothing, and only code 1 is acted on.
     */
    class AllowedIdentifiersTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... input) {
            try {
                ApiRequest currRequest = new ApiRequest("m_get_allowed_identifiers");
                allowedIdentifiersResponse = currRequest.execute(TabScreenActivity.this);
                if (allowedIdentifiersResponse.getStatusCode() == 200) {
                    publishProgress(new String[]{"1", allowedIdentifiersResponse.getBody()});
                }
                if (allowedIdentifiersResponse.getStatusCode() == 500) {
                    publishProgress(new String[]{"0"});
                }
            } catch (ServerSystemException exc) {
                exc.getMessage();
                communityError = getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            } catch (NoNetworkConnException exc) {
                exc.getMessage();
                communityError = getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"0"});
            } catch (NotAuthorizedException e) {
                e.getMessage();
                communityError = getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            }

            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
        }

        @Override
        protected void onProgressUpdate(String... input) {
            super.onProgressUpdate(input);

            int position;
            position = Integer.parseInt(input[0]);

            switch (position) {
                case 1:
                    String stringUnitDetails = input[1];
                    JSONObject responseString;
                    try {
                        responseString = new JSONObject(stringUnitDetails);

                        // allowed_identifiers is read as a string holding a JSON array. A JSON
                        // null comes back as the text null, and an empty string is skipped; a
                        // missing key throws JSONException, which is printed.
                        if (responseString.getString("allowed_identifiers") != null && !responseString.getString("allowed_identifiers").equals("null") && responseString.getString("allowed_identifiers").length() > 0) {
                            JSONArray unitArray = new JSONArray(responseString.getString("allowed_identifiers"));

                            Gson gson = new Gson();

                            // An empty array leaves the previously stored identifiers and the
                            // loaded flag as they were.
                            if (unitArray.length() > 0) {
                                // Guava's TypeToken supplies the generic List<CommunityInfo> type
                                // that Gson needs to build typed elements.
                                Type type = new com.google.common.reflect.TypeToken<List<CommunityInfo>>() {
                                }.getType();
                                ACAndroidApplication.allowedIdentifiers = gson.fromJson(unitArray.toString(), type);
                                ACAndroidApplication.allowedIdentifiersLoaded = true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
