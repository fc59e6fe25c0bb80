/*
 * Groups the data shown for a user's orders: order entries, service form fields, payment sections
 * and two lists of bill rows. It stores the five lists passed to its constructor as the same
 * references and returns each one through a getter.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.List;

public class UserOrdersModel implements Serializable {
    List<MyOrdersModel> ordersModels;
    List<ServiceFormFieldModel> formFieldModels;
    List<PaymentDetailsModel> paymentDetailsModels;
    /**
     * Both bill lists share the BillDetailsModel type, so only argument order separates them: the
     * fourth constructor argument is bill details and the fifth is bill amount details.
     */
    List<BillDetailsModel> billDetailsModels;
    List<BillDetailsModel> billAmountDetailsModels;

    public UserOrdersModel(List<MyOrdersModel> ordersModels, List<ServiceFormFieldModel> formFieldModels,
                           List<PaymentDetailsModel> paymentDetailsModels, List<BillDetailsModel> billDetailsModels,
                           List<BillDetailsModel> billAmountDetailsModels) {
        this.ordersModels = ordersModels;
        this.formFieldModels = formFieldModels;
        this.paymentDetailsModels = paymentDetailsModels;
        this.billDetailsModels = billDetailsModels;
        this.billAmountDetailsModels = billAmountDetailsModels;
    }

    public List<BillDetailsModel> getBillAmountDetailsModels() {
        return billAmountDetailsModels;
    }

    public List<MyOrdersModel> getOrdersModels() {
        return ordersModels;
    }

    public List<ServiceFormFieldModel> getFormFieldModels() {
        return formFieldModels;
    }

    public List<PaymentDetailsModel> getPaymentDetailsModels() {
        return paymentDetailsModels;
    }

    public List<BillDetailsModel> getBillDetailsModels() {
        return billDetailsModels;
    }
}
