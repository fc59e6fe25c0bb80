/*
 * Shows a two-tab screen of open and closed complaints. A TabLayout and a ViewPager follow each
 * other through listeners in both directions, and PagerAdapter builds the fragment for each page.
 * Intent extras pick the starting page. onCreate also starts GetCategoryAsync, which fetches
 * complaint categories from the server in the background and publishes them through the static
 * categoryList. That list always starts with an "ALL" entry whose id is "0".
 */
package com.cymevo.complaints;

import android.content.Context;
import android.os.AsyncTask;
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
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyComplaints extends AppCompatActivity {


    /**
     * Static and shared across screens. GetCategoryAsync replaces it on every onCreate and again
     * when the fetch ends, so a reader may see only the "ALL" entry until then.
     */
    public static ArrayList<CategoryModel> categoryList;

    /**
     * Set to "true" only when the launching intent asks for the closed tab. Otherwise it stays
     * empty rather than null, so the equals check below cannot throw.
     */
    String show_closed_complaint="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_complaints_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        MultiThemeController.getInstance().setStatusBarColour(this);

        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected under android.R.id.home,
        // which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_my_complaints_label);


        //Getting tabLayout defined in XML


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());

        //Creating tabs
        TabLayout.Tab temp = tabLayout.newTab();
        String tabName=getResources().getString(R.string.comp_open_label);
        // Locale.ENGLISH makes the uppercased tab text the same on every device locale, instead of
        // following locale-specific case rules.
        temp.setText(tabName.toUpperCase(Locale.ENGLISH));
        tabLayout.addTab(temp);

        temp = tabLayout.newTab();
        tabName=getResources().getString(R.string.comp_closed_label);
        temp.setText(tabName.toUpperCase(Locale.ENGLISH));
        tabLayout.addTab(temp);

        tabLayout.setTabTextColors(MultiThemeController.getInstance().getSecondaryColor(),MultiThemeController.getInstance().getPrimaryColor());
       tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());
       // The indicator height given here is in pixels, not dp.
       tabLayout.setSelectedTabIndicatorHeight(8);

        //Initializing pagerAdapter
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        //Linking adapter to viewPager
        ViewPager viewPager = findViewById(R.id.pager);
        // The page count equals the tab count, which is two, so pages 0 and 1 match the open and
        // closed tabs in the order they were added.
        viewPager.setAdapter(adapter);

        // Swiping the pager moves the tab selection, and the tab listener below moves the pager
        // when a tab is tapped. Together they keep both on the same index.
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

        if(extras!=null)
        {
            if(extras.containsKey("show_closed_complaint"))
            {
                // Both a missing value and the literal text "null" leave the flag empty, so only a
                // real value opens the closed tab.
                if(extras.getString("show_closed_complaint") != null && !extras.getString("show_closed_complaint").equals("null")){
                    show_closed_complaint="true";

                }
            }

            // Position 1 is ClosedComplaintsFrag in PagerAdapter.getItem.
            if(show_closed_complaint.equals("true"))
            {
                viewPager.setCurrentItem(1);
            }
            else {
                // getInt returns 0 when "select_tab" is absent, so the open tab is the default.
                // setScrollPosition moves the tab indicator, and setCurrentItem moves the pager to
                // the same index.
                int selectTab = extras.getInt("select_tab");
                tabLayout.setScrollPosition(selectTab, 0f, true);
                viewPager.setCurrentItem(selectTab);
            }
            }



        ViewGroup v = (ViewGroup)findViewById(R.id.complaints_layout) ;
        MultiThemeController.getInstance().ChangeColor(v);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // THREAD_POOL_EXECUTOR lets this fetch run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor. Each onCreate, including a recreation,
        // fetches again and resets categoryList.
        new GetCategoryAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen and ask for them again, so
     * getItem builds a new fragment on every call instead of reusing one.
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
                    OpenComplaintsFrag tab1 = new OpenComplaintsFrag();
                    return tab1;
                case 1:
                    ClosedComplaintsFrag tab2 = new ClosedComplaintsFrag();
                    return tab2;

                default:
                    // getCount limits the pager to positions 0 to mNumOfTabs-1. With two tabs,
                    // only 0 and 1 are ever requested.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

    }

    @Override
    public void onBackPressed() {
        // Finishing here closes the screen directly instead of running the default back handling.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }

        // Returning false leaves menu items this screen does not handle to other handlers.
        return false;
    }


    /**
     * onPreExecute runs on the UI thread and resets categoryList to just "ALL". doInBackground
     * then fills the private loadedList, and onPostExecute swaps loadedList in. Because loadedList
     * starts with the same "ALL" object, a response with two categories publishes a list of three:
     * "ALL" followed by the server's categories in response order.
     */
    class GetCategoryAsync extends AsyncTask<String, String, String> {
        Context mContext;
        AppResponseBean response = null;
        /**
         * The list is filled off the UI thread and published only by swapping the reference, so a
         * reader of categoryList sees either the old list or the finished one.
         */
        ArrayList<CategoryModel> loadedList = new ArrayList<>();

        public GetCategoryAsync( Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            categoryList = new ArrayList<>();
            CategoryModel allCategory = new CategoryModel("0", "ALL");

            categoryList.add(allCategory);
            loadedList.add(allCategory);

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                ServerConnection obj = new ServerConnection("m_get_complaint_unit_details");
                response = obj.getResponse(mContext);

                // Only status 200 is parsed. Any other status leaves just "ALL", which is still
                // published.
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObj = new JSONObject(response.getAppData());
                    if (jsonObj.has("complaint_categories")) {
                        JSONArray category = jsonObj.getJSONArray("complaint_categories");
                        if (category.length() > 0) {
                            for (int i = 0; i < category.length(); i++) {
                                // Each element needs the string keys "category_id" and
                                // "category_name". A missing key throws JSONException, which ends
                                // the loop but keeps the entries already added.
                                CategoryModel categoryModel = new CategoryModel(category.getJSONObject(i).getString("category_id"), category.getJSONObject(i).getString("category_name"));
                                loadedList.add(categoryModel);
                            }
                        }
                    }
                }

            } catch (ServerSystemException | JSONException e) {
                // Parse, server and network failures publish progress "2", and authorization
                // failures publish "1". In every case null is returned, and onPostExecute still
                // publishes whatever loadedList holds.
                publishProgress("2");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress("2");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress("1");
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs on the UI thread, so the swap happens alongside UI reads of the shared list.
            categoryList = loadedList;

        }
    }


}
