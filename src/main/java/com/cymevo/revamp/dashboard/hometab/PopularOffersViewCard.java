/*
 * Shows a titled slider of popular offers with a tab indicator and hides it when there are no
 * offers. For two or more offers, setData builds a Handler and a Runnable, and a java.util.Timer
 * posts the Runnable every 4 seconds to advance the pager, wrapping back to the first page. The
 * Timer thread only posts, so page changes run on the thread that called setData. The schedule is
 * stopped on detach and at each setData, and restarted on reattach from the saved Handler and
 * Runnable. Each selected page adds its offer id to the shared impressions list.
 */
package com.cymevo.revamp.dashboard.hometab;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.hometab.adapter.PopularoffersSliderAdapter;
import com.cymevo.revamp.dashboard.hometab.model.PopularOffersModel;
import com.cymevo.util.ACHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PopularOffersViewCard extends LinearLayout {
    @BindView(R.id.slide_pager)
    ViewPager slide_pager;
    @BindView(R.id.action_title)
    TextView action_title;
    @BindView(R.id.viewAll)
    TextView viewAll;
    @BindView(R.id.popular_offers_layout)
    LinearLayout popular_offers_layout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Non-null only while a slide schedule runs. stopSlideTimer nulls it, which lets
     * onAttachedToWindow tell whether to start one.
     */
    Timer timer;
    /**
     * Saved by the last setData with two or more offers, so sliding can resume after the view is
     * reattached.
     */
    private Handler slideHandler;
    private Runnable slideUpdate;

    /**
     * Cancels the Timer and also removes any page change already posted but not yet run, so no
     * slide happens after stopping.
     */
    private void stopSlideTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (slideHandler != null && slideUpdate != null) {
            slideHandler.removeCallbacks(slideUpdate);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when no timer runs and a slide Runnable exists. If setData started a timer
        // before the card was attached, timer is non-null here and no second schedule is made.
        // setData clears slideUpdate, so a card whose latest data has one offer does not resume
        // sliding.
        if (timer == null && slideHandler != null && slideUpdate != null) {
            // Locals hold the pair as it is now, so the TimerTask keeps posting it even if setData
            // later replaces the fields.
            final Handler handler = slideHandler;
            final Runnable update = slideUpdate;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            }, 4000, 4000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super, so the timer thread no longer posts page changes once the card has
        // left the window.
        stopSlideTimer();
        super.onDetachedFromWindow();
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_single_item_offer_row, this);
        ButterKnife.bind(this, this);
        popularOffersModels =new ArrayList<>();
    }

    public PopularOffersViewCard(Context context) {
        super(context);
        inflateView(context);

    }
    List<PopularOffersModel> popularOffersModels =new ArrayList<>();

    /**
     * Index of the next page to show. It carries over between setData calls.
     */
    int currentPage=0;

    public void setData(final String title, List<PopularOffersModel> popularOffersModels, final Context context, final String pageUrl, String impressionsUrl) {
        this.popularOffersModels=popularOffersModels;
        // Any earlier schedule is stopped first so two timers never drive this pager, and clearing
        // slideUpdate keeps reattach from resuming old data.
        stopSlideTimer();
        slideUpdate = null;
        action_title.setText(title);
        // It is written to the static field even when the list is empty.
        ACAndroidApplication.impressionsUrl=impressionsUrl;
        if(this.popularOffersModels!=null && this.popularOffersModels.size()>0){
            popular_offers_layout.setVisibility(View.VISIBLE);
        PagerAdapter ViewPagerAdapter =new PopularoffersSliderAdapter(this.popularOffersModels, context);

        slide_pager.setAdapter(ViewPagerAdapter);
        ViewPagerAdapter.notifyDataSetChanged();
        // The tabs are filled from the pager adapter, and tab 0 is selected to start on the first
        // page.
        tabLayout.setupWithViewPager(slide_pager);
        tabLayout.getTabAt(0).select();

        // A single offer needs no indicator and no sliding, so the tabs are hidden and no timer or
        // page listener is made.
        if (this.popularOffersModels.size()==1){
            tabLayout.setVisibility(View.GONE);
        }else {
            tabLayout.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // Wraps before advancing. With 3 offers, successive runs show pages 0, 1 and
                    // 2. Then currentPage equals 3, is reset to 0, and page 0 shows again. On a
                    // new card the first run selects page 0, which is already shown, so the first
                    // visible move comes on the second tick.
                    if (currentPage == PopularOffersViewCard.this.popularOffersModels.size()) {
                        currentPage = 0;
                    }
                    slide_pager.setCurrentItem(currentPage++, true);
                }
            };
            // Saved so onAttachedToWindow can restart this same slide after a detach.
            slideHandler = handler;
            slideUpdate = Update;
            // The timer starts at once, even before attach, and onAttachedToWindow then sees it
            // and does not start another.
            timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 4000, 4000);
            // The listener reads the list through the field, so it indexes the list from the
            // latest setData. Page i maps to offer i: swiping to the third page records the id at
            // index 2, once.
            slide_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    if (!ACAndroidApplication.impressionsList.contains(PopularOffersViewCard.this.popularOffersModels.get(i).getId())){
                        ACAndroidApplication.impressionsList.add(PopularOffersViewCard.this.popularOffersModels.get(i).getId());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
        }else {
            popular_offers_layout.setVisibility(View.GONE);
        }

        // The handler is set on every call, including the empty case, and opens the pageUrl from
        // this call.
        viewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setAnalayticUserActions("Home_PopularOffers_Click", context);

                Intent intent=new Intent(context, TermsOfService.class);
                intent.putExtra("Option", 7);
                intent.putExtra("title", "Explore Popular Offers");
                intent.putExtra("payment_url", pageUrl);
                context.startActivity(intent);
            }
        });
    }
}
