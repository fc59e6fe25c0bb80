/*
 * Builds a contacts screen whose tabs depend on permissions. Each directory key is read from the
 * "com.cymevo.url" resource bundle and checked against the current authorization. Only allowed
 * entries get a tab label and a matching fragment, appended to tabList in the same order. A
 * ViewPager backed by the inner adapter pages through that list, and two listeners keep tab and
 * page selection in step. An intent extra can preselect a tab, and theme colours are applied last.
 */
package com.cymevo.community;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Contact Activity
 */

public class ContactsActivity extends AppCompatActivity {
    /**
     * Fragments in the same order as the tabs added in onCreate; the adapter indexes into this
     * list by page position.
     */
    ArrayList<Fragment> tabList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        tabList = new ArrayList<>();
        overridePendingTransition(R.anim.layout_blink, R.anim.cb_face_out);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_contacts_label);
        ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
        ACAuthorization authorization = ACAuthorization.getAuthorization();
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayout.Tab tab;
        // Each check adds its tab and its fragment together, so tab position n always matches
        // tabList.get(n); if only the staff key is allowed, the staff fragment sits at position 0.
        if (authorization.isAllowed(rb.getString("m_contact_directory"))) {
            tab = tabLayout.newTab();
            tab.setText(getResources().getString(R.string.contact_contacts_tab_label));
            tabLayout.addTab(tab);
            tabList.add(new ContactsContactFrag());
        }
        if (authorization.isAllowed(rb.getString("m_staff_directory_url1"))) {
            tab = tabLayout.newTab();
            tab.setText(getResources().getString(R.string.contact_staff_tab_label));
            tabLayout.addTab(tab);
            tabList.add(new StaffContactsFrag());

        }
        if (authorization.isAllowed(rb.getString("m_search_members_url"))) {
            tab = tabLayout.newTab();
            tab.setText(getResources().getString(R.string.neighbour_label));
            tabLayout.addTab(tab);
            tabList.add(new ResidentConatctsFrag());
        }
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tab count, which equals the size of tabList because both
        // grow together; it is 0 when no key is allowed.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps all pages alive: with 3 tabs the limit is 2, so no page is destroyed while
        // swiping; with 0 or 1 tab the expression gives 1.
        viewPager.setOffscreenPageLimit(adapter.getCount()>1?adapter.getCount()-1:1);
        // Swiping the pager moves the tab indicator, and the tab listener below does the reverse
        // when a tab is tapped.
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
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // A missing "select_tab" gives 0, the first allowed tab; the number is a position
            // among the allowed tabs only, so the same value can open a different directory for
            // another user.
            final int selectedTab = extras.getInt("select_tab");
            final String tabName = extras.getString("tab_name");
            // Moves the tab indicator at once, then moves the pager to the same position.
            tabLayout.setScrollPosition(selectedTab,0,true);
            viewPager.setCurrentItem(selectedTab);
        }

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.contact_dol_activity_id);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        // With theme changes, the status bar, toolbar, tab text and indicator follow the theme
        // colours on a white tab bar; otherwise fixed gray and black text with an orange indicator
        // are used.
        if (MultiThemeController.hasThemeChanges()){
        MultiThemeController.getInstance().setStatusBarColour(this);
        toolbar.setBackgroundColor(MultiThemeController.getInstance().getThemeColor());
        tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tabLayout.setTabTextColors(MultiThemeController.getInstance().getSecondaryColor(),MultiThemeController.getInstance().getThemeColor());} else {
        tabLayout.setTabTextColors(getResources().getColor(R.color.gray),getResources().getColor(R.color.black_dark));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.dark_orange));
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        }


    /**
     * Returns the fragment instances already held in tabList instead of creating new ones, and
     * reports the count fixed at construction.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fragmentManager, int mNumOfTabs) {
            super(fragmentManager);
            this.mNumOfTabs = mNumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            return tabList.get(position);
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

    }
}
