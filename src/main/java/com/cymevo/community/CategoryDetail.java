/*
 * Holds a category's id, name and list of document details. It can travel between Android
 * components as Serializable or as Parcelable, and it sorts by name.
 */
package com.cymevo.community;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryDetail implements Serializable, Parcelable, Comparable<CategoryDetail>{

    String category_id;
    String category_name;

    /**
     * Starts empty. The Parcel constructor replaces it with the list read from the parcel.
     */
    ArrayList<SelectedCategoryDocumentDetail> docList = new ArrayList<SelectedCategoryDocumentDetail>();

    public CategoryDetail(){

    }


    public String getcategory_id(){

        return category_id;
    }

    public void setcategory_id(String category_id){

        this.category_id=category_id;
    }

    public String getcategory_name(){

        return category_name;
    }

    public void setcategory_name(String category_name){

        this.category_name=category_name;
    }

    /**
     * Reads the id, the name and the typed list in the same order writeToParcel writes them.
     * Changing one side means changing the other.
     */
    protected CategoryDetail(Parcel in) {

        this.category_id = in.readString();
        this.category_name = in.readString();
        this.docList =in.createTypedArrayList(SelectedCategoryDocumentDetail.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category_id);
        dest.writeString(this.category_name);
        dest.writeTypedList(this.docList);
    }



    public static final Creator<CategoryDetail> CREATOR = new Creator<CategoryDetail>() {
        public CategoryDetail createFromParcel(Parcel in) {
            return new CategoryDetail(in);
        }

        public CategoryDetail[] newArray(int size) {
            return new CategoryDetail[size];
        }
    };

    @Override
    public int compareTo(CategoryDetail categoryDetail) {

        // Case-sensitive String ordering by name. A null name on either side throws
        // NullPointerException.
        return this.category_name.compareTo(categoryDetail.category_name);
    }

}
