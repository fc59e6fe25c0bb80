package com.cymevo.revamp.dashboard.hometab.model;

import java.io.Serializable;

/**
 * One quick-action tile of the "primary_actions" / "secondry_action" home sections. The action
 * string names the screen the tile opens.
 */
public class VisitorsViewModel implements Serializable {
    private String title;
    private String icon;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
