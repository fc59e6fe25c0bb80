/*
 * Hosts a two-page ViewPager, "All facilities" and "My bookings", under a TabLayout whose tabs are
 * given custom TextViews, and shows the selected tab by moving a separate indicator view instead
 * of the TabLayout's own bar. onCreate wires everything in a set order: it binds the views, fills
 * the inner adapter, attaches the tabs to the pager, styles the tabs, and then sizes the indicator
 * once layout has run. The page-scroll listener and the sizing posts share indicatorWidth, so the
 * bar's position is computed from the most recently set width. Intent extras can preselect a tab
 * or mark a notification launch, and a notification launch changes what the back button does.
 */
package com.cymevo.acr.features.facility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.core.analytics.Analytics;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FacilityActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.scrollable_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager_facility)
    ViewPager viewPagerFacility;
    @BindView(R.id.view_indicator)
    View mIndicator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.title)
    TextView tviewtoolbarTitle;
    @BindView(R.id.backBtnText)
    TextView tviewbackbtn;
    @BindView(R.id.back_btn)
    LinearLayout llbackbtn;
    FacilityFragment facilityFragment;
    BookingFragment bookingFragment;
    /**
     * Width in pixels of one tab slot. It is set while styling the tabs and again in the posts
     * after layout, and onPageScrolled reads it to place the indicator.
     */
    private int indicatorWidth;
    private int selectedTabPosition;
    Typeface typeface;
    /**
     * Set from the launched_by_notif extra, and it decides whether the back button restarts the
     * tab screen or just goes back.
     */
    Boolean launchedByNotif = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_facility_activity);
        ButterKnife.bind(this);

        // Fades the toolbar title as the app bar collapses, using alpha = 1 - |2 * offset /
        // totalScrollRange|. With a range of 200 px, an offset of -50 gives 0.5, and the title
        // reaches 0 at -100, halfway up.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) ->
                tviewtoolbarTitle.setAlpha(1 - Math.abs((float) (verticalOffset * 2) / appBarLayout1.getTotalScrollRange())));

        // Loaded once and reused by the tab listener and the styling loop, so each restyle does
        // not reread the asset.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");

        // Both fragments are created once here and handed to the adapter, which returns these same
        // instances for their pages instead of building new ones.
        facilityFragment = FacilityFragment.newInstance();
        bookingFragment = BookingFragment.newInstance();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        tviewbackbtn.setText(getResources().getString(R.string.home));
        // Fragments and titles must be added before setAdapter, so that the pager and
        // setupWithViewPager see two pages with their titles.
        TabPagerAdapter mFragmentPagerAdapter =
                new TabPagerAdapter(this, getSupportFragmentManager());
        mFragmentPagerAdapter.addFragment(facilityFragment, "All facilities");
        mFragmentPagerAdapter.addFragment(bookingFragment, "My bookings");
        // With a limit of 1 and only two pages, the page beside the current one is kept, so both
        // fragments stay loaded.
        viewPagerFacility.setOffscreenPageLimit(1);
        viewPagerFacility.setAdapter(mFragmentPagerAdapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange_600));
        // A zero-height built-in indicator means only mIndicator, which onPageScrolled moves,
        // marks the selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);

        // setupWithViewPager builds one tab per adapter page from getPageTitle, so the tabs exist
        // before the loop below gives them custom views.
        tabLayout.setupWithViewPager(viewPagerFacility);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab p0) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Styling only takes effect once the loop below has given the tab a TextView as
                // its custom view, and the cast relies on that.
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabText = (TextView) view;
                    tabText.setTypeface(typeface, Typeface.BOLD);
                    tabText.setTextColor(getResources().getColor(R.color.white));
                    // The check compares against the literal title passed to addFragment, so
                    // renaming that title stops this analytics event.
                    if (tabText.getText().equals("My bookings")) {
                        Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                        analyticsEvent.setName("Facilities_MyBookings");
                        analyticsEvent.log();
                    }
                }
                selectedTabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabText = (TextView) view;
                    tabText.setTypeface(typeface, Typeface.NORMAL);
                    tabText.setTextColor(getResources().getColor(R.color.feded_black));
                    tabText.setBackground(null);
                }
            }
        });

        // Gives each tab a TextView holding its title so the listener above can restyle it. Tab 0
        // starts bold and white because it is the page shown first.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;

            TextView tv = new TextView(this);
            tab.setCustomView(tv);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            mIndicator.setBackground(getResources().getDrawable(R.drawable.acr_bg_tab_gradient));
            // Before the first layout pass the tab layout's width can be 0, so the post below sets
            // this value again once the view has been measured.
            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
            params.width = indicatorWidth;
            tv.setText(tab.getText());
            tv.setGravity(Gravity.CENTER);

            if (i == 0) {
                tv.setTypeface(typeface, Typeface.BOLD);
                tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv.setTypeface(typeface, Typeface.NORMAL);
            }
            mIndicator.setLayoutParams(params);
        }

        tabLayout.post(() -> {
            // Recomputed after layout. For a 1080 px tab layout with two tabs, (1080 - 15) / 2
            // gives 532 px per slot.
            indicatorWidth = (tabLayout.getWidth() - 15) / tabLayout.getTabCount();
            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            indicatorParams.width = indicatorWidth;
            mIndicator.setLayoutParams(indicatorParams);
        });

        viewPagerFacility.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                // The bar follows the swipe. Between pages 0 and 1, at offset 0.5 with a 532 px
                // width, leftMargin is (0 + 0.5) * 532 = 266 px.
                params.leftMargin = (int) ((positionOffset + position) * indicatorWidth);
                mIndicator.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        appBarLayout.addOnOffsetChangedListener((p0, p1) -> tviewtoolbarTitle.setAlpha(
                1 - Math.abs((float) (p1 * 2) / p0.getTotalScrollRange())));
        // Extras are null when the activity is started without any, so each key is checked before
        // use.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("launched_by_notif")) {
            launchedByNotif = extras.getBoolean("launched_by_notif");
        }
        if (extras != null && extras.containsKey("select_tab")) {
            // Posting to the main thread's queue defers the selection until onCreate has returned
            // and the tabs and pager are in place.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any index other than 0 selects that tab and scrolls the pager to it. Index 0
                    // is already showing, so only the indicator is resized, here without the 15 px
                    // deduction: 1080 / 2 = 540 px.
                    if (extras.getInt("select_tab") != 0) {
                        tabLayout.getTabAt(extras.getInt("select_tab")).select();
                        viewPagerFacility.setCurrentItem(extras.getInt("select_tab"), true);
                    } else {
                        tabLayout.post(() -> {
                            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                            params.width = indicatorWidth;
                            mIndicator.setLayoutParams(params);
                        });
                    }
                }
            });
        }
        llbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a notification launch, back opens TabScreenActivity with NEW_TASK and
                // CLEAR_TOP, skips the transition animation, and finishes this activity. Any other
                // launch uses normal back handling.
                if (launchedByNotif) {
                    Intent intent = new Intent(FacilityActivity.this, TabScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i in one matches index i in the
     * other. addFragment is the only place entries are added, which keeps the two lists the same
     * length.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        private TabPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
