/*
 * Image button that toggles between soft keyboard and emoji keyboard states on each click, tells a
 * listener the new state, and shows the icon of the state a click would switch to.
 */
package com.cymevo.acr.custom.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cymevo.R;

public class KeyBoardSwitchButton extends ImageView implements View.OnClickListener{

	private KeyboardType keyboardType =KeyboardType.SOFTKEYBOARD;
	private OnKeyBoardChangedListener listener;
    public KeyBoardSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

	private void init(){
		setOnClickListener(this);
		setDrawable(keyboardType);
	}
	
	private void setDrawable(KeyboardType type){
		// In the emoji state the keyboard icon shows; in the soft keyboard state the emoji tab
		// icon shows.
		setImageResource((type==KeyboardType.EMOJICONS)?R.drawable.acr_icon_keyboard_switch : R.drawable.acr_icon_emoji_tab);
	}
	
	/**
	 * Returns to the soft keyboard state without notifying the listener.
	 */
	public void resetToSoftKeyboard(){
        this.keyboardType =KeyboardType.SOFTKEYBOARD;
        setDrawable(keyboardType);
	}
	
	@Override
	public void onClick(View v) {
        keyboardType = (keyboardType==KeyboardType.EMOJICONS) ? 
                            KeyboardType.SOFTKEYBOARD :
                                KeyboardType.EMOJICONS;
        // The listener sees the new state before the icon changes; with no listener the button
        // still toggles.
        if(listener!=null){
        	listener.onKeyBoardChanged(keyboardType);
        }
        setDrawable(keyboardType);
	}
	
	public void setKeyBoardChangedListener(OnKeyBoardChangedListener listener){
		this.listener = listener;
	}
	
	public enum KeyboardType{
		EMOJICONS,SOFTKEYBOARD
	}

	public interface OnKeyBoardChangedListener{
		public void onKeyBoardChanged(KeyboardType keyboardType);
	}
	
}
