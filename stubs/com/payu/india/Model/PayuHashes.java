// Stand-in for PayU's PayuHashes (com.payu.india.Model), written from the app's callers: the hashes
// the app's server made for one payment. Serializable so that it travels in the Intent to PayUBaseActivity.
package com.payu.india.Model;

import java.io.Serializable;
import java.util.HashMap;

public class PayuHashes implements Serializable {
    private final HashMap<String, String> hashes = new HashMap<>();

    public void setPaymentHash(String hash) {
        hashes.put("payment", hash);
    }

    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) {
        hashes.put("payment_related_details_for_mobile_sdk", hash);
    }

    public void setVasForMobileSdkHash(String hash) {
        hashes.put("vas_for_mobile_sdk", hash);
    }

    public void setMerchantIbiboCodesHash(String hash) {
        hashes.put("merchant_ibibo_codes", hash);
    }

    public void setDeleteCardHash(String hash) {
        hashes.put("delete_user_card", hash);
    }

    public void setStoredCardsHash(String hash) {
        hashes.put("get_user_cards", hash);
    }

    public void setEditCardHash(String hash) {
        hashes.put("edit_user_card", hash);
    }

    public void setSaveCardHash(String hash) {
        hashes.put("save_user_card", hash);
    }
}
