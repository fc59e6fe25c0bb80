/*
 * Hosts the financials screen, a ViewPager of Dues and Statements pages plus a Rent receipts page
 * when the "show_pay_receive_rent_option" login preference or the "show_rent_receipts_tab" extra
 * is set. Each tab gets a custom TextView, and a separate indicator view is sized to one tab's
 * share of the TabLayout width and slid along as pages scroll. Selecting a tab shows or hides the
 * advance-pay button, checkout area, rent area and unit picker for that page. Units come from
 * UnitDatabase; the chosen one is kept in the static selectedUnitId and the statements page is
 * refreshed on each pick. Extras can also preselect a tab after a delay and change what the back
 * button does.
 */
package com.cymevo.acr.Payments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.Payments.Fragments.DuesFragment;
import com.cymevo.acr.Payments.Fragments.StatementsFragment;
import com.cymevo.acr.Payments.Models.FinancialUnitModel;
import com.cymevo.acr.Payments.adapters.ChargeCategoryAdapter;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.payrent.RentFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FinancialsActivity extends BaseActivity implements ActivityCallback {
    @BindView(R.id.scrollable_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager_financial)
    ViewPager viewPagerGallery;
    @BindView(R.id.view_indicator)
    View mIndicator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.title)
    TextView tviewtoolbarTitle;
    @BindView(R.id.backBtnText)
    TextView tviewbackbtn;
    @BindView(R.id.back_btn)
    LinearLayout llbackbtn;
    @BindView(R.id.spinner_units)
    View spinner_units;
    @BindView(R.id.txt_selected_unit)
    TextView txt_selected_unit;
    @BindView(R.id.btn_pay_advance)
    Button btn_pay_advance;
    @BindView(R.id.checkout_layout)
    View checkout_layout;
    @BindView(R.id.rent_layout)
    RelativeLayout rent_layout;

    /**
     * Width in pixels of one tab, the TabLayout width divided by the tab count; set after layout
     * and on each tab selection, and used by the scroll listener to place the indicator.
     */
    private int indicatorWidth;
    int checkoutVisibility, advanceButtonVisibility;
    ListPopupWindow unitPopup;
    ChargeCategoryAdapter unitAdapter;
    /**
     * Public and static; set to the first unit's name in loadUnits and to the picked unit's name
     * in the popup, just before statementsFragment.refresh() runs.
     */
    public static String selectedUnitId = "";

    DuesFragment duesFragment;
    StatementsFragment statementsFragment;
    RentFragment rentFragment;

    String duesTabTitle, statementsTabTitle, rentTabTitle;
    /**
     * Only called from loadUnits once units exist, so when the database has none unitPopup stays
     * null and tapping the picker does nothing.
     */
    private void initUnitPopup() {
        unitPopup = new ListPopupWindow(getApplicationContext());
        unitPopup.setAdapter(unitAdapter);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.mention_list_back, null);
        unitPopup.setBackgroundDrawable(drawable);
    }

    @Override
    public void onBackPressed() {
        // When opened with a "select_tab" extra, back goes to TabScreenActivity with
        // FLAG_ACTIVITY_CLEAR_TOP instead of just leaving this activity.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("select_tab")) {
            Intent intent = new Intent(this, TabScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_my_financials);
        ButterKnife.bind(this);

        final Bundle extras = getIntent().getExtras();

        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");
        final SharedPreferences loginScreenPreferences = getSharedPreferences("LoginScreen", 0);

        duesFragment = DuesFragment.newInstance();
        statementsFragment = StatementsFragment.newInstance();
        rentFragment = new RentFragment();

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        llbackbtn.setOnClickListener(view -> onBackPressed());
        unitAdapter = new ChargeCategoryAdapter(getApplicationContext());

        tviewbackbtn.setText(getResources().getString(R.string.home));

        // titles are padded with non-breaking spaces, which trim() keeps
        duesTabTitle = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0Dues\u00a0\u00a0\u00a0\u00a0\u00a0";
        statementsTabTitle = "\u00a0\u00a0\u00a0\u00a0\u00a0Statements\u00a0\u00a0";
        rentTabTitle = "\u00a0Rent receipts";

        TabsPagerAdapter adapter = new TabsPagerAdapter(this, getSupportFragmentManager());
        // Insertion order fixes the tab indexes: Dues 0, Statements 1 and Rent receipts 2 when
        // added; the delayed selection below relies on index 2 being rent. Two pages are always
        // added, so the divisions by getTabCount never divide by zero.
        adapter.addFragment(duesFragment, duesTabTitle);
        adapter.addFragment(statementsFragment, statementsTabTitle);

        // The rent page is added when either the stored login preference or the launch extra asks
        // for it.
        if (loginScreenPreferences.getBoolean("show_pay_receive_rent_option", false) || (extras != null && extras.getBoolean("show_rent_receipts_tab"))) {
            adapter.addFragment(rentFragment, rentTabTitle);
        }

        viewPagerGallery.setOffscreenPageLimit(1);
        viewPagerGallery.setAdapter(adapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Hides TabLayout's own indicator; mIndicator is drawn and moved instead.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setupWithViewPager(viewPagerGallery);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tab_text = (TextView) tabView;
                    tab_text.setTypeface(null, Typeface.BOLD);
                    tab_text.setTextColor(getResources().getColor(R.color.white));

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();

                    // Compares against the padded title. Entering Statements hides the pay and
                    // rent controls, and shows the unit picker only when there is a choice, that
                    // is when the adapter does not hold exactly one unit.
                    if (tab.getText().toString().trim().equalsIgnoreCase(statementsTabTitle)) {
                        advanceButtonVisibility = btn_pay_advance.getVisibility();
                        checkoutVisibility = checkout_layout.getVisibility();
                        btn_pay_advance.setVisibility(View.GONE);
                        checkout_layout.setVisibility(View.GONE);
                        rent_layout.setVisibility(View.GONE);

                        if (unitAdapter != null && unitAdapter.getCount()==1) {
                            spinner_units.setVisibility(View.GONE);
                        } else {
                            spinner_units.setVisibility(View.VISIBLE);
                        }

                        mIndicator.setBackground(getResources().getDrawable(R.drawable.acr_bg_tab_gradient));
                        indicatorWidth = tabLayout.getWidth()/ tabLayout.getTabCount();
                        layoutParams.width = indicatorWidth;
                    } else if (tab.getText().toString().equalsIgnoreCase(rentTabTitle)) {
                        btn_pay_advance.setVisibility(View.GONE);
                        checkout_layout.setVisibility(View.GONE);
                        rent_layout.setVisibility(View.GONE);
                        spinner_units.setVisibility(View.GONE);

                        mIndicator.setBackground(getResources().getDrawable(R.drawable.acr_bg_tab_gradient));
                        indicatorWidth = tabLayout.getWidth()/ tabLayout.getTabCount();
                        layoutParams.width = indicatorWidth;
                    } else {
                        // Dues tab: the rent area replaces the advance-pay button when the rent
                        // preference is set, and the unit picker is hidden.
                        mIndicator.setBackground(getResources().getDrawable(R.drawable.acr_bg_tab_gradient));
                        spinner_units.setVisibility(View.GONE);
                        if(loginScreenPreferences.getBoolean("show_pay_receive_rent_option",false)){
                            rent_layout.setVisibility(View.VISIBLE);
                            btn_pay_advance.setVisibility(View.GONE);

                        } else {
                            btn_pay_advance.setVisibility(View.VISIBLE);
                            rent_layout.setVisibility(View.GONE);
                        }

                        checkout_layout.setVisibility(View.GONE);

                        indicatorWidth = tabLayout.getWidth()/ tabLayout.getTabCount();
                        layoutParams.width = indicatorWidth;
                    }
                    mIndicator.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tab_text = (TextView) tabView;
                    tab_text.setTypeface(null, Typeface.NORMAL);
                    tab_text.setTextColor(getResources().getColor(R.color.feded_black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Replaces each tab's label with a plain TextView so its typeface and colour can be
        // switched; the first tab is styled as selected here because the listener above only
        // reacts to later selection changes.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                if(i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(getResources().getColor(R.color.white));
                }else {
                    textView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }

        // Posted so it runs after layout, when getWidth() is no longer 0; e.g. a 900-pixel
        // TabLayout with 3 tabs gives a 300-pixel indicator.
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

                // Moves the indicator in step with the swipe: with 300-pixel tabs, page 0 half-way
                // to page 1 (offset 0.5) gives a left margin of 150.
                float translationOffset =  (positionOffset+position) * indicatorWidth ;
                params.leftMargin = (int) translationOffset;
                mIndicator.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fades the title as the app bar collapses: the offset is 0 when expanded and negative
        // while collapsing, so with a 200-pixel scroll range an offset of -50 gives alpha 0.5 and
        // -100 gives 0.
        appBarLayout.addOnOffsetChangedListener((layout, i) -> tviewtoolbarTitle.setAlpha(1.0f - Math.abs(i * 2 / (float) layout.getTotalScrollRange())));

        // Must run after unitAdapter is created above, since loadUnits fills it and builds the
        // popup around it.
        loadUnits();

        spinner_units.setOnClickListener(view -> {
            if (unitPopup == null) {
                return;
            }
            unitPopup.setAnchorView(spinner_units);
            // The item listener is set anew on each open and cleared on the first pick, so a pick
            // is handled once per opening.
            unitPopup.setOnItemClickListener((adapterView, view1, i, l) -> {
                unitPopup.setOnItemClickListener(null);
                unitPopup.dismiss();


                FinancialUnitModel unitModel = unitAdapter.getItem(i);
                selectedUnitId = unitModel.getName();
                txt_selected_unit.setText(unitModel.getNumber());

                statementsFragment.refresh();
            });
            unitPopup.show();
        });

        // The rent tab is selected, after 500 ms, only when it was actually added, making three
        // pages.
        if (extras != null && extras.containsKey("show_rent_receipts_tab") && adapter.getCount() == 3) {
            if (extras.getBoolean("show_rent_receipts_tab")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.getTabAt(2).select();
                        viewPagerGallery.setCurrentItem(2,true);
                    }
                }, 500);
            }
        } else if (extras != null && extras.containsKey("select_tab")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The "select_tab" value must be a valid tab index, since getTabAt returns
                    // null otherwise; 0 leaves Dues selected and only sizes the indicator.
                    if(extras.getInt("select_tab")!=0) {
                        tabLayout.getTabAt(extras.getInt("select_tab")).select();
                        viewPagerGallery.setCurrentItem(extras.getInt("select_tab"),true);
                    }else{
                        tabLayout.post(() -> {
                            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                            indicatorParams.width = indicatorWidth;
                            mIndicator.setLayoutParams(indicatorParams);
                        });
                    }
                }
            }, 500);
        } else {
            tabLayout.post(() -> {
                indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                indicatorParams.width = indicatorWidth;
                mIndicator.setLayoutParams(indicatorParams);
            });
        }
    }

    /**
     * Reads column 1 as the unit's name, used as selectedUnitId, and column 2 as its number, shown
     * in txt_selected_unit; the first unit becomes the default selection.
     */
    public void loadUnits() {
        List<FinancialUnitModel> khatas = new ArrayList<FinancialUnitModel>();

        UnitDatabase unitDatabase = UnitDatabase.getInstance(getApplicationContext());
        khatas.clear();
        Cursor khataCursor = unitDatabase.getUnits();

        ArrayList<String> ck_list = new ArrayList<String>();
        if (khataCursor != null && khataCursor.getCount() > 0) {
            try {
                // Reads from the cursor's current row without moving to the first one, so getUnits
                // must return a cursor already on its first row; the finally block closes it even
                // if a read throws.
                while (!khataCursor.isAfterLast()) {
                    ck_list.add(khataCursor.getString(1));
                    khatas.add(new FinancialUnitModel(khataCursor.getString(1), khataCursor.getString(2)));
                    khataCursor.moveToNext();
                }
            } finally {
                khataCursor.close();
            }

            unitAdapter.setItems(khatas);
            if(khatas.size()>0){
                selectedUnitId = khatas.get(0).getName();
                txt_selected_unit.setText(khatas.get(0).getNumber());
            }
            initUnitPopup();
        } else if (khataCursor != null) {
            khataCursor.close();
        }
    }



    /**
     * Keeps fragments and titles in parallel lists, so page n shows fragments.get(n) under
     * titles.get(n); every page is added before setAdapter, as getCount comes straight from the
     * list size.
     */
    class TabsPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        private TabsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
