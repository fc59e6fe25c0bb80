/*
 * Holds one row of the orders list in one of two shapes. The title constructor makes a header row
 * in which every list is null. The five-list constructor makes an order row whose title is null.
 * The view type and both dates are set afterwards through setters. The nested OrderDetails holds
 * the order's summary fields and builds its pay action from separate strings.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the My Orders list: either a section header ("Upcoming", "History") that has only a
 * title, or one service order with its summary, form entries, payment and bill details. The view
 * type picks the row layout (1 header, 2 confirmed order, 3 placed order).
 */
public class Order implements Serializable {

    private String title;
    private List<OrderDetails> orderDetails;
    /**
     * OrderDetailEntry equality is by label, so contains or indexOf on this list finds an entry
     * from a probe that carries only the label.
     */
    private List<OrderDetailEntry> detailEntries;
    /**
     * Has no getter; it is set only by the order constructor.
     */
    private List<PaymentSection> paymentSections;
    private List<BillItemGroup> billItemGroups;
    private List<BillItemGroup> billAmountGroups;
    /**
     * Stays 0, which matches none of the layouts, until setViewType is called.
     */
    private int viewType;
    /**
     * Both dates can be set through setters, but neither has a getter.
     */
    private String orderedOnTimestamp;
    private String formattedDate;

    /**
     * Header row: only the title is set, and every list getter returns null.
     */
    public Order(String title) {
        this.title = title;
    }

    /**
     * Order row: the title stays null, and the lists are stored as passed, not copied.
     */
    public Order(List<OrderDetails> orderDetails, List<OrderDetailEntry> detailEntries, List<PaymentSection> paymentSections,
                 List<BillItemGroup> billItemGroups, List<BillItemGroup> billAmountGroups) {
        this.orderDetails = orderDetails;
        this.detailEntries = detailEntries;
        this.paymentSections = paymentSections;
        this.billItemGroups = billItemGroups;
        this.billAmountGroups = billAmountGroups;
    }

    public String getTitle() {
        return title;
    }

    public List<OrderDetails> getOrderDetails() {
        return orderDetails;
    }

    public List<OrderDetailEntry> getDetailEntries() {
        return detailEntries;
    }

    public List<BillItemGroup> getBillItemGroups() {
        return billItemGroups;
    }

    public List<BillItemGroup> getBillAmountGroups() {
        return billAmountGroups;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setOrderedOnTimestamp(String orderedOnTimestamp) {
        this.orderedOnTimestamp = orderedOnTimestamp;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    /** The summary of one order and its action buttons, including the pay action. */
    public static class OrderDetails implements Serializable {

        /**
         * All thirteen strings are stored as given; the rating and the rating-required flag stay
         * as text and are not parsed.
         */
        private final String orderId, orderIcon, orderTitle, orderNo, orderedOn, totalPaid, paymentModeText,
                orderStatusKey, orderStatusLabel, orderStatusColor, rating, partnerId, isRatingRequired;
        private final List<OrderAction> actions;
        /**
         * Built by the constructor from the eight payAction strings, so it is never null even when
         * every part is null.
         */
        private final OrderAction payAction;
        private final String orderPaymentStatus;

        public OrderDetails(String orderId, String orderIcon, String orderTitle, String orderNo, String orderedOn,
                            String totalPaid, String paymentModeText, String orderStatusKey, String orderStatusLabel,
                            String orderStatusColor, String rating, String partnerId, String isRatingRequired,
                            List<OrderAction> actions, String payActionKey, String payActionReloadRequired,
                            String payActionLabel, String payActionHead, String payActionPlaceHolder,
                            String payActionText, String payActionOptions, String payActionMethod,
                            String orderPaymentStatus) {
            this.orderId = orderId;
            this.orderIcon = orderIcon;
            this.orderTitle = orderTitle;
            this.orderNo = orderNo;
            this.orderedOn = orderedOn;
            this.totalPaid = totalPaid;
            this.paymentModeText = paymentModeText;
            this.orderStatusKey = orderStatusKey;
            this.orderStatusLabel = orderStatusLabel;
            this.orderStatusColor = orderStatusColor;
            this.rating = rating;
            this.partnerId = partnerId;
            this.isRatingRequired = isRatingRequired;
            this.actions = actions;
            // The constructor takes reloadRequired second, but OrderAction takes it last, so the
            // arguments are reordered here: key, label, head, placeholder, text, options, method,
            // then reload.
            this.payAction = new OrderAction(payActionKey, payActionLabel, payActionHead, payActionPlaceHolder,
                    payActionText, payActionOptions, payActionMethod, payActionReloadRequired);
            this.orderPaymentStatus = orderPaymentStatus;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderIcon() {
            return orderIcon;
        }

        public String getOrderTitle() {
            return orderTitle;
        }

        /**
         * Returns the same value as getOrderTitle. getTotalAmount and getPaymentMode likewise
         * repeat getTotalPaid and getPaymentModeText.
         */
        public String getTitle() {
            return orderTitle;
        }

        public String getOrderedOn() {
            return orderedOn;
        }

        public String getTotalPaid() {
            return totalPaid;
        }

        public String getTotalAmount() {
            return totalPaid;
        }

        public String getPaymentModeText() {
            return paymentModeText;
        }

        public String getPaymentMode() {
            return paymentModeText;
        }

        public String getOrderStatusKey() {
            return orderStatusKey;
        }

        public String getRating() {
            return rating;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getIsRatingRequired() {
            return isRatingRequired;
        }

        /**
         * Returns the stored list itself, so changes made through it reach this order.
         */
        public List<OrderAction> getActions() {
            return actions;
        }
    }
}
