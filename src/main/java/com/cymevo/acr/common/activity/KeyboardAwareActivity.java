/*
 * Watches a root view's global layouts to decide whether the soft keyboard is open, and calls a
 * registered listener only when that answer changes; it also wraps InputMethodManager to show or
 * hide the keyboard. Every registration saves a remover that onDestroy runs, so layout listeners
 * do not outlive the screen.
 */
package com.cymevo.acr.common.activity;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that tells listeners when the soft keyboard opens or closes, and shows or hides it.
 * The keyboard counts as open when it covers more than a quarter of the root view's screen.
 */
public abstract class KeyboardAwareActivity extends AppCompatActivity {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * One entry per registration; registering the same view twice adds two layout listeners.
     */
    private final List<Runnable> keyboardListenerRemovers = new ArrayList<>();

    /**
     * The listener hears only changes, starting from "closed"; it is removed in onDestroy.
     */
    public void registerKeyboardListener(final View rootView, final KeyboardVisibilityListener listener) {
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Kept per registration and starting false, so layouts with the keyboard closed report
            // nothing until it first opens.
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = rootView.getRootView().getHeight();
                // Measures how much of the root's height lies below the visible window frame: with
                // a 2000 px root and the frame ending at 1200, 800 px are covered, more than 500,
                // so the keyboard counts as open.
                boolean visible = screenHeight - visibleFrame.bottom > screenHeight / 4;
                if (visible != wasVisible) {
                    wasVisible = visible;
                    listener.onVisibilityChanged(visible);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        keyboardListenerRemovers.add(() -> rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener));
    }

    public void setKeyboardVisibilityListener(View rootView, KeyboardVisibilityListener listener) {
        registerKeyboardListener(rootView, listener);
    }

    public void showKeyboard(EditText editText) {
        // Focus comes first, since the input method shows for the focused editor.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        // Hiding needs a window token; with no focused view the decor view's token is used.
        View target = focused != null ? focused : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public void hideSoftInput() {
        hideKeyboard();
    }

    public void dismissKeyboard() {
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        for (Runnable remover : keyboardListenerRemovers) {
            remover.run();
        }
        keyboardListenerRemovers.clear();
        super.onDestroy();
    }
}
