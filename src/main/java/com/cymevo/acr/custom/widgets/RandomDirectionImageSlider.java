/*
 * Shows a list of offers, either as a flipping carousel or as one static image, and keeps changing
 * the direction of the flip animation. setOffers stores the list, empties both views, stops the
 * old cycle, fills the views in populateViews, builds a new cycle in createRunAnimation and starts
 * it. With two or more offers, each one becomes an OfferSliderImageView in the ViewFlipper, which
 * flips every 2000 ms; exactly one offer goes to the sloffer view, and an empty list shows
 * nothing. The cycle runs on localHandler, is gated by animationRunning, and starts and stops with
 * window attach and detach.
 */
package com.cymevo.acr.custom.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.cymevo.R;
import com.cymevo.ViewIds;
import com.cymevo.acr.datamodel.OfferData;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RandomDirectionImageSlider extends LinearLayout {
    /**
     * Self-reposting cycle built by createRunAnimation; it stays null until setOffers has run.
     */
    private Runnable runAnimation;
    /**
     * Stored by reference, not copied, so clear() empties the very list the caller passed to
     * setOffers.
     */
    public ArrayList<OfferData> list;
    /**
     * Set true when runAnimation is posted and false when it is removed; startAnimation and
     * stopAnimation decide only from this value.
     */
    private boolean animationRunning;
    private HashMap viewCache;
    /**
     * The no-argument Handler uses the Looper of the thread that builds the view, so every
     * animation task runs on that thread.
     */
    private Handler localHandler = new Handler();

    // Default-arguments constructor: bit 2 of mask drops the attributes, bit 4 the style
    public RandomDirectionImageSlider(Context context, AttributeSet attributes, int defStyleAttr, int mask, DefaultConstructorMarker defaults) {
        this(context, (mask & 2) != 0 ? null : attributes, (mask & 4) > 0 ? 0 : defStyleAttr);
    }

    private final void populateViews() {
        ViewFlipper viewFlipper = (ViewFlipper) getCachedView(ViewIds.viewFlipper);
        // Removes earlier flipper pages without requesting a layout; list must already be set and
        // non-null here.
        viewFlipper.removeAllViewsInLayout();
        if(list.size() > 1) {
            // The flipper settings inside the loop are applied again on every pass; afterwards
            // flipping has started with a 2000 ms interval and slide-up animations, the same
            // result as a single call.
            for (OfferData url : list) {
                OfferSliderImageView offerImage = new OfferSliderImageView(getContext(), null, 0, 6, null);
                offerImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                String imgurl = url.getOfferBannerImg();
                String logo = url.getOfferLogo();
                offerImage.setImages(imgurl, logo);
                ViewFlipper flipperForAdd = (ViewFlipper) this.getCachedView(ViewIds.viewFlipper);
                flipperForAdd.addView((View) offerImage);
                ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).startFlipping();
                ViewFlipper flipper = (ViewFlipper) this.getCachedView(ViewIds.viewFlipper);
                flipper.setAutoStart(true);
                ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setFlipInterval(2000);
                this.applySlideUpAnimation();
            }

        }else if(list.size() > 0){
            // A single offer skips the flipper, which stays empty, and is shown in the separate
            // sloffer view.
            OfferSliderImageView sliderImage = (OfferSliderImageView) this.getCachedView(ViewIds.sloffer);
            sliderImage.setVisibility(View.VISIBLE);
            OfferSliderImageView singleOffer = (OfferSliderImageView) this.getCachedView(ViewIds.sloffer);
            String bannerImg = this.list.get(0).getOfferBannerImg();
            String offerLogo = this.list.get(0).getOfferLogo();
            singleOffer.setImages(bannerImg, offerLogo);
        }
    }

    /**
     * New in and out animations only affect the next flip, so each direction holds for the 2000 ms
     * flips until the next task changes it.
     */
    private final void createRunAnimation() {

        Runnable slideLeftTask = new Runnable() {
            @Override //display slider image by slide to left
            public final void run() {
                RandomDirectionImageSlider.runSlideLeft(RandomDirectionImageSlider.this);
            }
        };
        //Random direction Animation Tasks

        Runnable slideDownTask = new Runnable() {
              @Override //display slider image by slide to down
            public final void run() {
                RandomDirectionImageSlider.runSlideDown(RandomDirectionImageSlider.this);
            }
        };
        Runnable slideRightTask = new Runnable() {
            @Override //display slider image by slide to right
            public final void run() {
                RandomDirectionImageSlider.runSlideRight(RandomDirectionImageSlider.this);
            }
        };

        Runnable slideUpTask = new Runnable() {
            @Override //display slider image by slide to top
            public final void run() {
                RandomDirectionImageSlider.runSlideUp(RandomDirectionImageSlider.this);
            }
        };

        //Dispatch Animation by Time by given delay
        this.runAnimation = new Runnable() {
            @Override
            public void run() {
                // Delays count from each run, and the self-repost at 14000 ms falls together with
                // the slide-right task, so each cycle gives up 4–8 s, left 8–10 s, down 10–14 s
                // and right 14–18 s, which is the next cycle's 0–4 s.
                RandomDirectionImageSlider.this.getLocalhandler().postDelayed(slideUpTask, 4000L);
                RandomDirectionImageSlider.this.getLocalhandler().postDelayed(slideLeftTask, 8000L);
                RandomDirectionImageSlider.this.getLocalhandler().postDelayed(slideDownTask, 10000L);
                RandomDirectionImageSlider.this.getLocalhandler().postDelayed(slideRightTask, 14000L);
                RandomDirectionImageSlider.this.getLocalhandler().postDelayed(this, 14000L);
            }
        };
    }

    //slide top animation
    private final void applySlideUpAnimation() {
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setInAnimation(this.getContext(), R.anim.offer_slide_in_bottom);
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setOutAnimation(this.getContext(), R.anim.offer_slide_out_top);
    }
    //slide right animation
    private final void applySlideRightAnimation() {
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setInAnimation(this.getContext(), R.anim.offer_slide_in_left);
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setOutAnimation(this.getContext(), R.anim.offer_slide_out_right);
    }
    //slide left animation
    private final void applySlideLeftAnimation() {
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setInAnimation(this.getContext(), R.anim.offer_slide_in_right);
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setOutAnimation(this.getContext(), R.anim.offer_slide_out_left);
    }
    //slide down animation
    private final void applySlideDownAnimation() {
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setInAnimation(this.getContext(), R.anim.offer_slide_in_top);
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).setOutAnimation(this.getContext(), R.anim.offer_slide_out_bottom);
    }

    public final void setOffers(ArrayList<OfferData> list) {
        this.list = list;
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).removeAllViewsInLayout();
        ((OfferSliderImageView) this.getCachedView(ViewIds.sloffer)).reset();
        // Stopping has to come before createRunAnimation, because it removes the runAnimation
        // instance now in the field, which is then replaced; it also clears the flag so the
        // startAnimation below always posts.
        this.stopAnimation();
        this.populateViews();
        this.createRunAnimation();
        this.startAnimation();
    }

    public final ArrayList<OfferData> getList() {
        return this.list;
    }

    public final Handler getLocalhandler() {
        return this.localHandler;
    }

    public final Runnable getRunAnimation() {
        return this.runAnimation;
    }

    /**
     * Stops the cycle and empties both views and the stored list; the cycle resumes only when
     * startAnimation runs again, for example on reattach or through setOffers.
     */
    public final void clear() {
        this.stopAnimation();
        this.list.clear();
        ((ViewFlipper) this.getCachedView(ViewIds.viewFlipper)).removeAllViewsInLayout();
        ((OfferSliderImageView) this.getCachedView(ViewIds.sloffer)).reset();
    }

    public final void startAnimation() {
        // Both start and stop follow only the `animationRunning` flag, which they update and
        // `setAnimationRunning` can also set. Start posts only while it is false, and stop removes
        // only while it is true.
        if (!this.animationRunning) {
            // The first run happens on the handler's next turn, and the first direction change
            // follows 4 s later.
            this.localHandler.post(this.runAnimation);
            this.animationRunning = true;
        }

    }

    public final void stopAnimation() {
        if (this.animationRunning) {
            // Only runAnimation posts are removed; direction tasks already queued from the current
            // cycle still run and change the animations once more.
            this.localHandler.removeCallbacks(this.runAnimation);
            this.animationRunning = false;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching reposts the existing runAnimation, and detaching removes it, so the cycle
        // runs only while the view is in a window.
        this.startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAnimation();
    }

    /**
     * Sets the flag without posting or removing anything; setting true before any post, for
     * example, makes startAnimation do nothing.
     */
    public final void setAnimationRunning(boolean animationRunning) {
        this.animationRunning = animationRunning;
    }

    public final void setList(ArrayList<OfferData> list) {
        this.list = list;
    }

    /**
     * stopAnimation and the cycle's reposts use whichever handler is current when they run, so a
     * swap while a post is pending leaves that post on the old handler.
     */
    public final void setLocalhandler(Handler localHandler) {
        this.localHandler = localHandler;
    }

    /**
     * Replacing the runnable while one is posted makes stopAnimation remove the new instance
     * rather than the posted one.
     */
    public final void setRunAnimation(Runnable runAnimation) {
        this.runAnimation = runAnimation;
    }

    /**
     * Static entry points through which the direction tasks reach the private animation setters.
     */
    public static final void runSlideUp(RandomDirectionImageSlider slider) {
        slider.applySlideUpAnimation();
    }

    public static final void runSlideRight(RandomDirectionImageSlider slider) {
        slider.applySlideRightAnimation();
    }

    public static final void runSlideLeft(RandomDirectionImageSlider slider) {
        slider.applySlideLeftAnimation();
    }

    public static final void runSlideDown(RandomDirectionImageSlider slider) {
        slider.applySlideDownAnimation();
    }

    /**
     * Inflates the slider layout into this view; the ids read through getCachedView come from it.
     */
    public RandomDirectionImageSlider(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        inflate(context, R.layout.acr_random_direction_image_slider, this);
    }

    public RandomDirectionImageSlider(Context context, AttributeSet attributes) {
        // Mask 4 in the default-arguments constructor forces defStyleAttr to 0 and keeps the given
        // attributes.
        this(context, attributes, 0, 4, null);
    }

    // Caches findViewById lookups by view id
    public View getCachedView(int id){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A missing id stores null, which reads back as a miss, so findViewById runs again on
        // every call for that id.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
