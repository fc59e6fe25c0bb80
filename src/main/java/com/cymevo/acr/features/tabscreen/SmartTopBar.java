/*
 * Extends the online-users bar with a recently-joined members ribbon that rotates on a timer, a
 * quarantine ribbon that flips in and out, and bound upload views. loadSmartBar fetches users on
 * the io scheduler, keeps at most 20 of them plus the total, and shows them on the main thread.
 * startRefresh schedules a Timer whose RefreshTask posts either showRecentlyJoined or rotateUsers
 * to the UI thread, depending on currentState. stopRefresh cancels the timer, and detaching from
 * the window also disposes pending requests. The context must be an Activity, because the bar
 * casts it to Activity to post work to the UI thread.
 */
package com.cymevo.acr.features.tabscreen;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.peoplediscovery.DiscoverPeopleActivity;
import com.cymevo.customviews.widgets.theme.ThemeLinearLayout;
import com.cymevo.core.network.api.FeedApi;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.theme.ThemeColors;
import com.facebook.FacebookSdk;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class SmartTopBar extends OnlineUsersTopBar  {
    /**
     * Static and shared by all instances. startRefresh reads it as both the first delay and the
     * period, so a change takes effect at the next start.
     */
    public static long refreshIntervalMs = 2000L;

    private Timer timer;
    private RefreshTask refreshTask;

    /**
     * init runs from the superclass constructor before these field initializers. An initializer on
     * any field that init sets would therefore overwrite init's value, so those fields are
     * declared without one.
     */
    private ArrayList<User> users = new ArrayList<>();
    private Random random;
    private ThemeLinearLayout themedLayout;
    /**
     * Static, so the total from the latest fetch is shared across instances. It is shown as the
     * member count.
     */
    public static int totalUsers;
    /**
     * Starts at 0 and becomes 103 after showRecentlyJoined runs. RefreshTask and
     * getCurrentActiveView branch on its value.
     */
    private byte currentState;
    private LinearLayout currentlyViewingLayout;

    /**
     * Set by scheduleQuarantine's first delayed action and cleared by its second.
     */
    private boolean quarantineShown = false;

    @BindView(R.id.fl_CreatePostBar)
    FrameLayout createPostBar;

    @BindView(R.id.ll_UploadProgress)
    LinearLayout uploadProgressBar;

    @BindView(R.id.pb_UploadProgress)
    ProgressBar progressBar;

    @BindView(R.id.tv_counter)
    TextView uploadCounter;

    @BindView(R.id.iv_uploadingImage)
    ImageView uploadImageView;

    @BindView(R.id.ll_UploadFailed)
    LinearLayout uploadFailedLayout;

    @BindView(R.id.ll_UploadSucesss)
    LinearLayout createPostSuccessLayout;

    @BindView(R.id.fl_quarantine)
    FrameLayout flQuarantine;

    @BindView(R.id.tv_units_count)
    TextView tvUnitsCount;

    @BindView(R.id.tv_members_count)
    TextView tvMembersCount;

    private CompositeDisposable disposables;

    public SmartTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts from 0 to limit over 1500 ms and writes each animated integer to v. With a limit of
     * 0, it shows "0".
     */
    private void animateCount(final TextView v, int limit) {
        ValueAnimator anim = ValueAnimator.ofInt(0, limit);
        long mNumStartTime = 1500;
        anim.setDuration(mNumStartTime);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setText(animation.getAnimatedValue().toString());
            }
        });
        anim.start();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // super.init has already inflated the layout, so binding must come after it.
        ButterKnife.bind(this);

        disposables = new CompositeDisposable();

        currentlyViewingLayout = (LinearLayout) findViewById(R.id.currently_viewing_layout);

        random = new Random();

        // The tinted background is replaced by showRecentlyJoined, which applies the primary theme
        // colour.
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.acr_bg_recently_joined);
        if (background != null) {
            background.setTint(ThemeColors.getColor(12));
        }
        currentlyViewingLayout.setBackground(background);

        // A listener that does nothing still makes the view clickable, so taps on the upload
        // progress are consumed there instead of reaching the bar's click listener.
        uploadProgressBar.setOnClickListener(v -> {
        });
    }

    public void stopRefresh() {
        if(timer != null) {
            // A cancelled Timer cannot be scheduled again, so startRefresh always creates a new
            // one. Clearing active makes isRefreshing return false.
            timer.cancel();
            timer.purge();
        }

        if(refreshTask != null) {
            refreshTask.active = false;
        }
    }

    public void loadSmartBar(Boolean force) {
        io.reactivex.rxjava3.disposables.Disposable disposable =  FeedApi.fetchUsers(force,1, "SMART_BAR").subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.functions.Consumer<Response<PagedApiResponse<List<User>>>>() {
                    @Override
                    public void accept(Response<PagedApiResponse<List<User>>> listResponse) throws Exception {
                        // When the response fails or the body reports no success, users,
                        // totalUsers and the display are left as they were. Errors from the stream
                        // reach the empty error consumer.
                        if(listResponse.isSuccessful() &&  listResponse.body() !=  null && listResponse.body().isSuccess()) {
                            users.clear();

                            // Keeps only the first 20 users. For example, 35 returned users leave
                            // 20.
                            for(int i = 0; i < Math.min(20, listResponse.body().getData().size()); i++) {
                                users.add(listResponse.body().getData().get(i));
                            }

                            totalUsers = listResponse.body().getTotalUsers();

                            if( (users != null) && (users.size() > 20)) {
                                startRefresh();
                            } else {
                                showRecentlyJoined();
                                rootView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // Tracked so that onDetachedFromWindow can dispose the request.
        disposables.add(disposable);
    }

    public void setSmartTabListener(SmartTabListener listener) {
    }

    /**
     * Starts the user rotation when enabled and stops it otherwise.
     */
    public void setScrollEnabled(boolean enabled) {
        if (enabled) {
            startRefresh();
        } else {
            stopRefresh();
        }
    }

    public boolean isRefreshing() {
        if(refreshTask == null) {
            return false;
        } else {
            // True from the creation of a RefreshTask until stopRefresh clears its flag.
            return refreshTask.isActive();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(disposables != null) {
            disposables.dispose();
        }
        stopRefresh();
    }

    /**
     * Rotates the visible view to 90° while fading it out over 400 ms. It then hides that view and
     * rotates the hidden one from -90° back to 0° while fading it in.
     */
    public void animateFlip(View visibleView, View hiddenView) {
        visibleView.animate()
                .withLayer()
                .rotationX(90f)
                .alpha(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .withEndAction(() -> {
                    visibleView.setVisibility(View.GONE);
                    hiddenView.setVisibility(View.VISIBLE);
                    hiddenView.setAlpha(0f);
                    hiddenView.setRotationX(-90f);
                    hiddenView.animate()
                            .withLayer()
                            .rotationX(0f)
                            .setInterpolator(new DecelerateInterpolator())
                            .alpha(1f)
                            .setDuration(400)
                            .start();
                }).start();

        float density = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics().density;

        if (visibleView.getCameraDistance() != 0f && density != 0) {
            // The camera distance is multiplied by density × 4/3. For example, at density 3 the
            // distance grows fourfold. The same value is applied to both views.
            float newDist = visibleView.getCameraDistance() * (density + density / 3);
            if (!Float.isInfinite(newDist)) {
                visibleView.setCameraDistance(newDist);
                hiddenView.setCameraDistance(newDist);
            }
        }
    }

    public void startRefresh() {
        // Nothing starts without users, so the first call only works after a successful
        // loadSmartBar.
        if(users.size() <= 0) {
            return;
        }

        if(timer != null) {
            // Cancels any earlier timer, so at most one RefreshTask schedule runs.
            stopRefresh();
        }

        ((Activity)getContext()).runOnUiThread(() -> {
            showRecentlyJoined();
            rootView.setVisibility(View.VISIBLE);
        });

        refreshTask = new RefreshTask();
        timer = new Timer();
        // Fixed rate, so the first tick comes one interval after the start. With 2000 ms, ticks
        // run at 2 s, 4 s, 6 s and so on.
        timer.scheduleAtFixedRate(refreshTask, SmartTopBar.refreshIntervalMs, SmartTopBar.refreshIntervalMs);
    }

    private void rotateUsers() {
        // Each tick moves 0 to 3 users from the head of the list to its tail. For each one, it
        // removes the queue's last child view by its tag and adds that user at the start. For
        // example, with rand = 2, [a, b, c] becomes [c, a, b].
        int rand = random.nextInt(4);
        for(int i = 0; i < rand; i++) {
            User user = users.remove(0);
            if(user != null) {
                users.add(user);
                // The queue must have at least one child. That child's tag is cast to String and
                // used as the user id for removeUser.
                removeUser((String)onlineUsersQueue.getChildAt(onlineUsersQueue.getChildCount() - 1).getTag());
                addOrUpdateUser(user);
            }
        }
    }

    private View getCurrentActiveView() {
        // 103 selects the members ribbon, 102 selects themedLayout, and any other state gives the
        // create-post bar.
        if(currentState == 103) {
            return currentlyViewingLayout;
        } else if(currentState == 102) {
            return themedLayout;
        } else {
            return (View)createPostBar;
        }
    }

    public void showQuarantine() {
        // Shown only when a session exists and the quarantined unit count is stored. The ribbon
        // flips back after 6000 ms.
        if(UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getString("quarantined_units"))) {
            setQuarantineVisible(true);
            postDelayed(() -> setQuarantineVisible(false), 6000);
        }
    }

    public void setQuarantineVisible(boolean visible) {
        if(visible) {
            int units = 0;
            int users = 0;
            if(!TextUtils.isEmpty(UserSession.getString("quarantined_units"))) {
                // Integer.parseInt throws NumberFormatException if a stored value is not a decimal
                // integer.
                units = Integer.parseInt(UserSession.getString("quarantined_units"));
            }
            if(!TextUtils.isEmpty(UserSession.getString("quarantined_users"))) {
                users = Integer.parseInt(UserSession.getString("quarantined_users"));
            }
            animateFlip(currentlyViewingLayout, flQuarantine);
            animateCount(tvUnitsCount, units);
            animateCount(tvMembersCount, users);
            // The click listener is set again every time the ribbon is shown.
            flQuarantine.setOnClickListener(view -> {
                Analytics.newEvent().setName("HQRibbon_Click").send();
                DiscoverPeopleActivity.openQuarantineFilters(getContext());
            });
        } else {
            animateFlip(flQuarantine, currentlyViewingLayout);
        }
    }

    public void scheduleQuarantine() {
        // The ribbon is shown at 2 s and hidden by showQuarantine's own delay at 8 s, and the flag
        // is cleared at the same 8 s mark.
        if(!quarantineShown) {
            postDelayed(() -> {
                showQuarantine();
                quarantineShown = true;
            }, 2000);
            // allow scheduling again once the quarantine ribbon has flipped back
            postDelayed(() -> {
                quarantineShown = false;
            }, 8000);
        }
    }

    private View.OnClickListener discoverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Clicked on Members Ribbon");
            event.send();
            // Inside a TabScreenActivity it opens the block and unit filters; any other context
            // opens the plain discovery screen.
            if(getContext() instanceof TabScreenActivity) {
                DiscoverPeopleActivity.openBlockUnitFilters(getContext());
            } else {
                DiscoverPeopleActivity.start(getContext());
            }
        }
    };

    public interface SmartTabListener {
    }

    private String getRecentlyTitle() {
        // For example, a totalUsers of 42 gives "42 " followed by the members string.
        return totalUsers + " " + getResources().getString(R.string.members_small_case);
    }

    private void showRecentlyJoined() {
        // With no users it does nothing, so currentState keeps its previous value.
        if(users != null && !users.isEmpty()) {
            Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.acr_bg_recently_joined);
            background.setTint(ThemeColors.getPrimaryColor());

            setCurrentlyViewingText(getResources().getString(R.string.members_small_case));
            setOnlineUserCount(totalUsers);

            currentlyViewingLayout.setBackground(background);
            onlineImage.setVisibility(View.GONE);

            // OnlineUsersTopBar.setOnClickListener also hands this listener to the avatar adapter.
            setOnClickListener(discoverClickListener);
            setUsers(users);
            // The next RefreshTask tick sees 103 and rotates users instead of redrawing.
            currentState = 103;
        }
    }

    /**
     * run executes on the Timer's background thread, so all view work is posted to the UI thread.
     * Stopping comes from timer.cancel, and active is read only by isRefreshing.
     */
    public class RefreshTask extends TimerTask {
        private boolean active = true;

        private boolean isActive() {
            return active;
        }

        @Override
        public void run() {
            // If any other state has replaced the members ribbon, one tick restores it, and later
            // ticks rotate users.
            if(currentState != 103) {
                ((Activity) getContext()).runOnUiThread(() -> {
                    showRecentlyJoined();
                });
            } else {
                ((Activity) getContext()).runOnUiThread(() -> {
                    rotateUsers();
                });
            }
        }
    }
}
