/*
 * Color span that marks one mention and keeps its user ID and length. Start and end come from the
 * span's current position in the Editable, while the index of the mention's last character is
 * derived from the stored length. overlaps, deleteMention and moveCursorAfter build on these for
 * MentionEditText's cursor handling.
 */
package com.cymevo.customviews.mention;

import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

final class MentionEditTextSpan extends ForegroundColorSpan {

    private final String userId;
    /**
     * Length at creation; getMentionEnd and getLength use it rather than the span end.
     */
    private int length;

    public MentionEditTextSpan(String userId, int length, int color) {
        super(color);
        this.userId = userId;
        this.length = length;
    }

    public int getMentionEnd(Editable editable) {
        // Inclusive index of the last character. For example, start 10 and length 4 give 13.
        return getStart(editable) + length - 1;
    }

    public int getLength() {
        return length;
    }

    public int getEnd(Editable editable) {
        return editable.getSpanEnd(this);
    }

    public int getStart(Editable editable) {
        return editable.getSpanStart(this);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * True when either selection edge falls on any character from start through getMentionEnd
     * inclusive. With start 10 and length 4, selection 14–20 gives false and 13–20 gives true.
     */
    public boolean overlaps(Editable editable, int selectionStart, int selectionEnd) {
        int spanStart = getStart(editable);
        int spanEnd = getMentionEnd(editable);
        return selectionStart >= spanStart && selectionStart <= spanEnd
                || selectionEnd >= spanStart && selectionEnd <= spanEnd;
    }

    /**
     * Position the cursor after this span
     *
     * @param editText to set the cursor on
     */
    public void moveCursorAfter(MentionEditText editText) {
        // Places a collapsed cursor at the span's exclusive end, right after the mention.
        editText.setSelection(getEnd(editText.getText()));
    }

    /**
     * Deletes the entire mention in one go
     */
    public void deleteMention(MentionEditText editText) {
        // Selects the mention first, so the selection sits on it when its text is removed.
        selectMention(editText);
        Editable editable = editText.getText();
        // Replacing the whole range with an empty string removes the mention in one edit.
        editable.replace(getStart(editable), getEnd(editable), "");
    }

    /**
     * Selects (highlights the text) of this span in the editable
     */
    public void selectMention(EditText editText) {
        Editable editable = editText.getText();
        editText.setSelection(getStart(editable), getEnd(editable));
    }
}
