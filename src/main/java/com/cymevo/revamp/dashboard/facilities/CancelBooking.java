/*
 * Callback contract that asks an implementer to cancel one booking by its id.
 */
package com.cymevo.revamp.dashboard.facilities;

public interface CancelBooking {
    void cancelBook(String booking_id);
}
