package com.cymevo.acr.custom.ime;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.cymevo.customviews.mention.MentionEditText;

/**
 * The chat input: a mention-aware edit text that also takes rich content (GIFs, stickers,
 * images) that the keyboard commits, and hands it to a {@link KeyboardInputListener}.
 */
public class ImeEditText extends MentionEditText {

    private static final String[] CONTENT_MIME_TYPES = {"image/gif", "image/png", "image/jpeg", "image/webp"};

    public interface KeyboardInputListener {
        void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts);
    }

    private KeyboardInputListener keyboardInputListener;

    public ImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardInputCallbackListener(KeyboardInputListener listener) {
        this.keyboardInputListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        if (connection == null) return null;
        EditorInfoCompat.setContentMimeTypes(editorInfo, CONTENT_MIME_TYPES);
        return InputConnectionCompat.createWrapper(connection, editorInfo, (inputContentInfo, flags, opts) -> {
            if (keyboardInputListener == null) return false;
            // The content's URI may need a read grant before the listener can read it.
            if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    inputContentInfo.requestPermission();
                } catch (Exception e) {
                    return false;
                }
            }
            keyboardInputListener.onCommitContent(inputContentInfo, flags, opts);
            return true;
        });
    }
}
