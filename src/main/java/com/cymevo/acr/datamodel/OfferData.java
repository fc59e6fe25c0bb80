/*
 * Gson builds the object through the implicit no-argument constructor, so the "" initializers run
 * first. Gson then writes only the keys present in the reply. A missing text key therefore keeps
 * "", while a key sent as JSON null is stored as null. There are no setters, so the object is
 * read-only once parsed.
 */
package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * An offer (benefit) as the server sends it, filled by Gson. Text fields default to "" so that
 * cards can test them with isEmpty; isViewAll marks the "view all" tile of a slider.
 */
public class OfferData {

    /**
     * This is a primitive, so an absent id reads as 0.
     */
    @SerializedName("offer_id")
    private int offerId;

    @SerializedName("offer_title")
    private String offerTitle = "";

    @SerializedName("offer_name")
    private String offerName = "";

    @SerializedName("offer_desc")
    private String offerDesc = "";

    @SerializedName("offer_text")
    private String offerText = "";

    @SerializedName("offer_code")
    private String offerCode = "";

    @SerializedName("offer_logo")
    private String offerLogo = "";

    @SerializedName("offer_banner_img")
    private String offerBannerImg = "";

    @SerializedName("offer_bg_color")
    private String offerBgColor = "";

    /**
     * This is kept as the server's text; nothing here parses it as a date, so any comparison with
     * today needs parsing by the caller.
     */
    @SerializedName("offer_end_date")
    private String offerEndDate = "";

    @SerializedName("offer_exp_msg")
    private String offerExpMsg = "";

    @SerializedName("offer_link")
    private String offerLink = "";

    @SerializedName("redeem_type")
    private String redeemType = "";

    @SerializedName("redeemed_date")
    private String redeemedDate = "";

    /**
     * An absent key and false both read as false, so a card cannot tell a missing flag from an
     * offer that has not been redeemed.
     */
    @SerializedName("is_redeemed")
    private boolean redeemed;

    @SerializedName("unique_url")
    private String uniqueUrl = "";

    @SerializedName("contact_number")
    private String contactNumber = "";

    /**
     * This defaults to false, so only an item whose reply sets is_view_all to true is treated as
     * the extra tile at the end of a slider.
     */
    @SerializedName("is_view_all")
    private boolean viewAll;

    public int getOfferId() {
        return offerId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public String getOfferText() {
        return offerText;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public String getOfferLogo() {
        return offerLogo;
    }

    public String getOfferBannerImg() {
        return offerBannerImg;
    }

    public String getOfferBgColor() {
        return offerBgColor;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public String getOfferExpMsg() {
        return offerExpMsg;
    }

    public String getOfferLink() {
        return offerLink;
    }

    public String getRedeemType() {
        return redeemType;
    }

    public String getRedeemedDate() {
        return redeemedDate;
    }

    public boolean isRedeemed() {
        return redeemed;
    }

    public String getUniqueUrl() {
        return uniqueUrl;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public boolean isViewAll() {
        return viewAll;
    }
}
