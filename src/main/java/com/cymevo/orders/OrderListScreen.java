/*
 * Hosts the orders screen: two tabs, past and upcoming, backed by a ViewPager whose pages come
 * from the inner PagerAdapter. onCreate adds the tabs before building the adapter, links tab taps
 * and page swipes in both directions, then picks the starting page from the Intent extras. An
 * "exit" extra of "true" makes up and back navigation go to HomeScreen instead of only closing.
 */
package com.cymevo.orders;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.google.android.material.tabs.TabLayout;

public class OrderListScreen extends AppCompatActivity {

    /**
     * Static reference to the running instance, set in onCreate and cleared in onDestroy only if
     * it still points to the instance being destroyed, so a newer instance's value is kept.
     */
    public static Activity context;
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        /**
         * Position 0 gives a new PastOrders and position 1 a new UpcomingOrders, matching the
         * order the tabs are added; any other position returns null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    PastOrders pastOrders=new PastOrders();
                    return pastOrders;
                case 1:
                    UpcomingOrders upcomingOrders=new UpcomingOrders();
                    return upcomingOrders;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    SharedPreferences preferences;
    /**
     * Empty unless the extras carry an "exit" value; only the exact string "true" changes up and
     * back navigation.
     */
    String exit="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderscreenlayout);
        context = OrderListScreen.this;
        Toolbar ordersToolbar =  findViewById(R.id.toolbarMain);
        setSupportActionBar(ordersToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_orders);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The same "LoginScreen" preferences file where the rating-popup flag below is written.
        preferences = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(getResources().getString(R.string.past_orders));
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(getResources().getString(R.string.upcoming_orders));
        tabLayout.addTab(tab2);

        tabLayout.setTabTextColors(MultiThemeController.getInstance().getSecondaryColor(),//Normal Tab
                MultiThemeController.getInstance().getPrimaryColor());  //Selected Tab

        tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());
        tabLayout.setSelectedTabIndicatorHeight(8);
        final ViewPager viewPager = findViewById(R.id.pager);

        // tabLayout.getTabCount() is 2 here because both tabs were added above; creating the
        // adapter before that would give it 0 pages.
        OrderListScreen.PagerAdapter pagerAdapter = new OrderListScreen.PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Swipes update the selected tab through this listener, while the tab listener below moves
        // the pager when a tab is tapped.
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

        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey("exit")) {
                exit = data.getString("exit");
            }
            // Only the key's presence matters: the flag is saved as "true" with commit, which
            // writes synchronously before continuing.
            if (data.containsKey("show_rating_popup")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("show_rating_popup", "true");
                editor.commit();
            }
            // Starting page: "from_dashboard", or no extras at all, opens page 1 (upcoming);
            // otherwise "select_tab" is used, and getInt returns 0 (past) when that key is
            // missing.
            if (data.containsKey("from_dashboard")) {
                viewPager.setCurrentItem(1);
            } else {
                int select_tab = data.getInt("select_tab");
                // Moves the tab indicator to the chosen tab at once, then the pager follows.
                tabLayout.setScrollPosition(select_tab, 0f, true);
                viewPager.setCurrentItem(select_tab);
            }
        } else {
            viewPager.setCurrentItem(1);
        }

        ViewGroup viewGroup =findViewById(R.id.coordinator);
        MultiThemeController multiThemeController = MultiThemeController.getInstance();
        multiThemeController.ChangeColor(viewGroup);
        multiThemeController.setStatusBarColour(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // With exit "true", HomeScreen is started with select_tab 1 and tab_name "Dashboard";
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeScreen in the task to the front and
            // clears the activities above it.
            if(exit.equals("true")){
                Intent intent = new Intent(context,HomeScreen.class);
                intent.putExtra("select_tab", 1);
                intent.putExtra("tab_name", "Dashboard");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                finish();
            }
            else {
                finish();
            }
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onBackPressed() {
        // Same exit rule as the up arrow, run after the default back handling.
        super.onBackPressed();
        if(exit.equals("true")){
            Intent intent = new Intent(context,HomeScreen.class);
            intent.putExtra("select_tab", 1);
            intent.putExtra("tab_name", "Dashboard");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            finish();
        }
        else {
            finish();
        }
    }
}
