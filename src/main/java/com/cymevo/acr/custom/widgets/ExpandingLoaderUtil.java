/*
 * Frame layout that shows at most one of a loader view and a network error view, both inflated
 * from acr_expanding_loader, and slides the shown one up into place. Showing the loader starts a
 * 10 second timer on customHandler whose runnable switches to the error view; hiding the loader or
 * detaching the view cancels it. The refresh action restarts the loader and its timer. Child views
 * are looked up once by id and kept in viewCache.
 */
package com.cymevo.acr.custom.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.ViewIds;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpandingLoaderUtil extends FrameLayout {

    /**
     * Last showView given to toggleViews; the animation callbacks read it, so a hide issued during
     * a pending slide-in still ends with the view GONE.
     */
    private boolean showExpandingLoader;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view.
     */
    private Handler customHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public final void run() {
            ExpandingLoaderUtil.this.showNetworkError(true);
        }
    };
    private HashMap viewCache;

    /**
     * Bit 2 of the mask drops attrs and bit 4 forces defStyleAttr to 0; the two-argument
     * constructor passes 4, so attrs are kept and defStyleAttr becomes 0.
     */
    public ExpandingLoaderUtil(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
        DefaultConstructorMarker marker) {
        this(context, (defStyleRes & 2) != 0 ? null : attrs,
            (defStyleRes & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void toggleViews(boolean showView, View showLoaderView, View hideLoaderView) {
        hideLoaderView.setVisibility(View.GONE);
        showExpandingLoader = showView;
        if (showView) {
            // INVISIBLE keeps the view in layout so it gets a height; the posted runnable runs
            // after layout and slides it up from its own height to 0 over 500 ms.
            showLoaderView.setVisibility(View.INVISIBLE);
            showLoaderView.post(new Runnable() {
                @Override
                public final void run() {
                    TranslateAnimation animation =
                        new TranslateAnimation(0, 0, showLoaderView.getHeight(), 0);
                    animation.setDuration(500L);
                    showLoaderView.startAnimation((Animation) animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationRepeat(Animation anim) {
                        }

                        public void onAnimationStart(Animation anim) {
                            // Both start and end re-check the flag, so a view hidden in the
                            // meantime is set GONE instead of VISIBLE.
                            setViewVisible(getShowExpandingLoader(), showLoaderView);
                        }

                        public void onAnimationEnd(Animation anim) {
                            setViewVisible(getShowExpandingLoader(), showLoaderView);
                        }
                    });
                }
            });
        } else {
            // Hiding drops the view at once, with no animation.
            showLoaderView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the error view and hides the loader; the loader timer is left as it is.
     */
    public final void showNetworkError(boolean showView) {
        LinearLayout networkErrorView = (LinearLayout) this.findCachedView(ViewIds.network_error_view);
        Intrinsics.checkNotNullExpressionValue(networkErrorView, "network_error_view");
        RelativeLayout loaderView = (RelativeLayout) this.findCachedView(ViewIds.loader_view);
        Intrinsics.checkNotNullExpressionValue(loaderView, "loader_view");
        this.toggleViews(showView, (View) networkErrorView, (View) loaderView);
    }

    public final void showLoader(boolean show) {
        RelativeLayout loaderView = (RelativeLayout) this.findCachedView(ViewIds.loader_view);
        Intrinsics.checkNotNullExpressionValue(loaderView, "loader_view");
        LinearLayout networkErrorView = (LinearLayout) this.findCachedView(ViewIds.network_error_view);
        Intrinsics.checkNotNullExpressionValue(networkErrorView, "network_error_view");
        this.toggleViews(show, (View) loaderView, (View) networkErrorView);
        if (show) {
            // Removing first keeps a single pending timer, so calls at 0 s and 4 s show the error
            // at 14 s.
            this.customHandler.removeCallbacks(this.runnable);
            this.customHandler.postDelayed(this.runnable, 10000L);
        } else {
            this.customHandler.removeCallbacks(this.runnable);
        }

    }

    public final void setViewVisible(boolean show, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (show)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);

    }

    public final Handler getCustomHandler() {
        return this.customHandler;
    }

    public final Runnable getRunnable() {
        return this.runnable;
    }

    public final boolean getShowExpandingLoader() {
        return this.showExpandingLoader;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // the runnable is posted on customHandler, so it has to be removed from there
        this.customHandler.removeCallbacks(this.runnable);
    }

    /**
     * A runnable already posted on the old handler stays there, while later removeCallbacks calls
     * go to the new one.
     */
    public final void setCustomHandler(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "<set-?>");
        this.customHandler = handler;
    }

    public final void setRunnable(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "<set-?>");
        this.runnable = runnable;
    }

    public final void setShowExpandingLoader(boolean show) {
        this.showExpandingLoader = show;
    }

    public ExpandingLoaderUtil(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        View.inflate(context, R.layout.acr_expanding_loader, this);
        TextView refreshAction = (TextView) this.findCachedView(ViewIds.refresh_action);
        // A click on the refresh action hides the error view, shows the loader and restarts the 10
        // second timer.
        refreshAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ExpandingLoaderUtil.this.showLoader(true);
            }
        });
    }

    public ExpandingLoaderUtil(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public View findCachedView(int id) {

        // The map is created on the first lookup. A null result from findViewById is stored, yet
        // the null check means that id is looked up again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }
}
