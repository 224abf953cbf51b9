/*
 * Mutable holder that pairs a category id with a list of cart-ready items, filled through its
 * setters or its public fields, with no Gson mapping.
 */
package com.dalbenia.edify.model;

import java.util.ArrayList;

public class SchoolStoreIndividualItemsCatsModelClass {

    public int schoolStoreSubCategoryId;
    public ArrayList<SchoolStoreIndividualItemsModelClass> schoolStoreItems;

    public SchoolStoreIndividualItemsCatsModelClass() {
    }

    public int getSchoolStoreSubCategoryId() {
        return schoolStoreSubCategoryId;
    }

    public void setSchoolStoreSubCategoryId(int schoolStoreSubCategoryId) {
        this.schoolStoreSubCategoryId = schoolStoreSubCategoryId;
    }

    public ArrayList<SchoolStoreIndividualItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getSchoolStoreItems.
     */
    public void setSchoolStoreItems(ArrayList<SchoolStoreIndividualItemsModelClass> schoolStoreItems) {
        this.schoolStoreItems = schoolStoreItems;
    }

    // The category name is not kept by this class.
    public void setSchoolStoreSubCategoryName(String schoolStoreSubCategoryName) {
    }
}
