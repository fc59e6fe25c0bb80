/*
 * Pairs a long price with the text shown for it; there are no setters, so both stay as
 * constructed.
 */
package com.cymevo.rent.models;

public class PriceListModel
{
    long PriceValue;
    String DisplayVlaue;

    public long getPriceValue() {
        return PriceValue;
    }

    public String getDisplayVlaue() {
        return DisplayVlaue;
    }



    public PriceListModel(long priceValue, String displayValue)
    {
        PriceValue = priceValue;
        DisplayVlaue = displayValue;
    }
}
