package com.cymevo.acr.features.complaints.admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cymevo.customviews.MultiThemeController;

/**
 * Colours the Yes / No buttons of the "share note" dialog with the theme colour once the dialog
 * is shown (its buttons exist only then).
 */
public class NoteDialogShowListener implements DialogInterface.OnShowListener {

    private final AlertDialog dialog;

    public NoteDialogShowListener(Context context, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        int color = MultiThemeController.getInstance().getThemeColor();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        MultiThemeController.setAlertDialogFont(dialog);
    }
}
