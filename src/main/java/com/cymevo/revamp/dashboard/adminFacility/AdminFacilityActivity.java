/*
 * Shows facility bookings in two possible tabs, pending approval and approved, over a ViewPager.
 * Each tab's default view is replaced by a custom TextView that is styled as selected or
 * unselected. Which tabs exist depends on ACAuthorization checks against URLs read from a resource
 * bundle. A separate indicator view is sized to one tab's width once layout has run, and it slides
 * with the page scroll offset. An optional "select_tab" extra opens a given tab after a delay and
 * changes back navigation. setApprovalCount rewrites the first tab's label.
 */
package com.cymevo.revamp.dashboard.adminFacility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.adminFacility.fragments.ApprovalPendingFragment;
import com.cymevo.revamp.dashboard.adminFacility.fragments.ApprovedBookingFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class AdminFacilityActivity extends AppCompatActivity {

    Boolean safe = true;

    /**
     * These fragment instances are created in onCreate and handed to the pager adapter.
     */
    ApprovalPendingFragment approvalPendingFragment;
    ApprovedBookingFragment approvedBookingFragment;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpagerGallery)
    ViewPager viewPagerGallery;

    ViewPagerAdapter viewPagerAdapter;

    @BindView(R.id.mIndicator)
    View mIndicator;

    /**
     * One tab's width in pixels, the tab layout's width divided by the tab count. It stays 0 until
     * a posted sizing runnable has run, so scroll events before that produce a left margin of 0.
     */
    private int indicatorWidth;

    @BindView(R.id.back_button)
    ImageView back_button;

    /**
     * It starts empty, so the first label is " Approval Pending" with a leading space until
     * setApprovalCount replaces it.
     */
    String approval_count = "";

    String approvalStr, approvedStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_adminfacility_layout);
        // Binding has to happen after setContentView so that the bound ids exist in the view
        // hierarchy.
        ButterKnife.bind(this);

        final Bundle bundle_data = getIntent().getExtras();

        approvalPendingFragment = ApprovalPendingFragment.newInstance();
        approvedBookingFragment = ApprovedBookingFragment.newInstance();

        approvalStr = approval_count + " Approval Pending";
        approvedStr = "Approved Booking";

        viewPagerAdapter = new ViewPagerAdapter(AdminFacilityActivity.this, getSupportFragmentManager());
        ACAuthorization auth = ACAuthorization.getAuthorization();
        ResourceBundle bundle = ResourceBundle.getBundle("com.cymevo.url");
        // The pending tab is added only when the pending-bookings URL is allowed.
        if (auth.isAllowed(bundle.getString("m_pending_for_approval_bookings_url")))
            viewPagerAdapter.addFragment(approvalPendingFragment, approvalStr);

        // The approved tab is added when either URL is allowed. The possible tab sets are both
        // tabs, the approved tab alone, or no tabs at all.
        if (auth.isAllowed(bundle.getString("m_pending_for_approval_bookings_url")) || auth.isAllowed(bundle.getString("m__view_facility_bookings")))
            viewPagerAdapter.addFragment(approvedBookingFragment, approvedStr);

        // Keeps one page on each side of the current page alive.
        viewPagerGallery.setOffscreenPageLimit(1);
        viewPagerGallery.setAdapter(viewPagerAdapter);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The built-in indicator is hidden with a height of 0, and mIndicator is drawn in its
        // place.
        tabLayout.setSelectedTabIndicatorHeight(0);

        // This creates one tab per adapter page, titled by getPageTitle. It must run after
        // setAdapter, and the custom views in the loop below are attached only after it.
        tabLayout.setupWithViewPager(viewPagerGallery);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This is the TextView set in the loop below. A tab without a custom view is left
                // unstyled.
                View tabView = tab.getCustomView();

                if (tabView != null) {
                    TextView textView = (TextView) tabView;
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setBackground(
                            getResources().getDrawable(R.drawable.settings_selected_drawable));
                    textView.setTextColor(getResources().getColor(R.color.white));

                    final FrameLayout.LayoutParams mLinearLayout = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();

                    // Both branches give the indicator one tab's share of the width. For example,
                    // 1080 px divided over 2 tabs is 540.
                    if (tab.getText().toString().trim().equalsIgnoreCase(approvalStr)) {
                        indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

                        mLinearLayout.width = indicatorWidth;

                    } else {

                        indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

                        mLinearLayout.width = indicatorWidth;

                    }

                    // The layout params are set again so the new width takes effect.
                    mIndicator.setLayoutParams(mLinearLayout);

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Restores the unselected look: normal weight, the button drawable and black text.
                View tabView = tab.getCustomView();

                if (tabView != null) {
                    TextView textView = (TextView) tabView;
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setBackground(
                            getResources().getDrawable(R.drawable.settings_button_drawable));
                    textView.setTextColor(getResources().getColor(R.color.black));

                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Replaces each tab's default view with a TextView that carries the tab's own title.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            //noinspection ConstantConditions
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textViewChild = new TextView(AdminFacilityActivity.this);

                tab.setCustomView(textViewChild);

                // The TextView has layout params only after setCustomView has added it to the tab,
                // so these lines must come after that call.
                textViewChild.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textViewChild.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                textViewChild.setText(tab.getText());
                // The first tab is styled as selected by hand because the pager starts on page 0.
                if (i == 0) {
                    textViewChild.setBackground(
                            getResources().getDrawable(R.drawable.settings_selected_drawable));
                    textViewChild.setTypeface(null, Typeface.BOLD);
                    textViewChild.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textViewChild.setBackground(
                            getResources().getDrawable(R.drawable.settings_button_drawable));
                    textViewChild.setTypeface(null, Typeface.NORMAL);
                }

            }
        }

        // Posting the runnable defers it until the tab layout has been measured and getWidth is
        // meaningful. The guard avoids dividing by zero when no tab was allowed.
        tabLayout.post(() -> {
                    if (tabLayout.getTabCount() == 0) return;
                    indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

            final FrameLayout.LayoutParams mLinearLayout = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            mLinearLayout.width = indicatorWidth;

            mIndicator.setLayoutParams(mLinearLayout);


                });

        viewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                final FrameLayout.LayoutParams mLinearLayout = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();

                // The left margin follows the pages as they scroll. For example, with a width of
                // 540, position 0 at offset 0.5 gives 270 px, and position 1 at offset 0 gives 540
                // px.
                float translationOffset =
                        (positionOffset + position) * indicatorWidth;

                //set transition to slide
                int leftMarginDp = (int) translationOffset;

                mLinearLayout.leftMargin = leftMarginDp;

                mIndicator.setLayoutParams(mLinearLayout);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });


        // When "select_tab" is present, the extra is acted on after 500 ms rather than
        // immediately.
        if (bundle_data != null && bundle_data.containsKey("select_tab")) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A non-zero index selects that tab and scrolls the pager to it with
                    // animation; an index that has no tab is ignored. Index 0 only resizes the
                    // indicator, since the first page is already showing.
                    if (bundle_data.getInt("select_tab") != 0) {

                        TabLayout.Tab selectTab = tabLayout.getTabAt(bundle_data.getInt("select_tab"));
                        if (selectTab != null) {
                            selectTab.select();
                            viewPagerGallery.setCurrentItem(bundle_data.getInt("select_tab"), true);
                        }
                    }
                    else {

                        tabLayout.post(() -> {
                            if (tabLayout.getTabCount() == 0) return;
                            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

                            final FrameLayout.LayoutParams mLinearLayout = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                            mLinearLayout.width = indicatorWidth;

                            mIndicator.setLayoutParams(mLinearLayout);


                        });

                    }

                }
            }, 500);


        }
        else {
            // Without the extra, the indicator is sized once after layout.
            tabLayout.post(() -> {
                if (tabLayout.getTabCount() == 0) return;
                indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

                final FrameLayout.LayoutParams mLinearLayout = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                mLinearLayout.width = indicatorWidth;

                mIndicator.setLayoutParams(mLinearLayout);


            });
        }


        // The back button only finishes the activity. It doesn't take the HomeScreenActivity route
        // that onBackPressed takes.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




    }

    /**
     * Updates the first tab's label with a count. For example, 0 gives "Approval Pending", 1 gives
     * "1 Approval Pending" and 3 gives "3 Approvals Pending". Only tab 0's custom TextView
     * changes, not the adapter's stored title. It needs onCreate to have bound tabLayout first.
     */
    public void setApprovalCount(int count) {

        approval_count = String.valueOf(count);

        if (count == 0) {
            approvalStr = "Approval Pending";
        } else if (count == 1) {
            approvalStr = approval_count + " Approval Pending";
        } else {
            approvalStr = approval_count + " Approvals Pending";
        }

        TabLayout.Tab approvalTab = tabLayout.getTabAt(0);

        if (approvalTab != null) {
            TextView textView = (TextView) approvalTab.getCustomView();
            if (textView != null) {
                textView.setText(approvalStr);
            }
        }
    }


    /**
     * Holds fragments and titles in two parallel lists, so index i in one matches index i in the
     * other. myPagerFragments records the fragment actually attached at each position;
     * instantiateItem adds an entry and destroyItem removes it.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentNames = new ArrayList<>();
        SparseArray<Fragment> myPagerFragments = new SparseArray<Fragment>();

        private ViewPagerAdapter(Context mContext, FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass returns the fragment it actually attached, so that is the instance
            // recorded for the position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            myPagerFragments.put(position, fragment);
            return fragment;
        }


        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            myPagerFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public int getCount() {
            return fragmentList.size();
        }

        public CharSequence getPageTitle(int position) {
            return fragmentNames.get(position);
        }

        /**
         * Appends to both lists together so each fragment and its title share one index.
         */
        void addFragment(Fragment fragment, String name) {
            fragmentList.add(fragment);
            fragmentNames.add(name);
        }
    }

    /**
     * When the activity was opened with "select_tab", back starts HomeScreenActivity with
     * CLEAR_TOP and skips the default back handling.
     */
    @Override
    public void onBackPressed() {

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("select_tab")) {
            startActivity(new Intent(AdminFacilityActivity.this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        }
        else {
            super.onBackPressed();

        }


    }
}
