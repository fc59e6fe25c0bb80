/*
 * Callback reporting which button of a dialog was tapped, as an int.
 */
package com.cymevo.searchcomplex;

public interface OnDialogClickListener {
	
	void onDialogClick(int which);
}
