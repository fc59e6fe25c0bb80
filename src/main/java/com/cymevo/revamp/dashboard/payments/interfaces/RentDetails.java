/*
 * Single callback that hands rent details over as a Bundle.
 */
package com.cymevo.revamp.dashboard.payments.interfaces;

import android.os.Bundle;

public interface RentDetails {
    public void rentDetails(Bundle bundle);

}
