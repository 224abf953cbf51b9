/*
 * Mutable holder that pairs a subcategory name with a list of SchoolStoreItemsModelClass items,
 * filled through setters or the public fields, with no Gson mapping.
 */
package com.dalbenia.edify.model;

import java.util.ArrayList;

public class SchoolStoreItemsCatsModelClass {

    public String schoolStoreSubCategoryName;
    public ArrayList<SchoolStoreItemsModelClass> schoolStoreItems;

    public SchoolStoreItemsCatsModelClass() {
    }

    public String getSchoolStoreSubCategoryName() {
        return schoolStoreSubCategoryName;
    }

    public void setSchoolStoreSubCategoryName(String schoolStoreSubCategoryName) {
        this.schoolStoreSubCategoryName = schoolStoreSubCategoryName;
    }

    public ArrayList<SchoolStoreItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getSchoolStoreItems.
     */
    public void setSchoolStoreItems(ArrayList<SchoolStoreItemsModelClass> schoolStoreItems) {
        this.schoolStoreItems = schoolStoreItems;
    }

    // The category id is not kept by this class.
    public void setSchoolStoreSubCategoryId(int schoolStoreSubCategoryId) {
    }
}
