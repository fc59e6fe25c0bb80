/*
 * Maps a form field type label to the widget key the dynamic form uses, folding old and new
 * spellings such as "Date-Field" and "date" onto one key.
 */
package com.cymevo.godigit;

public abstract class DynamicUIHelper {
    public static String getFieldType(String fieldTypeOld) {
        String fieldType = "";
        // A null label makes the String switch throw NullPointerException, and matching is
        // case-sensitive, so "DATE" falls to the default.
        switch (fieldTypeOld) {
            case "Date-Field":
            case "date":
                fieldType = "date";
                break;
            case "Time":
            case "time":
                fieldType = "time";
                break;
            case "Text-Area_normal":
            case "text_normal":
                fieldType = "normal_edit_text";
                break;
            case "Numeric_normal":

                fieldType = "normal_edit_text";
                break;
            case "Long-Text_normal":

                fieldType = "normal_edit_text";
                break;
            case "Text-Based_normal":

                fieldType = "normal_edit_text";
                break;
            case "Single-Choice":

                fieldType = "radio";
                break;
            case "Dropdown":
                fieldType = "spinner";
                break;
            case "Checkbox":
                fieldType = "check_box";
                break;
            case "Date-Time":
                fieldType = "date_time";
                break;
            // Any unlisted label becomes "edit_text", distinct from the "normal_edit_text" given
            // to the *_normal labels.
            default:
                fieldType = "edit_text";
                break;
        }

        return  fieldType;
    }
}
