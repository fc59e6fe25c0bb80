/*
 * Carries one order's summary as strings, plus its action buttons, so the whole order can be put
 * into a Bundle. OrderDetails reads the first entry of a serialized list of these for the order
 * number and title.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.List;

public class MyOrdersModel implements Serializable {
    /**
     * Every value, including rating and is_rating_required, is kept as a String exactly as
     * supplied, so no status colour or rating text is parsed here.
     */
    String order_id,order_icon,order_title,order_no,ordered_on,total_paid,payment_mode_text,order_status_key,order_status_label,
            order_status_color,rating,partner_id,is_rating_required;

    /**
     * Serializing this model also serializes the button list, so the list held here must itself be
     * serializable, as ArrayList is.
     */
    List<ActionButton> actionButtonList;

    /**
     * Assigns the fourteen arguments in order with no checks; the button list is stored by
     * reference, so later changes to it show through getActionButtonList.
     */
    public MyOrdersModel(String order_id, String order_icon, String order_title, String order_no, String ordered_on,
                         String total_paid, String payment_mode_text, String order_status_key, String order_status_label,
                         String order_status_color, String rating, String partner_id,
                         String is_rating_required, List<ActionButton> actionButtonList) {
        this.order_id = order_id;
        this.order_icon = order_icon;
        this.order_title = order_title;
        this.order_no = order_no;
        this.ordered_on = ordered_on;
        this.total_paid = total_paid;
        this.payment_mode_text = payment_mode_text;
        this.order_status_key = order_status_key;
        this.order_status_label = order_status_label;
        this.order_status_color = order_status_color;
        this.rating = rating;
        this.partner_id = partner_id;
        this.is_rating_required = is_rating_required;
        this.actionButtonList = actionButtonList;
    }

    public String getIs_rating_required() {
        return is_rating_required;
    }

    public String getPartner_id() {return partner_id;}

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_icon() {
        return order_icon;
    }

    public String getOrder_title() {
        return order_title;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrdered_on() {
        return ordered_on;
    }

    public String getTotal_paid() {
        return total_paid;
    }

    public String getPayment_mode_text() {
        return payment_mode_text;
    }

    public String getOrder_status_label() {
        return order_status_label;
    }

    public String getOrder_status_color() {
        return order_status_color;
    }

    public String getRating() {
        return rating;
    }

    public List<ActionButton> getActionButtonList() {
        return actionButtonList;
    }
}
