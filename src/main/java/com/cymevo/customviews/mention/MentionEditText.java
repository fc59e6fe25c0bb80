/*
 * Edit text that detects @-mentions as the user types and keeps finished ones as colored spans
 * that hold a user ID. The text watcher captures each single-character insert or delete across
 * beforeTextChanged and onTextChanged. afterTextChanged then passes it to handleTextInput, which
 * starts a mention on '@', reports letters as query updates, and ends the mention on any other
 * character. The caller answers queries through setSuggestions or setUsers, which resize and show
 * a ListPopupWindow of users; picking one replaces the typed text with "@firstName " and adds a
 * span. Cursor moves and deletes that touch a span go through updateSpans, which jumps past the
 * mention, widens the selection over it, or deletes it whole.
 */
package com.cymevo.customviews.mention;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.res.ResourcesCompat;

import com.cymevo.R;
import com.cymevo.StyleableAttributes;
import com.cymevo.acr.datamodel.User;
import com.cymevo.customviews.widgets.MonitoringEditText;
import com.cymevo.theme.ThemeColors;
import com.cymevo.util.ViewUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MentionEditText extends MonitoringEditText {

    /**
     * Set from the first styleable attribute or by setMentionDetectCallback; the text watcher and
     * onSelectionChanged do nothing while it is false.
     */
    private boolean detectMentions = false;
    private MentionDetectCallback mentionDetectCallback;
    /**
     * Cleared just before this class moves the selection itself, so the onSelectionChanged call
     * that follows is skipped once and the flag goes back to true; this keeps updateSpans from
     * reacting to its own moves.
     */
    private boolean skipSelectionChange = true;
    /**
     * Cleared by mentionUser so its own text replacement is not treated as typing;
     * afterTextChanged sets it back to true.
     */
    private boolean allowMention = true;
    private boolean mentionActive = false;
    /**
     * mentionStart is the index of the '@' of the mention being typed, or -1 when there is none;
     * mentionEnd is the index of the mention's last character once it is finished.
     */
    private int mentionStart = -1, mentionEnd = -1;
    private ListPopupWindow popupWindow;
    private UserAdapter userAdapter;
    /**
     * lastCount is the adapter size at the previous resize, compared so the popup is not reshown
     * when nothing changed; maxCount is the most rows shown before the list scrolls.
     */
    private int lastCount = 0, maxCount = 4;
    private AbsListView.OnScrollListener scrollListener;
    private OnCutCopyPasteListener onCutCopyPasteListener;

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void updateDropdownHeight() {
        int count = userAdapter.getCount();
        // Above maxCount rows, the popup is reshown only when the count first crosses the limit or
        // when the popup is hidden.
        if (count > maxCount && (lastCount <= maxCount || !popupWindow.isShowing())) {
            // Fixed height of maxCount rows of 44 dp plus 22 dp. For example, maxCount 4 gives 22
            // + 176 = 198 dp with a 4 dp bottom margin, and maxCount 3 gives 154 dp with no
            // margin.
            int heightDp = 22 + (maxCount * 44);
            showPopup(ViewUtils.dpToPx(getResources(), heightDp), maxCount == 3 ? 0 : 4);
        } else if (count > 0 && count <= maxCount && (count != lastCount || !popupWindow.isShowing())) {
            int heightPixels = ViewUtils.dpToPx(getResources(), 44) * count;
            showPopup(heightPixels, 0);
        } else if (count == 0) {
            // An empty list hides the popup; lastCount still records 0, so the next non-empty list
            // shows it again.
            popupWindow.dismiss();
        }
        lastCount = count;
    }

    private void showPopup(int heightPixels, int bottomMarginDp) {
        // show() is called first so the list view exists; the margin and height are then applied,
        // and show() is called again to use the new height.
        popupWindow.show();
        ListView listView = popupWindow.getListView();
        setListBottomMargin(bottomMarginDp, listView);
        popupWindow.setHeight(heightPixels);
        popupWindow.show();
        listView.setOnScrollListener(scrollListener);
    }

    private void mentionUser(User user) {
        allowMention = false;
        Editable editable = getText();

        // The inserted text is "@", the first name and a space.
        String name = String.format("@%s ", user.firstName);
        // Index of the trailing space. For example, mentionStart 10 and "@Ann " give 14.
        int mentionEnd = mentionStart + name.length() - 1;
        // Replaces the typed "@query" from mentionStart up to the cursor; with mentionStart at -1,
        // nothing is replaced.
        if (mentionStart >= 0) {
            editable.replace(mentionStart, getSelectionEnd(), name);
        }
        // finishMention subtracts one, so for the example above mentionEnd becomes 13 and the span
        // covers "@Ann" without the space.
        finishMention(user, true, mentionEnd);
    }

    /**
     * Reads the styleable attributes for this view and applies the appropriate logic.
     *
     * @param attrs Attributes from XML that need checked
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.MentionEditText);
            // Index 0 of the styleable array is read as a boolean, defaulting to false.
            detectMentions = a.getBoolean(0, false);
            a.recycle();
        } else {
            detectMentions = false;
        }
    }

    /**
     * Reacts to a cursor or selection that touches a mention span. A collapsed cursor inside a
     * mention either deletes the whole mention (on delete) or jumps past it. A range that starts
     * or ends inside a span is widened to cover it. Each move first clears skipSelectionChange so
     * the resulting onSelectionChanged does not re-enter here.
     */
    private void updateSpans(int selectionStart, int selectionEnd, boolean delete) {
        Editable editable = getText();
        MentionEditTextSpan[] spans = editable.getSpans(0, editable.length(), MentionEditTextSpan.class);
        for (MentionEditTextSpan span : spans) {
            boolean mentionHit = span.overlaps(editable, selectionStart, selectionEnd);
            if (mentionHit) {
                if (selectionStart == selectionEnd) {
                    skipSelectionChange = false;
                    if (delete) {
                        // Positions are read before the mention's text is removed, then passed to
                        // the callback.
                        int mentionStart = span.getStart(editable);
                        int mentionEnd = span.getMentionEnd(editable);
                        span.deleteMention(MentionEditText.this);
                        mentionDetectCallback.onMentionDeleted(mentionStart, mentionEnd);
                    } else {
                        span.moveCursorAfter(MentionEditText.this);
                    }
                } else {
                    int spanStart = span.getStart(editable);
                    int spanEnd = span.getEnd(editable);
                    // A start after the span's first character, up to its end, is pulled back to
                    // the span start. For example, span 5–10 and selection 7–15 become 5–15.
                    if (selectionStart > spanStart && selectionStart <= spanEnd) {
                        skipSelectionChange = false;
                        setSelection(spanStart, selectionEnd);
                    } else if (selectionEnd >= spanStart && selectionEnd < spanEnd) {
                        skipSelectionChange = false;
                        setSelection(selectionStart, spanEnd);
                    }
                }
            }
        }
    }

    /**
     * Applies one typed or deleted character to the mention state. An edit before the '@' cancels
     * the mention. On delete, spans at the index are handled first, and an active mention either
     * shortens its query or ends. On insert, '@' starts a new mention, letters extend the query,
     * and any other character ends it.
     */
    private void handleTextInput(CharSequence s, char lastTypedChar, int changedIndex, boolean deleting) {
        if (changedIndex < mentionStart) {
            resetMention();
        }
        if (deleting) {
            updateSpans(changedIndex, changedIndex, true);
            if (mentionActive) {
                if (Character.isLetter(lastTypedChar)) {
                    // The removed character is no longer in the text, so the query ends one index
                    // earlier. For example, with '@' at 4, deleting the letter at 7 queries
                    // indices 4–6.
                    notifyMentionQuery(s, changedIndex - 1);
                } else {
                    finishMention(null, false, changedIndex);
                }
            }
        } else {
            if (lastTypedChar == '@') {
                startMention(changedIndex);
            } else {
                if (mentionActive) {
                    if (Character.isLetter(lastTypedChar)) {
                        notifyMentionQuery(s, changedIndex);
                    } else {
                        // A space, digit or punctuation mark ends the mention; with
                        // replacementMade false, no span is added and only the state is reset.
                        finishMention(null, false, changedIndex);
                    }
                }
            }
        }
    }

    private void init(AttributeSet attrs) {
        readAttributes(attrs);
        addTextChangedListener(textWatcher);
        setupPopup();
    }

    /**
     * Collects one edit across the three callbacks. beforeTextChanged catches a one-character
     * delete while the removed character is still in the text, onTextChanged catches a
     * one-character insert once it is there, and afterTextChanged acts on the edit and resets the
     * per-edit fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        /* the index of the char that was changed, used for handling mentions  */
        private int changedIndex;
        /*  the character that was added or removed, used for handling mentions  */
        private char changedChar;
        // Net size change of the current edit: -1 or 1 for a single character, and 0 between
        // edits.
        private int changeLength;
        // multiCharChange marks pastes and bulk deletes, which skip mention handling.
        private boolean deleting, multiCharChange;

        private boolean shouldHandleChange(CharSequence s, int start, int before, int current) {
            if (mentionDetectCallback == null || !detectMentions) {
                return false;
            }
            // Ignores calls where the text is empty and nothing was replaced at index 0.
            if ((start == 0 && before == 0 && s.length() == 0)) {
                return false;
            }
            return allowMention;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int current) {
            if (shouldHandleChange(s, start, before, current)) {
                changeLength = current - before;

                try {
                    if (changeLength == -1) {
                        deleting = true;
                        // The removed character is at start + before - 1. For example, backspace
                        // at the end of "abc" gives start 2 and before 1, so index 2 is 'c'.
                        changedIndex = start + before - 1;
                        changedChar = s.charAt(changedIndex);
                    } else if (changeLength < -1) {
                        multiCharChange = true;
                    }
                } catch (IndexOutOfBoundsException exception) {
                    String message = "beforeTextChanged() called with: " +
                            "text = [" + s + "], " +
                            "start = [" + start + "], " +
                            "before = [" + before + "], " +
                            "after = [" + current + "]" +
                            exception.getMessage();
                    // Out-of-range indexes are reported with every argument instead of crashing
                    // the edit.
                    FirebaseCrashlytics.getInstance().recordException(new IndexOutOfBoundsException(message));
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int current) {
            if (shouldHandleChange(s, start, before, current)) {

                // Only recomputed when beforeTextChanged left it at 0.
                if (changeLength == 0) {
                    changeLength = current - before;
                }

                try {

                    if (changeLength == 1) {
                        deleting = false;
                        // The inserted character is the last one of the new run. For example,
                        // typing one character at index 5 gives start 5 and count 1, so index 5.
                        changedIndex = start + current - 1;
                        changedChar = s.charAt(changedIndex);
                    } else if (changeLength > 1) {
                        multiCharChange = true;
                    }

                } catch (IndexOutOfBoundsException exception) {
                    String message = "onTextChanged() called with: " +
                            "text = [" + s + "], " +
                            "start = [" + start + "], " +
                            "before = [" + before + "], " +
                            "current = [" + current + "]" +
                            exception.getMessage();
                    FirebaseCrashlytics.getInstance().recordException(new IndexOutOfBoundsException(message));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mentionDetectCallback == null || !detectMentions) {
                return;
            }
            // changedChar keeps its default '\0' until the first single-character edit is
            // captured, so earlier edits are ignored.
            if (changedChar == '\0') {
                return;
            }
            // Only single-character changes reach handleTextInput.
            if (allowMention && !multiCharChange && (changeLength == 1 || changeLength == -1)) {
                handleTextInput(editable, changedChar, changedIndex, deleting);
            }
            // Per-edit state is reset here, which also re-enables detection after mentionUser's
            // own replacement.
            allowMention = true;
            changeLength = 0;
            multiCharChange = false;
        }
    };

    private void notifyMentionQuery(CharSequence s, int changedIndex) {
        // The query runs from the '@' through changedIndex inclusive. For example, '@' at 8 and
        // 'o' typed at 10 give "@jo".
        CharSequence query = s.subSequence(mentionStart, changedIndex + 1);
        mentionDetectCallback.onMentionQuery(query, mentionStart, changedIndex);
    }

    private void finishMention(User selectedUser, boolean replacementMade, int changedIndex) {
        Editable editable = getText();
        // changedIndex is one past the mention here, so mentionEnd becomes the index of its last
        // character.
        mentionEnd = changedIndex - 1;

        if (replacementMade) {
            try {
                // The callback gets the text from '@' through mentionEnd inclusive, and the span
                // covers the same range with an exclusive end.
                CharSequence mention = editable.subSequence(mentionStart, mentionEnd + 1);
                mentionDetectCallback.onMentionCompleted(mention.toString(), mentionStart, mentionEnd);
                insertMentionSpan(editable, mentionStart, mentionEnd + 1, selectedUser.id);
            } catch (IndexOutOfBoundsException exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }
        // State is reset whether or not a span was added, which also dismisses the popup.
        resetMention();
    }

    private void startMention(int changedIndex) {
        mentionStart = changedIndex;
        mentionActive = true;
        mentionDetectCallback.onMentionStarted(this, changedIndex);
    }

    private void resetMention() {
        mentionActive = false;
        mentionStart = -1;
        mentionEnd = -1;
        // Zeroing lastCount makes the next non-empty suggestion list reshow the popup.
        lastCount = 0;
        popupWindow.dismiss();
    }

    /**
     * Sets the bottom margin of a list, converting it from dp to pixels
     *
     * @param height bottom margin in dp
     * @param list   to set the margin on
     */
    private void setListBottomMargin(int height, ListView list) {

        int heightPixels = ViewUtils.dpToPx(getResources(), height);

        // The list's layout params are read as FrameLayout params, and only the bottom margin
        // changes.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) list.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, heightPixels);
    }

    private void insertMentionSpan(Editable editable, int start, int end, String userId) {
        try {
            // The span stores the user ID and its length in characters; SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text typed at either edge out of the mention.
            MentionEditTextSpan span = new MentionEditTextSpan(userId, end - start, ThemeColors.getMentionColor());
            editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    private void setupPopup() {
        userAdapter = new UserAdapter(getContext(), new ArrayList<User>());

        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(this);
        popupWindow.setAdapter(userAdapter);
        // Tapping a suggestion mentions that user at the current mentionStart.
        popupWindow.setOnItemClickListener(((parent, view, position, id) -> {
            User user = userAdapter.getItem(position);
            mentionUser(user);
        }));

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.mention_list_back, null);
        popupWindow.setBackgroundDrawable(drawable);

        // on API 21+, set an elevation and stop the popup from scrolling its anchor's parent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The popup's inner PopupWindow is read by reflection from the private field
                // mPopup.
                Field mPopup = popupWindow.getClass().getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                PopupWindow popupWindowPlus = (PopupWindow) mPopup.get(popupWindow);
                if (popupWindowPlus != null) {
                    popupWindowPlus.setElevation(ViewUtils.dpToPx(getResources(), 4));
                    Class<?> superClass = popupWindowPlus.getClass();
                    // Walks up to the platform PopupWindow class, where the field is looked up; if
                    // that class is not in the chain, the step is skipped.
                    while (superClass != null && superClass != PopupWindow.class) {
                        superClass = superClass.getSuperclass();
                    }
                    if (superClass == null) {
                        return;
                    }
                    Field mAllowScrollingAnchorParent = superClass.getDeclaredField("mAllowScrollingAnchorParent");
                    mAllowScrollingAnchorParent.setAccessible(true);
                    mAllowScrollingAnchorParent.setBoolean(popupWindowPlus, false);
                }
            } catch (Exception exception) {
                // Any reflection failure is reported, and setup continues.
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Builds one Mention per span from its current start and stored length, typed "USER", in the
     * order getSpans returns.
     */
    public List<Mention> getMentions() {
        Editable editable = getText();
        MentionEditTextSpan[] spans = editable.getSpans(0, editable.length(), MentionEditTextSpan.class);
        List<Mention> mentions = new ArrayList<>(spans.length);
        for (MentionEditTextSpan span : spans) {
            int start = span.getStart(editable);
            // The length stored when the span was made, not one measured from the span's end.
            int length = span.getLength();
            mentions.add(new Mention(span.getUserId(), start, length, "USER"));
        }
        return mentions;
    }

    public AbsListView.OnScrollListener getOnListScrollListener() {
        return scrollListener;
    }

    public ListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Lets the caller insert a mention for an '@' at start; the text from start to the cursor is
     * replaced.
     */
    public void mentionUserAt(User user, int start) {
        mentionStart = start;
        mentionUser(user);
    }

    /**
     * Marks existing text as a mention without changing it or calling the callback; the span runs
     * from mentionStart to mentionStart + mentionLength, end exclusive.
     */
    public void addMentionSpan(String userId, int mentionStart, int mentionLength) {
        Editable editable = getText();
        int mentionEnd = mentionStart + mentionLength;
        insertMentionSpan(editable, mentionStart, mentionEnd, userId);
    }

    /**
     * Every method has an empty default, so callers override only the events they need.
     */
    public static class MentionDetectCallback {
        public void onMentionStarted(MentionEditText editText, int mentionStart) {
        }

        public void onMentionQuery(CharSequence query, int mentionStart, int changedIndex) {
        }

        public void onMentionCompleted(CharSequence mention, int mentionStart, int mentionEnd) {
        }

        public void onMentionDeleted(int mentionStart, int mentionEnd) {
        }
    }

    public void setAnchorView(View view) {
        popupWindow.setAnchorView(view);
    }

    /**
     * Takes effect on the next updateDropdownHeight call.
     */
    public void setMaxMentionsDisplayInList(int max) {
        maxCount = max;
    }

    public void setMentionDetectCallback(MentionDetectCallback mentionDetectCallback) {
        this.mentionDetectCallback = mentionDetectCallback;
        // A null callback turns detection off, and a non-null one turns it on whatever the XML
        // attribute said.
        detectMentions = (mentionDetectCallback != null);
    }

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener onCutCopyPasteListener) {
        this.onCutCopyPasteListener = onCutCopyPasteListener;
    }

    public void setOnListScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setSuggestions(List<User> users) {
        // Both setters hand the list to the adapter, then resize, show or hide the popup from its
        // new count.
        userAdapter.updateUsers(users);
        updateDropdownHeight();
    }

    public void setUsers(List<User> users) {
        userAdapter.setUsers(users);
        updateDropdownHeight();
    }

    public void dismissPopup(){
        popupWindow.dismiss();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With the popup open, Back is consumed before the keyboard sees it: the down press is
        // tracked, and a matching up press that was not canceled dismisses only the popup.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow.isShowing()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.handleUpEvent(event);
                }
                if (event.isTracking() && !event.isCanceled()) {
                    popupWindow.dismiss();
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onSelectionChanged(int selectionStart, int selectionEnd) {
        super.onSelectionChanged(selectionStart, selectionEnd);
        if (getText().length() == 0 || mentionDetectCallback == null || !detectMentions) {
            return;
        }
        // Skips the one selection change caused by this class's own setSelection, then re-arms the
        // flag.
        if (!skipSelectionChange) {
            skipSelectionChange = true;
            return;
        }
        updateSpans(selectionStart, selectionEnd, false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass handles the menu action first, so the listener hears about a cut or paste
        // after the text has changed.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                onCut();
                break;
            case android.R.id.paste:
                onPaste();
                break;

        }
        return consumed;
    }

    public void onCut() {
        if (onCutCopyPasteListener != null)
            onCutCopyPasteListener.onCutRequested();
    }

    public void onPaste() {
        if (onCutCopyPasteListener != null)
            onCutCopyPasteListener.onPasteRequested();
    }
}
