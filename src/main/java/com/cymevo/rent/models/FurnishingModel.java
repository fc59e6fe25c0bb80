/*
 * Describes one furnishing option: a name, a count, an icon drawable, an int type and a selected
 * flag.
 */
package com.cymevo.rent.models;

import android.graphics.drawable.Drawable;

public class FurnishingModel
{
    String FurnishingName;
    int Count;
    Drawable drawable;
    /**
     * Apart from selected, only Type has a setter; name, count and drawable change only through
     * package access.
     */
    int Type;

    public String getFurnishingName() {
        return FurnishingName;
    }

    public int getCount() {
        return Count;
    }

    public Drawable getDrawable() {
        return drawable;
    }


    public FurnishingModel(String furnishingName, int count, Drawable drawable,int type)
    {
        FurnishingName = furnishingName;
        Count = count;
        this.drawable = drawable;
        this.Type=type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    /**
     * Not set by the constructor, so each new item starts unselected.
     */
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelect_drawable(Drawable select_drawable)
    {
    }
}
