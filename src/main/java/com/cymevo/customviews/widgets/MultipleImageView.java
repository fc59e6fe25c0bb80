/*
 * A swipeable image gallery that inflates a layout with an auto-scrolling pager, a circle
 * indicator and a delete button, and fills it from a JSON array through a FeedType adapter.
 * loadImages builds the adapter from the current usedForFeed and enableTouchZoom values, so those
 * setters must run before it to take effect. Adapter image events are forwarded to one
 * MultipleImageViewListener. The delete button reports the current page so the owner can remove
 * that image. At setup, the pager's scroller is replaced by reflection with a slower one.
 */
package com.cymevo.customviews.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.customviews.widgets.autoscrollviewpager.AutoScrollViewPager;
import com.cymevo.ui.feed.adapters.FeedType;
import com.google.gson.JsonArray;

import java.lang.reflect.Field;

public class MultipleImageView extends RelativeLayout {

    private FeedType adapter;
    private MultipleImageViewListener listener;

    private boolean enableTouchZoom = false;

    private ImageView deleteButton;
    private AutoScrollViewPager viewPager;
    private CircleIndicator indicator;

    private String usedForFeed = FeedType.USED_FOR_FEED;

    public interface MultipleImageViewListener {
        void onImageShown(int position);
        void onImageTapped(int position);
        void onImageScrolled(int position);
        void onImageDeleted(int position);
        void onAllImagesDeleted();
        void onImageLongPressed(int position);
    }

    public MultipleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.multiple_image_view, this);

        deleteButton = findViewById(R.id.imageButton_delete_image);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is told first, and the adapter count is read afterwards. A count of
                // 1 means the last image is going, so the button is hidden and onAllImagesDeleted
                // follows. The indicator is then bound to the pager again.
                if (listener != null)
                    listener.onImageDeleted(viewPager.getCurrentItem());
                if (adapter.getCount() == 1) {
                    deleteButton.setVisibility(RelativeLayout.GONE);
                    if (listener != null)
                        listener.onAllImagesDeleted();
                }
                indicator.setViewPager(viewPager);
            }
        });
    }

    private void init() {
        // setupViews must run first because it inflates the layout that setupViewPager searches
        // for the pager and indicator.
        setupViews();
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager_multiple_images);


        try {
            // A ViewPagerScroller with a 1500 ms scroll duration is stored in ViewPager's field p.
            // If this fails, the stack trace is printed and the pager keeps its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("p");
            scroller.setAccessible(true);

            ViewPagerScroller customScroller = new ViewPagerScroller(viewPager.getContext());
            customScroller.setScrollDuration(1500);
            scroller.set(viewPager, customScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        indicator = findViewById(R.id.circleIndicator);
    }

    public void loadImages(JsonArray list) {

        // Each call builds a fresh adapter and image listener. The forwarding callbacks read
        // this.listener when an event fires, so a listener set later still receives events.
        adapter = new FeedType(getContext(), list, usedForFeed, enableTouchZoom);

        adapter.setImageListener(new FeedType.ImageListener() {
            @Override
            public void onImageShown(int currentPosition) {
                if (listener != null)
                    listener.onImageShown(currentPosition);
            }

            @Override
            public void onImageTapped(int currentPosition) {
                if (listener != null)
                    listener.onImageTapped(currentPosition);

            }

            @Override
            public void onImageScrolled(int currentPosition) {
                if (listener != null)
                    listener.onImageScrolled(currentPosition);
            }

            @Override
            public void onImageLongPressed(int currentPosition) {
                if (listener != null)
                    listener.onImageLongPressed(currentPosition);
            }
        });

        viewPager.setAdapter(adapter);

        // The button is shown for any non-empty list, but it is hidden again in feed, details and
        // gallery modes, so it stays visible only in other modes.
        if (adapter.getCount() > 0) {
            deleteButton.setVisibility(RelativeLayout.VISIBLE);
        }
        if (usedForFeed.equals(FeedType.USED_FOR_FEED) || usedForFeed.equals(FeedType.USED_FOR_DETAILS) || usedForFeed.equals(FeedType.USED_FOR_GALLERY)) {
            deleteButton.setVisibility(RelativeLayout.GONE);
        }

        // The indicator is shown and bound only when there is more than one image. A single image
        // or an empty list leaves it INVISIBLE, which keeps its space in the layout.
        if (adapter.getCount() > 1) {
            indicator.setVisibility(RelativeLayout.VISIBLE);
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    public void clearImages() {
        // This removes only the pager's child views, and the adapter stays set.
        if (viewPager != null)
            viewPager.removeAllViews();
    }

    public void setCurrentPage (int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    public void setEnableTouchZoom (boolean val) {
        enableTouchZoom = val;
    }

    public void setMultipleImageViewListener(MultipleImageViewListener listener) {
        this.listener = listener;
    }
    public void setUsedForFeed(String usedFor) {
        this.usedForFeed = usedFor;

        // Feed mode stops and disables auto-scroll, and other modes leave the auto-scroll state
        // untouched. A mode change affects the delete button only at the next loadImages.
        if(usedFor.equals(FeedType.USED_FOR_FEED)) {
            viewPager.stopAutoScroll();
            viewPager.setAutoScrollEnabled(false);
        }
    }
}
