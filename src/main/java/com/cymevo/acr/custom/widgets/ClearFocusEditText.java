/*
 * Emoji edit text that clears its focus when Back arrives before the input method sees it, then
 * still passes the key on so normal handling continues.
 */
package com.cymevo.acr.custom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.cymevo.acr.custom.emoji.EmojiconEditText;

public class ClearFocusEditText  extends EmojiconEditText{

    public ClearFocusEditText(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
            clearFocus();
        return super.onKeyPreIme(keyCode, event);
    }
}
