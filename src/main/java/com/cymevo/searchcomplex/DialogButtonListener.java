package com.cymevo.searchcomplex;

/**
 * Callback for DialogHelper dialog buttons; which names the button pressed (2 is the positive one,
 * as OnDialogClickListener).
 */
public interface DialogButtonListener {

	void onButtonClick(int which);
}
