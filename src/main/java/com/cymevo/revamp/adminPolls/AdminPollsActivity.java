/*
 * The two tab fragments and titles live in fixed arrays read by an inline FragmentPagerAdapter,
 * and TabLayout takes its tab labels from that adapter. The pending fragment can call
 * setApprovalCount later. That changes both the stored title and the live tab text.
 */
package com.cymevo.revamp.adminPolls;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.revamp.adminPolls.fragments.AllPollsFragment;
import com.cymevo.revamp.adminPolls.fragments.PollsPendingFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Admin polls in two tabs: the polls pending approval (tab 0, titled with their count) and all
 * polls (tab 1). The "select_tab" extra picks the starting tab.
 */
public class AdminPollsActivity extends AppCompatActivity {

    /**
     * Built with the activity instance; index 0 must stay the pending tab, since setApprovalCount
     * edits tab 0.
     */
    private final Fragment[] fragments = {PollsPendingFragment.newInstance(), AllPollsFragment.newInstance()};
    private final String[] titles = {"Approval Pending", "All Polls"};
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_adminfacility_layout);

        tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewpagerGallery);
        ImageView backButton = findViewById(R.id.back_button);

        // Keeps the neighbouring tab's fragment alive; with two tabs, both pages stay loaded.
        viewPager.setOffscreenPageLimit(1);
        // With this behaviour only the shown tab reaches RESUMED; the other stays STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // A missing extra opens tab 0; any index other than 0 or 1 is outside the adapter's range.
        viewPager.setCurrentItem(getIntent().getIntExtra("select_tab", 0));

        backButton.setOnClickListener(v -> finish());
    }

    /**
     * Retitles tab 0 with the count: 0 gives "Approval Pending", 1 gives "1 Approval Pending" and
     * 3 gives "3 Approvals Pending".
     */
    public void setApprovalCount(int count) {
        if (count == 0) {
            titles[0] = "Approval Pending";
        } else if (count == 1) {
            titles[0] = count + " Approval Pending";
        } else {
            titles[0] = count + " Approvals Pending";
        }
        // Null if the tabs have not been set up yet; the title array is still updated.
        TabLayout.Tab approvalTab = tabLayout.getTabAt(0);
        if (approvalTab != null) {
            approvalTab.setText(titles[0]);
        }
    }
}
