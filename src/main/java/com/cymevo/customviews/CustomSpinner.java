/*
 * Spinner that reports when its dropdown opens and closes. performClick sets the opened flag and
 * notifies the listener before the superclass handles the click. When the spinner's window regains
 * focus while the flag is set, closeSpinner clears the flag and notifies the listener again. It
 * also overrides the visible display frame it reports, using the full display size with the top
 * moved 34 dp down.
 */
package com.cymevo.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import com.cymevo.util.ViewUtils;

public class CustomSpinner extends AppCompatSpinner {

    /**
     * True from a click until window focus returns or closeSpinner is called.
     */
    private boolean opened = false;

    public interface SpinnerEventsListener {
        void onSpinnerOpened(Spinner spinner);

        void onSpinnerClosed(Spinner spinner);
    }

    private SpinnerEventsListener eventsListener;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void closeSpinner() {
        opened = false;
        if (null != eventsListener)
            eventsListener.onSpinnerClosed(this);
    }

    @Override
    public void getWindowVisibleDisplayFrame(Rect outRect) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getRectSize(outRect);
        // Keeps the display's left, right and bottom, but moves the top to 34 dp converted to
        // pixels.
        outRect.set(outRect.left, ViewUtils.dpToPx(getResources(), 34), outRect.right, outRect.bottom);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus coming back to this window while the flag is set is taken to mean the dropdown has
        // closed.
        if (isOpened() && hasWindowFocus) {
            closeSpinner();
        }
    }

    @Override
    public boolean performClick() {
        // The flag and listener are set before super.performClick(), so the opened callback runs
        // before the superclass handles the click.
        opened = true;
        if (null != eventsListener) {
            eventsListener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        eventsListener = onSpinnerEventsListener;
    }
}
