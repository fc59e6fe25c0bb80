/*
 * Shows a five-page intro carousel that advances on its own, slides two wide background images
 * sideways as the pages scroll, and closes with a result code. onCreate binds the views and calls
 * initPages once. initPages builds the pages, attaches the page listener, the adapter, the button
 * handler and the scroller, then starts a timer on the shared Handler. The page listener keeps
 * currentPage and the dot images in step and re-arms the timer, which stops advancing at the last
 * page. The activity finishes with result 200 after the start button stores a flag, or with 201 on
 * back.
 */
package com.cymevo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.customviews.widgets.theme.ThemeLinearLayout;

import java.lang.reflect.Field;

public class SplashInitActivity extends BaseActivity implements ActivityCallback{

    @BindView(R.id.scrollView2)
    HorizontalScrollView scrollView2;

    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;

    @BindView(R.id.linearlayout_splash_get_glynking)
    ThemeLinearLayout getStartedTextLabel;

    @BindView(R.id.imageView)
    ImageView img;

    @BindView(R.id.imageView2)
    ImageView img2;

    /**
     * Page views built once in initPages; the adapter adds and removes these same instances
     * instead of inflating new ones.
     */
    private View[] pages;

    /**
     * Index of the selected page, 0 to 4; read by the auto-advance runnable and by onPageSelected
     * to find which dot to unselect.
     */
    private int currentPage = 0;

    /**
     * Created on the main thread in onCreate, so the auto-advance runnable posted to it runs on
     * the UI thread.
     */
    private Handler handler;

    /**
     * Makes initPages a one-time step, so listeners and the adapter are never attached twice.
     */
    private boolean pagesInitialized = false;

    @Override
    public void onBackPressed() {
        // 201 lets the caller tell a back press apart from the start button, which sets 200.
        setResult(201);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fre_screen_one_new);
        // Must run before initPages, which reads the bound fields such as getStartedTextLabel, img
        // and scrollView.
        ButterKnife.bind(this);
        handler = new Handler();

        initPages();

    }

    @Override
    protected void onDestroy() {
        // Drops any pending auto-advance post, so the runnable cannot move the pager after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initPages() {

        if(pagesInitialized){
            return;
        }

        pagesInitialized = true;

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        final ThemeLinearLayout getStartedTextLabel = this.getStartedTextLabel;
        getStartedTextLabel.setVisibility(View.VISIBLE);

        final View dotsContainer = findViewById(R.id.dots_container);
        dotsContainer.setVisibility(View.VISIBLE);

        // Dot index equals page index, so onPageSelected can use currentPage and position directly
        // as indexes into this array.
        final ImageView[] dots = new ImageView[5];
        dots[0] = findViewById(R.id.screen_dot_0);
        dots[1] = findViewById(R.id.screen_dot_1);
        dots[2] = findViewById(R.id.screen_dot_2);
        dots[3] = findViewById(R.id.screen_dot_3);
        dots[4] = findViewById(R.id.screen_dot_4);

        ScaleAnimation animationHor = new ScaleAnimation(1, 1.15f, 1, 1.15f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        animationHor.setDuration(9000);
        animationHor.setRepeatCount(Animation.INFINITE);
        animationHor.setRepeatMode(Animation.REVERSE);
        animationHor.setInterpolator(new LinearInterpolator());


        pages = new View[5];
        for(int i = 0 ; i< 5; i++){
            pages[i] = new SplashScreenPage(this, i);
        }


        // Moves to the next page until the last one is shown
        final Runnable autoScroll = new Runnable() {
            @Override
            public void run() {
                // Index 4 is the last of the five pages, so auto-advance stops there and the
                // runnable does nothing.
                if(currentPage<4) {

                    viewPager.setCurrentItem(currentPage + 1, true);

                }
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private  Float imageScaleRatio() {
                // The divisor is the pager's total scroll range, width*(count-1). Example: image
                // 3000 px and pager 720 px give (1000-720)/(720*4) = 280/2880 ≈ 0.097.
                return (float) (img.getWidth()/3 - viewPager.getWidth()) / (viewPager.getWidth()*(viewPager.getAdapter().getCount() -1));
            }

            // Same formula as imageScaleRatio, but a quarter of img2's width is taken as its
            // visible span; with img2 4000 px and pager 720 px, (1000-720)/(720*4) = 280/2880 ≈
            // 0.097.
            private  Float image2ScaleRatio() {
                return (float) (img2.getWidth()/4 - viewPager.getWidth()) / (viewPager.getWidth()*(viewPager.getAdapter().getCount() -1));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Total pixels scrolled across all pages. Example: page 2 at offset 0 with width
                // 720 gives 1440 * 0.097 ≈ 140 px of background scroll.
                int valueX = (int) ((viewPager.getWidth()*position+positionOffsetPixels)*imageScaleRatio());
                int valueX2 = (int) ((viewPager.getWidth()*position+positionOffsetPixels)*image2ScaleRatio());
                // The third of the image width is a fixed start offset, so at page 0 the view
                // already shows from x = width/3; a 3000 px image starts at 1000 px.
                scrollView.scrollTo(valueX+img.getWidth()/3, 0);
                // The second view also starts at a third of its image width; a 4000 px img2 starts
                // at 1333 px, plus valueX2.
                scrollView2.scrollTo(valueX2+img2.getWidth()/3, 0);
            }

            @Override
            public void onPageSelected(int position) {

                // On the first selection of page 0 currentPage already equals position, so the
                // dots keep their layout state; otherwise the old dot is cleared before
                // currentPage is overwritten.
                if (currentPage != position) {
                    dots[currentPage].setImageResource(R.drawable.circle_unselected);
                    dots[position].setImageResource(R.drawable.circle_orange_1);
                    currentPage = position;
                }



                // Removing the pending post first means a manual swipe restarts the 3 s countdown
                // instead of adding a second queued advance.
                handler.removeCallbacks(autoScroll);
                if(position<5){
                    handler.postDelayed(autoScroll, 3000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is attached before the adapter, so callbacks raised while the pager
        // populates already reach it.
        viewPager.setAdapter(new SplashPagerAdapter(pages));
        getStartedTextLabel.setOnClickListener(v -> {
            // The flag goes into the private "LoginScreen" preferences file under
            // "is_fre_screen_read".
            SharedPreferences sharedPref =
                    getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putBoolean("is_fre_screen_read",true);
            // The result must be set before finish() for the caller to receive 200.
            SplashInitActivity.this.setResult(200);
            editor.apply();
            SplashInitActivity.this.finish();
        });

        try {

            // Replaces the pager's scroller with one that uses a custom scroll duration
            Field mScroller;
            // The scroller field is looked up by its declared name in ViewPager; if the lookup or
            // the set fails, the exception is printed and the pager keeps its own scroller and
            // timing.
            mScroller = ViewPager.class.getDeclaredField("p");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(this, new DecelerateInterpolator());
            // Each page change then animates over 500 ms.
            scroller.setScrollDuration(500);
            mScroller.set(viewPager, scroller);
        }catch(Exception e) {
            e.printStackTrace();
        }

        // The first advance waits 5 s; each later one is posted with 3 s by onPageSelected.
        handler.postDelayed(autoScroll, 5000);

    }




    class SplashPagerAdapter extends PagerAdapter {
        View[] pages;

        SplashPagerAdapter(View[] pages){
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // Fixed at 5 to match the pages and dots arrays; the scale ratios divide by this count
            // minus one.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A View can have only one parent; destroyItem removes the page from the container, so
            // the same instance can be added again when the user scrolls back.
            View view = this.pages[position];
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }
}
