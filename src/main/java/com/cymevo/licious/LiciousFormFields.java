/*
 * Describes one field of a form: labels, current value, type, placeholder, dropdown value,
 * document and validation settings, order, icon and a selection state. Almost every value is kept
 * as raw text, and nothing here parses or checks it. The class can be passed between Android
 * components as a Parcel. writeToParcel sends 21 values in a fixed sequence, and the private
 * constructor reads them back in that exact sequence. CREATOR is the entry point Android uses to
 * rebuild an instance. The public no-arg constructor plus setters build an instance by hand.
 */
package com.cymevo.licious;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Twenty String fields and one boolean. A new field must be added to both writeToParcel and the
 * Parcel constructor, at the same position in each.
 */
public class LiciousFormFields implements Parcelable {

    private String field_id;
    private String section_label;
    private String field_label;
    private String field_value;
    /**
     * Flag-like values such as this one are stored as strings. Callers interpret the text
     * themselves, since no conversion happens in this class.
     */
    private String is_field_editable;
    private String field_parameter;
    private String field_type;
    private String field_dropdown_value;
    private String field_placeholder;
    private String is_validation_required;
    private String field_validation_type;
    private String is_document_required;
    private String supported_doc_type;
    private String field_document_name;
    private String field_small_info;
    private String is_field_required;
    private String field_order;
    private String field_icon;
    /**
     * Primitive, so it defaults to false. No accessor is shown; the value only moves through the
     * parcel methods.
     */
    private boolean selected;
    private String is_hud;
    /**
     * Only a setter exists for this field. The value still reaches the receiver because
     * writeToParcel includes it.
     */
    private String custom_validation_type;

    public void setCustom_validation_type(String custom_validation_type) {
        this.custom_validation_type = custom_validation_type;
    }

    public String getIs_hud() {
        return is_hud;
    }

    public void setIs_hud(String is_hud) {
        this.is_hud = is_hud;
    }

    public String getIs_field_required() {
        return is_field_required;
    }

    public void setIs_field_required(String is_field_required) {
        this.is_field_required = is_field_required;
    }

    public String getField_icon() {
        return field_icon;
    }

    public void setField_icon(String field_icon) {
        this.field_icon = field_icon;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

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

    public String getIs_validation_required() {
        return is_validation_required;
    }

    public void setIs_validation_required(String is_validation_required) {
        this.is_validation_required = is_validation_required;
    }

    public String getField_validation_type() {
        return field_validation_type;
    }

    public void setField_validation_type(String field_validation_type) {
        this.field_validation_type = field_validation_type;
    }

    /**
     * This setter and the next three have no matching getter here. Their values are still written
     * to and read from the parcel.
     */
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

    public String getField_order() {
        return field_order;
    }

    public void setField_order(String field_order) {
        this.field_order = field_order;
    }

    /**
     * Android calls this to recreate instances from a Parcel. createFromParcel uses the private
     * constructor, so parcel reading lives in one place.
     */
    public static final Creator<LiciousFormFields> CREATOR = new Creator<LiciousFormFields>() {

        @Override
        public LiciousFormFields createFromParcel(Parcel source) {
            return new LiciousFormFields(source);
        }

        @Override
        public LiciousFormFields[] newArray(int size) {
            return new LiciousFormFields[size];
        }
    };

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the field order: is_validation_required and is_field_required
     * go last, after custom_validation_type. The constructor mirrors this exact sequence.
     * Reordering one side without the other would shift values between fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field_id);
        dest.writeString(section_label);
        dest.writeString(field_label);
        dest.writeString(field_value);
        dest.writeString(is_field_editable);
        dest.writeString(field_parameter);
        dest.writeString(field_type);
        dest.writeString(field_dropdown_value);
        dest.writeString(field_placeholder);
        dest.writeString(field_validation_type);
        dest.writeString(field_small_info);
        dest.writeString(is_document_required);
        dest.writeString(field_document_name);
        dest.writeString(supported_doc_type);
        dest.writeString(field_order);
        dest.writeString(field_icon);
        // The boolean is encoded as a single byte, 1 for true and 0 for false, between the icon
        // and is_hud strings.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(is_hud);
        dest.writeString(custom_validation_type);
        dest.writeString(is_validation_required);
        dest.writeString(is_field_required);
    }

    /**
     * Reads values in the exact order writeToParcel wrote them. Nearly all are strings, so an
     * order mismatch would not fail. It would silently put text into the wrong fields.
     */
    private LiciousFormFields(Parcel in) {
        field_id = in.readString();
        section_label = in.readString();
        field_label = in.readString();
        field_value = in.readString();
        is_field_editable = in.readString();
        field_parameter = in.readString();
        field_type = in.readString();
        field_dropdown_value = in.readString();
        field_placeholder = in.readString();
        field_validation_type = in.readString();
        field_small_info = in.readString();
        is_document_required = in.readString();
        field_document_name = in.readString();
        supported_doc_type = in.readString();
        field_order = in.readString();
        field_icon = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        selected = in.readByte() != 0;
        is_hud = in.readString();
        custom_validation_type = in.readString();
        is_validation_required = in.readString();
        is_field_required = in.readString();
    }

    /**
     * Leaves every string null and selected false until the setters fill them in.
     */
    public LiciousFormFields() {
    }

}
