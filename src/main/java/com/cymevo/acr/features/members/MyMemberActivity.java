/*
 * Shows one swipeable page per record returned by a single API request, with a tab strip above the
 * pager and an add-member button that acts on the selected tab. MemberLoadTask fetches and parses
 * the response off the main thread, then reports a numeric code through publishProgress. On the UI
 * thread, code 4 builds the tabs and pager adapter and code 2 opens NoNetworkActivity. The raw
 * JSON array and the parsed list are both kept as fields, and tab index, page index and list index
 * all point at the same record. loadMembers reruns the whole load, clearing earlier tabs and data
 * first.
 */
package com.cymevo.acr.features.members;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.leases.AddMemberActivity;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.mymember.MemberRecord;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.NoNetworkActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are filled in initViews, so every listener set up in onCreate depends on initViews having
 * run first.
 */
public class MyMemberActivity extends BaseActivity implements ActivityCallback {
    LoadingPage loaderView;

    CoordinatorLayout coordinatorLayout;
    TextView memberTitle;
    /**
     * Parsed records in server order; position i matches tab i and page i, which the add-member
     * click relies on to read the selected record's name and id.
     */
    private List<MemberRecord> members;
    LinearLayout addMemberBtn, backBtn;
    TextView addMembersText;

    TextView backBtnText;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    ViewPager viewPager;
    public TabLayout unitTabLayout;
    /**
     * Raw member array from the last successful response; each page fragment receives all of it as
     * a string, so it must be set before the adapter builds pages.
     */
    JSONArray memberArray;

    Context context;
    Boolean hasOwnerFlag;
    Boolean hasTenantFlag;

    String errorMessage = "";
    /**
     * Value of can_ten_add_mem from the response, forwarded to AddMemberActivity; stays 0 until a
     * response carries that key, and keeps the previous value when a later response omits it.
     */
    int canAddMembers = 0;

