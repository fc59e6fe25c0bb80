/*
 * Hosts two offer tabs, all offers and claimed offers, in a ViewPager fed by a
 * FragmentStatePagerAdapter, with a TabLayout on top. The TabLayout's own indicator is given zero
 * height. A separate indicator view is sized to one tab's share of the width after layout and then
 * slid along as the pager scrolls. Each tab gets a custom TextView whose font and colour swap on
 * select and unselect. onCreate must run initViews first, because setupTabs uses the fonts and
 * fragment instances created there.
 */
package com.cymevo.acr.features.offers;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OffersActivity extends BaseActivity implements ActivityCallback {
    /**
     * Made once in initViews and handed to the pager adapter, which returns these same instances
     * for their positions.
     */
    OffersListFragment offersFragment;
    RedeemListFragment redeemFragment;
    private int lastSelectedTab;
    /**
     * The page last seen settled. onPageScrolled uses it to tell a real page change from a settle
     * on the same page.
     */
    int currentPage = 0;
    @BindView(R.id.indicator)
    View mIndicator;    // sliding tab indicator
    @BindView(R.id.view_pager_offers)
    ViewPager viewPagerOffers;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.llbackbtn)
    LinearLayout llbackbtn;
    @BindView(R.id.tviewbackbtn)
    TextView tviewbackbtn;
    @BindView(R.id.tviewtoolbarTitle)
    TextView tviewtoolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    Typeface regularFont, boldFont;
    private int indicatorWidth, selectedTabPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_offers);

        ButterKnife.bind(this);
        initViews();
        setupListeners();
        setupTabs();
    }

    private void setupTabs() {
        OffersPagerAdapter pagerAdapter = new OffersPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.addFragment(offersFragment, "All offers");
        // Non-breaking spaces pad the tab title on both sides.
        pagerAdapter.addFragment(redeemFragment, "\u00A0\u00A0Claimed\u00A0\u00A0");
        viewPagerOffers.setOffscreenPageLimit(1);
        viewPagerOffers.setAdapter(pagerAdapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicator(getDrawable(R.drawable.acr_my_unit_selected_gradient));
        // A height of zero hides TabLayout's own indicator, so only mIndicator shows the
        // selection.
        tabLayout.setSelectedTabIndicatorHeight(0);


        // Tabs are created from the adapter's page titles here, so the custom-view loop below must
        // come after this call.
        tabLayout.setupWithViewPager(viewPagerOffers);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // A tab whose custom view hasn't been set yet has no wrapper, and the styling is
                // skipped for it.
                View wrapper = tab.getCustomView();
                if (wrapper != null) {
                    TextView textView = (TextView) wrapper;
                    textView.setTypeface(boldFont);
                    textView.setPadding(20, 10, 20, 8);
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
                selectedTabPosition = tab.getPosition();
                if (selectedTabPosition == 0) {
                    lastSelectedTab = selectedTabPosition;
                } else {
                    lastSelectedTab = selectedTabPosition;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View wrapper = tab.getCustomView();
                if (wrapper != null) {
                    TextView textView = (TextView) wrapper;
                    textView.setTypeface(regularFont);
                    textView.setPadding(20, 10, 20, 8);
                    textView.setTextColor(getResources().getColor(R.color.feded_black));
                }
            }
        });
        // The first tab starts with the selected style: bold and white. The other tabs get only
        // the regular font and keep the TextView's default colour until a tab is unselected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setPadding(20, 10, 20, 8);
                textView.setText(tab.getText());
                if (i == 0) {
                    textView.setTypeface(boldFont);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textView.setTypeface(regularFont);

                }
            }
        }

        // Runs after layout so that the tab layout's width is known. With a width of 728 and two
        // tabs, each tab's share is (728 - 28) / 2 = 350 px.
        tabLayout.post(() -> {
            indicatorWidth = (tabLayout.getWidth() - 2 * 14) / tabLayout.getTabCount();
            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            indicatorParams.width = indicatorWidth;
            mIndicator.setLayoutParams(indicatorParams);
        });
    }

    private void setupListeners(){
        llbackbtn.setOnClickListener(view -> {
            onBackPressed();
        });

        viewPagerOffers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                //  Multiply the scroll position with indicatorWidth to get the indicator offset
                float translationOffset = (positionOffset + position) * indicatorWidth;
                params.leftMargin = (int) translationOffset;
                mIndicator.setLayoutParams(params);
                // Both branches fire only when the pager rests exactly on a page. The first branch
                // also records a new page. The second branch reports a settle on the same page
                // again.
                if (currentPage != position && (int) positionOffset == 0 && positionOffsetPixels == 0) {
                    currentPage = position;
                    onTabPageSelected(currentPage);
                } else if (positionOffset == 0 && positionOffsetPixels == 0) {
                    onTabPageSelected(position);
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Uses the same fade as the claimed list's header: the title reaches alpha 0 when the
            // bar is half collapsed.
            tviewtoolbarTitle.setAlpha(1 - Math.abs((float) (verticalOffset * 2) / appBarLayout.getTotalScrollRange()));
        });
    }

    private void initViews(){
        // Both typefaces are loaded from assets here and reused for every tab text change.
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Bold.ttf");

        offersFragment = OffersListFragment.newInstance();
        redeemFragment = RedeemListFragment.newInstance();
        toolbar.setTitle("");
        setupToolbar(toolbar);
        tviewbackbtn.setText(getResources().getString(R.string.home));
    }

    /**
     * Keeps fragments and titles as parallel lists. Index i in one list matches index i in the
     * other, and the count comes from the fragments list.
     */
    class OffersPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        private OffersPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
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
            // Returns the instance that was added, not a new one each call.
            return fragments.get(position);
        }

        /**
         * Adds to both lists together, so getPageTitle stays aligned with getItem.
         */
        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    private void onTabPageSelected(int newPosition) {
    }
}
