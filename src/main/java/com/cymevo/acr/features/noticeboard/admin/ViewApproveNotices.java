/*
 * Shows two swipeable notice pages, ApprovalNoticesFragment first and ExpiredNoticesFragment
 * second, under a tab strip whose selection is drawn by a separate indicator view instead of the
 * TabLayout underline. onCreate binds the views, fills a pager adapter, links it to the tabs and
 * swaps in TextView tab labels. It then wires three listeners: tab selection restyles labels and
 * sizes the indicator, page scrolling slides the indicator, and app bar collapse fades the toolbar
 * title. The tab listener and a posted layout callback both write indicatorWidth, and the scroll
 * listener reads it.
 */
package com.cymevo.acr.features.noticeboard.admin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.cymevo.acr.Payments.adapters.ChargeCategoryAdapter;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.noticeboard.ExpiredNoticesFragment;
import com.cymevo.noticeboard.ApprovalNoticesFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewApproveNotices extends BaseActivity implements ActivityCallback {
    LinearLayout llbackbtn;
    TextView tviewbackbtn,tviewtoolbarTitle;
    View mIndicator;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPagerGallery;
    ExpiredNoticesFragment expiredFragment;
    ApprovalNoticesFragment approvalFragment;
    AppBarLayout appBarLayout;
    /**
     * Pixel width of one tab's share of the strip. It stays 0 until the posted callback or a tab
     * selection sets it, so any scroll offset computed before then puts the indicator at margin 0.
     */
    private int indicatorWidth;

    /**
     * The labels are kept as fields so the tab listener can compare a tab's text against
     * expiredTitle.
     */
    String expiredTitle;
    String approvalTitle;


    @Override
    public void onBackPressed() {
        // When the activity is started with a "select_tab" extra, back opens TabScreenActivity
        // instead of returning to the previous screen. FLAG_ACTIVITY_CLEAR_TOP finishes the
        // activities above an instance already in the task.
        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("select_tab")) {
            Intent intent = new Intent(ViewApproveNotices.this, TabScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_approve_notices);
        // ButterKnife.bind finds ViewApproveNotices_ViewBinding by name and fills the view fields,
        // so it must run before any of them is used below.
        ButterKnife.bind(this);
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");

        expiredFragment = new ExpiredNoticesFragment();
        approvalFragment = new ApprovalNoticesFragment();



        // An empty title keeps the action bar from drawing text of its own; the toolbar text is
        // left to the separate tviewtoolbarTitle view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        llbackbtn.setOnClickListener(v -> onBackPressed());

        ChargeCategoryAdapter adapter1 = new ChargeCategoryAdapter(getApplicationContext());

        tviewbackbtn.setText(getResources().getString(R.string.home));

        // The labels are padded with non-breaking spaces to widen each tab. String.trim leaves
        // U+00A0 in place, so a trimmed tab text still equals these strings.
        approvalTitle = "\u00a0\u00a0\u00a0For Approval\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
        expiredTitle =  "\u00a0\u00a0\u00a0Expired\u00a0\u00a0\u00a0\u00a0\u00a0";

        // The order of the addFragment calls fixes the page order: index 0 is approval and index 1
        // is expired. All pages are added before setAdapter, which is when the pager reads the
        // count.
        TabPagerAdapter adapter = new TabPagerAdapter(this,getSupportFragmentManager());
        adapter.addFragment(approvalFragment, approvalTitle);
        adapter.addFragment(expiredFragment, expiredTitle);



        // With a limit of 1 and only two pages, the neighbour of the current page is kept, so both
        // fragments stay alive while swiping.
        viewPagerGallery.setOffscreenPageLimit(1);
        viewPagerGallery.setAdapter(adapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // A zero height hides the built-in underline, and mIndicator draws the selection instead.
        tabLayout.setSelectedTabIndicatorHeight(0);

        // This call creates one tab per page, labelled from getPageTitle, and selects tab 0. That
        // happens before the listener below is registered and before any custom view exists.
        tabLayout.setupWithViewPager(viewPagerGallery);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast relies on the loop below installing a TextView as each tab's custom
                // view.
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = (TextView) tabView;
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mIndicator.getLayoutParams();
                    // Both branches apply the same gradient and the same width: strip width
                    // divided by tab count. For example, a 1080 px strip with 2 tabs gives 540 px.
                    if (tab.getText().toString().trim().equalsIgnoreCase(expiredTitle)) {

                        mIndicator.setBackground(getResources().getDrawable(R.drawable.acr_bg_tab_gradient));
                        indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                        params.width = indicatorWidth;
                    } else {

                        mIndicator.setBackground(getResources().getDrawable(R.drawable.acr_bg_tab_gradient));
                        indicatorWidth = tabLayout.getWidth()/tabLayout.getTabCount();

                        params.width = indicatorWidth;
                    }
                    // Re-applying the params makes the indicator lay out again at its new width.
                    mIndicator.setLayoutParams(params);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = (TextView) tabView;
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setTextColor(getResources().getColor(R.color.feded_black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });

        // Replaces each tab's default label with a plain TextView carrying the same text so the
        // listener above can restyle it. It runs after setupWithViewPager because the tabs only
        // exist from then on.
        int i = 0;
        int tabCount = tabLayout.getTabCount();
        while (i < tabCount) {
            TabLayout.Tab tab= tabLayout.getTabAt(i);
            if (tab != null) {
                TextView layoutTab = new TextView(this);
                tab.setCustomView(layoutTab);
                // setCustomView comes first so the TextView is attached to the tab and has layout
                // params to edit.
                layoutTab.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutTab.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutTab.setText(tab.getText());
                // Tab 0 was selected before this custom view existed, so its selection event never
                // styled it and it is styled here. Other tabs keep normal weight and the default
                // text color until first selected.
                if (i == 0) {
                    layoutTab.setTypeface(null, Typeface.BOLD);
                    layoutTab.setTextColor(getResources().getColor(R.color.white));
                } else
                    layoutTab.setTypeface(null, Typeface.NORMAL);
            }
            i++;
        }

        viewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mIndicator.getLayoutParams();
                // position is the page at the left edge and positionOffset is the fraction
                // scrolled toward the next page. With indicatorWidth 540, position 0 at offset 0.5
                // gives leftMargin 270, and settling on page 1 gives 540.
                params.leftMargin = (int) ((position+ positionOffset)*indicatorWidth);
                mIndicator.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

            // verticalOffset is 0 when fully expanded and grows negative while collapsing.
            // Doubling it makes the title fade out over half the scroll range: range 200 and
            // offset -50 gives alpha 0.5, and offset -100 gives 0.
            tviewtoolbarTitle.setAlpha(1 - Math.abs((float) (verticalOffset * 2) / appBarLayout.getTotalScrollRange()));
        });

        // The tab strip has width 0 during onCreate, so this is posted to run after layout and set
        // the initial indicator width.
        tabLayout.post(() -> {
            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            params.width = indicatorWidth;
            mIndicator.setLayoutParams(params);
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists, where index i of one matches index i of
     * the other. getItem returns the stored instance rather than creating a new one.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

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

        private TabPagerAdapter(Context context, FragmentManager fm) {
            super(fm);

        }
    }
}
