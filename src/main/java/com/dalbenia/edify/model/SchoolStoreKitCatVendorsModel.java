/*
 * Holds one vendor entry of a JSON reply, filled by Gson through its SerializedName keys. It has
 * getters only, so callers read it after parsing and cannot change it through this class.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A vendor of a kit category with its items, as GetSchoolStoreItemsByKitCategory returns it.
 */
public class SchoolStoreKitCatVendorsModel {

    @Expose @SerializedName("VendorId") private int VendorId;
    @Expose @SerializedName("VendorName") private String VendorName;
    /**
     * This list is null when the reply lacks the SchoolStoreItems key, because Gson leaves absent
     * fields at their defaults.
     */
    @Expose @SerializedName("SchoolStoreItems") private ArrayList<SchoolStoreItemsModel> SchoolStoreItems;

    public int getVendorId() {
        return VendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public ArrayList<SchoolStoreItemsModel> getSchoolStoreItems() {
        return SchoolStoreItems;
    }
}
