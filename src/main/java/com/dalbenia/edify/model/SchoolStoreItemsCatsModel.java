/*
 * Gson target for one store subcategory, holding its id, name, purchase status, item quantity,
 * payment mode, an item count and its items. The items bind to the key "schoolStoreItems", which
 * starts in lower case unlike the other keys here, so that spelling must match the JSON.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreItemsCatsModel {

    @Expose
    @SerializedName("SchoolStoreSubCategoryID")
    private int schoolStoreSubCategoryId;

    @Expose
    @SerializedName("SchoolStoreSubCategoryName")
    private String schoolStoreSubCategoryName;

    @Expose
    @SerializedName("IsPurchased")
    private int isPurchased;

    @Expose
    @SerializedName("ItemQty")
    private int itemQuantity;

    @Expose
    @SerializedName("PaymentModeID")
    private int paymentModeId;

    /**
     * Parsed separately from ItemsCount; nothing here ties it to the size of schoolStoreItems.
     */
    @Expose
    @SerializedName("ItemsCount")
    private int itemsCount;

    @Expose
    @SerializedName("schoolStoreItems")
    private ArrayList<SchoolStoreItemsModel> schoolStoreItems;

    public SchoolStoreItemsCatsModel() {
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public int getSchoolStoreSubCategoryId() {
        return schoolStoreSubCategoryId;
    }

    public String getSchoolStoreSubCategoryName() {
        return schoolStoreSubCategoryName;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    /**
     * Returns the parsed list itself, or null when the key is absent.
     */
    public ArrayList<SchoolStoreItemsModel> getSchoolStoreItems() {
        return schoolStoreItems;
    }
}
