/*
 * Callbacks for a tapped contact and for a query that matches nothing.
 */
package com.cymevo.revamp.utils.ContactsCommon;

public interface ContactsCommonManager {

    void onContactFound(String uniqueNumber, String personName);
    void onNoContactFound();
}
