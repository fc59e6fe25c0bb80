package com.cymevo.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button of a layout that several screens share, each wiring its own: it shows once its screen
 * gives it a listener, so a screen shows only the buttons that act there.
 */
public class ListenerButton extends AppCompatButton {

    public ListenerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        setVisibility(listener == null ? GONE : VISIBLE);
    }
}
