package com.cymevo.core.events;

/** Posted when an offer was opened, so the benefits slider can update it. */
public class BenefitsSliderEvent {

    public final int offerId;

    public BenefitsSliderEvent(int offerId) {
        this.offerId = offerId;
    }
}
