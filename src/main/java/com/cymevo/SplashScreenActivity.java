/*
 * Runs the launch screen: it either forwards a user with an active session straight to the tab
 * screen, or plays a Lottie animation while login checks run in the background. In the second
 * path, three AsyncTasks test a stored login, a stored session and a Google login, and a fourth
 * fetches an auth token. Each login task reports back through publishProgress codes. "0" routes to
 * a notification target or the tabs, "1" shows a toast, "3" shows the no-network screen, and "4"
 * means nothing is stored. Once every check reports "4" and the onboarding is not animating, the
 * login screen opens. Onboarding scenes are frame ranges that the forward controls and Back step
 * through.
 */
package com.cymevo;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.acr.admin.AdminGatePass;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.ApprovalList;
import com.cymevo.acr.features.AdminApproveMember.ApprovalMemberData;
import com.cymevo.acr.features.complaints.ComplaintsListActivity;
import com.cymevo.acr.features.complaints.admin.AdminCompDetail;
import com.cymevo.acr.features.login.LoginSignUpActivity;
import com.cymevo.acr.features.noticeboard.NoticeBoardActivity;
import com.cymevo.acr.features.notifications.NotificationActivity;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.acr.features.searchcomplex.WelcomeMemberActivity;
import com.cymevo.acr.features.survey.SurveyActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.rent.PropertiesList;
import com.cymevo.auth.AuthRepository;
import com.cymevo.auth.UrlAccessChecker;
import com.cymevo.auth.UserInfo;
import com.cymevo.auth.UserInfoProvider;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.ComplaintDetail;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.session.UserSession;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gatepass.Gatepasses;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.schoolbus.SchoolBus;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.util.AppUtils;
import com.cymevo.util.NoNetworkActivity;
import com.cymevo.util.DialogHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import flow.gate.action.ActionGate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch activity; onStop finishes it once the login screen has been opened or a user is logged
 * in, so navigating back does not return here.
 */
public class SplashScreenActivity extends BaseActivity implements ActivityCallback
{
    /**
     * The controller view and the next controller share one forward listener. Analytics tells them
     * apart by view identity: a tap on the controller view logs a "_Click" event, and the next
     * controller logs "_SwipeUp". The previous controller routes to onBackPressed.
     */
    @BindView(R.id.lottieControllerView)
    View lottieControllerView;
    @BindView(R.id.lottieNextController)
    View lottieControllerNext;
    @BindView(R.id.lottiePreviousController)
    View lottieControllerPrevious;
    @BindView(R.id.lottieSplashAnimation)
    LottieAnimationView lottieSplashAnimation;
    @BindView(R.id.lottieNewAnimation)
    LottieAnimationView lottieNextAnimation;
    @BindView(R.id.tvSkip)
    TextView tvSkip;

    /**
     * Comes from the "isComplexSwitch" extra, or is set true for notification launches. It is
     * passed to the tab screen, the terms screen and loginToCommunity. On a network failure it
     * chooses between a toast and the no-network screen.
     */
    private boolean isCommunitySwitch = false;
    /**
     * Held so background tasks can show toasts and open the community database against this
     * activity.
     */
    Context activityContext;
    /**
     * Assigned only in the no-session branch of onCreate, which is also the only branch that
     * starts the three login tasks that read it.
     */
    private SharedPreferences prefs;
    /**
     * Set to true just before LoginTask starts; LoginTask's failure handler checks it before
     * reporting the failure and clearing the login.
     */
    private boolean loginAttempted = false;
    /**
     * Set by openLoginScreen so that onStop finishes this activity once the login screen covers
     * it.
     */
    private boolean loginScreenOpened = false;
    /**
     * True while the onboarding scenes play. It stops the login checks from opening the tabs or
     * the login screen in the middle of the onboarding. onSplashComplete clears it.
     */
    private boolean splashAnimating = false;
    /**
     * Starts empty. startLoginTasks overwrites it with the notification's "comm_id" or the stored
     * "comm_id" preference, and the stored value can be null.
     */
    private String communityId = "";
    /**
     * Maps endpoint keys to URL strings. urlChecker tests those strings to decide whether gated
     * notification targets may be opened.
     */
    private ResourceBundle urlBundle = ResourceBundle.getBundle("com.cymevo.url");
    /**
     * Shared singleton; isAllowed on a looked-up URL decides between an admin or feature screen
     * and a fallback.
     */
    private UrlAccessChecker urlChecker = UrlAccessChecker.getInstance();

