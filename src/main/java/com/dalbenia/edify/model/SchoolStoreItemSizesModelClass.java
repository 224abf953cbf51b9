/*
 * Gson target for one size option in the store item lists, carrying price, MRP, item id, a
 * kit-price flag, colour, description, brand, vendor and an assigned flag. It is Serializable only
 * and has no Parcel support, and toString gives just the size so the object can be shown by its
 * size label.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchoolStoreItemSizesModelClass implements Serializable{

    @Expose
    @SerializedName("Size")
    private String size;

    @Expose
    @SerializedName("ItemPrice")
    private double itemPrice;

    @Expose
    @SerializedName("MRP")
    private double mrp;

    @Expose
    @SerializedName("SchoolStoreItemID")
    private int schoolStoreItemId;

    /**
     * An int flag as sent in JSON, exposed only through getIsKitPrice.
     */
    @Expose
    @SerializedName("IsKitPrice")
    private int isKitPrice;

    @Expose
    @SerializedName("Colour")
    private String colour;

    @Expose
    @SerializedName("ItemDescription")
    private String itemDescription;

    @Expose
    @SerializedName("ItemBrandName")
    private String brandName;

    @Expose
    @SerializedName("VendorName")
    private String vendorName;

    @Expose
    @SerializedName("IsAssigned")
    private int isAssigned;

    public SchoolStoreItemSizesModelClass() {
    }

    @Override
    public String toString() {
        // Returns the size alone, or null when "Size" was absent from the JSON.
        return size;
    }

    // The kit flag is not kept by this class.
    public void setKit(boolean kit) {
    }

    public String getVendorName() {
        return vendorName;
    }

    public int getIsAssigned() {
        return isAssigned;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getColour() {
        return colour;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getIsKitPrice() {
        return isKitPrice;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public double getMrp() {
        return mrp;
    }

    public int getSchoolStoreItemId() {
        return schoolStoreItemId;
    }

    public String getSize() {
        return size;
    }
}
