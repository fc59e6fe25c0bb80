/*
 * Holds one partner card as eight strings fixed at construction, plus a payment type text and a
 * list of payment modes that can be replaced later. CarouselPagerAdapter shows the dashboard image
 * and title when they are non-empty and falls back to the partner icon and label. ServicesAdapter
 * always uses the partner label and icon. No field is checked for null.
 */
package com.cymevo.customviews.carousel;

import java.util.ArrayList;
import java.util.List;

/** A partner service card on the dashboard, from the server's ext_service_meta_data entry. */
public class CardItem {

    private final String partner_label;
    private final String partner_icon;
    private final String partner_terms;
    private final String screen_header_title;
    private final String mobile_screen_layout;
    private final String view_more_text;
    private final String mobile_dashboard_title;
    private final String mobile_dashboard_image;
    /**
     * Starts as an empty string, so the getter returns non-null until the setter is given null.
     */
    private String payment_type_text = "";
    /**
     * The getter hands out this list itself and the setter stores the list it is given, so a
     * change made by a caller shows up in the card.
     */
    private List<PaymentModes> paymentModesList = new ArrayList<>();

    /**
     * The arguments are stored in the order given, without checks; swapping two of the same type
     * would go unnoticed.
     */
    public CardItem(String partner_label, String partner_icon, String partner_terms, String screen_header_title,
                    String mobile_screen_layout, String view_more_text, String mobile_dashboard_title, String mobile_dashboard_image) {
        this.partner_label = partner_label;
        this.partner_icon = partner_icon;
        this.partner_terms = partner_terms;
        this.screen_header_title = screen_header_title;
        this.mobile_screen_layout = mobile_screen_layout;
        this.view_more_text = view_more_text;
        this.mobile_dashboard_title = mobile_dashboard_title;
        this.mobile_dashboard_image = mobile_dashboard_image;
    }

    public String getPartner_label() {
        return partner_label;
    }

    public String getPartner_icon() {
        return partner_icon;
    }

    public String getPartner_terms() {
        return partner_terms;
    }

    public String getScreen_header_title() {
        return screen_header_title;
    }

    public String getMobile_screen_layout() {
        return mobile_screen_layout;
    }

    public String getView_more_text() {
        return view_more_text;
    }

    public String getMobile_dashboard_title() {
        return mobile_dashboard_title;
    }

    public String getMobile_dashboard_image() {
        return mobile_dashboard_image;
    }

    public String getPayment_type_text() {
        return payment_type_text;
    }

    public void setPayment_type_text(String payment_type_text) {
        this.payment_type_text = payment_type_text;
    }

    public List<PaymentModes> getPaymentModesList() {
        return paymentModesList;
    }

    public void setPaymentModesList(List<PaymentModes> paymentModesList) {
        this.paymentModesList = paymentModesList;
    }
}
