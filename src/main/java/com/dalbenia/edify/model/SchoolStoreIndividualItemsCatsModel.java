/*
 * Gson target for one item category: its id and name bind to the keys "SchoolStoreItemCategoryID"
 * and "SchoolStoreItemCategoryName" despite the SubCategory field names, and its items come from
 * "Itemsdt".
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreIndividualItemsCatsModel {

    @Expose
    @SerializedName("SchoolStoreItemCategoryID")
    private int schoolStoreSubCategoryId;

    @Expose
    @SerializedName("SchoolStoreItemCategoryName")
    private String schoolStoreSubCategoryName;

    @Expose
    @SerializedName("Itemsdt")
    private ArrayList<SchoolStoreIndividualItemsModel> schoolStoreItems;

    public SchoolStoreIndividualItemsCatsModel() {
    }

    public int getSchoolStoreSubCategoryId() {
        return schoolStoreSubCategoryId;
    }

    public String getSchoolStoreSubCategoryName() {
        return schoolStoreSubCategoryName;
    }

    /**
     * Returns the parsed list itself, or null when "Itemsdt" is absent from the JSON.
     */
    public ArrayList<SchoolStoreIndividualItemsModel> getSchoolStoreItems() {
        return schoolStoreItems;
    }
}
