/*
 * Hosts a two-tab screen. It reads the facility details from the launching intent's extras, builds
 * a rate card tab and an instructions tab, and keeps the ViewPager and the TabLayout in step in
 * both directions. PagerAdapter creates a FacilityRatesFrag for the first page, passing the
 * facility values as fragment arguments, and a FacilityInstructionsFrag for the second. The up
 * button closes the activity.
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

public class RateCard extends AppCompatActivity {

    /**
     * These defaults apply when the intent has no extras; an empty extension then hides the
     * extension view in the rates tab.
     */
    private  boolean is_chargeable;
    private String facility_id="";
    String facility_name="";
    String extension="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_card);





        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MultiThemeController viewController = MultiThemeController.getInstance();
        viewController.setStatusBarColour(this);

        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read here as "is_chargeable" but passed to the fragment as "chargable", the key that
            // FacilityRatesFrag reads.
            is_chargeable=bundle.getBoolean("is_chargeable");
            facility_id=  bundle.getString("facility_id");
            facility_name=  bundle.getString("facility_name");
            extension=  bundle.getString("extension");
        }
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.rate_card).toUpperCase(Locale.ENGLISH)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.instructions).toUpperCase(Locale.ENGLISH)));


        MultiThemeController viewController1 = MultiThemeController.getInstance();

        // Unselected tabs use the secondary color, and the selected tab uses the primary color.
        tabLayout.setTabTextColors(viewController1.getSecondaryColor(), viewController1.getPrimaryColor());
        tabLayout.setSelectedTabIndicatorColor(viewController1.getThemeColor());
        tabLayout.setSelectedTabIndicatorHeight(8);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The tab count is taken after both tabs are added, so the adapter reports two pages.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The page listener moves the tab indicator when the user swipes, and the tab listener
        // below moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        ViewGroup viewGroup = findViewById(R.id.cl_main);
        viewController.ChangeColor(viewGroup);

        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // Closes the screen when the home button is pressed
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home item is handled; any other item returns false so that default handling
        // applies.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;


        }
        return false;
    }

    // Tabs  Adapters Class

    public class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The number of pages, fixed when the adapter is constructed.
         */
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;

        }

        @Override
        public Fragment getItem(int position) {

            // Called when a page is created; the bundle takes the field values at that moment, and
            // fragment arguments are kept if the fragment is recreated. With two tabs, only
            // positions 0 and 1 are requested, so the null default is not reached.
            switch (position) {
                case 0:

                    FacilityRatesFrag tab_rates = new FacilityRatesFrag();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("chargable",is_chargeable);
                    bundle.putString("facility_id",facility_id);
                    bundle.putString("facility_name",facility_name);
                    bundle.putString("extension",extension);
                    tab_rates.setArguments(bundle);
                    return tab_rates;
                case 1:
                    return new FacilityInstructionsFrag();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }





}
