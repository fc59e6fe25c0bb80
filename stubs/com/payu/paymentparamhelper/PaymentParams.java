// Stand-in for PayU's PaymentParams (com.payu.paymentparamhelper), written from the app's callers: the
// fields of one payment. Serializable so that it travels in the Intent to PayUBaseActivity.
package com.payu.paymentparamhelper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Setters only: values go into a map under keys such as txnid and productinfo and, unlike the
 * library's class, none can be read back.
 */
public class PaymentParams implements Serializable {
    private final HashMap<String, String> params = new HashMap<>();

    public void setKey(String key) {
        params.put("key", key);
    }

    public void setAmount(String amount) {
        params.put("amount", amount);
    }

    public void setProductInfo(String productInfo) {
        params.put("productinfo", productInfo);
    }

    public void setFirstName(String firstName) {
        params.put("firstname", firstName);
    }

    public void setEmail(String email) {
        params.put("email", email);
    }

    public void setPhone(String phone) {
        params.put("phone", phone);
    }

    public void setTxnId(String txnId) {
        params.put("txnid", txnId);
    }

    public void setSurl(String surl) {
        params.put("surl", surl);
    }

    public void setFurl(String furl) {
        params.put("furl", furl);
    }

    public void setUserCredentials(String userCredentials) {
        params.put("user_credentials", userCredentials);
    }

    public void setHash(String hash) {
        params.put("hash", hash);
    }

    public void setUdf1(String udf) {
        params.put("udf1", udf);
    }

    public void setUdf2(String udf) {
        params.put("udf2", udf);
    }

    public void setUdf3(String udf) {
        params.put("udf3", udf);
    }

    public void setUdf4(String udf) {
        params.put("udf4", udf);
    }

    public void setUdf5(String udf) {
        params.put("udf5", udf);
    }
}
