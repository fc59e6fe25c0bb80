/*
 * Holds one order or product row as plain String fields and moves it between Android components as
 * a Parcelable. Callers build an instance with the no-argument constructor and setters, or receive
 * one through CREATOR. writeToParcel writes all 40 fields in one fixed order, and the private
 * Parcel constructor reads them back in that same order, so the two lists form the parcel layout
 * together. The display and total price getters are not pure reads: when the field is null or
 * empty, they store "0.00" in it and return that.
 */
package com.cymevo.licious;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderListModel implements Parcelable {

    /**
     * Every value is a String, prices and quantities included, and nothing here parses or checks
     * it, so callers do any numeric conversion; any field may be null, and Parcel's writeString
     * and readString carry a null through unchanged.
     */
    private String partner_id,service_name,service_id,service_desc,service_weight,service_notes,service_category_name,
            service_payment_mode,service_policy,service_terms,service_image,pricing_id,display_price,tax_price,total_price,
            discount_percent,discount_title,inclusive_of_taxes,tax_percent,community_id,pricing_payment_mode,
            discount_start_date,discount_end_date,max_quantity,min_quantity,payment_mode, selling_price, quantity,ru_type
    ,order_type,pricing_array,discounted_price,order_number,category_id,product_status,partner_slug,service_status,
            service_status_text,service_detail_image,cat_id;

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getService_detail_image() {
        return service_detail_image;
    }

    public void setService_detail_image(String service_detail_image) {
        this.service_detail_image = service_detail_image;
    }

    public String getService_status() {
        return service_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }

    public String getService_status_text() {
        return service_status_text;
    }

    public void setService_status_text(String service_status_text) {
        this.service_status_text = service_status_text;
    }

    public String getPartner_slug() {
        return partner_slug;
    }

    public void setPartner_slug(String partner_slug) {
        this.partner_slug = partner_slug;
    }

    public String getProduct_status() {
        return product_status;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setPricing_array(String pricing_array) {
        this.pricing_array = pricing_array;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRu_type() {
        return ru_type;
    }

    public void setRu_type(String ru_type) {
        this.ru_type = ru_type;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_desc() {
        return service_desc;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    public String getService_weight() {
        return service_weight;
    }

    public void setService_weight(String service_weight) {
        this.service_weight = service_weight;
    }

    public String getService_notes() {
        return service_notes;
    }

    public void setService_notes(String service_notes) {
        this.service_notes = service_notes;
    }

    public String getService_category_name() {
        return service_category_name;
    }

    public void setService_category_name(String service_category_name) {
        this.service_category_name = service_category_name;
    }

    public String getService_payment_mode() {
        return service_payment_mode;
    }

    public void setService_payment_mode(String service_payment_mode) {
        this.service_payment_mode = service_payment_mode;
    }

    public void setService_policy(String service_policy) {
        this.service_policy = service_policy;
    }

    public String getService_terms() {
        return service_terms;
    }

    public void setService_terms(String service_terms) {
        this.service_terms = service_terms;
    }

    public String getService_image() {
        return service_image;
    }

    public void setService_image(String service_image) {
        this.service_image = service_image;
    }

    public String getPricing_id() {
        return pricing_id;
    }

    public void setPricing_id(String pricing_id) {
        this.pricing_id = pricing_id;
    }

    /**
     * Replaces a null or empty value with "0.00" and keeps it in the field, so after one call a
     * parcel carries "0.00" rather than null; for example, setDisplay_price("") followed by
     * getDisplay_price() returns "0.00", and a later getDisplay_price() still returns "0.00"
     * without the check changing anything.
     */
    public String getDisplay_price() {

        if(this.display_price==null || this.display_price.isEmpty()){
            this.display_price = "0.00";
        }
        return display_price;
    }

    public void setDisplay_price(String display_price) {
        this.display_price = display_price;
    }

    public String getTax_price() {
        return tax_price;
    }

    public void setTax_price(String tax_price) {
        this.tax_price = tax_price;
    }

    /**
     * Uses the same rule as the display price: a null or "" total becomes "0.00", is stored, and
     * is then returned, so reading the total can change what writeToParcel writes afterwards.
     */
    public String getTotal_price() {
        if(this.total_price==null || this.total_price.isEmpty()){
            this.total_price = "0.00";
        }
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getDiscount_percent() {
        return discount_percent;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getDiscount_title() {
        return discount_title;
    }

    public void setDiscount_title(String discount_title) {
        this.discount_title = discount_title;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getPricing_payment_mode() {
        return pricing_payment_mode;
    }

    public void setPricing_payment_mode(String pricing_payment_mode) {
        this.pricing_payment_mode = pricing_payment_mode;
    }

    public String getMax_quantity() {
        return max_quantity;
    }

    public void setMax_quantity(String max_quantity) {
        this.max_quantity = max_quantity;
    }

    public String getMin_quantity() {
        return min_quantity;
    }

    public void setMin_quantity(String min_quantity) {
        this.min_quantity = min_quantity;
    }

    /**
     * Returns 0 because the parcel holds only Strings and no file descriptors, which is the only
     * content this bitmask flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writeString calls is the whole parcel format and must match the reads in the
     * private constructor one for one; adding, removing or reordering a field in only one place
     * shifts every later value into the wrong field on the receiving side. The flags argument is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partner_id);
        dest.writeString(service_name);
        dest.writeString(service_id);
        dest.writeString(service_desc);
        dest.writeString(service_weight);
        dest.writeString(service_notes);
        dest.writeString(service_category_name);
        dest.writeString(service_payment_mode);
        dest.writeString(service_policy);
        dest.writeString(service_terms);
        dest.writeString(service_image);
        dest.writeString(pricing_id);
        // Writes the price fields as they are stored right now, so a null display or total price
        // goes out as null unless its getter has already been called on this instance.
        dest.writeString(display_price);
        dest.writeString(tax_price);
        dest.writeString(total_price);
        dest.writeString(discount_percent);
        dest.writeString(discount_title);
        dest.writeString(inclusive_of_taxes);
        dest.writeString(tax_percent);
        dest.writeString(community_id);
        dest.writeString(pricing_payment_mode);
        dest.writeString(discount_start_date);
        dest.writeString(discount_end_date);
        dest.writeString(max_quantity);
        dest.writeString(min_quantity);
        dest.writeString(payment_mode);
        dest.writeString(selling_price);
        dest.writeString(quantity);
        dest.writeString(ru_type);
        dest.writeString(order_type);
        dest.writeString(pricing_array);
        dest.writeString(discounted_price);
        dest.writeString(order_number);
        dest.writeString(category_id);
        dest.writeString(product_status);
        dest.writeString(partner_slug);
        dest.writeString(service_status);
        dest.writeString(service_status_text);
        dest.writeString(service_detail_image);
        dest.writeString(cat_id);
    }

    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds the object
     * from a Parcel, for example from Intent extras or a Bundle; createFromParcel passes the
     * parcel to the private constructor.
     */
    public static final Parcelable.Creator<OrderListModel> CREATOR = new Parcelable.Creator<OrderListModel>() {
        public OrderListModel createFromParcel(Parcel in) {
            return new OrderListModel(in);
        }

        // Returns an array of the requested size whose entries are all null; the platform fills it
        // in when it unparcels arrays of this type.
        public OrderListModel[] newArray(int size) {

            return new OrderListModel[size];
        }
    };

    /**
     * Reads the 40 strings in exactly the order writeToParcel wrote them; Parcel keeps its own
     * read position, so each readString consumes the next value in sequence.
     */
    private OrderListModel(Parcel in) {
        partner_id = in.readString();
        service_name = in.readString();
        service_id = in.readString();
        service_desc = in.readString();
        service_weight = in.readString();
        service_notes = in.readString();
        service_category_name = in.readString();
        service_payment_mode = in.readString();
        service_policy = in.readString();
        service_terms = in.readString();
        service_image = in.readString();
        pricing_id = in.readString();
        display_price = in.readString();
        tax_price = in.readString();
        total_price = in.readString();
        discount_percent = in.readString();
        discount_title = in.readString();
        inclusive_of_taxes = in.readString();
        tax_percent = in.readString();
        community_id = in.readString();
        pricing_payment_mode = in.readString();
        discount_start_date = in.readString();
        discount_end_date = in.readString();
        max_quantity = in.readString();
        min_quantity = in.readString();
        payment_mode = in.readString();
        selling_price = in.readString();
        quantity = in.readString();
        ru_type = in.readString();
        order_type = in.readString();
        pricing_array = in.readString();
        discounted_price = in.readString();
        order_number = in.readString();
        category_id = in.readString();
        product_status = in.readString();
        partner_slug = in.readString();
        service_status = in.readString();
        service_status_text = in.readString();
        service_detail_image = in.readString();
        cat_id = in.readString();
    }

    /**
     * Creates an instance with every field null, to be filled through the setters; until then both
     * price getters report "0.00" and all other getters return null.
     */
    public OrderListModel(){

    }


}
