/*
 * Hosts a two-tab screen where a TabLayout and a ViewPager are kept in step: tab 0 shows
 * MyBookingFrag and tab 1 shows FacilitiesFrag. onCreate sets up the themed toolbar with an up
 * button, builds and colors the tabs, links tab taps and page swipes in both directions, then
 * picks the starting tab from the intent extras.
 */
package com.cymevo.facility;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class Facility extends AppCompatActivity {

    /**
     * Set when the activity is opened with a "from_dashboard" extra, and forces the Facilities tab
     * at the end of onCreate.
     */
    boolean back_to_dashboard =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facility_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_facility);
        MultiThemeController multiTheme1 = MultiThemeController.getInstance();
        multiTheme1.setStatusBarColour(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_facility_label);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (getIntent().hasExtra("from_dashboard")) {
            overridePendingTransition(R.anim.layout_blink, R.anim.cb_face_out);
            back_to_dashboard = true;
        }

        tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());

        TabLayout.Tab tabMyBooking = tabLayout.newTab();
        tabMyBooking.setText(getResources().getString(R.string.my_booking_label).toUpperCase(Locale.ENGLISH));
        tabLayout.addTab(tabMyBooking);

        TabLayout.Tab tabFacilities = tabLayout.newTab();
        tabFacilities.setText(getResources().getString(R.string.facilities_label).toUpperCase(Locale.ENGLISH));
        tabLayout.addTab(tabFacilities);

        MultiThemeController multiTheme = MultiThemeController.getInstance();
        tabLayout.setTabTextColors(multiTheme.getSecondaryColor(), multiTheme.getPrimaryColor());
        tabLayout.setSelectedTabIndicatorColor(multiTheme.getThemeColor());
        // The indicator height is given in pixels.
        tabLayout.setSelectedTabIndicatorHeight(8);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tab count, two here. Adding a tab needs a matching case in
        // PagerAdapter.getItem, which returns null for any other position.
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Page swipes move the tab selection, and the tab listener below moves the pager when a
        // tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // "select_tab" chooses the starting tab. If there are extras but no such key, getInt
        // returns 0, the My Booking tab.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int select_tab = bundle.getInt("select_tab");
            tabLayout.setScrollPosition(select_tab, 0.0f, true);
            viewPager.setCurrentItem(select_tab);
        }
        // Runs after the select_tab step, so an entry from the dashboard always ends on tab 1
        // whatever select_tab held.
        if(back_to_dashboard)
        {
            tabLayout.setScrollPosition(1, 0.0f, true);
            viewPager.setCurrentItem(1);
        }
        MultiThemeController multiColor = MultiThemeController.getInstance();
        ViewGroup viewgroup = (ViewGroup) findViewById(R.id.facility_layout);
        multiColor.ChangeColor(viewgroup);
        // Set after the theme pass, so white is the last background applied to the tab bar.
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            // The up button closes this activity.
            case android.R.id.home:
                finish();

                return true;
            default:
                break;
        }
        return false;

    }//onOptionsItemSelected

    /**
     * With a FragmentStatePagerAdapter, page fragments can be destroyed and later recreated, and
     * getItem builds a new instance each time it is asked.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MyBookingFrag();
                case 1:
                    return new FacilitiesFrag();
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
