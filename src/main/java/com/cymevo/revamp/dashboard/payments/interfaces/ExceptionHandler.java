/*
 * Result callbacks: two success forms (one with an error message), an edit-rental success, and a
 * failure.
 */
package com.cymevo.revamp.dashboard.payments.interfaces;

public interface ExceptionHandler {
    public void onSuccess(String string,String error_message);
    public void onSuccess(String string);
    public void onSuccessEditRental(String string);
    public void onFailure(String string);
}
