/*
 * Gson model of the asset details returned for a scanned QR code. Gson fills the private fields of
 * the nested AssetsDetails by reflection, since nothing here assigns them, and screens read them
 * only through the getters. Every getter passes the raw field through
 * ACHelper.removeNullFromString and returns "N/A" when the resulting text is empty, so callers
 * always get displayable text.
 */
package com.cymevo.qrCode;

import com.cymevo.util.ACHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The asset details answer of the QR scan. AssetsDetails is the nested class that the file
 * AssetDetailsModel$AssetsDetails.java holds as a top-level class of the same binary name.
 */
public class AssetDetailsModel {

    /**
     * Being static, it can be created by Gson without an enclosing AssetDetailsModel instance.
     */
    public static class AssetsDetails {

        @SerializedName("asset_name")
        @Expose
        private String assetName;

        @SerializedName("asset_number")
        @Expose
        private String assetNumber;

        @SerializedName("asset_brand")
        @Expose
        private String assetBrand;

        @SerializedName("asset_model")
        @Expose
        private String assetModel;

        @SerializedName("asset_group_name")
        @Expose
        private String assetGroupName;

        @SerializedName("manufacturer_details")
        @Expose
        private String manufacturerInfo;

        @SerializedName("purchase_cost")
        @Expose
        private String purchaseCost;

        @SerializedName("annual_depreciation_rate")
        @Expose
        private String annualDepreciationRate;

        @SerializedName("additional_info")
        @Expose
        private String additionalInfo;

        @SerializedName("date_of_purchase")
        @Expose
        private String dateOfPurchase;

        @SerializedName("physical_loc")
        @Expose
        private String physicalLoc;

        @SerializedName("supplier_details")
        @Expose
        private String supplierInfo;

        @SerializedName("life_span")
        @Expose
        private String lifeSpan;

        @SerializedName("asset_value")
        @Expose
        private String assetValue;

        /**
         * The server's "status" key lands here, and getStatus reads it.
         */
        @SerializedName("status")
        @Expose
        private String assetStatusName;

        @SerializedName("next_service_due_date")
        @Expose
        private String nextServiceDueDate;

        @SerializedName("last_serviced_on")
        @Expose
        private String lastServicedOn;

        @SerializedName("warranty_expiry")
        @Expose
        private String warrantyExpiry;

        @SerializedName("supplier_name")
        @Expose
        private String supplierName;

        @SerializedName("manufacturer_name")
        @Expose
        private String manufacturerName;

        /**
         * The same rule holds for every getter below: "Pump" comes back as "Pump", while an empty
         * value has length 0 and becomes "N/A". A caller therefore cannot tell an empty field from
         * one that really reads "N/A".
         */
        public String getAssetName() {
            String value=ACHelper.removeNullFromString(assetName);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getAssetNumber() {
            String value=ACHelper.removeNullFromString(assetNumber);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getAssetBrand() {
            String value=ACHelper.removeNullFromString(assetBrand);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getAssetModel() {
            String value=ACHelper.removeNullFromString(assetModel);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getAssetGroupName() {
            String value=ACHelper.removeNullFromString(assetGroupName);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getManufacturerInfo() {
            String value=ACHelper.removeNullFromString(manufacturerInfo);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        /**
         * Amounts stay as the server's text and may be "N/A", so check for that before parsing one
         * as a number.
         */
        public String getPurchaseCost() {
            String value=ACHelper.removeNullFromString(purchaseCost);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getAnnualDepreciationRate() {
            String value=ACHelper.removeNullFromString(annualDepreciationRate);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getAdditionalInfo() {
            String value=ACHelper.removeNullFromString(additionalInfo);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        /**
         * Dates are returned exactly as received, with no parsing or formatting here.
         */
        public String getDateOfPurchase() {
            String value=ACHelper.removeNullFromString(dateOfPurchase);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getPhysicalLoc() {
            String value=ACHelper.removeNullFromString(physicalLoc);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getSupplierInfo() {
            String value=ACHelper.removeNullFromString(supplierInfo);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getLifeSpan() {
            String value=ACHelper.removeNullFromString(lifeSpan);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getAssetValue() {
            String value=ACHelper.removeNullFromString(assetValue);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        /**
         * Named getStatus, not after its field assetStatusName, and subject to the same "N/A"
         * rule.
         */
        public String getStatus() {
            String value=ACHelper.removeNullFromString(assetStatusName);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getWarrantyExpiry() {
            String value=ACHelper.removeNullFromString(warrantyExpiry);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getNextServiceDueDate() {
            String value=ACHelper.removeNullFromString(nextServiceDueDate);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getLastServicedOn() {
            String value=ACHelper.removeNullFromString(lastServicedOn);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        /**
         * manufacturer_name and supplier_name are separate keys from manufacturer_details and
         * supplier_details, each with its own getter and its own "N/A" fallback.
         */
        public String getManufacturerName() {
            String value=ACHelper.removeNullFromString(manufacturerName);
            if (value.length()==0)
                value="N/A";
            return value;
        }

        public String getSupplierName() {
            String value=ACHelper.removeNullFromString(supplierName);
            if (value.length()==0)
                value="N/A";
            return value;
        }
    }
}
