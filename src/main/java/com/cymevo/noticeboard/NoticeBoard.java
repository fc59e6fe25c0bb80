/*
 * Hosts the notice board screen: a toolbar with Up navigation, a search icon, and three fixed tabs
 * for notices, approval and expired. The tab fragments are built once in onCreate and served to a
 * ViewPager by the inner PagerAdapter. Tabs and fragments are added in the same order, so tab
 * index i maps to tabList.get(i). Pager and tabs are linked both ways: swiping moves the tab
 * strip, and selecting a tab moves the pager, hiding the search icon on the approval and expired
 * tabs and showing it otherwise. An intent extra can pick the starting tab, and the search icon
 * opens SearchNoticeBoardActivity.
 */
package com.cymevo.noticeboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.acr.features.noticeboard.SearchNoticeBoardActivity;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class NoticeBoard extends AppCompatActivity {
    /**
     * Holds the fragments in tab order. It must be filled before the pager first asks for pages,
     * because PagerAdapter.getItem reads it by position.
     */
    ArrayList<Fragment> tabList;
    ImageView search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_board_activity_layout);
        Toolbar toolbar = findViewById(R.id.toolbar_notice_borad);
        tabList=new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_notice_board_label);
        // Loaded from the classpath under the name com.cymevo.url and used below to look up the
        // m_admin_post_notice key. ResourceBundle.getBundle throws MissingResourceException if no
        // such bundle exists.
        ResourceBundle bundle= ResourceBundle.getBundle("com.cymevo.url");
        ACAuthorization authorization=ACAuthorization.getAuthorization();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
         search = findViewById(R.id.notice_board_search);

        ViewGroup viewGroup = findViewById(R.id.layout_main);
        // Applies the current theme colours to the whole layout and to the status bar before the
        // tabs are styled.
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(NoticeBoard.this);
        //assigning text and corresponding fragments to respected tabs.
        // and adding to layout .
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        TabLayout.Tab fistTab = tabLayout.newTab();
        fistTab.setText(getResources().getString(R.string.notices_label));
            tabLayout.addTab(fistTab);
            tabList.add(new NoticesFrag());

        authorization.isAllowed(
                 bundle.getString(
                        "m_admin_post_notice"));
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText(getResources().getString(R.string.approval_label));
        tabLayout.addTab(secondTab);
        tabList.add(new ApprovalFrag());
        TabLayout.Tab thirdTab = tabLayout.newTab();
        thirdTab.setText(getResources().getString(R.string.expired_label));
        tabLayout.addTab(thirdTab);
        tabList.add(new ExpiredFrag());

        tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());
        MultiThemeController.getInstance();
        // With a custom theme, unselected tab text uses the secondary colour and the selected tab
        // uses the theme colour; otherwise the gray and black_dark resources are used.
        if (MultiThemeController.hasThemeChanges()) {
            tabLayout.setTabTextColors( MultiThemeController.getInstance().getSecondaryColor(),MultiThemeController.getInstance().getThemeColor());
        } else {
            tabLayout.setTabTextColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.black_dark));
        }


        // The value is in pixels, so the indicator's apparent thickness varies with screen
        // density.
        tabLayout.setSelectedTabIndicatorHeight(8);



       final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The tab count is read after all tabs have been added, which keeps the page count equal
        // to the size of tabList.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes update the tab strip here; the tab listener below drives the pager in the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Matches on the tab's visible text against the localized labels, so the check
                // follows the string resources rather than the tab position.
                if (tab.getText().equals(getResources().getString(R.string.expired_label))|| tab.getText().equals(getResources().getString(R.string.approval_label))) {
                    search.setVisibility(View.GONE);
                }else{
                    search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Callers can pass select_tab to open on a given tab. A missing key gives 0, the notices
        // tab, and the value must be between 0 and 2 to match a page.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int selectedTab = extras.getInt("select_tab");
            extras.getString("tab_name");
            //The key argument here must match that used in the other activity

            tabLayout.setScrollPosition(selectedTab, 0.0f, true);
            viewPager.setCurrentItem(selectedTab);
        }

    }
    /**
     * Only the Up/Home button is handled, by finishing the activity. Any other item returns false
     * so the framework can still handle it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, so the listener is attached again each time the activity becomes
        // visible; search was already assigned in onCreate, which runs first.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i2 = new Intent(NoticeBoard.this, SearchNoticeBoardActivity.class);
                startActivity(i2);

            }
        });
    }




    /**
     * Returns true without inflating a menu resource, so this activity adds no menu items itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }


    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and save their state, but getItem
     * always returns the same instances from tabList instead of creating new ones.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            return tabList.get(position);
        }
//getCount always return 3
        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
