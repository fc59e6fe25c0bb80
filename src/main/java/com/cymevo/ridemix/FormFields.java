/*
 * Holds one form field's description as strings, plus a selected flag, and lets it pass between
 * Android components as a Parcelable. An instance made with the no-arg constructor is filled
 * through the setters. writeToParcel flattens all seventeen strings and the flag in a fixed order,
 * and the private Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two lists must always change together.
 */
package com.cymevo.ridemix;

import android.os.Parcel;
import android.os.Parcelable;

public class FormFields implements Parcelable {

    /**
     * Declared first but written to the parcel last, after field_order, because the parcel
     * position is set by writeToParcel and not by declaration order.
     */
    private String field_icon;

    public void setField_icon(String field_icon) {
        this.field_icon = field_icon;
    }

    private String field_id;

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    /**
     * Every value is kept as raw text, including flag-like fields such as is_field_editable and
     * field_order; nothing here parses or checks them, so callers interpret the strings.
     */
    private String section_label;
    private String field_label;
    private String field_value;
    private String is_field_editable;
    private String field_parameter;
    private String field_type;
    private String field_dropdown_value;
    private String field_placeholder;
    private String is_validation_required;
    private String field_validation_type;
    private String field_small_info;
    private String is_document_required;
    private String field_document_name;
    private String supported_doc_type;
    private String field_order;

    /**
     * Has no setter or getter and only the Parcel constructor assigns it, so an instance built
     * with the no-arg constructor holds false and writes byte 0.
     */
    private boolean selected;

    public String getSection_label() {
        return section_label;
    }

    public void setSection_label(String section_label) {
        this.section_label = section_label;
    }

    public String getField_label() {
        return field_label;
    }

    public void setField_label(String field_label) {
        this.field_label = field_label;
    }

    public String getField_value() {
        return field_value;
    }

    public void setField_value(String field_value) {
        this.field_value = field_value;
    }

    public String getIs_field_editable() {
        return is_field_editable;
    }

    public void setIs_field_editable(String is_field_editable) {
        this.is_field_editable = is_field_editable;
    }

    public String getField_parameter() {
        return field_parameter;
    }

    public void setField_parameter(String field_parameter) {
        this.field_parameter = field_parameter;
    }

    public String getField_type() {
        return field_type;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public String getField_dropdown_value() {
        return field_dropdown_value;
    }

    public void setField_dropdown_value(String field_dropdown_value) {
        this.field_dropdown_value = field_dropdown_value;
    }

    public String getField_placeholder() {
        return field_placeholder;
    }

    public void setField_placeholder(String field_placeholder) {
        this.field_placeholder = field_placeholder;
    }

    public void setIs_validation_required(String is_validation_required) {
        this.is_validation_required = is_validation_required;
    }

    public void setField_validation_type(String field_validation_type) {
        this.field_validation_type = field_validation_type;
    }

    public String getField_small_info() {
        return field_small_info;
    }

    public void setField_small_info(String field_small_info) {
        this.field_small_info = field_small_info;
    }

    public void setIs_document_required(String is_document_required) {
        this.is_document_required = is_document_required;
    }

    public void setField_document_name(String field_document_name) {
        this.field_document_name = field_document_name;
    }

    public void setSupported_doc_type(String supported_doc_type) {
        this.supported_doc_type = supported_doc_type;
    }

    public void setField_order(String field_order) {
        this.field_order = field_order;
    }

    /**
     * Returns 0 because the parcel holds only strings and a byte, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString appends one value, and a null is written as a null marker that readString
     * turns back into null, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.field_id);
        dest.writeString(this.section_label);
        dest.writeString(this.field_label);
        dest.writeString(this.field_value);
        dest.writeString(this.is_field_editable);
        dest.writeString(this.field_parameter);
        dest.writeString(this.field_type);
        dest.writeString(this.field_dropdown_value);
        dest.writeString(this.field_placeholder);
        dest.writeString(this.is_validation_required);
        dest.writeString(this.field_validation_type);
        dest.writeString(this.field_small_info);
        dest.writeString(this.is_document_required);
        dest.writeString(this.field_document_name);
        dest.writeString(this.supported_doc_type);
        dest.writeString(this.field_order);
        // field_icon is the seventeenth value; moving this line without moving the matching read
        // in the constructor would shift every later value.
        dest.writeString(this.field_icon);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; the parcel stores no field
     * names, so swapping two reads would silently put one field's text into another.
     */
    private FormFields(Parcel in) {
        this.field_id = in.readString();
        this.section_label = in.readString();
        this.field_label = in.readString();
        this.field_value = in.readString();
        this.is_field_editable = in.readString();
        this.field_parameter = in.readString();
        this.field_type = in.readString();
        this.field_dropdown_value = in.readString();
        this.field_placeholder = in.readString();
        this.is_validation_required = in.readString();
        this.field_validation_type = in.readString();
        this.field_small_info = in.readString();
        this.is_document_required = in.readString();
        this.field_document_name = in.readString();
        this.supported_doc_type = in.readString();
        this.field_order = in.readString();
        this.field_icon = in.readString();
        // Any nonzero byte reads as true, so the 1 written for a selected field restores true.
        this.selected = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild FormFields objects, for example
     * when ServicesList reads its typed form field list.
     */
    public static final Parcelable.Creator<FormFields> CREATOR = new Parcelable.Creator<FormFields>() {
        @Override
        public FormFields createFromParcel(Parcel source) {
            return new FormFields(source);
        }

        @Override
        public FormFields[] newArray(int size) {
            return new FormFields[size];
        }
    };

    /**
     * Leaves every string null and selected false until the setters fill them.
     */
    public FormFields() {
    }
}
