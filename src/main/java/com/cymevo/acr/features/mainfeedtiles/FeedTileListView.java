/*
 * Shows announcement tiles in a RecyclerView that the user expands or collapses by tapping a
 * controller row. setItems stores the list, builds the TileAdapter on first use and runs
 * toggleExpansion to show the first state. Each later tap flips expanded and calls toggleExpansion
 * again. toggleExpansion submits a slice of the stored items, waits for the list to be laid out,
 * then measures the RecyclerView and animates the container's height to fit. At the same time it
 * cross-fades the More and Less labels and swaps the arrow icon.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.customviews.GridSpacingItemDecoration;
import com.cymevo.customviews.animation.AnimatorEndAdapter;

import java.util.List;
import java.util.ResourceBundle;

public class FeedTileListView extends LinearLayout {
    @BindView(R.id.ll_announcements_root_view)
    View rootView;
    private List<AnnouncementItem> items;

    @BindView(R.id.rv_announcements)
    RecyclerView announcementsRV;

    private TileAdapter adapter;

    @BindView(R.id.nested_scrollview_announcement)
    NestedScrollView nestedScrollView;

    @BindView(R.id.imageView_arrow)
    ImageView imageViewArrow;

    @BindView(R.id.ll_expand_controller)
    View buttonExpandController;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_less)
    TextView tvLess;
    @BindView(R.id.recycler_view_container)
    FrameLayout recyclerViewContainer;

    /**
     * Animates v's layout height from its current height to m on a decelerating curve, calling
     * requestLayout on every frame. toggleExpansion uses it to shrink the container when
     * collapsing.
     */
    public static void animateHeight(View v, final int duration, int m) {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(v.getHeight(), m);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                v.getLayoutParams().height = (int) animator.getAnimatedValue();
                v.requestLayout();
            }
        });
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.setDuration(duration);
        heightAnimator.start();
    }

    /**
     * Starts true, so the first toggleExpansion run from setItems shows the expanded slice. The
     * click listener flips it before each later call.
     */
    private boolean expanded = true;

    /**
     * Works like animateHeight, but first makes v VISIBLE and then animates from its current
     * height to measureHeight. Used when expanding.
     */
    public static void expandHeight(View v, final int duration, int measureHeight) {
        int start = v.getHeight();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, measureHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public FeedTileListView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Milliseconds, shared by the height animations and the label cross-fade so that they finish
     * together.
     */
    private int animationDuration = 400;
    /**
     * hideView is removed at once with alpha 0. showView starts INVISIBLE at alpha 0, is animated
     * to alpha 1, and is set VISIBLE when the animation ends.
     */
    private void crossFade(View showView, View hideView) {
        hideView.setVisibility(View.GONE);
        hideView.setAlpha(0);
        showView.setVisibility(View.INVISIBLE);
        showView.setAlpha(0);
        showView.animate()
                .setDuration(animationDuration)
                .alpha(1)
                .setListener(new AnimatorEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initViews() {
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_feed_tile_list, this));
        rootView.setVisibility(View.INVISIBLE);
        ResourceBundle.getBundle("com.cymevo.url");
        AccessChecker.getInstance();
        buttonExpandController.setOnClickListener(v -> {
            expanded = !expanded;
            toggleExpansion();
        });
    }

    /**
     * Expanded: a list of fewer than 10 items is submitted whole, otherwise only the first 9 are
     * submitted (12 items show 9). Collapsed: at most the first 6 are submitted (4 items show 4,
     * 12 show 6). Reads this.items, so setItems must have run first.
     */
    private void toggleExpansion() {
        if (expanded) {
            if (this.items.size() < 10) {
                adapter.submitList(this.items);
            } else {
                adapter.submitList(this.items.subList(0, 9));
            }
            // The 20 ms delay and the post on the RecyclerView let the submitted list reach layout
            // before measureHeight runs. The target height then matches the new row count.
            new Handler().postDelayed(() -> {
                announcementsRV.post(() -> {
                    expandHeight(recyclerViewContainer, animationDuration, measureHeight(this.announcementsRV));
                });
            }, 20);
            crossFade(tvLess, tvMore);
            imageViewArrow.setImageResource(R.drawable.post_detail_arrow_grey_up_3x);
        } else {
            adapter.submitList(this.items.subList(0, Math.min(6, this.items.size())));
            new Handler().postDelayed(() -> {
                announcementsRV.post(() -> {
                    animateHeight(recyclerViewContainer, animationDuration, measureHeight(this.announcementsRV));
                });
            }, 20);
            crossFade(tvMore, tvLess);
            imageViewArrow.setImageResource(R.drawable.post_detail_arrow_grey_down_3x);
        }
    }

    /**
     * A null list is ignored and leaves the view unchanged. The adapter is built and the first
     * toggle run only once. Later calls just replace the stored list, which the next toggle
     * slices.
     */
    public void setItems(List<AnnouncementItem> items) {

        if (items == null) {
            return;
        }
        this.items = items;
        // Six or fewer items already fit in the collapsed slice, so the arrow is hidden.
        if (items.size() <= 6) {
            imageViewArrow.setVisibility(View.GONE);
        } else {
            imageViewArrow.setVisibility(View.VISIBLE);
        }
        rootView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new TileAdapter();
            toggleExpansion();
            announcementsRV.setAdapter(adapter);
        }
        // The guard keeps repeated setItems calls from stacking more than one spacing decoration.
        if (announcementsRV.getItemDecorationCount() == 0) {
            announcementsRV.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.ef_item_padding), false));
        }
        ViewCompat.setNestedScrollingEnabled(this.announcementsRV, false);
    }

    /**
     * Measures view at announcementsRV's exact current width with no height limit. The result is
     * the full height its content wants, whatever the parent allows.
     */
    public int measureHeight(View view) {
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(announcementsRV.getWidth(), View.MeasureSpec.EXACTLY);
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(desiredWidth, unspecifiedSpec);
        int height = view.getMeasuredHeight();
        return height;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
