/*
 * Shows the payments screen with a Dues tab and a Statements tab, each a fragment in a ViewPager
 * linked to a TabLayout. The built-in tab indicator is hidden. Each tab gets a TextView whose look
 * changes on selection, and a separate indicator view is sized to one tab's width and moved by the
 * pager's scroll offset. Intent extras can pick a starting tab after a delay, or open
 * PaymentHistoryActivity when the screen is reached from a notification. Leaving by the back
 * button or by back press always calls RequireCallBackClasses.INSTANCE.notifyCall.
 */
package com.cymevo.revamp.dashboard.payments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.payments.Adapters.ChargeTypeAdapter;
import com.cymevo.revamp.dashboard.payments.Fragments.DuesFragment;
import com.cymevo.revamp.dashboard.payments.Fragments.StatementFragment;
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.ui.PaymentHistoryActivity;
import com.cymevo.revamp.utils.RequireCallBackClasses;
import com.cymevo.util.ACHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FinancialsActivity extends AppCompatActivity {

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpagerGallery)
    ViewPager viewPagerGallery;

    StatementFragment statementFragment;
    DuesFragment duesFragment;
    String padDuesStr, padStatementStr;

    Boolean safe = true;

    @BindView(R.id.mIndicator)
    View mIndicator;
    /**
     * One tab's width in pixels, set after layout; onPageScrolled multiplies it by the scroll
     * position to place mIndicator.
     */
    private int indicatorWidth;
    @BindView(R.id.main_appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.title)
    TextView tviewtoolbarTitle;
    @BindView(R.id.backbtn)
    ImageView tviewbackbtn;

    @BindView(R.id.paymentHistoryBtn)
    ImageView paymentHistoryBtn;

    @BindView(R.id.payAll)
    RelativeLayout payAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_financials);

        ButterKnife.bind(this);
        Bundle data = getIntent().getExtras();
        getSharedPreferences("LoginScreen", MODE_PRIVATE);

        duesFragment = DuesFragment.newInstance();
        statementFragment = StatementFragment.newInstance();
        new ChargeTypeAdapter(getApplicationContext());
        // Non-breaking spaces pad the labels so the wrap-content tab views come out wider than the
        // bare words.
        padDuesStr = "\u00a0\u00a0\u00a0\u00a0\u00a0Dues\u00a0\u00a0\u00a0\u00a0\u00a0";
        padStatementStr = "\u00a0\u00a0\u00a0\u00a0\u00a0Statements\u00a0\u00a0";
        // Page order follows the addFragment calls: Dues is 0 and Statements is 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, getSupportFragmentManager());
        adapter.addFragment(duesFragment, padDuesStr);
        adapter.addFragment(statementFragment, padStatementStr);
        // With two pages, a limit of 2 keeps both fragments alive while switching.
        viewPagerGallery.setOffscreenPageLimit(2);
        viewPagerGallery.setAdapter(adapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Height 0 hides TabLayout's own indicator; mIndicator is drawn in its place.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // setupWithViewPager builds the tabs from getPageTitle, so the custom views below must be
        // set after this call.
        tabLayout.setupWithViewPager(viewPagerGallery);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab without a custom view keeps its default look; the loop below gives one to
                // every tab it finds.
                View mCustomView = tab.getCustomView();
                // Only selecting the Statements tab is logged.
                if(tab.getPosition() == 1){
                    ACHelper.setAnalayticUserActions("Payments_Statements_Click",FinancialsActivity.this);

                }

                if (mCustomView != null) {
                    TextView textView = (TextView) mCustomView;
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setBackground(getResources().getDrawable(R.drawable.settings_selected_drawable));
                    textView.setTextColor(getResources().getColor(R.color.white));


                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                    // Recomputed on each selection; with a tab bar width of 1080 and two tabs it
                    // is 540.
                    indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                    layoutParams.width = indicatorWidth;
                    mIndicator.setLayoutParams(layoutParams);


                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View mCustomView = tab.getCustomView();
                if (mCustomView != null) {
                    TextView textView = (TextView) mCustomView;
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setBackground(getResources().getDrawable(R.drawable.settings_button_drawable));
                    textView.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //make textview in tablayout ---------------------
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Tab 0 starts styled as selected, matching the page the pager shows first; the other
            // tabs use the normal drawable.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                // The layout params are read only after setCustomView has placed the TextView in
                // the tab.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                if (i == 0) {
                    textView.setBackground(getResources().getDrawable(R.drawable.settings_selected_drawable));
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        textView.setBackground(getResources().getDrawable(R.drawable.settings_button_drawable));
                    textView.setTypeface(null, Typeface.NORMAL);
                }

            }
        }

        // Posted so that the width is read after layout, when tabLayout.getWidth() is no longer 0.
        tabLayout.post(() -> {
            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            indicatorParams.width = indicatorWidth;
            mIndicator.setLayoutParams(indicatorParams);
        });

        viewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                // Example: with indicatorWidth 540, halfway from page 0 to page 1 gives position 0
                // and offset 0.5, so the left margin is 270.
                layoutParams.leftMargin = (int) (indicatorWidth * (position + positionOffset));
                mIndicator.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // do nothing
            }
        });

        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The title fades twice as fast as the bar collapses: with a scroll range of 400, an
            // offset of -100 gives alpha 0.5 and -200 gives 0.
            float alphaChange = 1.0f - Math.abs((float) (verticalOffset * 2) / appBarLayout.getTotalScrollRange());
            tviewtoolbarTitle.setAlpha(alphaChange);
        });

        // The rent receipts tab is chosen only when this extra is true and the adapter holds three
        // pages.
        if (data!=null && data.containsKey("show_rent_receipts_tab") && adapter.getCount() == 3){
            boolean show_rent_receipts_tab = data.getBoolean("show_rent_receipts_tab");
            if (show_rent_receipts_tab){
                // The selection is deferred by 500 ms through a Handler on the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.getTabAt(2).select();
                        viewPagerGallery.setCurrentItem(2, true);
                    }
                }, 500);
            }

        }else {

            if (data!=null && data.containsKey("select_tab")){

                final Bundle finalData = data;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A select_tab of 0 only sizes the indicator, since tab 0 is already
                        // selected. Any other value must be a valid tab index, because getTabAt
                        // returns null for one out of range and select() then throws.
                        if (finalData.getInt("select_tab") != 0){

                            tabLayout.getTabAt(finalData.getInt("select_tab")).select();
                            viewPagerGallery.setCurrentItem(finalData.getInt("select_tab"), true);
                        }else {

                            tabLayout.post( () -> {
                                indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

                                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                                indicatorParams.width = indicatorWidth;
                                mIndicator.setLayoutParams(indicatorParams);
                            } );
                        }

                    }
                }, 500);
            }else {
                // Without select_tab, the indicator is only sized after layout.
                tabLayout.post(() -> {
                    indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

                    FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                    indicatorParams.width = indicatorWidth;
                    mIndicator.setLayoutParams(indicatorParams);
                });
            }

        }

        tviewbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                RequireCallBackClasses.INSTANCE.notifyCall();
            }
        });

        paymentHistoryBtn.setOnClickListener(v -> {
            startActivity(new Intent(FinancialsActivity.this, PaymentHistoryActivity.class));
        });

        if (data!=null && data.containsKey("fromNotif")){
            // The fromNotif value must be a non-null string; "PaymentTransaction" opens the
            // payment history on top of this screen.
            if (data.getString("fromNotif").equals("PaymentTransaction")){
                startActivity(new Intent(FinancialsActivity.this, PaymentHistoryActivity.class));
            }
        }


    }

    @Override
    public void onBackPressed() {

        // When the screen was opened with select_tab, back starts HomeScreenActivity with
        // FLAG_ACTIVITY_CLEAR_TOP instead of taking the normal back step; every path then calls
        // notifyCall.
        if (getIntent().getExtras() != null){
            if ( getIntent().getExtras().containsKey("select_tab")){
                startActivity(new Intent(this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                RequireCallBackClasses.INSTANCE.notifyCall();
            }else {
                super.onBackPressed();
                RequireCallBackClasses.INSTANCE.notifyCall();
            }
        }else {
            super.onBackPressed();
            RequireCallBackClasses.INSTANCE.notifyCall();

        }

    }

    /**
     * Holds fragments and titles in two lists that addFragment fills together, so one position
     * indexes both.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentNames = new ArrayList<>();

        private ViewPagerAdapter(Context context, FragmentManager manager) {
            super(manager);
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

        void addFragment(Fragment fragment, String name) {
            fragmentList.add(fragment);
            fragmentNames.add(name);
        }
    }
}
