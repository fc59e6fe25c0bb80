package com.cymevo.revamp.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of an EditText within a number of characters: longer text is cut back to the
 * limit. After every change the callback gets the number of characters still left (0 at the
 * limit).
 */
public class LimitTextWatcher implements TextWatcher {

    public interface IF_callback {
        void callback(int left);
    }

    private final EditText editText;
    private final int limit;
    private final IF_callback callback;

    public LimitTextWatcher(EditText editText, int limit, IF_callback callback) {
        this.editText = editText;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > limit) {
            // Setting the text runs this watcher again with the cut text, which reports the count.
            editText.setText(s.subSequence(0, limit));
            editText.setSelection(limit);
            return;
        }
        if (callback != null) {
            callback.callback(limit - s.length());
        }
    }
}
