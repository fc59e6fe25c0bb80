/*
 * An EditText that tells registered listeners when the user pastes through the text context menu.
 * addListener collects listeners, and onTextContextMenuItem lets the framework run the menu action
 * first. It then routes cut, copy and paste to their hooks, and only the paste hook notifies
 * anyone.
 */
package com.cymevo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class CustomEditText extends EditText {

    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice.
     */
    ArrayList<EditTextListener> listeners = new ArrayList<>();

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(EditTextListener listener) {

        try {
            listeners.add(listener);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    public interface EditTextListener {
        void onUpdate();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The framework acts first, so listeners already see the pasted text, and its consumed
        // result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id){
            case android.R.id.cut:
                onTextCut();
                break;
            case android.R.id.copy:
                onTextCopy();
                break;
            case android.R.id.paste:
                onTextPaste();
                break;
        }
        return consumed;
    }

    public void onTextPaste() {
        for(EditTextListener listener:listeners){
            listener.onUpdate();
        }
    }

    public void onTextCopy() {

    }

    public void onTextCut() {

    }
}
