/*
 * Hosts two complaint tabs, open and closed, in a swipeable pager with a hand-drawn sliding
 * indicator and a toolbar title that fades as the app bar collapses. onCreate reads labels and
 * flags from the intent and builds the pager adapter, which passes those values to the
 * open-complaints fragment, then links the tabs to the pager. Selecting a tab restyles its custom
 * text label, while page scrolling moves the indicator by a margin based on indicatorWidth. That
 * width is first computed once the tab strip has been laid out. An optional select_tab extra
 * chooses the starting tab.
 */
package com.cymevo.acr.features.complaints.admin;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AdminComplaintsHome extends BaseActivity implements ActivityCallback {

    /**
     * These instances are passed to the adapter but only count the pages; getItem builds new
     * fragments.
     */
    OpenComplaintsFragment openComplaintsFragment;
    ClosedComplaintsFragment closedComplaintsFragment;

    private View indicatorView;
    /**
     * Width of one tab slot, the tab strip width divided by the tab count; it is 0 until first
     * computed after layout.
     */
    private int indicatorWidth;
    private String openTabTitle;
    private String closedTabTitle;
    private AppBarLayout appBarLayout;
    private TextView titleView;
    String communityLabel="";
    String personalLabel="";
    /**
     * Forwarded to the open-complaints fragment as arguments; both fall back to 0 when the extras
     * are absent.
     */
    int canAllowSubCategories=0;
    int defaultComplaintType=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_complaints_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        indicatorView = findViewById(R.id.view_indicator);
        appBarLayout = findViewById(R.id.app_bar_layout);
        titleView = findViewById(R.id.title);
        defaultComplaintType=getIntent().getIntExtra("default_complaint_type",0);
        canAllowSubCategories=getIntent().getIntExtra("can_allow_complaint_sub_categories",0);
        personalLabel=getIntent().getStringExtra("complaint_personal_label");
        // getStringExtra returns null when a key is missing, which replaces the empty-string
        // defaults.
        communityLabel=getIntent().getStringExtra("complaint_community_label");
        Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/Poppins-Regular.ttf");
        openComplaintsFragment= new OpenComplaintsFragment();
        closedComplaintsFragment= new ClosedComplaintsFragment();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        View backToHomeArea=findViewById(R.id.back_btn);
        backToHomeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView communityNameTxtView =(TextView)findViewById(R.id.backBtnText);
        communityNameTxtView.setText(getResources().getString(R.string.admin));

        // The padding uses non-breaking spaces, which do not wrap and which String.trim does not
        // remove.
        openTabTitle = "\u00a0\u00a0\u00a0Open\u00a0\u00a0\u00a0\u00a0\u00a0";
        closedTabTitle = "\u00a0\u00a0\u00a0\u00a0Closed\u00a0\u00a0\u00a0\u00a0";
        ComplaintsPagerAdapter complaintsAdapter  = new ComplaintsPagerAdapter(this,
                getSupportFragmentManager());

        // Add Fragments to adapter one by one
        complaintsAdapter.addFragment(openComplaintsFragment,  openTabTitle);
        complaintsAdapter.addFragment(closedComplaintsFragment , closedTabTitle);

        final ViewPager pager = findViewById(R.id.pager);
        final TabLayout tabLayout = findViewById(R.id.tab_frame);

        // Keeps one page on each side alive, so with two tabs both fragments stay created.
        pager.setOffscreenPageLimit(1);


// Set pagerAdapter to the viewpager
        pager.setAdapter(complaintsAdapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The built-in indicator is hidden; indicatorView is sized and moved by hand instead.
        tabLayout.setSelectedTabIndicatorHeight(0);
// Setup your tabLayout with your viewpager
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // a selected tab: bold white label and resized indicator
                View v = tab.getCustomView(); // get custom view, which may have been previously set.
                // A tab has a custom view only after the loop below sets one, so earlier callbacks
                // do nothing.
                if (v != null) { // if previously set, not null..
                    TextView tv = (TextView) v;
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    FrameLayout.LayoutParams params
                            = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
                    // Both branches apply the same drawable and the same width; for example, a
                    // 1080-pixel strip with two tabs gives 540.
                    if(tab.getText().toString().trim().equalsIgnoreCase(closedTabTitle)){
                        indicatorView.setBackground(getResources().getDrawable(R.drawable.acr_bg_tab_gradient));
                        indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                        params.width = indicatorWidth;
                    }
                    else {
                        indicatorView.setBackground(getResources().getDrawable(R.drawable.acr_bg_tab_gradient));
                        indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                        params.width = indicatorWidth;

                    }
                    indicatorView.setLayoutParams(params);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // an unselected tab: normal label in the faded colour
                View v = tab.getCustomView();    // get custom view, which may have been previously set
                if (v != null) { // if previously set, not null..
                    TextView tv = (TextView) v;
                    tv.setTypeface(null, Typeface.NORMAL);
                    tv.setTextColor(getResources().getColor(R.color.feded_black));
                }
            }
        });
        // Replaces each tab's label with a TextView that the selection listener can restyle. Tab 0
        // starts bold white to match the page the pager opens on, and the others start in normal
        // weight.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                TextView tabLabel = new TextView(this);
                tab.setCustomView(tabLabel);
                // Layout params are read only after setCustomView has placed the label inside the
                // tab's view.
                tabLabel.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabLabel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabLabel.setText(tab.getText());
                if (i == 0) {
                    tabLabel.setTypeface(null, Typeface.BOLD);
                    tabLabel.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    tabLabel.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params
                        = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
                // Moves the indicator by the scroll fraction: halfway from page 0 to page 1 with
                // 540-pixel tabs gives 0.5 * 540 = 270 pixels.
                params.leftMargin = (int) ((positionOffset + position) * indicatorWidth);
                indicatorView.setLayoutParams(params);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout1, int verticalOffset) {
                // Fades the title twice as fast as the bar collapses: with a 200-pixel scroll
                // range, an offset of -50 gives 1 - 100/200 = 0.5, and the title is fully faded at
                // half the range.
                float alpha = 1 - Math.abs((float) (verticalOffset * 2) / appBarLayout1.getTotalScrollRange());
                titleView.setAlpha(alpha);
            }
        });
        // Posted so it runs after the tab strip has been measured; before layout, getWidth returns
        // 0 and the indicator would get no width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                FrameLayout.LayoutParams indicatorParams
                        = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
                indicatorParams.width = indicatorWidth;
                indicatorView.setLayoutParams(indicatorParams);
            }
        });
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            // getInt returns 0 when select_tab is absent; both the strip position and the pager
            // are moved so the label and the page agree.
            int targetTab=bundle.getInt("select_tab");
            tabLayout.setScrollPosition(targetTab,0,true);
            pager.setCurrentItem(targetTab);
        }
    }

    /**
     * Takes the page count and titles from the lists that addFragment fills, while getItem builds
     * the fragment for each position on its own.
     */
    class ComplaintsPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles  = new ArrayList<>();

        @Override
        public int getCount() {
            return fragments.size();
        }

        // This return the title for the tabLayout header
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        // Creates the fragment shown for each tab
        @Override
         public Fragment getItem(int position) {



            // Only position 0 gets arguments: the intent's labels and flags, stored under the same
            // keys they arrived with. Any position above 1 yields null.
            switch (position) {
                case 0:
                    Bundle args = new Bundle();
                    args.putString("edttext", "From Activity");
                    args.putString("complaint_community_label", communityLabel);
                    args.putString("complaint_personal_label", personalLabel);
                    args.putInt("default_complaint_type", defaultComplaintType);
                    args.putInt("can_allow_complaint_sub_categories", canAllowSubCategories);

                    Fragment frag = new OpenComplaintsFragment();
                    frag.setArguments(args);
                    return frag;
                case 1:
                    return new ClosedComplaintsFragment();

            }
            return null;
        }

        /**
         * Fragments and titles are added together, so index i in each list describes the same
         * page.
         */
        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);

        }

        private ComplaintsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home button closes the activity; every other item is reported as
            // unhandled.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