    //FOR UNIT SWIPE
    int selectedPage;                        // selected page

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_my_member_activity);

        context = this;
        // initViews must come before the listeners below because it assigns the views they use; it
        // also starts the first load, whose tab building runs later on the UI thread.
        initViews();

        // fading Text Views
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Fades the title twice as fast as the bar collapses: with a scroll range of 200, an
            // offset of -50 gives 1 - 100/200 = 0.5 and -100 gives 0, so the title is fully
            // transparent halfway through the collapse.
            float percentage = 1 - (Math.abs((verticalOffset * 2)) / (float) appBarLayout.getTotalScrollRange());

            memberTitle.setAlpha(percentage);

        });

        // Records the scroll range once, on the first offset callback; -1 marks it as not yet
        // read.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
            }
        });

        backBtnText.setText("Back");
        backBtn.setOnClickListener(view -> onBackPressed());

        // The launch is handed to ActionGate.run as a callback; the intent reads the selected tab
        // position as an index into members, so it expects a loaded list with one tab per record.
        addMemberBtn.setOnClickListener(view -> flow.gate.action.ActionGate.getInstance().run(this, () -> {
            Intent intent = new Intent(context, AddMemberActivity.class);
            intent.putExtra("navigation", "on rent");
            intent.putExtra("coming_from", "My members");
            intent.putExtra("can_ten_add_mem", this.canAddMembers);
            intent.putExtra("ru_name", members.get(unitTabLayout.getSelectedTabPosition()).getName());
            intent.putExtra("ru_id", members.get(unitTabLayout.getSelectedTabPosition()).getId());
            startActivity(intent);
            overridePendingTransition(0, 0);
        }));
    }

    /**
     * Looks up all views and then, as its last step, starts MemberLoadTask, so the task's UI
     * callbacks can assume every view field is set.
     */
    private void initViews() {
        members = new ArrayList<MemberRecord>();
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        addMemberBtn = findViewById(R.id.add_member_btn);
        backBtn = findViewById(R.id.back_btn);
        addMembersText = findViewById(R.id.tv_add_members_text);
        appBarLayout = findViewById(R.id.app_bar_layout);
        memberTitle = findViewById(R.id.member_title);
        backBtnText = findViewById(R.id.backBtnText);

        loaderView = findViewById(R.id.loader_view);
        viewPager = findViewById(R.id.view_pager);
        unitTabLayout = findViewById(R.id.unit_tab_frame);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.htab_collapse_toolbar);
        new MyMemberActivity.MemberLoadTask().execute();
    }

    public void openNoNetworkActivity() {
        Intent intent = new Intent(this, NoNetworkActivity.class);
        startActivity(intent);
    }

    /**
     * Runs the fetch on a background thread and returns no result; outcomes travel as a string
     * code through publishProgress, handled on the UI thread in onProgressUpdate, while
     * onPostExecute only stops the loader.
     */
    public class MemberLoadTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets data and views from any earlier run so a reload through loadMembers does not
            // append tabs to the old ones.
            memberArray = new JSONArray();
            unitTabLayout.removeAllTabs();
            viewPager.removeAllViews();
            members = new ArrayList<MemberRecord>();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                ApiRequest unitRequest = new ApiRequest("m_member_get_ru_member_url");

                ApiResponse response = unitRequest.send(context);

                // A 500 response is reported with code 2 and the server message; a status other
                // than 200 or 500 publishes nothing, so only the loader is stopped.
                if (response.getStatusCode() == 500) {
                    publishProgress("2", response.getMessage());

                }

                if (response.getStatusCode() == 200) {
                    JSONObject jsonObj = new JSONObject(response.getBody());
                    if (jsonObj.has("can_ten_add_mem")) {
                        canAddMembers = jsonObj.getInt("can_ten_add_mem");
                    }
                    // getJSONArray throws when the key is absent, which lands in the generic catch
                    // below and is reported as a system error.
                    memberArray = jsonObj.getJSONArray("ru_member_data");

                    // An empty array is handled like a failure, with code 2, so no tabs or pages
                    // are built.
                    if (memberArray.length() == 0) {
                        publishProgress("2");
                    } else {

                        // Parsing happens here off the main thread; members must be assigned
                        // before publishing 4 because the UI handler reads it to build tabs.
                        MemberDataParser memberDataParser = new MemberDataParser(memberArray, context);
                        members = memberDataParser.getMembers();
                        hasOwnerFlag = memberDataParser.hasOwner();
                        hasTenantFlag = memberDataParser.hasTenant();
                        publishProgress("4");
                    }
                }
            } catch (NoNetworkConnException e) {
                e.getMessage();
                // Each failure type maps to its own string resource, but all of them are published
                // with code 2.
                errorMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2", errorMessage);
            } catch (NotAuthorizedException e) {
                e.getMessage();
                errorMessage = context.getString(R.string.Authorizationrequired);
                publishProgress("2", errorMessage);

            } catch (Exception e) {
                e.getMessage();
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2", errorMessage);
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is the code and values[1], when present, a message; codes not listed here
            // have no effect.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    DialogHelper popUpDialog = new DialogHelper();
                    popUpDialog.showPopup(false, values[1], MyMemberActivity.this);
                    break;
                // Code 2 is the single path for every failure above: the pager is hidden and
                // NoNetworkActivity is opened.
                case 2:
                    viewPager.setVisibility(View.GONE);
                    openNoNetworkActivity();
                    break;
                case 4:
                    // One tab per parsed record, labeled with its name and added in list order, so
                    // tab index equals list index.
                    for (int i = 0; i < members.size(); i++) {

                        TabLayout.Tab tab = unitTabLayout.newTab();
                        tab.setText(members.get(i).getName());
                        unitTabLayout.addTab(tab);
                        unitTabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.acr_background_tab_selected));
                        unitTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white));
                        unitTabLayout.setMinimumHeight(40);
                        unitTabLayout.setTabGravity(1);
                    }

                    //FOR UNIT TABS AT THE TOP
                    MemberPagerAdapter unitPagerAdapter = new MemberPagerAdapter(getSupportFragmentManager(), unitTabLayout.getTabCount(), unitTabLayout.getSelectedTabPosition());
                    // The adapter's page count comes from the tab count just built; for example,
                    // three records give three tabs and three pages.
                    viewPager.setAdapter(unitPagerAdapter);
                    // This listener and onTabSelected below keep pager and tabs in step both ways:
                    // swipes move the tab indicator, and tab taps move the pager.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(unitTabLayout));

                    unitTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }
                    });

                    // With a single record the tab strip is hidden and only its page shows.
                    if (members.size() == 1) {
                        unitTabLayout.setVisibility(View.GONE);
                    } else {
                        unitTabLayout.setVisibility(View.VISIBLE);
                    }
                    // The add-member button is shown only after records load, since its click
                    // indexes into members.
                    addMemberBtn.setVisibility(View.VISIBLE);

                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs after doInBackground returns; every exception is caught there, so the loader
            // stops on success and failure alike.
            loaderView.stopLoading();

        }
    }

    /**
     * Builds one MemberListFragment per tab; FragmentStatePagerAdapter may destroy off-screen
     * fragments and recreate them through getItem, so each call builds its fragment from arguments
     * alone.
     */
    public class MemberPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        public MemberPagerAdapter(FragmentManager supportFragmentManager, int tabCount, int selectedTabPosition) {
            super(supportFragmentManager);
            pageCount = tabCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Holds the position of the last page built, which the pager can create ahead of the
            // page on screen.
            selectedPage = position;
            MemberListFragment memberListFragment = new MemberListFragment();

            Bundle bundle = new Bundle();
            // Every page gets the full array as JSON text together with its own position.
            bundle.putString("member_array", memberArray.toString());
            bundle.putInt("position", position);
            memberListFragment.setArguments(bundle);
            return memberListFragment;
        }
    }

    /**
     * Starts a fresh load, whose onPreExecute clears the previous tabs, pages and list; it must be
     * called on the main thread, as AsyncTask.execute requires.
     */
    public void loadMembers() {
        new MemberLoadTask().execute();
    }

    /**
     * true fades the hint in from transparent over 1300 ms; false fades it out over the same time
     * and then sets it GONE so it no longer takes layout space.
     */
    public void setAddMembersTextVisible(boolean on) {
        if (on) {
            // Alpha is set to 0 while still invisible, so making the view visible does not flash
            // it at full opacity before the animation starts.
            addMembersText.setVisibility(View.INVISIBLE);
            addMembersText.setAlpha(0);
            addMembersText.setVisibility(View.VISIBLE);
            addMembersText.animate().setDuration(1300).alpha(1);
        } else {
            addMembersText.animate().setDuration(1300).alpha(0)
                    .withEndAction(() -> addMembersText.setVisibility(View.GONE));
        }
    }
}
