package com.dalbenia.edify.model;

import java.util.ArrayList;

/**
 * A vendor group as the kit screen holds it: the vendor and its items with their selections.
 */
public class SchoolStoreKitCatVendorsModelClass {

    private int vendorId;
    private String vendorName;
    private ArrayList<SchoolStoreItemsModelClass> schoolStoreItems;

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public ArrayList<SchoolStoreItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }

    public void setSchoolStoreItems(ArrayList<SchoolStoreItemsModelClass> schoolStoreItems) {
        this.schoolStoreItems = schoolStoreItems;
    }
}