    /**
     * Chooses between the fast path (active session and no extras) and the splash path that runs
     * the onboarding and the login checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date());
        Log.e("Log_Splash_Screen", date);
        setContentView(R.layout.activity_splash_screen);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        activityContext = this;
        Bundle bundle = getIntent().getExtras();
        // Any extras at all, such as a notification payload or a community switch, force the full
        // splash path, so those launches are always routed by the login tasks.
        if (UserSession.hasActiveSession() && bundle == null) {
            Log.e("splash_load_started", String.valueOf(new java.util.Date()));
            Intent in = new Intent(SplashScreenActivity.this, TabScreenActivity.class);
            in.putExtra("KEY_SHOW_INTRO_ANIM_FOR_EXISTING_USER", true);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                in.putExtra("keyWhichTab", extras.getInt("keyWhichTab", 0));
            }
            in.putExtra("KEY_COMMUNITY_SWITCHED", isCommunitySwitch);
            startActivity(in);

            // The token refresh still runs in the background after the tab screen has been
            // started.
            new AuthTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            // Runs on the thread pool, so it proceeds alongside the login tasks rather than
            // queuing behind them.
            new AuthTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // prefs must be assigned before startSplashAnimation, because startLoginTasks reads
            // "comm_id" from it right away.
            prefs = getSharedPreferences("LoginScreen", 0);
            startSplashAnimation(UserSession.isLoggedIn());
            hideSkipButton();
        }
    }

        /**
         * Reads the launch extras to choose a community, then queues the three login checks.
         */
        private void startLoginTasks() {
            Bundle extras = getIntent().getExtras();
            // An "exit" extra finishes the activity before any login is attempted.
            if (extras != null && extras.getBoolean("exit", false)) {
                finish();
                return;
            }
            if (extras != null && extras.getBoolean("isComplexSwitch", false))
                isCommunitySwitch = extras.getBoolean("isComplexSwitch", false);
            // A notification launch takes its community from the payload and counts as a community
            // switch. Otherwise the stored "comm_id" preference is used, which can be null.
            if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {
                String debugCommunityId = "comm_id " + communityId;
                communityId = extras.getString("comm_id");
                isCommunitySwitch = true;
            } else {
                communityId = prefs.getString("comm_id", null);
            }
            // Plain execute() runs these three tasks one after another on AsyncTask's serial
            // executor, in the order LoginTask, SessionLoginTask, GPlusLoginTask. Only
            // AuthTokenTask runs on the thread pool.
            try {
                loginAttempted = true;
                new SplashScreenActivity.LoginTask().execute(new String[0]);
            } catch (Exception e) {
                e.toString();
            }
            try {
                new SessionLoginTask().execute(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                new SplashScreenActivity.GPlusLoginTask().execute(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Translates a server failure code into a user-facing string. Codes 204 and 211 share one
         * message. Unlisted codes get default_system_error, for example 218. The long is cast to
         * int before the switch.
         */
        private String getErrorMessage(long failureCode) {
            String str = getResources().getString(R.string.default_system_error);
            switch ((int) failureCode) {
                case 203:
                    return getResources().getString(R.string.invalid_password);
                case 204:
                case 211:
                    return getResources().getString(R.string.email_id_ntreg_msg);
                case 205:
                    return getResources().getString(R.string.user_does_not_have_member_role);
                case 206:
                    return getResources().getString(R.string.enter_correct_otp);
                case 210:
                    return getResources().getString(R.string.account_not_activated);
                case 212:
                    return getResources().getString(R.string.user_has_been_banned);
            }
            return str;
        }

        /**
         * Keeps the skip label out of the splash flow.
         */
        private void hideSkipButton() {
            tvSkip.setVisibility(View.GONE);
        }

    /**
     * Queues the login checks first, then starts the animation. A logged-in user sees frames up to
     * 26 looped until a check opens the tabs. Anyone else gets the non-looping onboarding from
     * frame 30 to 585. The listeners are attached before play starts, so the end at frame 585
     * shows the first next arrow.
     */
    private void startSplashAnimation(boolean userLoggedIn) {
        startLoginTasks();
        if (userLoggedIn) {
            // Already logged in – loop the short intro animation
            lottieSplashAnimation.setMaxFrame(26);
            lottieSplashAnimation.loop(true);
            lottieSplashAnimation.playAnimation();
        } else {
            // Not logged in – play the onboarding scenes
            splashAnimating = true;
            setupSplashControls();
            lottieSplashAnimation.setAnimation(R.raw.splash_screen_animation);
            lottieSplashAnimation.loop(false);
            lottieSplashAnimation.setMinFrame(30);
            lottieSplashAnimation.setMaxFrame(585);
        }
        lottieSplashAnimation.playAnimation();
    }

    /**
     * Request code 200 with result 200 finishes this screen and opens login. Result 201 only
     * finishes it, and any other combination is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 200)
        {
            finish();
            startActivity(new Intent(SplashScreenActivity.this, LoginSignUpActivity.class));
        }
        else
        {
            if (requestCode == 200 && resultCode == 201)
            {
                finish();
                return;

            }
        }
    }

    /**
     * Steps the onboarding back one scene instead of leaving the activity; super is never called,
     * so Back cannot exit from here.
     */
    @Override
    public void onBackPressed()
    {
        // During reverse play the minimum frame is where playback will stop, so it stands for the
        // current scene. During forward play the current frame is used. For example, Back at frame
        // 876 plays 876 down to 799 at speed -7. A second Back reads the min frame 799 and plays
        // 799 down to 585.
        int minFrame = lottieSplashAnimation.getSpeed() < 0 ? (int) lottieSplashAnimation.getMinFrame() : lottieSplashAnimation.getFrame();

        // Frames outside 799, 876 and 899, such as a point mid-scene, match no case, and Back does
        // nothing.
        switch (minFrame)
        {
            case 876:
                lottieSplashAnimation.setMinAndMaxFrame(799, 876);
                lottieSplashAnimation.setSpeed(-7);
                lottieSplashAnimation.playAnimation();
                break;
            case 799:
                lottieSplashAnimation.setMinAndMaxFrame(585, 799);
                lottieSplashAnimation.setSpeed(-7);
                lottieSplashAnimation.playAnimation();
                break;
            case 899:
                lottieSplashAnimation.setMinAndMaxFrame(876, 899);
                lottieSplashAnimation.setSpeed(-7);
                lottieSplashAnimation.playAnimation();
                break;
        }
    }

    /**
     * Once the login screen is up, or a user is logged in and the tabs have been launched, this
     * screen is finished so it is not left in the back stack.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (loginScreenOpened || UserSession.isLoggedIn())
        {
            finish();
        }
    }

            /**
             * Opens a notification's target screen with a synthetic back stack. addParentStack
             * adds the parent activities declared in the manifest, so Back from the target goes to
             * its parent. finishActivity then finishes any activity this one started for a result
             * with the given request code.
             */
            private void launchActivityFromNotification(int returnCode, Class activityToLaunch, Bundle extras) {
        Intent intent = new Intent(getApplicationContext(), activityToLaunch);
        intent.putExtras(extras);
        TaskStackBuilder create = TaskStackBuilder.create(this);
        create.addParentStack(activityToLaunch);
        create.addNextIntentWithParentStack(intent);
        create.startActivities();
        finishActivity(returnCode);
    }

    /**
     * Plays the short exit segment and opens the tab screen when it ends. The activity itself is
     * finished later by onStop, because the user is logged in by then.
     */
    private void playSplashAndOpenTabs(final boolean isExistingUser) {
        lottieSplashAnimation.loop(false);
        lottieSplashAnimation.pauseAnimation();
        // Frames 27–47 follow the 0–26 range that loops for logged-in users, so the loop hands
        // straight over to the exit segment.
        lottieSplashAnimation.setMinAndMaxFrame(27, 47);
        lottieSplashAnimation.playAnimation();
        lottieSplashAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            // The tab screen opens only after this segment finishes. It receives the requested tab
            // from the launch extras (defaulting to 0) and the community-switch flag.
            public void onAnimationEnd(Animator animator) {
                Intent intent = new Intent(SplashScreenActivity.this, TabScreenActivity.class);
                if (isExistingUser) intent.putExtra("KEY_SHOW_INTRO_ANIM_FOR_EXISTING_USER", true);
                Bundle extras = getIntent().getExtras();
                if (extras != null) intent.putExtra("keyWhichTab", extras.getInt("keyWhichTab", 0));
                intent.putExtra("KEY_COMMUNITY_SWITCHED", isCommunitySwitch);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Posted to the animation view's queue so it runs on the main thread even when a task triggers
     * it. The flag set here lets onStop finish the splash.
     */
    private void openLoginScreen() {
        lottieSplashAnimation.post(() -> {
            Intent in = new Intent(SplashScreenActivity.this, LoginSignUpActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SplashScreenActivity.this.startActivity(in, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(SplashScreenActivity.this).toBundle());
            overridePendingTransition(android.R.anim.fade_in, 0);
            loginScreenOpened = true;
        });
    }

    // Pending until the matching login check reports that it has no stored login.
    private boolean primaryCheckPending = true;
    /**
     * SessionLoginTask clears this flag and GPlusLoginTask clears the next one when they find
     * nothing stored. LoginTask clears the primary flag only if the onboarding has already been
     * seen.
     */
    private boolean secondaryCheckPending = true;
    private boolean tertiaryCheckPending = true;

    /**
     * Each task's "4" report calls this. Only the report that clears the last flag opens login,
     * and only if the onboarding is not running. For example, the login, session and Google checks
     * all report "4": the first two calls fall through, and the third opens the login screen.
     */
    private void openLoginIfReady() {
        if (!primaryCheckPending && !secondaryCheckPending && !tertiaryCheckPending && !splashAnimating) {
            openLoginScreen();
        }
    }

    /**
     * Runs when the last onboarding scene ends going forward. It records that the onboarding was
     * seen, so later launches skip the first-run gate in LoginTask. It then opens the tabs for a
     * logged-in user, or login otherwise, whatever the check flags say.
     */
    private void onSplashComplete() {
        saveFirstScreenRead();
        splashAnimating = false;
        if (UserSession.isLoggedIn()) {
            playSplashAndOpenTabs(true);
        } else {
            openLoginScreen();
        }
    }

            /**
             * Builds the terms screen intent carrying the switch flag, and lets ActionGate decide
             * whether to run the launch.
             */
            private void openTermsAndConditions() {
                Intent intent = new Intent(this, TermsAndConditions.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isComplexSwitch", isCommunitySwitch);
                ActionGate.getInstance().runIfAllowed(this, () -> {
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                });
            }

    /**
     * Wires the onboarding. The animator listener reacts to each scene ending, and the click
     * listeners start the next or previous scene.
     */
    private void setupSplashControls() {
        lottieSplashAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Hides and pauses the next arrow while a scene plays, so it only shows at a scene
                // boundary.
                lottieNextAnimation.setVisibility(View.GONE);
                lottieNextAnimation.pauseAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The frame where playback stopped identifies the scene: 585, 799 and 876 each
                // load their arrow animation. Frame 899 is the end of the onboarding. Any other
                // frame skips the switch and just replays the arrow already loaded.
                switch (lottieSplashAnimation.getFrame()) {
                    case 585:
                        lottieNextAnimation.setAnimation(R.raw.next_arrow_scene_1);
                        lottieNextAnimation.setVisibility(View.VISIBLE);
                        break;
                    case 799:
                        lottieNextAnimation.setAnimation(R.raw.next_arrow_scene_2);
                        lottieNextAnimation.setVisibility(View.VISIBLE);
                        break;
                    case 876:
                        lottieNextAnimation.setAnimation(R.raw.next_arrow_scene_3);
                        lottieNextAnimation.setVisibility(View.VISIBLE);
                        break;
                    case 899:
                        lottieNextAnimation.setVisibility(View.GONE);
                        // Hands over to onSplashComplete unless the speed is exactly -1.
                        if (lottieSplashAnimation.getSpeed() != -1) onSplashComplete();
                        return;
                }

                // Restarts the arrow from its first frame each time a scene boundary is reached.
                lottieNextAnimation.setFrame(0);
                lottieNextAnimation.playAnimation();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Advances one scene from a boundary. After reverse play the min frame is the stop point,
        // so it is used instead of the current frame. Each range starts one frame after the
        // boundary, and speed is reset to 1, undoing the -7 that Back sets. For example, at 585 a
        // tap plays 586–799, and the end listener then shows the second arrow. A tap mid-scene
        // matches no boundary and does nothing.
        View.OnClickListener lottieControllerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int lastFrame = lottieSplashAnimation.getSpeed() > 0 ? lottieSplashAnimation.getFrame() : (int) lottieSplashAnimation.getMinFrame();

                switch (lastFrame) {
                    case 585:
                        lottieSplashAnimation.setMinAndMaxFrame(586, 799);
                        lottieSplashAnimation.setSpeed(1);
                        lottieSplashAnimation.playAnimation();
                        if (v == lottieControllerView) {
                            Analytics.AnalyticsEvent event = Analytics.event();
                            event.name("Splash_SuperApp_Click");
                            event.log();
                        } else {
                            Analytics.AnalyticsEvent event = Analytics.event();
                            event.name("Splash_SuperApp_SwipeUp");
                            event.log();
                        }
                        break;
                    case 799:
                        lottieSplashAnimation.setMinAndMaxFrame(800, 876);
                        lottieSplashAnimation.setSpeed(1);
                        lottieSplashAnimation.playAnimation();
                        if (v == lottieControllerView) {
                            Analytics.AnalyticsEvent event = Analytics.event();
                            event.name("Splash_KYN_Click");
                            event.log();
                        } else {
                            Analytics.AnalyticsEvent event = Analytics.event();
                            event.name("Splash_KYN_SwipeUp");
                            event.log();
                        }
                        break;
                    case 876:
                        // This last range ends at 899, which the end listener treats as the end of
                        // the onboarding.
                        lottieSplashAnimation.setMinAndMaxFrame(877, 899);
                        lottieSplashAnimation.setSpeed(1);
                        lottieSplashAnimation.playAnimation();
                        if (v == lottieControllerView) {
                            Analytics.AnalyticsEvent event = Analytics.event();
                            event.name("Splash_SecureGate_Click");
                            event.log();
                        } else {
                            Analytics.AnalyticsEvent event = Analytics.event();
                            event.name("Splash_SecureGate_SwipeUp");
                            event.log();
                        }
                        break;
                }
            }
        };

        // Both views share the forward listener, so either one advances the same scene. Only the
        // analytics event name differs.
        lottieControllerView.setOnClickListener(lottieControllerListener);
        lottieControllerNext.setOnClickListener(lottieControllerListener);


        // Back-stepping reuses onBackPressed, so the on-screen control and the system Back key
        // behave the same.
        lottieControllerPrevious.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Stores the first-run flag that LoginTask's "4" branch checks. apply() writes to disk
     * asynchronously.
     */
    private void saveFirstScreenRead() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_fre_screen_read", true);
        editor.apply();
    }

            /**
             * Shows feedback for login failure codes from the session and Google tasks. It runs on
             * a worker thread, so every message goes through runOnUiThread. Codes 203, 205, 206
             * and 235 show the getErrorMessage text. Codes 204 and 218 show loginFailed, 210 shows
             * account_not_activated, and 212 shows a fixed text. Code 236 shows a one-button
             * popup. Anything else, for example 211, shows system_error instead of the
             * getErrorMessage mapping.
             */
            private void handleLoginError(InvalidLoginCredentials error, long code, String server_msg) {
                String msg = getErrorMessage(code);
                if (code == 205) {
                    showToast(activityContext, msg);
                } else if (code == 203) {
                    showToast(activityContext, msg);
                } else if (code == 210) {
                    showMessageResource(activityContext, R.string.account_not_activated);
                } else if (code == 402) {
                    finish();
                    startActivity(new Intent(SplashScreenActivity.this, SearchCommunityActivity.class));
                } else if (code == 204) {
                    showMessageResource(activityContext, R.string.loginFailed);
                } else if (code == 218) {
                    showMessageResource(activityContext, R.string.loginFailed);
                } else if (code == 207) {
                    openTermsAndConditions();
                } else if (code == 212) {
                    showToast(activityContext, " User has been banned");
                } else if (code == 252) {
                    String errmessage = error.getMessage();
                    finish();
                    Intent intent = new Intent(SplashScreenActivity.this, WelcomeMemberActivity.class);
                    intent.putExtra("data", errmessage);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (code == 206) {
                    showToast(activityContext, msg);
                } else if (code == 236) {
                    // The popup is built inside runOnUiThread because dialogs need the main thread
                    // and this handler is reached from doInBackground.
                    runOnUiThread(() -> {
                        AlertPopup alertPopup = new AlertPopup(this) {
                            public void onPositiveClick() {
                                dismiss();
                            }

                            public void onNegativeClick() {
                                dismiss();
                            }
                        };
                        alertPopup.init();
                        alertPopup.setSingleButton(true);
                        alertPopup.setHeading("Multiple account!");
                        alertPopup.setMessage(getResources().getString(R.string.multiple_assoc_mobile_msg));
                        alertPopup.setPositiveText("Ok");
                        alertPopup.show();
                    });
                } else if (code == 235) {
                    showToast(activityContext, msg);
                } else {
                    showMessageResource(activityContext, R.string.system_error);
                }
            }

    /**
     * Resolves a string resource and passes it to showToast, so it is usable from worker threads.
     */
    private void showMessageResource(final Context context, final int message_id) {
        showToast(context, context.getResources().getString(message_id));
    }

    /**
     * Toasts must be shown on the main thread. Wrapping the call here lets the background tasks
     * call it directly.
     */
    private void showToast(final Context context, final String m) {
        runOnUiThread(() -> Toast.makeText(context, m, Toast.LENGTH_SHORT).show());
    }

    /**
     * Requests an auth token with a validity of 86400 (24·60·60) and stores it as "new_auth_token"
     * in the "LoginScreen" preferences. Any status other than 200 is ignored, and listed
     * exceptions are only printed. There is no onPostExecute, so nothing on screen depends on it.
     */
    private class AuthTokenTask extends AsyncTask<Void, String, String> {

        ApiResponse response;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                ApiRequest req = new ApiRequest("m_get_auth_token");
                req.addParam("valid_for", 24 * 60 * 60);
                response = req.execute(getApplicationContext());

                if (response.getStatusCode() == 200) {
                    String auth = new JSONObject(response.getBody()).getString("auth_token");

                    // Opens the preferences directly because this task also runs on the
                    // active-session path, where prefs is never assigned.
                    SharedPreferences.Editor ed = getSharedPreferences("LoginScreen", 0).edit();
                    ed.putString("new_auth_token", auth);
                    ed.apply();
                }

            } catch (ServerSystemException e) {
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Checks for a stored login and signs in, preferring the chosen community. It then reports the
     * outcome to onProgressUpdate on the main thread.
     */
    protected class LoginTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... uploadContactsParams) {
            AuthRepository authRepository = new AuthRepository(SplashScreenActivity.this);
            try {
                if (authRepository.hasSavedLogin()) {

                    // A null or empty community id falls back to the default login.
                    if (!TextUtils.isEmpty(communityId)) {
                        authRepository.loginToCommunity(communityId, isCommunitySwitch);
                    } else {
                        authRepository.login();
                    }

                    publishProgress("0");
                } else {
                    publishProgress("4");
                }


            } catch (InvalidLoginCredentials error) {
                long code = error.getErrorCode();
                if (code == 207) {
                    Analytics.AnalyticsEvent event = Analytics.event();
                    event.name("Login_Failed");
                    event.param("failure_code", String.valueOf(code));
                    event.param("failure_message", error.getResponsemessage());
                    event.log();
                    openTermsAndConditions();
                } else if (code == 402) {
                    Log.e("No", "Community");
                    finish();
                    Intent i = new Intent(SplashScreenActivity.this, SearchCommunityActivity.class);
                    startActivity(i);
                } else if (code == 252) {
                    finish();
                    Intent intent = new Intent(SplashScreenActivity.this, WelcomeMemberActivity.class);
                    intent.putExtra("data", error.getMessage());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if(loginAttempted) {
                    // Records the failure in Crashlytics with the user id, code and server
                    // response. It then clears the stored login only if one is still saved.
                    String msg = getErrorMessage(code);
                    UserInfo ui = new UserInfoProvider(ACAndroidApplication.getInstance()).getUserInfo();
                    String crash_msg = "User Id : " + ui.getUserId() + "\n";
                    crash_msg += "Failure Code :" + code + "\n";
                    crash_msg += "Server Response:" + error.getMessage() + "\n";
                    FirebaseCrashlytics.getInstance().setUserId(ui.getUserId());
                    FirebaseCrashlytics.getInstance().recordException(new Throwable(crash_msg));


                    if (new AuthRepository(SplashScreenActivity.this).hasSavedLogin()) {
                        LogoutHandler logoutTask = new LogoutHandler(SplashScreenActivity.this);
                        logoutTask.clearSession();
                        logoutTask.clearCache();
                        logoutTask.clearDatabase();
                        // The error message is saved for the login screen to show after restart.
                        // For code 206 the server message is also stored under "captcha".
                        SharedPreferences.Editor ed = getSharedPreferences("LoginScreen", 0).edit();
                        ed.putString("Show_Login_Error_Message", msg);
                        if (code == 206) ed.putString("captcha", error.getMessage());
                        ed.apply();
                        logoutTask.restartLogin();
                    }
                }

            } catch (NoNetworkConnException error) {
                finishActivity(15);
                if (isCommunitySwitch)
                    publishProgress("1", getString(R.string.noNetworkConnection));
                else publishProgress("3");
            } catch (Exception e) {
                finishActivity(15);
            }

            return null;
        }


        /**
         * The first progress value selects the action. The second, present only with "1", carries
         * the toast text.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    // Logged in - open the notification target or the tabs
                    Bundle extras = getIntent().getExtras();
                    // Routes by "notify_target". getInt returns 0 when the key is missing, so a
                    // payload without a target falls to the final else and opens the notification
                    // list.
                    if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {
                        if (extras.getInt("notify_target") == 1)
                            launchActivityFromNotification(15, NoticeBoardActivity.class, extras);
                        else if (extras.getInt("notify_target") == 4) {
                            // Opens tab 0 when "is_pg_enabled" is 1, and tab 1 otherwise.
                            extras.putInt("select_tab", extras.getInt("is_pg_enabled") == 1 ? 0 : 1);
                            launchActivityFromNotification(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 14) {
                            // Either admin complaint URL being allowed is enough to open the admin
                            // detail screen.
                            if ((urlChecker.isAllowed(urlBundle.getString("m_admin_complaint_box_check_admin_url")))||(urlChecker.isAllowed(urlBundle.getString("m_admin_complaint_box_check_category_admin_url")))) {
                                launchActivityFromNotification(15, AdminCompDetail.class, extras);
                            } else {
                                // A closed complaint with "can_give_complaint_feedback" equal to
                                // "1" opens the list with the rating prompt. Otherwise the
                                // complaint detail opens.
                                if (extras.containsKey("complaint_status") && extras.getString("complaint_status").equalsIgnoreCase("closed") && extras.containsKey("can_give_complaint_feedback") && extras.getString("can_give_complaint_feedback").equals("1")) {
                                    extras.putBoolean("show_rating", true);
                                    launchActivityFromNotification(15, ComplaintsListActivity.class, extras);
                                } else {
                                    // Copies the payload's category and description into the keys
                                    // ComplaintDetail is given. It also looks up the unit name by
                                    // "complaint_ru_id" in the local community database.
                                    if (extras.containsKey("complaint_category_name")) {
                                        extras.putString("complaint_category", extras.getString("complaint_category_name"));
                                        extras.putString("comp_desc", extras.getString("complaint_description"));
                                        extras.putString("comp_unit_name", CommunityDatabase.getInstance(activityContext).getUnitName(extras.getString("complaint_ru_id"), true));
                                    }
                                    launchActivityFromNotification(15, ComplaintDetail.class, extras);
                                }
                            }
                        } else if (extras.getInt("notify_target") == 6)
                            launchActivityFromNotification(15, NotificationActivity.class, extras);
                        else if (extras.getInt("notify_target") == 16) {

                            // Classified posts open the property list only when the classifieds
                            // URL is allowed and "is_classified_post" is "true"; every other case
                            // falls back to the tabs.
                            String classified_url = urlBundle.getString("m_classified_meta_data");
                            if (urlChecker.isAllowed(classified_url)) {
                                if (extras.containsKey("is_classified_post") && extras.getString("is_classified_post").equalsIgnoreCase("true")) {
                                    extras.putBoolean("launched_by_notif", true);
                                    launchActivityFromNotification(15, PropertiesList.class, extras);
                                } else if (!splashAnimating) playSplashAndOpenTabs(false);


                            } else {
                                if (!splashAnimating) playSplashAndOpenTabs(false);
                            }

                        } else if (extras.getInt("notify_target") == 44) {
                            String bus_url=urlBundle.getString("m_my_bus_list_url");
                            if (urlChecker.isAllowed(bus_url)) {
                                launchActivityFromNotification(15, SchoolBus.class, extras);
                            } else if (!splashAnimating) playSplashAndOpenTabs(false);

                        } else if (extras.getInt("notify_target") == 13) {
                            // Users allowed the admin material-pass URL get the admin gate pass
                            // screen. Everyone else gets the member gate pass list.
                            String issue_url=urlBundle.getString("m_admin_issue_material_pass_url");
                            if (urlChecker.isAllowed(issue_url)) {
                                launchActivityFromNotification(15, AdminGatePass.class, extras);
                            } else {
                                launchActivityFromNotification(15, Gatepasses.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 24) {
                            // Opens tab 2 when the "show_pay_receive_rent_option" preference is
                            // set, otherwise tab 0, and asks for the rent receipts tab.
                            extras.putInt("select_tab", prefs.getBoolean("show_pay_receive_rent_option", false) ? 2 : 0);
                            extras.putBoolean("show_rent_receipts_tab", true);
                            launchActivityFromNotification(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 33) {
                            String surveyurl=urlBundle.getString("m_survey_list_url");
                            if(urlChecker.isAllowed(surveyurl)){
                                launchActivityFromNotification(15, SurveyActivity.class, extras);
                            }else{
                                if (!splashAnimating) playSplashAndOpenTabs(false);
                            }
                        } else if (extras.getInt("notify_target") == 5) {
                            if (extras != null) {
                                Bundle bundle = new Bundle();
                                // Builds the member record from payload strings, with a missing
                                // mobile number becoming "". Only this record and the notification
                                // flag go into the new bundle; the other extras are not forwarded.
                                ApprovalMemberData member = new ApprovalMemberData(extras.getString("full_name"), extras.getString("ru_name"), (extras.getString("mobile") == null ? "" : extras.getString("mobile")), extras.getString("email"), extras.getString("user_id"), extras.getString("ru_id"), extras.getString("rel"), extras.getString("is_res"), extras.getString("requested_on"));
                                bundle.putSerializable("member_data", member);
                                bundle.putBoolean("launched_by_notif", true);
                                launchActivityFromNotification(15, ApprovalList.class, bundle);
                            } else
                                launchActivityFromNotification(15, ApprovalList.class, extras);
                        } else if (extras.getInt("notify_target") == 3 || extras.getInt("notify_target") == 5)
                            launchActivityFromNotification(15, NotificationActivity.class, extras);
                        else
                            launchActivityFromNotification(15, NotificationActivity.class, extras);
                    } else {
                        // Without a notification target the tabs open, unless the onboarding is
                        // still running; its completion then opens the tabs itself.
                        if (!splashAnimating) playSplashAndOpenTabs(false);
                    }
                    break;
                case 1:
                    showToast(activityContext, progress[1]);
                    break;
                case 2:
                    openTermsAndConditions();
                    break;
                // Finishes the splash before opening the no-network screen, so it is not left
                // beneath it.
                case 3:
                    finish();
                    Intent in = new Intent(SplashScreenActivity.this, NoNetworkActivity.class);
                    startActivity(in);
                    break;
                case 4:
                    // No stored login - mark primary check done once the onboarding was seen
                    if (!prefs.getBoolean("is_fre_screen_read", false)) return;
                    primaryCheckPending = false;
                    openLoginIfReady();
                    break;
                case 5:
                    new DialogHelper().showDialog(SplashScreenActivity.this, 0, Html.fromHtml("User is not associated with any community"), "CLOSE", null, false, false, null, null, Boolean.TRUE);
                    break;

            }
        }
    }

    /**
     * Same shape as LoginTask but keyed on a stored session. Its failures go through
     * handleLoginError, and its "4" clears the secondary flag unconditionally.
     */
    protected class SessionLoginTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... str) {
            AuthRepository authRepository = new AuthRepository(SplashScreenActivity.this);
            try {
                if (authRepository.hasSavedSession()) {
                    // Falls back to the default login only when the id is null.
                    if (communityId != null)
                        authRepository.loginToCommunity(communityId, isCommunitySwitch);
                    else {
                        authRepository.login();
                    }
                    publishProgress("0");
                } else {
                    publishProgress("4");
                }
            } catch (InvalidLoginCredentials e) {
                // Request code 50 is finished on every failure path in this task. LoginTask uses
                // 15.
                finishActivity(50);
                long failure_code = e.getErrorCode();
                if (failure_code == 207) {
                    openTermsAndConditions();
                } else if (failure_code == 402) {
                    Log.e("No", "Community");
                    finish();
                    Intent i = new Intent(SplashScreenActivity.this, SearchCommunityActivity.class);
                    startActivity(i);
                } else if (failure_code == 252) {
                    finish();
                    Intent intent = new Intent(SplashScreenActivity.this, WelcomeMemberActivity.class);
                    intent.putExtra("data", e.getMessage().toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Codes not handled above are passed on with an empty server message.
                    handleLoginError(e, failure_code, "");
                }
            } catch (NoNetworkConnException e) {
                finishActivity(50);
                if (isCommunitySwitch) {
                    publishProgress("1", getString(R.string.noNetworkConnection));
                } else {
                    publishProgress("3");
                }
            } catch (Exception e) {
                finishActivity(50);
            }
            return null;
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
        }

        /**
         * Routes the same progress codes as LoginTask, except that "3" opens the no-network screen
         * without finishing the splash.
         */
        protected void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            Bundle extras;
            switch (Integer.parseInt(strArr[0])) {
                case 0:
                    // Logged in - open the notification target
                    extras = getIntent().getExtras();
                    // Targets are checked in order. Anything not matched earlier and other than 24
                    // or 33 opens the notification list, including a missing target, which reads
                    // as 0.
                    if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {
                        if (extras.getInt("notify_target") == 1)
                            launchActivityFromNotification(15, NoticeBoardActivity.class, extras);
                        else if (extras.getInt("notify_target") == 4) {
                            extras.putInt("select_tab", extras.getInt("is_pg_enabled") == 1 ? 0 : 1);
                            launchActivityFromNotification(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 14) {
                            if ((urlChecker.isAllowed(urlBundle.getString("m_admin_complaint_box_check_admin_url")))||(urlChecker.isAllowed(urlBundle.getString("m_admin_complaint_box_check_category_admin_url")))) {
                                launchActivityFromNotification(15, AdminCompDetail.class, extras);
                            } else {
                                if (extras.containsKey("complaint_status") && extras.getString("complaint_status").equalsIgnoreCase("closed") && extras.containsKey("can_give_complaint_feedback") && extras.getString("can_give_complaint_feedback").equals("1")) {
                                    extras.putBoolean("show_rating", true);
                                    launchActivityFromNotification(15, ComplaintsListActivity.class, extras);
                                } else {
                                    if (extras.containsKey("complaint_category_name")) {
                                        extras.putString("complaint_category", extras.getString("complaint_category_name"));
                                        extras.putString("comp_desc", extras.getString("complaint_description"));
                                        extras.putString("comp_unit_name", CommunityDatabase.getInstance(activityContext).getUnitName(extras.getString("complaint_ru_id"), true));
                                    }
                                    launchActivityFromNotification(15, ComplaintDetail.class, extras);
                                }
                            }
                        } else if (extras.getInt("notify_target") == 6)
                            launchActivityFromNotification(15, NotificationActivity.class, extras);
                        else if (extras.getInt("notify_target") == 16) {
                            String classified_url = urlBundle.getString("m_classified_meta_data");
                            if (urlChecker.isAllowed(classified_url)) {
                                if (extras.containsKey("is_classified_post") && extras.getString("is_classified_post").equalsIgnoreCase("true")) {
                                    extras.putBoolean("launched_by_notif", true);
                                    launchActivityFromNotification(15, PropertiesList.class, extras);
                                } else if (!splashAnimating) playSplashAndOpenTabs(false);
                            } else if (!splashAnimating) playSplashAndOpenTabs(false);

                        } else if (extras.getInt("notify_target") == 44) {
                            String bus_url=urlBundle.getString("m_my_bus_list_url");
                            if (urlChecker.isAllowed(bus_url)) {
                                launchActivityFromNotification(15, SchoolBus.class, extras);
                            } else if (!splashAnimating) playSplashAndOpenTabs(false);

                        } else if (extras.getInt("notify_target") == 13) {
                            String issue_url=urlBundle.getString("m_admin_issue_material_pass_url");
                            if (urlChecker.isAllowed(issue_url)) {
                                launchActivityFromNotification(15, AdminGatePass.class, extras);
                            } else {
                                launchActivityFromNotification(15, Gatepasses.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 5) {
                            if (extras != null) {
                                Bundle bundle = new Bundle();
                                ApprovalMemberData member = new ApprovalMemberData(extras.getString("full_name"), extras.getString("ru_name"), (extras.getString("mobile") == null ? "" : extras.getString("mobile")), extras.getString("email"), extras.getString("user_id"), extras.getString("ru_id"), extras.getString("rel"), extras.getString("is_res"), extras.getString("requested_on"));
                                bundle.putSerializable("member_data", member);
                                bundle.putBoolean("launched_by_notif", true);
                                launchActivityFromNotification(15, ApprovalList.class, bundle);
                            } else
                                launchActivityFromNotification(15, ApprovalList.class, extras);
                        } else if (extras.getInt("notify_target") != 24 && extras.getInt("notify_target") != 33)
                            launchActivityFromNotification(15, NotificationActivity.class, extras);
                        else if (extras.getInt("notify_target") == 24) {
                            // Picks tab 2 or 0 from the same rent preference as LoginTask.
                            extras.putInt("select_tab", prefs.getBoolean("show_pay_receive_rent_option", false) ? 2 : 0);
                            extras.putBoolean("show_rent_receipts_tab", true);
                            launchActivityFromNotification(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 33) {
                            String surveyurl=urlBundle.getString("m_survey_list_url");
                            if(urlChecker.isAllowed(surveyurl)){
                                launchActivityFromNotification(15, SurveyActivity.class, extras);
                            }else{
                                if (!splashAnimating) playSplashAndOpenTabs(false);
                            }
                        }
                    } else {
                        if (!splashAnimating) playSplashAndOpenTabs(false);
                    }
                    break;
                case 1:
                    showToast(activityContext, strArr[1]);
                    break;
                case 3:
                    startActivity(new Intent(SplashScreenActivity.this, NoNetworkActivity.class));
                    break;
                case 4:
                    // No stored session - mark secondary check done
                    secondaryCheckPending = false;
                    // The login screen opens here only if the other two checks already reported
                    // "4" and the onboarding is not running.
                    openLoginIfReady();
                    break;
            }
        }
    }

    /**
     * Same flow keyed on a stored Google login. Its "4" clears the tertiary flag, and a plain
     * launch also records the login type.
     */
    protected class GPlusLoginTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... str) {
            AuthRepository authRepository = new AuthRepository(SplashScreenActivity.this);
            try {
                if (authRepository.hasGoogleLogin()) {
                    // Falls back to the default login only when the id is null.
                    if (communityId != null)
                        authRepository.loginToCommunity(communityId, isCommunitySwitch);
                    else {
                        authRepository.login();
                    }
                    publishProgress("0");
                }   else {
                    publishProgress("4");
                }
            } catch (InvalidLoginCredentials e) {
                finishActivity(50);
                long failure_code = e.getErrorCode();
                if (failure_code == 207) {
                    openTermsAndConditions();
                } else if (failure_code == 402) {
                    Log.e("No", "Community");
                    finish();
                    Intent i = new Intent(SplashScreenActivity.this, SearchCommunityActivity.class);
                    startActivity(i);
                } else if (failure_code == 252) {
                    finish();
                    Intent intent = new Intent(SplashScreenActivity.this, WelcomeMemberActivity.class);
                    intent.putExtra("data", e.getMessage().toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Codes other than 207, 402 and 252 get the shared message handling.
                    handleLoginError(e, failure_code, "");
                }
            } catch (NoNetworkConnException e) {
                finishActivity(50);
                if (isCommunitySwitch) {
                    publishProgress("1", getString(R.string.noNetworkConnection));
                } else {
                    publishProgress("3");
                }
            } catch (Exception e) {
                finishActivity(50);
            }
            return null;
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
        }

        /**
         * Same routing as the session task. Only the non-notification branch records the login
         * type before the tabs open.
         */
        protected void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            Bundle extras;
            switch (Integer.parseInt(strArr[0])) {
                case 0:
                    // Logged in - open the notification target or the tabs
                    extras = getIntent().getExtras();
                    if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {
                        if (extras.getInt("notify_target") == 1)
                            launchActivityFromNotification(15, NoticeBoardActivity.class, extras);
                        else if (extras.getInt("notify_target") == 4) {
                            extras.putInt("select_tab", extras.getInt("is_pg_enabled") == 1 ? 0 : 1);
                            launchActivityFromNotification(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 14) {
                            if ((urlChecker.isAllowed(urlBundle.getString("m_admin_complaint_box_check_admin_url")))||(urlChecker.isAllowed(urlBundle.getString("m_admin_complaint_box_check_category_admin_url")))) {
                                launchActivityFromNotification(15, AdminCompDetail.class, extras);
                            } else {
                                if (extras.containsKey("complaint_status") && extras.getString("complaint_status").equalsIgnoreCase("closed") && extras.containsKey("can_give_complaint_feedback") && extras.getString("can_give_complaint_feedback").equals("1")) {
                                    extras.putBoolean("show_rating", true);
                                    launchActivityFromNotification(15, ComplaintsListActivity.class, extras);
                                } else {
                                    if (extras.containsKey("complaint_category_name")) {
                                        extras.putString("complaint_category", extras.getString("complaint_category_name"));
                                        extras.putString("comp_desc", extras.getString("complaint_description"));
                                        extras.putString("comp_unit_name", CommunityDatabase.getInstance(activityContext).getUnitName(extras.getString("complaint_ru_id"), true));
                                    }
                                    launchActivityFromNotification(15, ComplaintDetail.class, extras);
                                }
                            }
                        } else if (extras.getInt("notify_target") == 6)
                            launchActivityFromNotification(15, NotificationActivity.class, extras);
                        else if (extras.getInt("notify_target") == 16) {
                            String classified_url = urlBundle.getString("m_classified_meta_data");
                            if (urlChecker.isAllowed(classified_url)) {
                                if (extras.containsKey("is_classified_post") && extras.getString("is_classified_post").equalsIgnoreCase("true")) {
                                    extras.putBoolean("launched_by_notif", true);
                                    launchActivityFromNotification(15, PropertiesList.class, extras);
                                } else if (!splashAnimating) playSplashAndOpenTabs(false);
                            } else if (!splashAnimating) playSplashAndOpenTabs(false);

                        } else if (extras.getInt("notify_target") == 44) {
                            String bus_url=urlBundle.getString("m_my_bus_list_url");
                            if (urlChecker.isAllowed(bus_url)) {
                                launchActivityFromNotification(15, SchoolBus.class, extras);
                            } else if (!splashAnimating) playSplashAndOpenTabs(false);

                        } else if (extras.getInt("notify_target") == 13) {
                            String issue_url=urlBundle.getString("m_admin_issue_material_pass_url");
                            if (urlChecker.isAllowed(issue_url)) {
                                launchActivityFromNotification(15, AdminGatePass.class, extras);
                            } else {
                                launchActivityFromNotification(15, Gatepasses.class, extras);
                            }
                        } else if (extras.getInt("notify_target") == 5) {
                            if (extras != null) {
                                Bundle bundle = new Bundle();
                                ApprovalMemberData member = new ApprovalMemberData(extras.getString("full_name"), extras.getString("ru_name"), (extras.getString("mobile") == null ? "" : extras.getString("mobile")), extras.getString("email"), extras.getString("user_id"), extras.getString("ru_id"), extras.getString("rel"), extras.getString("is_res"), extras.getString("requested_on"));
                                bundle.putSerializable("member_data", member);
                                bundle.putBoolean("launched_by_notif", true);
                                launchActivityFromNotification(15, ApprovalList.class, bundle);
                            } else
                                launchActivityFromNotification(15, ApprovalList.class, extras);
                        } else if (extras.getInt("notify_target") != 24 && extras.getInt("notify_target") != 33)
                            launchActivityFromNotification(15, NotificationActivity.class, extras);
                        else if (extras.getInt("notify_target") == 24) {
                            extras.putInt("select_tab", prefs.getBoolean("show_pay_receive_rent_option", false) ? 2 : 0);
                            extras.putBoolean("show_rent_receipts_tab", true);
                            launchActivityFromNotification(15, FinancialsActivity.class, extras);
                        } else if (extras.getInt("notify_target") == 33) {
                            String surveyurl=urlBundle.getString("m_survey_list_url");
                            if(urlChecker.isAllowed(surveyurl)){
                                launchActivityFromNotification(15, SurveyActivity.class, extras);
                            }else{
                                if (!splashAnimating) playSplashAndOpenTabs(false);
                            }
                        }
                    } else {
                        // Stored through AppUtils as "G+_Login" before the tabs open, and only for
                        // launches that did not come from a notification.
                        AppUtils.recordLoginType("G+_Login", SplashScreenActivity.this);
                        if (!splashAnimating) playSplashAndOpenTabs(false);
                    }
                    break;
                case 1:
                    showToast(activityContext, strArr[1]);
                    break;
                // Opens the no-network screen while the splash stays in the back stack.
                case 3:
                    startActivity(new Intent(SplashScreenActivity.this, NoNetworkActivity.class));
                    break;
                case 4:
                    // No Google login stored - mark tertiary check done
                    tertiaryCheckPending = false;
                    // When this report clears the last flag, it opens the login screen, provided
                    // the onboarding is idle.
                    openLoginIfReady();
                    break;
            }
        }
    }
        }
