/*
 * Shows a grid of emoji characters in a non-focusable popup at the bottom of rootView and puts a
 * tapped one into the bound edit text in place of its selection. attach stores the edit text and
 * switch button and sets the button's listener: the EMOJICONS type hides the soft input and shows
 * the popup, and any other type dismisses the popup and asks for the soft keyboard. Dismissing the
 * popup resets the button to the soft keyboard. attach must run before the button fires, since
 * showEmojis and showKeyboard use editText and popup without null checks.
 */
package com.cymevo.acr.custom.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The emoji panel of a chat or comment input: a grid of emojis in a popup at the bottom of the
 * screen, in place of the soft keyboard. The {@link KeyBoardSwitchButton} switches between the
 * two; a tapped emoji goes into the edit text at the cursor.
 */
public class EmojiPopupHelper {

    /**
     * Unicode code points; Character.toChars turns each into one char below 0x10000 (0x270C gives
     * one) or a surrogate pair above it (0x1F600 gives two).
     */
    private static final int[] EMOJIS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F923, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A,
            0x1F60B, 0x1F60E, 0x1F60D, 0x1F618, 0x1F642, 0x1F917, 0x1F914, 0x1F610, 0x1F611, 0x1F644,
            0x1F60F, 0x1F62E, 0x1F62A, 0x1F62B, 0x1F634, 0x1F60C, 0x1F61B, 0x1F61C, 0x1F612, 0x1F613,
            0x1F614, 0x1F615, 0x1F632, 0x1F641, 0x1F616, 0x1F61E, 0x1F61F, 0x1F624, 0x1F622, 0x1F62D,
            0x1F628, 0x1F631, 0x1F633, 0x1F621, 0x1F620, 0x1F637, 0x1F607, 0x1F973, 0x1F44D, 0x1F44E,
            0x1F44F, 0x1F64F, 0x1F44B, 0x1F4AA, 0x270C, 0x1F44C, 0x2764, 0x1F494, 0x1F525, 0x2B50,
            0x1F389, 0x1F382, 0x1F381, 0x1F3E0, 0x1F697, 0x2615, 0x1F37D, 0x1F4F7, 0x1F4DE, 0x2705};

    private final Context context;
    private final View rootView;
    /**
     * Null until setupPopup runs, either from setup or lazily from attach.
     */
    private PopupWindow popup;
    private EditText editText;
    private KeyBoardSwitchButton switchButton;

    public EmojiPopupHelper(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    /** Builds the emoji panel. */
    public void setup() {
        // attach builds the popup only if it is still null, so calling setup first and then attach
        // builds it once.
        setupPopup();
    }

    public void setupPopup() {
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        // 44dp in pixels, e.g. 88 px at density 2. AUTO_FIT makes as many columns of this width as
        // fit, and STRETCH_COLUMN_WIDTH spreads the leftover width over them.
        int cell = (int) (44 * context.getResources().getDisplayMetrics().density);
        grid.setColumnWidth(cell);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setBackgroundColor(Color.WHITE);
        String[] items = new String[EMOJIS.length];
        // items is also the array the click listener indexes, so an adapter position maps straight
        // to its emoji string.
        for (int i = 0; i < EMOJIS.length; i++) items[i] = new String(Character.toChars(EMOJIS[i]));
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds. The text is centred
                // and set to 24sp, since setTextSize(float) takes sp.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> insert(items[position]));
        // Full width and 250dp high. The popup is not focusable, so the edit text keeps focus and
        // its cursor while emojis are inserted.
        popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, (int) (250 * context.getResources().getDisplayMetrics().density), false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Also runs when showKeyboard dismisses the popup, so the button returns to its keyboard
        // state either way.
        popup.setOnDismissListener(() -> {
            if (switchButton != null) switchButton.resetToSoftKeyboard();
        });
    }

    /** Connects the panel to the input and to its keyboard/emoji switch. */
    public void attach(EditText editText, KeyBoardSwitchButton switchButton) {
        this.editText = editText;
        this.switchButton = switchButton;
        if (popup == null) setupPopup();
        switchButton.setKeyBoardChangedListener(type -> {
            if (type == KeyBoardSwitchButton.KeyboardType.EMOJICONS) showEmojis();
            else showKeyboard();
        });
    }

    public void bind(EditText editText, KeyBoardSwitchButton switchButton) {
        attach(editText, switchButton);
    }

    private void showEmojis() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft input is hidden first, so the panel replaces the keyboard instead of sitting
        // under it.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void showKeyboard() {
        if (popup.isShowing()) popup.dismiss();
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void insert(String emoji) {
        if (editText == null) return;
        Editable text = editText.getText();
        // getSelectionStart/End return -1 when there is no selection, so both are clamped to 0.
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        // min/max order a backwards selection: start 5 and end 2 replace the range 2..5. An empty
        // selection (start == end) just inserts at the cursor.
        text.replace(Math.min(start, end), Math.max(start, end), emoji);
    }
}
