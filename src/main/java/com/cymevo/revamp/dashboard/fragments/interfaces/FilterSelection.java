/*
 * Callback contract with one method that receives status and category strings, a name, an int
 * position and a list of GroupsModel.
 */
package com.cymevo.revamp.dashboard.fragments.interfaces;

import com.cymevo.revamp.dashboard.post.models.GroupsModel;

import java.util.ArrayList;

public interface FilterSelection {
    public void status(String status, String category,String recent_category_name,int postion,ArrayList<GroupsModel> models);
}
