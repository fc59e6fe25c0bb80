package com.cymevo.util;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;

import com.cymevo.searchcomplex.DialogButtonListener;

/**
 * The acr screens' dialogs: AcNotification's under the names these screens use. The buttons
 * report to a DialogButtonListener: 2 for the positive (first) button, 1 for the other.
 */
public class DialogHelper extends AcNotification {

    /**
     * A dialog with the message (the string resource, or text when the resource is 0), one or two
     * buttons, an optional title and icon. See AcNotification.showAlertDialog.
     */
    public int showDialog(Context context, int messageRes, Spanned message, String positive, String negative,
                          boolean hideCancelButton, boolean showExtraContent, DialogButtonListener listener,
                          String title, Boolean showIcon) {
        return showAlertDialog(context, messageRes, message, positive, negative, hideCancelButton, showExtraContent,
                listener == null ? null : listener::onButtonClick, title, showIcon);
    }

    public int show(Context context, int messageRes, Spanned message, String positive, String negative,
                    boolean hideCancelButton, boolean showExtraContent, DialogButtonListener listener,
                    String title, Boolean showIcon) {
        return showDialog(context, messageRes, message, positive, negative, hideCancelButton, showExtraContent, listener, title, showIcon);
    }

    public int showActionDialog(Context context, int messageRes, Spanned message, String positive, String negative,
                                boolean hideCancelButton, boolean showExtraContent, DialogButtonListener listener,
                                String title, Boolean showIcon) {
        return showDialog(context, messageRes, message, positive, negative, hideCancelButton, showExtraContent, listener, title, showIcon);
    }

    public int showMessageDialog(Context context, int messageRes, Spanned message, String positive, String negative,
                                 boolean hideCancelButton, boolean showExtraContent, DialogButtonListener listener,
                                 String title, Boolean showIcon) {
        return showDialog(context, messageRes, message, positive, negative, hideCancelButton, showExtraContent, listener, title, showIcon);
    }

    public int showAlert(Context context, int messageRes, Spanned message, String positive, String negative,
                         boolean hideCancelButton, boolean showExtraContent, DialogButtonListener listener,
                         String title, Boolean showIcon) {
        return showDialog(context, messageRes, message, positive, negative, hideCancelButton, showExtraContent, listener, title, showIcon);
    }

    /** A yes/no question. */
    public int showConfirmDialog(Context context, int messageRes, Spanned message, String positive, String negative,
                                 boolean hideCancelButton, boolean showExtraContent, DialogButtonListener listener,
                                 String title, Boolean showIcon) {
        return showDialog(context, messageRes, message, positive, negative, hideCancelButton, showExtraContent, listener, title, showIcon);
    }

    /** A message with a title and a detail line. */
    public void showAlert(String title, String message, String content, Context context) {
        alertDialog(title, message, content, context);
    }

    /** A message with OK; check true shows it as an error. */
    public void showMessage(boolean check, String message, Activity context) {
        showAlert(check, message, context);
    }

    /** A message with OK that then reopens restartActivity. */
    public <T> void showMessage(boolean check, String message, Activity context, Class<T> restartActivity) {
        showAlert(check, message, context, restartActivity);
    }

    public void showMessageDialog(boolean check, String message, Activity context) {
        showAlert(check, message, context);
    }

    public void showNotAuthorizedDialog(boolean check, String message, Activity context) {
        showAlert(check, message, context);
    }

    public void handleNotAuthorized(boolean check, String message, Activity context) {
        showAlert(check, message, context);
    }

    public void showErrorDialog(boolean check, String message, Activity context) {
        showAlert(check, message, context);
    }

    public void showDialog(boolean check, String message, Activity context) {
        showAlert(check, message, context);
    }

    public void showPopup(boolean check, String message, Activity context) {
        showAlert(check, message, context);
    }

    public <T> void showMessageDialog(boolean check, String message, Activity context, Class<T> restartActivity) {
        showAlert(check, message, context, restartActivity);
    }

    public <T> void showDialogThenOpen(boolean check, String message, Activity context, Class<T> nextActivity) {
        showAlert(check, message, context, nextActivity);
    }

    /** A message with a title and a detail line. */
    public void showAlertDialog(String title, String message, String content, Context context) {
        alertDialog(title, message, content, context);
    }

    /** A message with OK; check true shows it as an error. */
    public void showAlertDialog(boolean check, String message, Activity context) {
        showAlert(check, message, context);
    }
}
