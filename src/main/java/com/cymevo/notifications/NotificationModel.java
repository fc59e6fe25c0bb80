/*
 * Holds one notification preference row read from server JSON, which may nest child rows of the
 * same type and a list of tone options, and lets it be passed between Android components as a
 * Parcelable. Gson fills the annotated fields from the keys named in @SerializedName, while
 * notificationToneModel, isDropDownEditable and dropDownId carry state set on the device. The
 * Parcel constructor and writeToParcel must keep one field order. notificationToneModel is left
 * out of both, so any copy rebuilt from a parcel has it null.
 */
package com.cymevo.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel implements Parcelable {

    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * The row's current choice. The preferences screen overwrites it when the user picks a value
     * and, when saving, sends it to the server keyed by id.
     */
    @Expose
    @SerializedName("user_selection")
    private String user_selection;
    @Expose
    @SerializedName("row_type")
    private int row_type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("desc")
    private String desc;
    /**
     * Child rows of the same type. Parceling recurses through CREATOR, so every level uses the
     * same field layout.
     */
    @Expose
    @SerializedName("sub_elements")
    private List<NotificationModel> sub_elements;
    /**
     * Read back with ToneOptions.CREATOR, so the element type must stay Parcelable for the parcel
     * round trip to work.
     */
    @Expose
    @SerializedName("options")
    private List<NotificationToneModel.ToneOptions> options;

    /**
     * Set on the device only. It is never written to a parcel, so it comes back null after
     * unparceling.
     */
    NotificationToneModel notificationToneModel = null;
    /**
     * Parceled as one byte, 1 for true and 0 for false. The preferences screen sets it back to
     * true on a container click.
     */
    boolean isDropDownEditable = true;
    String dropDownId = "";

    /**
     * Gson calls this no-arg constructor when it exists, so isDropDownEditable and dropDownId keep
     * their field initializers unless the JSON has keys with those names.
     */
    public NotificationModel() {
    }

    public String getDropDownId() {
        return dropDownId;
    }

    public void setDropDownId(String dropDownId) {
        this.dropDownId = dropDownId;
    }

    public void setDropDownEditable(boolean dropDownEditable) {
        isDropDownEditable = dropDownEditable;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: label to desc as strings, then
     * row_type, the nested list, the options, the editable byte and dropDownId. A new field must go into both
     * methods at the same position, or every later field shifts.
     */
    protected NotificationModel(Parcel in) {
        label = in.readString();
        id = in.readString();
        name = in.readString();
        type = in.readString();
        user_selection = in.readString();
        title = in.readString();
        desc = in.readString();
        row_type = in.readInt();
        // A list written as null is read back as null, not as an empty list, so callers of these
        // lists must handle both.
        sub_elements = in.createTypedArrayList(NotificationModel.CREATOR);
        options = in.createTypedArrayList(NotificationToneModel.ToneOptions.CREATOR);
        isDropDownEditable = in.readByte() != 0;
        dropDownId = in.readString();
    }

    /**
     * This creator serves the Parcelable contract, and the constructor also passes it to read
     * nested sub_elements.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserSelection() {
        return user_selection;
    }

    public void setUserSelection(String user_selection) {
        this.user_selection = user_selection;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<NotificationToneModel.ToneOptions> getOptions() {
        return options;
    }

    public NotificationToneModel getNotificationToneModel() {
        return notificationToneModel;
    }

    public void setNotificationToneModel(NotificationToneModel notificationToneModel) {
        this.notificationToneModel = notificationToneModel;
    }

    /**
     * Prints nested sub_elements and options through their own toString, so the text grows with
     * the depth of the tree.
     */
    @Override
    public String toString() {
        return "NotificationModel{" +
                "label='" + label + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", userSelection='" + user_selection + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", row_type=" + row_type +
                ", sub_elements=" + sub_elements +
                ", options=" + options +
                ", notificationToneModel=" + notificationToneModel +
                ", isDropDownEditable=" + isDropDownEditable +
                ", dropDownId='" + dropDownId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null: writeString accepts null and readString returns it as null, so absent
     * JSON keys survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(user_selection);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(row_type);
        dest.writeTypedList(sub_elements);
        dest.writeTypedList(options);
        dest.writeByte((byte) (isDropDownEditable ? 1 : 0));
        dest.writeString(dropDownId);
    }
}
