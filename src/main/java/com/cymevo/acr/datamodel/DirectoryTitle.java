package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A staff role of the directory as an expandable group, filled by Gson from the staff roles list.
 * Its staff members are loaded when the group is first opened.
 */
public class DirectoryTitle extends ExpandableGroup<DirectoryMember> {

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    public DirectoryTitle(String roleName, List<DirectoryMember> staff) {
        super(roleName, staff);
        this.roleName = roleName;
    }

    /** The staff members loaded for this role (setItems), else those given at construction. */
    private transient List<DirectoryMember> loadedStaff;

    public void setItems(List<DirectoryMember> items) {
        loadedStaff = items;
    }

    @Override
    public List<DirectoryMember> getItems() {
        return loadedStaff != null ? loadedStaff : super.getItems();
    }

    @Override
    public int getItemCount() {
        List<DirectoryMember> items = getItems();
        return items == null ? 0 : items.size();
    }

    public String getRoleId() {
        return roleId;
    }

    @Override
    public String getTitle() {
        return roleName;
    }
}
