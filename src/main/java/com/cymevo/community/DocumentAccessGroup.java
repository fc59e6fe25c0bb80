/*
 * Holds one shareable group's id, name and chosen flag, and writes them to a Parcel and reads them
 * back through CREATOR so the list survives being passed between screens. writeToParcel and the
 * Parcel constructor must keep the same field order: id, name, then the flag as one byte.
 */
package com.cymevo.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group of members a community document can be shared with, and whether it is chosen. Parcelable
 * so the document screens can hand the list to each other.
 */
public class DocumentAccessGroup implements Parcelable {

    private String group_id;
    private String group_name;
    private boolean selected;

    public DocumentAccessGroup() {
    }

    /**
     * Reads in the order writeToParcel writes; any nonzero byte counts as selected, so a written 1
     * comes back true.
     */
    protected DocumentAccessGroup(Parcel in) {
        group_id = in.readString();
        group_name = in.readString();
        selected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild groups from a Parcel; newArray gives an array of nulls of the
     * given size.
     */
    public static final Creator<DocumentAccessGroup> CREATOR = new Creator<DocumentAccessGroup>() {
        @Override
        public DocumentAccessGroup createFromParcel(Parcel in) {
            return new DocumentAccessGroup(in);
        }

        @Override
        public DocumentAccessGroup[] newArray(int size) {
            return new DocumentAccessGroup[size];
        }
    };

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroupId(String groupId) {
        this.group_id = groupId;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroupName(String groupName) {
        this.group_name = groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group_id);
        dest.writeString(group_name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
