/*
 * Hosts one child that the user drags up or down through a ViewDragHelper and that, on release,
 * either settles back to rest or slides a full view height away. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent. DragCallback clamps the position, reports progress to
 * OnSwipeBackListener and picks the settle target, while computeScroll drives the settle animation
 * frame by frame. Dragging in a direction is allowed only while the scroll child cannot scroll
 * that way, and onSwipeBack fires when the helper turns idle after a finished swipe.
 */
package com.cymevo.acr.features.custom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.ViewPager;

/**
 * A container with a single child that can be dragged vertically and swiped away.
 * AbsListView, ScrollView, WebView and ViewPager are recognised as scrolling children,
 * so dragging only starts once that child cannot scroll any further.
 */
public class SwipableView extends ViewGroup {

    private View childView;
    private View scrollChild;
    /**
     * Full travel in pixels, equal to this view's height once onSizeChanged has run; until then it
     * is 0.
     */
    private int swipeRange = 0;
    /**
     * Absolute distance of the child's top from 0, updated on every position change.
     */
    private int swipeOffset;
    private int dragState = ViewDragHelper.STATE_IDLE;
    private OnSwipeBackListener swipeBackListener;
    /**
     * Last top requested by the helper before clamping; its sign gives the release direction and
     * its size feeds the quarter-range rule.
     */
    private int dragPosition = 0;
    /**
     * Offset at which finishProgress reaches 1 and a slow release finishes; a value that is not
     * positive when the size changes becomes half the height.
     */
    private float finishAnchor = 0;
    /**
     * Decided on each release that moves the child, then kept until the next such release and read
     * when the drag turns idle.
     */
    private boolean swipeFinishing;
    private boolean swipeAwayOnRelease = true;
    private boolean draggableUp = true;
    private boolean draggableDown = true;
    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());

    public SwipableView(final Context context) {
        this(context, null);
    }

    public SwipableView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A fling counts when vertical speed dominates and exceeds 1200 pixels per second, unless the
     * scroll child can scroll in both directions.
     */
    private boolean isFlingVertical(final float xvel, final float yvel) {
        return Math.abs(yvel) > Math.abs(xvel) && Math.abs(yvel) > 1200 && !(childCanScrollDown() && childCanScrollUp());
    }

    /**
     * Resolves the child and scroll child lazily on the first intercepted touch, keeping an
     * explicitly set scroll child; a child that is not a group is its own scroll child.
     */
    private void findTargets() {
        if (childView == null) {
            if (getChildCount() > 1)
                throw new IllegalStateException("SwipeView must contains only one direct child");

            childView = getChildAt(0);

            if (scrollChild == null && childView != null) {
                if (childView instanceof ViewGroup)
                    findScrollChild((ViewGroup) childView);
                else
                    scrollChild = childView;
            }
        }
    }

    private void findScrollChild(final ViewGroup parent) {
        // The group itself is the fallback; only its direct children are searched, and the first
        // list, scroll, pager or web view found wins.
        this.scrollChild = parent;

        if (parent.getChildCount() > 0) {
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                final View child = parent.getChildAt(i);
                if (child instanceof AbsListView || child instanceof ScrollView || child instanceof ViewPager || child instanceof WebView) {
                    scrollChild = child;
                    return;
                }
            }
        }
    }

    private void settleTo(final int top) {
        if (dragHelper.settleCapturedViewAt(0, top))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation each frame and requests another frame while the child is
        // still moving.
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        findTargets();

        boolean capture;

        // A disabled view cancels any drag in progress so the child is not left captured.
        if (!isEnabled()) {
            dragHelper.cancel();
            capture = false;
        } else {
            capture = dragHelper.shouldInterceptTouchEvent(ev);
        }

        if (!capture)
            capture = super.onInterceptTouchEvent(ev);

        return capture;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (getChildCount() == 0)
            return;

        final View child = getChildAt(0);
        // The child fills the area inside the padding, since the right and bottom arguments reduce
        // to width - paddingRight and height - paddingBottom; a layout pass therefore puts the
        // child back at its rest position.
        child.layout(getPaddingLeft(), getPaddingTop(),
                width-getPaddingLeft()-getPaddingRight()+getPaddingLeft(),
                height-getPaddingTop()-getPaddingBottom()+getPaddingTop());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 1)
            throw new IllegalStateException("SwipeView must contains only one direct child.");

        if (getChildCount() > 0) {
            final int measuredWidth = getMeasuredWidth();
            final int measuredHeight = getMeasuredHeight();
            // The child is measured exactly to this view's size minus padding, whatever its own
            // layout params ask for.
            final int width = MeasureSpec.makeMeasureSpec(measuredWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            final int height = MeasureSpec.makeMeasureSpec(measuredHeight - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            final View child = getChildAt(0);
            child.measure(width, height);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        swipeRange = h;
        // A positive anchor, from setFinishAnchor or an earlier size, is kept; otherwise half the
        // new height is used.
        finishAnchor = finishAnchor > 0 ? finishAnchor : h * 0.5f;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees
        // every move and the release.
        return true;
    }

    public boolean childCanScrollDown() {
        // With upward dragging off, reporting that the child can scroll down blocks the upward
        // branch of clampViewPositionVertical and also feeds the fling test's both-ways check.
        if (!draggableUp)
            return true;
        return ViewCompat.canScrollVertically(scrollChild, 1);
    }

    public boolean childCanScrollUp() {
        // With downward dragging off it reports true, so clampViewPositionVertical never takes its
        // downward branch.
        if (!draggableDown)
            return true;
        return ViewCompat.canScrollVertically(scrollChild, -1);
    }

    /**
     * Enable/disable dragging the child down. When enabled, dragging down is only
     * possible while the scroll child cannot scroll up.
     *
     * @param enable Whether the child may be dragged down
     */
    public void setDraggableDown(final boolean enable) {
        draggableDown = enable;
    }

    /**
     * Enable/disable dragging the child up. When enabled, dragging up is only
     * possible while the scroll child cannot scroll down.
     *
     * @param enable Whether the child may be dragged up
     */
    public void setDraggableUp(final boolean enable) {
        draggableUp = enable;
    }

    /**
     * Set up the measure for the case when finishing after release.
     * If the anchor is not positive when the size changes, this SwipeView will use
     * half of its height as the anchor.
     *
     * @param anchor the dragged distance when finishing
     */
    public void setFinishAnchor(final float anchor) {
        finishAnchor = anchor;
    }

    public void setOnSwipeBackListener(final OnSwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void setScrollChild(final View scrollChild) {
        this.scrollChild = scrollChild;
    }

    public void setSwipeAwayOnRelease(final boolean swipeAway) {
        swipeAwayOnRelease = swipeAway;
    }

    public interface OnSwipeBackListener {

        public void onSwipeProgress(float finishProgress, float swipeProgress);

        public void onSwipeBack();

    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public int clampViewPositionVertical(final View child, final int top, final int dy) {
            // Downward movement is clamped to paddingTop..swipeRange and upward movement to
            // -swipeRange..paddingTop, each only while the scroll child cannot scroll that way;
            // every other case pins the child at 0.
            dragPosition = top;
            if (!childCanScrollUp() && top > 0) {
                return Math.min(Math.max(top, getPaddingTop()), swipeRange);
            } else if (!childCanScrollDown() && top < 0) {
                return Math.min(Math.max(top, -swipeRange), getPaddingTop());
            }
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(final View child) {
            // A non-zero range lets the helper treat vertical movement past touch slop as a drag;
            // it is 0 before the first size change.
            return swipeRange;
        }

        @Override
        public void onViewDragStateChanged(final int newState) {
            if (newState == dragState) return;

            // onSwipeBack fires when the helper leaves dragging or settling for idle and the child
            // either reached full range or finished with swipeAwayOnRelease off, in which case it
            // has settled back to 0.
            if ((dragState == ViewDragHelper.STATE_DRAGGING || dragState == ViewDragHelper.STATE_SETTLING)
                    && newState == ViewDragHelper.STATE_IDLE
                    && (swipeOffset == swipeRange || (!swipeAwayOnRelease && swipeFinishing))
                    && swipeBackListener != null)
                swipeBackListener.onSwipeBack();

            dragState = newState;
        }

        @Override
        public void onViewPositionChanged(final View changedView, final int left, final int top, final int dx, final int dy) {
            // Example: height 1000 with the default anchor 500 and the child at 250 gives
            // finishProgress 0.5 and swipeProgress 0.25; both are capped at 1.
            swipeOffset = Math.abs(top);

            float finishProgress = swipeOffset / finishAnchor;
            finishProgress = finishProgress >= 1 ? 1.f : finishProgress;

            float swipeProgress = (float) swipeOffset / (float) swipeRange;
            swipeProgress = swipeProgress >= 1 ? 1.f : swipeProgress;

            if (swipeBackListener != null)
                swipeBackListener.onSwipeProgress(finishProgress, swipeProgress);
        }

        @Override
        public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
            // A release at rest or already at full range leaves the child where it is and keeps
            // the previous swipeFinishing.
            if (swipeOffset == 0 || swipeOffset == swipeRange) return;
            swipeFinishing = false;
            if (isFlingVertical(xvel, yvel))
                swipeFinishing = true;
            else if (swipeOffset >= finishAnchor)
                swipeFinishing = true;

            // Besides a fling or passing the anchor, any requested drag of at least a quarter of
            // the range finishes. Example: range 1000, anchor 500, slow release at 300: 300 is
            // below the anchor but past 250, so it finishes.
            swipeFinishing = swipeFinishing || Math.abs(dragPosition) >= swipeRange * 0.25f;

            // A finished swipe with swipeAwayOnRelease on settles a full range in the drag
            // direction, upward when dragPosition is 0 or negative; otherwise the child returns to
            // 0.
            final int top = swipeAwayOnRelease && swipeFinishing ? swipeRange * (dragPosition <= 0 ? -1 : 1) : 0;
            settleTo(top);
        }

        @Override
        public boolean tryCaptureView(final View view, final int pointerId) {
            // Only the single direct child found by findTargets can be captured.
            return view == childView;
        }
    }
}
