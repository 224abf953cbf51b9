/*
 * Gson target for one store item inside a category, carrying its ids, flags, assigned quantity and
 * level, and its colour options parsed from "Colourdt". Every field is read-only from outside;
 * values only arrive through Gson, and keys absent from the JSON leave Java defaults.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreIndividualItemsModel {

    @Expose
    @SerializedName("ItemName")
    private String itemName;

    @Expose
    @SerializedName("FeeAccountID")
    private int feeAccountId;

    @Expose
    @SerializedName("SchoolStoreID")
    private int schoolStoreId;

    @Expose
    @SerializedName("SchoolStoreSizeTypeID")
    private int schoolStoreSizeTypeId;

    /**
     * Gson fills boolean fields such as this one and IsLanguage from JSON true or false, while int
     * flags such as IsKit are read as numbers.
     */
    @Expose
    @SerializedName("IsGenderSpecific")
    private boolean isGenderSpecific;

    @Expose
    @SerializedName("ItemDeliverySourceID")
    private int itemDeliverySourceId;

    @Expose
    @SerializedName("IsKit")
    private int isKit;

    @Expose
    @SerializedName("SchoolStoreItemGroupID")
    private int schoolStoreItemGroupId;

    @Expose
    @SerializedName("AssignedItemQuantity")
    private int assignedItemQuantity;

    /**
     * Binds to the key spelled "AssignedLeval", so the string must match the JSON exactly for the
     * value to arrive.
     */
    @Expose
    @SerializedName("AssignedLeval")
    private int assignedLevel;

    @Expose
    @SerializedName("IsLanguage")
    private boolean isLanguage;

    /**
     * Each colour entry is parsed into SchoolStoreIndividualItemColoursModelClass; null when
     * "Colourdt" is absent.
     */
    @Expose
    @SerializedName("Colourdt")
    private ArrayList<SchoolStoreIndividualItemColoursModelClass> schoolStoreItemColours;

    public SchoolStoreIndividualItemsModel() {
    }

    public String getItemName() {
        return itemName;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public int getSchoolStoreSizeTypeId() {
        return schoolStoreSizeTypeId;
    }

    /**
     * Named isGenderSpecific() rather than getIsGenderSpecific, the same pattern isLanguage()
     * follows.
     */
    public boolean isGenderSpecific() {
        return isGenderSpecific;
    }

    public int getItemDeliverySourceId() {
        return itemDeliverySourceId;
    }

    public int getIsKit() {
        return isKit;
    }

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public int getAssignedItemQuantity() {
        return assignedItemQuantity;
    }

    public int getAssignedLevel() {
        return assignedLevel;
    }

    public boolean isLanguage() {
        return isLanguage;
    }

    public ArrayList<SchoolStoreIndividualItemColoursModelClass> getSchoolStoreItemColours() {
        return schoolStoreItemColours;
    }
}
