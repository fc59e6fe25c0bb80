/*
 * Holds one action offered for a scanned code, filled by Gson from the actions JSON and sorted by
 * order.
 */
package com.cymevo.qrCode;

public class QrActionsModel {
    private String identifier;
    private String title;
    private int order;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getOrder() {
        return order;
    }

    public String getIcon() {
        return icon;
    }
}
