/*
 * Groups the ordered items of one category under that category's id and name. Gson parses them
 * from the keys SchoolStoreCategoryID, SchoolStoreCategoryName and SchoolStoreVendorCatItems.
 */
package com.dalbenia.edify.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * an order's items of one category
 */
public class SchoolStoreItemsVendorCatsModel {
    /**
     * The JSON key ends in an upper-case ID. A key spelled Id would not match, and the field would
     * stay 0.
     */
    @Expose
    @SerializedName("SchoolStoreCategoryID")
    private int schoolStoreCategoryId;

    @Expose
    @SerializedName("SchoolStoreCategoryName")
    private String schoolStoreCategoryName;

    /**
     * Entries are built as SchoolStoreItemsVendorCatItemsModel. The list has no initializer, so it
     * is null when the key is absent.
     */
    @Expose
    @SerializedName("SchoolStoreVendorCatItems")
    private ArrayList<SchoolStoreItemsVendorCatItemsModel> schoolStoreVendorCatItems;

    public int getSchoolStoreCategoryId() {
        return schoolStoreCategoryId;
    }

    public void setSchoolStoreCategoryId(int schoolStoreCategoryId) {
        this.schoolStoreCategoryId = schoolStoreCategoryId;
    }

    public String getSchoolStoreCategoryName() {
        return schoolStoreCategoryName;
    }

    public void setSchoolStoreCategoryName(String schoolStoreCategoryName) {
        this.schoolStoreCategoryName = schoolStoreCategoryName;
    }

    public ArrayList<SchoolStoreItemsVendorCatItemsModel> getSchoolStoreVendorCatItems() {
        return schoolStoreVendorCatItems;
    }

    public void setSchoolStoreVendorCatItems(ArrayList<SchoolStoreItemsVendorCatItemsModel> schoolStoreVendorCatItems) {
        this.schoolStoreVendorCatItems = schoolStoreVendorCatItems;
    }

}
