/*
 * setStoriesCount builds one weighted horizontal ProgressBar per story. start resets them all and
 * plays the first, and play runs a linear ValueAnimator from 0 to MAX on one bar. When it ends
 * naturally, that animator's listener reports onNext and plays the next index, or reports
 * onComplete after the last bar. Only one animator is live at a time, in the animator field. It is
 * cancelled before any rebuild or replay, and a per-animation cancelled flag stops a cancelled bar
 * from moving the sequence on.
 */
package com.cymevo.customviews.widgets.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of thin bars, one per story; the current story's bar fills over the story duration,
 * then the next one starts. The listener hears of each move on and of the end of the last story.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onComplete();
    }

    /**
     * Progress scale of each bar; with the default 2000 ms duration, each of the 1000 steps stands
     * for 2 ms.
     */
    private static final int MAX = 1000;

    private final List<ProgressBar> bars = new ArrayList<>();
    private long storyDuration = 2000L;
    private int current = -1;
    private ValueAnimator animator;
    private StoriesListener listener;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        cancelAnimator();
        removeAllViews();
        bars.clear();
        // -1 means no story is playing; a count of zero leaves an empty row, and start then does
        // nothing.
        current = -1;
        // 2dp on each side of a bar, so neighbouring bars are 4dp apart. The value is converted to
        // pixels with the screen density, so a density of 3 gives 6px.
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            // A zero width with weight 1 splits the row evenly among all the bars.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(gap, 0, gap, 0);
            addView(bar, lp);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long storyDuration) {
        this.storyDuration = storyDuration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /** Starts from the first story. */
    public void start() {
        // Guards against bars.get(0) failing when no stories were set.
        if (bars.isEmpty()) return;
        for (ProgressBar bar : bars) bar.setProgress(0);
        play(0);
    }

    private void play(int index) {
        // The previous animator is cancelled before the field is replaced, so only one bar
        // animates at a time.
        cancelAnimator();
        current = index;
        ProgressBar bar = bars.get(index);
        animator = ValueAnimator.ofInt(0, MAX);
        animator.setDuration(storyDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> bar.setProgress((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an animator also triggers onAnimationEnd, and this flag tells that case
            // apart from a natural finish.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A bar stopped by cancelAnimator keeps its partial progress and does not advance
                // the sequence.
                if (cancelled) return;
                bar.setProgress(MAX);
                // With 3 stories, the end of index 1 checks 2 < 3 and plays index 2; the end of
                // index 2 checks 3 < 3, which is false, so onComplete fires.
                if (current + 1 < bars.size()) {
                    if (listener != null) listener.onNext();
                    play(current + 1);
                } else if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        animator.start();
    }

    public void pause() {
        if (animator != null) animator.pause();
    }

    public void destroy() {
        cancelAnimator();
        // Clearing the listener stops callbacks to a screen that is going away.
        listener = null;
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
