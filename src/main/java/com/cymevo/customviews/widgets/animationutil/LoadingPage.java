/*
 * Overlay with three states over the screen's content, switched by visibility alone. showLoading
 * shows the spinner, showError shows the message and retry button, and hide or its aliases make
 * the whole page GONE. The two flags decide what showError does: whether the error state appears
 * at all and whether its message is shown. Tapping retry returns to loading before the listener
 * runs, so the caller only has to start the load again and then call onLoadSuccess or
 * onLoadFailed.
 */
package com.cymevo.customviews.widgets.animationutil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymevo.R;

/**
 * Full-area loading state laid over a screen's content: a spinner while loading, an error
 * message with a retry button when the load failed, and nothing (gone) once the content shows.
 */
public class LoadingPage extends FrameLayout {

    /** Called when the user taps retry on the error state. */
    public interface LoadingListener {
        void onRetry();
    }

    /** Older name of {@link LoadingListener}. */
    public interface onLoadingListener extends LoadingListener {
    }

    private final ProgressBar progressBar;
    private final LinearLayout errorView;
    private final TextView errorMessage;
    private LoadingListener loadingListener;
    /**
     * When false, showError and onLoadFailed just hide the page instead of showing the error
     * state.
     */
    private boolean showErrorView = true;
    /**
     * Kept so that each showError applies the message visibility again, since the setter only sets
     * it once.
     */
    private boolean showMessageFlag = true;

    public LoadingPage(Context context) {
        this(context, null);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorMessage = new TextView(context);
        errorMessage.setGravity(Gravity.CENTER);
        errorMessage.setText(R.string.something_went_wrong);
        errorView.addView(errorMessage);
        Button retry = new Button(context);
        retry.setText("Retry");
        // The spinner is shown first, so the page is already loading when the listener restarts
        // the work; without a listener the page stays on the spinner.
        retry.setOnClickListener(v -> {
            showLoading();
            if (loadingListener != null) loadingListener.onRetry();
        });
        errorView.addView(retry);
        // Starts hidden, so a new page shows only the spinner until a state method is called.
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The page covers the content and takes the touches while shown.
        setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setShowErrorView(boolean showErrorView) {
        this.showErrorView = showErrorView;
    }

    public void setShowMessageFlag(boolean showMessageFlag) {
        this.showMessageFlag = showMessageFlag;
        // The message is hidden at once, not only on the next showError; the retry button stays
        // visible either way.
        errorMessage.setVisibility(showMessageFlag ? VISIBLE : GONE);
    }

    public void showLoading() {
        errorView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showError() {
        // When the error view is turned off, a failure simply uncovers the content.
        if (!showErrorView) {
            hide();
            return;
        }
        progressBar.setVisibility(GONE);
        // The spinner is GONE here, so showLoading must be called again to get it back.
        errorMessage.setVisibility(showMessageFlag ? VISIBLE : GONE);
        errorView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showContent() {
        hide();
    }

    public void hideLoading() {
        hide();
    }

    public void stopLoading() {
        hide();
    }

    /** Stops the spinner and takes the page away. */
    public void stopAnimation() {
        // The spinner stays GONE after this until showLoading makes it visible again.
        progressBar.setVisibility(GONE);
        hide();
    }

    public void onLoadSuccess() {
        hide();
    }

    public void onLoadFailed() {
        showError();
    }

    /**
     * The error view is reset as well, so the next time the page becomes visible it does not show
     * a stale error.
     */
    public void hide() {
        errorView.setVisibility(GONE);
        setVisibility(GONE);
    }
}
