/*
 * An EditText that reports cut, copy and paste chosen from the text context menu to one registered
 * listener. It can also refuse a paste that would push the text past a set limit.
 * onTextContextMenuItem checks the limit and notifies the listener before the superclass carries
 * out the action. A limit of 0, the default, turns the check off.
 */
package com.cymevo.customviews.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.cymevo.utils.ToastUtils;

public class MonitoringEditText extends EditText {

    private final Context context;
    private int maxLength = 0;

    public interface TextContextMenuListener {
        void onCut();
        void onCopy();
        void onPaste();
    }

    public MonitoringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    private TextContextMenuListener l = null;


    /**
     * Adds the length of the first clipboard item, coerced to text, to the current text length.
     * For example, 90 characters present, 20 on the clipboard and a limit of 100 give 110, so a
     * toast is shown and true is returned. An empty clipboard never exceeds the limit.
     */
    private boolean exceedsMaxLength() {
        if(maxLength == 0) {
            return false;
        }

        ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            String pastedText = clip.getItemAt(0).coerceToText(getContext()).toString();
            int finalLength = getText().length() + pastedText.length();
            if(finalLength > maxLength) {
                ToastUtils.showToast(getContext(),"Message Too Long");
                return true;
            }
        }
        return false;
    }

    public void showCutMessage() {
        Toast.makeText(context, "Cut!", Toast.LENGTH_SHORT).show();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.cut:
                if(l != null)
                    l.onCut();
                break;

            case android.R.id.copy:
                if(l != null)
                    l.onCopy();
                break;

            case android.R.id.paste:
                if(exceedsMaxLength()) {
                    // Returning false here skips super, so the paste is not performed and the
                    // listener is not told.
                    return false;
                }
                if(l != null)
                    l.onPaste();
                break;
        }

        // Cut, copy and an allowed paste reach the normal handling after the listener call, as do
        // all other menu ids.
        return super.onTextContextMenuItem(id);
    }

    public void setTextContextMenuItemListener(TextContextMenuListener l) {
        this.l = l;
    }
}
