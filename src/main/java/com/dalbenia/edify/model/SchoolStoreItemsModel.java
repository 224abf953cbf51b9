/*
 * Maps one kit item from server JSON through Gson: flags, ids, tax data, category, name, assigned
 * price and quantity, and its list of size entries. Only getters exist, so the object is read-only
 * once parsed. Its fields match those of SchoolStoreItemsModelClass by name; that class also
 * carries the user's selections. No conversion between the two happens here.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A kit item of the school store with its sizes, as the kit item calls return it.
 */
public class SchoolStoreItemsModel {

    /**
     * These Is values are int, not boolean, so Gson reads them as JSON numbers. Declaring one of
     * them boolean would change which JSON parses.
     */
    @Expose @SerializedName("IsEnableQtyModification") private int IsEnableQtyModification;
    @Expose @SerializedName("IsEnableItemSelection") private int IsEnableItemSelection;
    @Expose @SerializedName("FeeAccountId") private int FeeAccountId;
    @Expose @SerializedName("SchoolStoreId") private int SchoolStoreId;
    @Expose @SerializedName("ItemDeliverySourceId") private int ItemDeliverySourceId;
    @Expose @SerializedName("IsKit") private int IsKit;
    @Expose @SerializedName("SchoolStoreItemGroupId") private int SchoolStoreItemGroupId;
    @Expose @SerializedName("ImagePath") private String ImagePath;
    /**
     * TaxValue is a double and TaxType an int, and this class applies neither to any price.
     */
    @Expose @SerializedName("TaxValue") private double TaxValue;
    @Expose @SerializedName("TaxType") private int TaxType;
    @Expose @SerializedName("TaxName") private String TaxName;
    @Expose @SerializedName("SchoolStoreItemCategoryName") private String SchoolStoreItemCategoryName;
    @Expose @SerializedName("SchoolStoreItemCategoryId") private int SchoolStoreItemCategoryId;
    @Expose @SerializedName("ItemName") private String ItemName;
    /**
     * AssignedItemPrice and AssignedItemQuantity hold the values as parsed, and nothing here
     * adjusts them.
     */
    @Expose @SerializedName("AssignedItemPrice") private double AssignedItemPrice;
    @Expose @SerializedName("AssignedItemQuantity") private int AssignedItemQuantity;
    /**
     * Unlike the int flags above, IsGenderSpecific and IsLanguage are booleans and expect JSON
     * true or false.
     */
    @Expose @SerializedName("IsGenderSpecific") private boolean IsGenderSpecific;
    @Expose @SerializedName("AssignedLevel") private int AssignedLevel;
    @Expose @SerializedName("IsLanguage") private boolean IsLanguage;
    @Expose @SerializedName("IsDuringAcademicYear") private int IsDuringAcademicYear;
    @Expose @SerializedName("SchoolStoreSizeTypeId") private int SchoolStoreSizeTypeId;
    /**
     * The list has no initializer, so a response without SchoolStoreItemSizes leaves it null.
     * Callers that iterate it must check for null first.
     */
    @Expose @SerializedName("SchoolStoreItemSizes") private ArrayList<SchoolStoreItemSizesModelClass> SchoolStoreItemSizes;

    public int getIsEnableQtyModification() {
        return IsEnableQtyModification;
    }

    public int getIsEnableItemSelection() {
        return IsEnableItemSelection;
    }

    public int getFeeAccountId() {
        return FeeAccountId;
    }

    public int getSchoolStoreId() {
        return SchoolStoreId;
    }

    public int getItemDeliverySourceId() {
        return ItemDeliverySourceId;
    }

    public int getIsKit() {
        return IsKit;
    }

    public int getSchoolStoreItemGroupId() {
        return SchoolStoreItemGroupId;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public double getTaxValue() {
        return TaxValue;
    }

    public int getTaxType() {
        return TaxType;
    }

    public String getTaxName() {
        return TaxName;
    }

    public String getSchoolStoreItemCategoryName() {
        return SchoolStoreItemCategoryName;
    }

    public int getSchoolStoreItemCategoryId() {
        return SchoolStoreItemCategoryId;
    }

    public String getItemName() {
        return ItemName;
    }

    public double getAssignedItemPrice() {
        return AssignedItemPrice;
    }

    public int getAssignedItemQuantity() {
        return AssignedItemQuantity;
    }

    public boolean isGenderSpecific() {
        return IsGenderSpecific;
    }

    public int getAssignedLevel() {
        return AssignedLevel;
    }

    public boolean isLanguage() {
        return IsLanguage;
    }

    public int getIsDuringAcademicYear() {
        return IsDuringAcademicYear;
    }

    public int getSchoolStoreSizeTypeId() {
        return SchoolStoreSizeTypeId;
    }

    /**
     * Returns the parsed list itself, not a copy, so a caller's edits change this item.
     */
    public ArrayList<SchoolStoreItemSizesModelClass> getSchoolStoreItemSizes() {
        return SchoolStoreItemSizes;
    }
}
