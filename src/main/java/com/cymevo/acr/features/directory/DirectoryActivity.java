/*
 * Shows a staff directory with one tab per section the user's access allows, each tab backed by a
 * DirectoryPageFragment view inside a ViewPager. onCreate builds the tab list from AccessChecker
 * results, creates the pager adapter, links the TabLayout to it, and then installs a custom text
 * view on each tab so selection can change its style. A separate indicator view is sized after
 * layout and slid as pages scroll, taking the place of the TabLayout's own indicator, and the
 * toolbar title fades as the app bar collapses.
 */
package com.cymevo.acr.features.directory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class DirectoryActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.back_btn)
    LinearLayout llbackBtn;

    @BindView(R.id.backBtnText)
    TextView tvBackBtn;

    @BindView(R.id.search_button)
    ImageView imageViewSearch;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView tviewtoolbarTitle;

    @BindView(R.id.view_pager_directory)
    ViewPager viewPagerDirectory;

    @BindView(R.id.scrollable_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_indicator)
    View mIndicator;

    /**
     * Built once in onCreate in a fixed order and shared by reference with the pager adapter.
     */
    ArrayList<DirectoryTab> tabs;

    /**
     * indicatorWidth stays 0 until the posted layout callback sets it, so any scroll before then
     * keeps the indicator at a left margin of 0.
     */
    private int indicatorWidth, selectedTabPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_directory);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // The empty title stops the action bar from drawing its own title; tviewtoolbarTitle is
        // shown instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        llbackBtn.setOnClickListener(view -> {
            onBackPressed();
        });
        imageViewSearch.setVisibility(View.VISIBLE);
        tvBackBtn.setText("Back");
        AccessChecker accessChecker = AccessChecker.getInstance();
        // ResourceBundle.getString throws MissingResourceException when a key below is absent from
        // this bundle.
        ResourceBundle mResourceBundleRoleName = ResourceBundle.getBundle("com.cymevo.url");
        imageViewSearch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent searchInDirectoryIntent = new Intent(DirectoryActivity.this, SearchInDirectoryActivity.class);
                startActivity(searchInDirectoryIntent);
                overridePendingTransition(0, 0);
            }
        });

        tabs = new ArrayList<>();
        // The three checks are independent, so anything from no tabs to all three can result. The
        // second argument is the staff type each page sends to the server.
        if (accessChecker.hasAccess(mResourceBundleRoleName.getString("m_get_service_staff_url"))) {
            tabs.add(new DirectoryTab("Service staff", "service_staff"));
        }
        if(accessChecker.hasAccess(mResourceBundleRoleName.getString("m_staff_directory_url1"))) {
            tabs.add(new DirectoryTab("Society staff", "maintenance_staff"));
        }
        if (accessChecker.hasAccess(mResourceBundleRoleName.getString("m_contact_directory"))) {
            tabs.add(new DirectoryTab("Local services", "contacts"));
        }

        DirectoryPagerAdapter pagerAdapter = new DirectoryPagerAdapter(this, tabs);
        viewPagerDirectory.setAdapter(pagerAdapter);
        // Keeps every page alive: 3 tabs give a limit of 2, while 0 or 1 tabs give 1.
        int viewPagerSize = pagerAdapter.getCount() > 1? pagerAdapter.getCount()-1 : 1;
        viewPagerDirectory.setOffscreenPageLimit(viewPagerSize);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange_600));
        // A height of 0 hides the built-in indicator; mIndicator is moved in its place.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // This creates the tabs from the adapter's page titles, so the custom-view loop below must
        // run after it.
        tabLayout.setupWithViewPager(viewPagerDirectory);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (null != tabView) {
                    TextView tab_text = (TextView) tabView;
                    tab_text.setTypeface(null, Typeface.BOLD);
                    tab_text.setTextColor(getResources().getColor(R.color.white));
                }
                selectedTabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (null != tabView) {
                    TextView tab_text = (TextView) tabView;
                    tab_text.setTypeface(null, Typeface.NORMAL);
                    tab_text.setTextColor(getResources().getColor(R.color.feded_black));
                }
            }
        });

        //Set up all tabs
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                // Layout params exist only after setCustomView attaches the view to its tab, so
                // this must follow that call.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                CharSequence tabTitle = tab.getText();
                textView.setText(tabTitle);

                // Styles the first tab as selected, matching the pager's starting page; the others
                // keep the default text color until they are first unselected.
                if (i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
        // Posted so it runs after layout, when the TabLayout has a width; the zero-tab check
        // prevents a division by zero.
        tabLayout.post(() -> {
            if (tabLayout.getTabCount() == 0) {
                return;
            }

            // Each tab gets an equal share of the width less 15 px: a 1080 px layout with 3 tabs
            // gives 355.
            indicatorWidth = (tabLayout.getWidth() - 15) / tabLayout.getTabCount();
            //Assign new width
            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams)
                    mIndicator.getLayoutParams();
            indicatorParams.width = indicatorWidth;
            mIndicator.setLayoutParams(indicatorParams);
        });
        viewPagerDirectory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Multiply positionOffset with indicatorWidth to get translation
                float translationOffset = (positionOffset + position) * indicatorWidth;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                params.leftMargin = (int) translationOffset;
                mIndicator.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            // The title is fully faded by half the scroll range: with a range of 400, an offset of
            // -100 gives 1 - 200/400 = 0.5.
            tviewtoolbarTitle.setAlpha(1 - Math.abs((float) (verticalOffset * 2) / appBarLayout1.getTotalScrollRange()));
        });
    }

    /**
     * Pages are plain views, so isViewFromObject compares by identity and destroyItem removes the
     * view. Each instantiateItem call builds a new page, which starts its own role request.
     */
    public class DirectoryPagerAdapter extends PagerAdapter {

        private Context context;
        ArrayList<DirectoryTab> tabs;

        public DirectoryPagerAdapter(Context context, ArrayList<DirectoryTab> tabs) {
            this.context = context;
            this.tabs = tabs;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            DirectoryTab tabObj = tabs.get(position);
            return tabObj.getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DirectoryPageFragment view;
            DirectoryTab tabObj = tabs.get(position);
            String staffType = tabObj.getRoleId();
            view = new DirectoryPageFragment(context, staffType);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Pairs a tab label with the value passed to its page as the staff type.
     */
    public class DirectoryTab {
        private String title;
        private String roleId;

        DirectoryTab(String title, String roleId) {
            this.title = title;
            this.roleId = roleId;
        }

        public String getTitle() {
            return title;
        }

        public String getRoleId() {
            return roleId;
        }
    }
}
