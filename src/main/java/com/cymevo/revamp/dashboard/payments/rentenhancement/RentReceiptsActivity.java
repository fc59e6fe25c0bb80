/*
 * Shows a two-tab pager for one rental unit: rent receipts, and a second tab labelled receive or
 * pay rent depending on whether the user is an owner. onCreate takes the unit id, name and user
 * type from the launching Intent and hands them to both fragments as arguments. It also draws its
 * own sliding indicator under custom tab views. getUnits fetches the user's units in the
 * background. Once they arrive, it shows the unit picker when there is more than one unit, and for
 * a notification launch it looks up the unit and restarts the screen with full extras.
 */
package com.cymevo.revamp.dashboard.payments.rentenhancement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.payments.Fragments.BankAccountsFragment;
import com.cymevo.revamp.dashboard.payments.Fragments.RentReceiptsFragment;
import com.cymevo.revamp.dashboard.payments.Fragments.RentUnitFragment;
import com.cymevo.revamp.dashboard.payments.Models.RentUnitsModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.RequireCallBackClasses;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentReceiptsActivity extends AppCompatActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPagerGallery;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.indicator)
    View mIndicator;
    @BindView(R.id.tviewbackbtn)
    ImageView tviewbackbtn;
    @BindView(R.id.unit_btn)
    TextView unit_btn;
    @BindView(R.id.unit_layout)
    LinearLayout unit_layout;

    @BindView(R.id.title)
    TextView tviewtoolbarTitle;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Pixel width of one tab: the tab strip width divided by the tab count. It stays 0 until the
     * strip has been laid out, so the indicator has no width before the posted update runs.
     */
    private int indicatorWidth;

    /**
     * First page of the pager.
     */
    RentReceiptsFragment receiptsFragment;
    /**
     * Second page of the pager, labelled by padRentReceiptsStr.
     */
    BankAccountsFragment rentReceiptsFragment;
    String rentReciptsstring;
    String padRentReceiptsStr;
    String logged_in_user = "";
    String ru_id = "",unit_name="";
    /**
     * Fixed marker handed to the unit picker dialog together with the units and the current id.
     */
    String coming_from = "from_receipt";
    /**
     * Set for a notification launch; the units callback only does the look-up and relaunch when
     * this is true.
     */
    boolean notif = false;
   /**
    * Starts empty and is replaced by a new list when the units response is parsed, so a picker
    * opened before that gets the empty list.
    */
   private  ArrayList<RentUnitsModel> rentUnitsModels;
    /**
     * 0 opens receipts; 1 opens the second tab when the launch carries from = add_bank.
     */
    private int defaultTabPosition = 0;
    Context context;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_receipts_activity);
        ButterKnife.bind(this);
        context = this;
        rentUnitsModels = new ArrayList<>();
        // The request runs asynchronously, so the units are not yet loaded when the extras below
        // are read. Their handling continues in the response callback.
        getUnits();

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // A notification launch carries notif_data and may lack the unit name and user type,
            // so those are filled in after the units load.
            if(bundle.containsKey("notif_data")){
                if(bundle.containsKey("ru_id")){
                    ru_id = bundle.getString("ru_id");
                    notif = true;//calling setUnitData() method on api success for notification
                }else {
                    notif = true;//first loaded unit is picked on api success for notification
                    if(rentUnitsModels!=null&&rentUnitsModels.size()>0) {
                        ru_id = rentUnitsModels.get(0).getRu_id();
                        unit_name = rentUnitsModels.get(0).getUnit_name();
                        logged_in_user = rentUnitsModels.get(0).getLoggedin_user_type();
                        unit_btn.setText(unit_name);
                    }
                }
            }else {
                // Normal launch: all unit values come from the extras. logged_in_user falls back
                // to an empty string so the owner check below never sees null.
                ru_id = bundle.getString("ru_id");
                logged_in_user = bundle.getString("logged_in_user", "");
                unit_name = bundle.getString("unit_name");
                unit_btn.setText(unit_name);
                // For example, from=add_bank selects index 1, the second tab.
                if(bundle.containsKey("from")&&bundle.getString("from").equals("add_bank")){
                    defaultTabPosition = 1;
                }
            }
        }
        receiptsFragment = RentReceiptsFragment.newInstance();
        rentReceiptsFragment = BankAccountsFragment.newInstance();

        rentReciptsstring = "Rent Receipts";
        // The check ignores case, so any casing of Owner gives the receive label; every other
        // value, including an empty one, gives the pay label. The leading non-breaking space pads
        // the text.
        if (logged_in_user.equalsIgnoreCase("Owner")) {
            padRentReceiptsStr = "\u00a0Receive rent";
        } else {
            padRentReceiptsStr = "\u00a0Pay rent";
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(RentReceiptsActivity.this,getSupportFragmentManager());
        // The fragments get their arguments inside addFragment, so the unit fields must be settled
        // before these calls; later changes do not reach the fragments.
        viewPagerAdapter.addFragment(receiptsFragment, rentReciptsstring);
        viewPagerAdapter.addFragment(rentReceiptsFragment, padRentReceiptsStr);
        // A limit of 2 keeps both pages in memory, so switching tabs does not recreate them.
        viewPagerGallery.setOffscreenPageLimit(2);
        viewPagerGallery.setAdapter(viewPagerAdapter);
        viewPagerGallery.setCurrentItem(defaultTabPosition);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Hides TabLayout's own indicator; mIndicator is moved instead by the page listener below.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setupWithViewPager(viewPagerGallery);

        // Custom tab views are only set further down, so the null checks skip styling for any tab
        // that has none.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View c = tab.getCustomView();
                if (c != null) {
                    TextView view = (TextView) c;
                    view.setTypeface(null, Typeface.BOLD);
                    view.setBackground(getResources().getDrawable(R.drawable.settings_selected_drawable));
                    view.setTextColor(getResources().getColor(R.color.white));
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                    // Recomputed on each selection, e.g. a 1080 px strip with 2 tabs gives 540.
                    indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                    layoutParams.width = indicatorWidth;
                    mIndicator.setLayoutParams(layoutParams);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View c = tab.getCustomView();
                if (c != null) {
                    TextView view = (TextView) c;

                    view.setTypeface(null, Typeface.NORMAL);
                    view.setBackground(getResources().getDrawable(R.drawable.settings_button_drawable));
                    view.setTextColor(getResources().getColor(R.color.black));

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // setupWithViewPager has created one tab per page title, so this replaces each tab's
        // content with a TextView that carries the same title.
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            final CharSequence tabTitle = tab != null ? tab.getText() : null;
            if (tab != null) {
                final TextView view = new TextView(this);
                tab.setCustomView(view);
                view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setText(tabTitle);
                // The starting tab gets the selected look directly, matching defaultTabPosition as
                // set from the extras.
                if (i == defaultTabPosition) {

                    view.setBackground(getResources().getDrawable(R.drawable.settings_selected_drawable));
                    view.setTypeface(null, Typeface.BOLD);
                    view.setTextColor(getResources().getColor(R.color.white));
                } else {
                    view.setBackground(getResources().getDrawable(R.drawable.settings_button_drawable));
                    view.setTypeface(null, Typeface.NORMAL);
                }

            }
        }


        // Posted so it runs after layout, when getWidth returns the real strip width rather than
        // 0.
        tabLayout.post(() -> {
            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            indicatorParams.width = indicatorWidth;
            mIndicator.setLayoutParams(indicatorParams);
        });

        viewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                // Follows the swipe: page 0 halfway to page 1 with 540 px tabs gives (0 + 0.5) *
                // 540 = 270 px.
                params.leftMargin = (int) ((position + positionOffset) * indicatorWidth);
                mIndicator.setLayoutParams(params);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Fades the title twice as fast as the bar collapses. With a 200 px scroll range, an
        // offset of -50 gives alpha 1 - 100/200 = 0.5, and -100 gives 0.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
                tviewtoolbarTitle.setAlpha(1 - Math.abs((float) (verticalOffset * 2) / appBarLayout.getTotalScrollRange())));
        tabLayout.post(() -> {

            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();

            indicatorParams.width = indicatorWidth;

            mIndicator.setLayoutParams(indicatorParams);
        });
        // Closes the screen and then notifies the shared callback holder, as the back key does.
        tviewbackbtn.setOnClickListener(view -> {

            finish();
            RequireCallBackClasses.INSTANCE.notifyCall();
        });

        // Hands the current list reference and selected id to the picker; the list is only filled
        // once the units response has been parsed.
        unit_btn.setOnClickListener(view -> {
            RentUnitFragment dialog =new RentUnitFragment(context,rentUnitsModels,ru_id,coming_from);
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), dialog.getTag());
        });


    }

    /**
     * Finds the first unit whose id equals ru_id and copies its name and user type into the fields
     * and the button. If none matches, the previous values stay.
     */
    private void setUnitData(){
        for(int i =0;i<rentUnitsModels.size();i++){
            if(rentUnitsModels.get(i).getRu_id().equals(ru_id)){
                unit_name = rentUnitsModels.get(i).getUnit_name();
                logged_in_user = rentUnitsModels.get(i).getLoggedin_user_type();
                unit_btn.setText(unit_name);
                break;
            }
        }
    }
    /**
     * Pages are served from two parallel lists, with fragment and title at the same index, in the
     * order addFragment was called.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<Fragment>();
        private final List<String> fragmentNames = new ArrayList<String>();

        private ViewPagerAdapter(Context ctx, FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return fragmentNames.get(position);
        }

        /**
         * Each fragment receives a snapshot of logged_in_user, ru_id and unit_name as they are at
         * this moment.
         */
        void addFragment(Fragment fragment, String name) {
            fragmentList.add(fragment);
            fragmentNames.add(name);

            Bundle args = new Bundle();
            args.putString("logged_in_user", logged_in_user);
            args.putString("ru_id", ru_id);
            args.putString("unit_name",unit_name);
            fragment.setArguments(args);
        }
    }

    /**
     * Every branch notifies the callback holder. Only a launch with a select_tab extra goes to the
     * home screen, clearing activities above it, instead of the normal back action.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("select_tab")) {
                startActivity(new Intent(this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                RequireCallBackClasses.INSTANCE.notifyCall();
            } else {
                super.onBackPressed();
                RequireCallBackClasses.INSTANCE.notifyCall();
            }
        } else {
            super.onBackPressed();
            RequireCallBackClasses.INSTANCE.notifyCall();
        }
    }
    /**
     * Requests the user's rental units and handles them in the response callback.
     */
    public void getUnits() {
        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getRentalUnits();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Counts as success only when the HTTP call succeeded and both the system and app
                // status codes are 200; anything else leaves the screen unchanged.
                if (response!=null &&response.isSuccessful() && response.body().getM_system_status_code() == 200 &&
                        response.body().getM_app_response().getM_app_status_code() == 200) {
                    try {
                        // The payload is a JSON array string; Gson maps each object's keys onto
                        // the RentUnitsModel fields of the same names.
                        JSONArray jsonArray = new JSONArray(response.body().getM_app_response().getM_response_data());
                        Type type = new TypeToken<ArrayList<RentUnitsModel>>() {
                        }.getType();
                        rentUnitsModels = new Gson().fromJson(jsonArray.toString(), type);
                        // The unit picker row appears only with two or more units; zero or one
                        // unit hides it.
                        if(rentUnitsModels.size()>1){
                            unit_layout.setVisibility(View.VISIBLE);
                        }else {
                            unit_layout.setVisibility(View.GONE);
                        }
                        if(notif){
                            // A notification without ru_id falls back to the first unit; with no
                            // units, ru_id stays empty and no unit matches.
                            if(TextUtils.isEmpty(ru_id) && rentUnitsModels.size()>0){
                                ru_id = rentUnitsModels.get(0).getRu_id();
                            }
                            setUnitData();
                            // The fragments and tab titles were built before the units loaded, so
                            // the screen is opened again with the looked-up unit values.
                            Intent intent = new Intent(getIntent());
                            // Removing notif_data makes the restarted onCreate take the
                            // normal-launch branch and read the three extras set here.
                            intent.removeExtra("notif_data");
                            intent.putExtra("ru_id", ru_id);
                            intent.putExtra("logged_in_user", logged_in_user);
                            intent.putExtra("unit_name", unit_name);
                            startActivity(intent);
                            finish();
                        }

                        
                    } catch (Exception e) {
                        // A parse error is logged, and the list keeps what it held before.
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                boolean bool = t instanceof NoConnectivityException;

            }
        });
    }

}
