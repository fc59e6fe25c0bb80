/*
 * Bundles one unit's id, number, block name, residing flag and two lists of LabelData fields. It
 * is Serializable so EditUnitDetails can receive it as an intent extra. The six-argument
 * constructor fills all of these, while the four-argument one leaves collectionGateway and
 * is_residing null.
 */
package com.cymevo.myunitdetails;

import java.io.Serializable;
import java.util.List;

public class UnitDetailsModel implements Serializable {
    String ru_id;
    String ru_num;
    String block_name;
    /**
     * Kept as a String and can be replaced later through setIs_residing.
     */
    String is_residing;

    List<LabelData> labelData;
    /**
     * EditUnitDetails calls size() on this list for the "edit" model, so that model needs the
     * six-argument constructor.
     */
    List<LabelData> collectionGateway;


   public UnitDetailsModel(String ru_id, String ru_num, String block_name, List<LabelData> labelData, List<LabelData> collectionGateway, String is_residing) {
        this.ru_id = ru_id;
        this.ru_num = ru_num;
        this.block_name = block_name;
        this.labelData = labelData;
        this.collectionGateway=collectionGateway;
        this.is_residing=is_residing;
    }

   public UnitDetailsModel(String ru_id, String ru_num, String block_name, List<LabelData> labelData) {
        this.ru_id = ru_id;
        this.ru_num = ru_num;
        this.block_name = block_name;
        this.labelData = labelData;
    }
    public String getIs_residing() {
        return is_residing;
    }

    public void setIs_residing(String is_residing) {
        this.is_residing = is_residing;
    }

    public List<LabelData> getCollectionGateway() {
        return collectionGateway;
    }

    /**
     * The constructors do not set this flag, so it starts false until setSelected changes it.
     */
    boolean IsSelected;

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    public String getRu_id() {
        return ru_id;
    }



    public String getRu_num() {
        return ru_num;
    }

    public String getBlock_name() {
        return block_name;
    }

    public List<LabelData> getLabelData() {
        return labelData;
    }
}
