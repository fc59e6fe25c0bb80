/*
 * Lets the user pick an organization, either from tabbed fragment lists or by typing a name. The
 * vis_type extra decides the tab set: "cab" gets a single hidden Delivery tab, and anything else
 * gets Delivery and Home Services. The tab count sizes the inner PagerAdapter, which maps pages 0
 * and 1 to the two fragments, while two listeners keep the tabs and the pager in step. A typed
 * name goes back to the caller through setResult with an empty logo and type "unknown".
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.revamp.dashboard.hometab.model.OrganizationModel;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Locale;

public class SelectOrg extends AppCompatActivity {

    /**
     * Points to this activity once onCreate runs; the back and up handlers finish through it.
     */
    Activity context;
    EditText org_name;
    Button add_org;
    RelativeLayout not_find_org_label;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Overwritten from the launching intent in onCreate, so this empty default is replaced,
     * possibly by null.
     */
    String vis_type = "";
    Toolbar toolbar;
    TextView error_label;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_org);

        context = this;
        MultiThemeController.getInstance().setStatusBarColour(SelectOrg.this);
        ArrayList<String> quickList = new ArrayList<>();
        ArrayList<OrganizationModel> delivery_org = new ArrayList<>();
        ArrayList<OrganizationModel> home_org = new ArrayList<>();

        Intent intent = getIntent();
        // The caller must supply this extra, because it is compared below with no null check, so a
        // missing extra throws.
        vis_type = intent.getStringExtra("vis_type");

        org_name = findViewById(R.id.org_name);
        add_org = findViewById(R.id.add_org);
        error_label = findViewById(R.id.error_label);
        not_find_org_label = findViewById(R.id.not_find_org_label);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select");


        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorHeight(8);
        viewPager = findViewById(R.id.viewPager);

        // The comparison ignores case, so "CAB" also matches and yields one page.
        if (vis_type.equalsIgnoreCase("cab")) {
            tabLayout.setVisibility(View.GONE);
            tabLayout.addTab(tabLayout.newTab().setText("Delivery".toUpperCase(Locale.ENGLISH)));
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.addTab(tabLayout.newTab().setText("Delivery".toUpperCase(Locale.ENGLISH)));
            tabLayout.addTab(tabLayout.newTab().setText("Home Services".toUpperCase(Locale.ENGLISH)));
        }

        tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());
        tabLayout.setTabTextColors(MultiThemeController.getInstance().getSecondaryColor(),MultiThemeController.getInstance().getPrimaryColor());
        tabLayout.setSelectedTabIndicatorHeight(8);
        // The page count is read from the tab count just built, so it is 1 for cab and 2
        // otherwise; the adapter therefore has to be created after the tabs are added.
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // This listener moves the tab indicator when the user swipes, and the tab listener below
        // moves the pager when a tab is tapped.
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

        add_org.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Any non-empty text is accepted, including text that is only spaces; empty input
                // shows the error label and keeps the screen open.
                if (org_name.getText().length() > 0){
                    // The result carries the typed name, an empty logo and the type "unknown".
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("org_name", org_name.getText().toString());
                    returnIntent.putExtra("org_logo", "");
                    returnIntent.putExtra("org_type", "unknown");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    error_label.setVisibility(View.GONE);

                } else {
                    error_label.setVisibility(View.VISIBLE);
                }
            }
        });

        ViewGroup viewGroup = findViewById(R.id.rootView);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        // Runs after ChangeColor, so the tab bar background ends up white whatever colour the
        // theme pass set.
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (isDestroyed())
            context.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen without setting a result, so the caller
        // receives RESULT_CANCELED.
        if (id == android.R.id.home)
            context.finish();

        // Returns true for every item, so every menu selection counts as handled here.
        return true;
    }

    /**
     * Builds pages on demand from the fixed count passed in; FragmentStatePagerAdapter may destroy
     * and recreate these fragments as pages leave view.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs)
        {
            super(fm);
            this.mNumOfTabs = NumOfTabs;

        }
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new DeliveryOrgFragment();

                case 1:
                    return new HomeServicesFrament();
                // Not reached with the counts that onCreate passes, since positions only run from
                // 0 to count minus one.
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
