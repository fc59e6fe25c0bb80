package com.cymevo.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.cymevo.StyleableAttributes;

/**
 * A button of a layout that several screens share, each wiring its own: it shows once its screen
 * gives it a listener, so a screen shows only the buttons that act there, with the view that the
 * layout names as its alsoShows (the field that its screen reads).
 */
public class ListenerButton extends AppCompatButton {

    private final int alsoShows;

    public ListenerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.ListenerButton);
        alsoShows = a.getResourceId(0, 0);
        a.recycle();
        setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        setVisibility(listener == null ? GONE : VISIBLE);
        View shown = alsoShows == 0 ? null : getRootView().findViewById(alsoShows);
        if (shown != null) shown.setVisibility(getVisibility());
    }
}
