package com.cymevo.acr.common.activity;

import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

/**
 * Base of the app's screens. Tracks whether any screen is in the foreground, reads the
 * notification launch flag from the intent, and keeps the comment/input editor a screen
 * registers so that scrolling or a reset can put it away.
 */
public abstract class BaseActivity extends KeyboardAwareActivity {

    /** True while one of the app's screens is resumed. */
    public static boolean isAppVisible;

    /** Set from the "launched_from_notification" extra that notification intents carry. */
    protected boolean isFromNotification;
    protected boolean launchedFromNotification;
    /** Screens opened from a notification go back to the home tabs when they close. */
    protected boolean fromTabScreen;
    protected boolean shouldOpenHomeOnExit;

    private EditText registeredEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    /** Reads the launch flags from the current intent; call again after setIntent. */
    protected void handleIntent() {
        boolean fromNotification = getIntent() != null
                && getIntent().getBooleanExtra("launched_from_notification", false);
        isFromNotification = fromNotification;
        launchedFromNotification = fromNotification;
        fromTabScreen = fromNotification;
        shouldOpenHomeOnExit = fromNotification;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAppVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAppVisible = false;
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void setToolbar(Toolbar toolbar) {
        setupToolbar(toolbar);
    }

    /** The editor that resetInputState and scrolling put away. */
    public void registerEditText(EditText editText) {
        registeredEditText = editText;
    }

    /** Clears the registered editor's focus and closes the keyboard. */
    public void resetInputState() {
        if (registeredEditText != null) {
            registeredEditText.clearFocus();
        }
        hideKeyboard();
    }

    /** Lets the window shrink above the keyboard so the input row stays visible. */
    public void setupKeyboardHandling() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** A user scroll of the view puts the input away. */
    public void setupScrollView(NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY != oldScrollY) {
                resetInputState();
            }
        });
    }

    /** Dragging the list puts the input away. */
    public void setupRecyclerScroll(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    resetInputState();
                }
            }
        });
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        setupRecyclerScroll(recyclerView);
    }

    /** Drops the focus and redraws the screen after its content changed. */
    public void refreshUi() {
        View focused = getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.requestLayout();
            content.invalidate();
        }
    }

    /** The transition for views shared with the screen that opens or closes this one. */
    public Transition createSharedElementTransition() {
        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        transition.setDuration(300);
        return transition;
    }

    /** Call right after finish(): the screen below slides back in from the left. */
    public void applyCloseTransition() {
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    public void applyExitTransition() {
        applyCloseTransition();
    }
}
