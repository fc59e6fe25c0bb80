/*
 * Holds one price option as text, with a selected flag, and is written as an element of
 * ServicesList's price list. writeToParcel and the Parcel constructor share one fixed order of
 * eight strings followed by a byte.
 */
package com.cymevo.ridemix;

import android.os.Parcel;
import android.os.Parcelable;

public class PricingList implements Parcelable {

    /**
     * Prices, percentages and the tax flag are all strings and no arithmetic happens here, so
     * total_price is whatever was set, not derived from display_price and discount_percent.
     */
    private String pricing_id;
    private String display_price;
    private String discount_percent;
    private String discounted_price;
    private String inclusive_of_taxes;
    private String tax_percent;
    private String community_id;
    private String total_price;
    /**
     * Only the Parcel constructor assigns this, so an object built with the no-arg constructor
     * holds false.
     */
    private boolean selected;

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getPricing_id() {
        return pricing_id;
    }

    public void setPricing_id(String pricing_id) {
        this.pricing_id = pricing_id;
    }

    public String getDisplay_price() {
        return display_price;
    }

    public void setDisplay_price(String display_price) {
        this.display_price = display_price;
    }

    public void setDiscount_percent(String discount_percent) {
        this.discount_percent = discount_percent;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public void setInclusive_of_taxes(String inclusive_of_taxes) {
        this.inclusive_of_taxes = inclusive_of_taxes;
    }

    public void setTax_percent(String tax_percent) {
        this.tax_percent = tax_percent;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes pricing_id through total_price in declaration order, then selected as a single byte:
     * 1 for true, 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pricing_id);
        dest.writeString(this.display_price);
        dest.writeString(this.discount_percent);
        dest.writeString(this.discounted_price);
        dest.writeString(this.inclusive_of_taxes);
        dest.writeString(this.tax_percent);
        dest.writeString(this.community_id);
        dest.writeString(this.total_price);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    /**
     * Must read the same eight strings in the same order before the byte; adding a field means
     * inserting it at matching positions in both methods.
     */
    private PricingList(Parcel in) {
        this.pricing_id = in.readString();
        this.display_price = in.readString();
        this.discount_percent = in.readString();
        this.discounted_price = in.readString();
        this.inclusive_of_taxes = in.readString();
        this.tax_percent = in.readString();
        this.community_id = in.readString();
        this.total_price = in.readString();
        // Any nonzero byte means true.
        this.selected = in.readByte() != 0;
    }

    /**
     * Android needs this to recreate PricingList objects, including when ServicesList passes it to
     * createTypedArrayList.
     */
    public static final Parcelable.Creator<PricingList> CREATOR = new Parcelable.Creator<PricingList>() {
        @Override
        public PricingList createFromParcel(Parcel source) {
            return new PricingList(source);
        }

        @Override
        public PricingList[] newArray(int size) {
            return new PricingList[size];
        }
    };

    public PricingList() {
    }
}
