/*
 * Carries one cart line that Gson parses: item name, category id, quantity, size, colour, item id,
 * chosen price and MRP, tax data and image path. Only getters exist, so nothing in this class
 * changes a value after Gson fills it. A key missing from the JSON leaves its field null, 0 or
 * 0.0.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of the student's school store cart; the item adapter reads its JSON keys ItemName, Size, Colour, ItemId, Quantity.
 */
public class SchoolStoreCartItemsModel {

    @Expose @SerializedName("ItemName") private String ItemName;
    @Expose @SerializedName("SchoolStoreItemCategoryId") private int SchoolStoreItemCategoryId;
    @Expose @SerializedName("Quantity") private int Quantity;
    @Expose @SerializedName("Size") private String Size;
    @Expose @SerializedName("Colour") private String Colour;
    @Expose @SerializedName("ItemId") private int ItemId;
    @Expose @SerializedName("SelectedSizePrice") private double SelectedSizePrice;
    @Expose @SerializedName("SelectedMrp") private double SelectedMrp;
    @Expose @SerializedName("TaxValue") private double TaxValue;
    @Expose @SerializedName("TaxType") private int TaxType;
    @Expose @SerializedName("TaxName") private String TaxName;
    @Expose @SerializedName("ImagePath") private String ImagePath;

    public String getItemName() {
        return ItemName;
    }

    public int getSchoolStoreItemCategoryId() {
        return SchoolStoreItemCategoryId;
    }

    /**
     * The getSelected getters read keys that lack that prefix; this one, for example, returns the
     * Quantity key.
     */
    public int getSelectedItemQuantity() {
        return Quantity;
    }

    public String getSelectedSize() {
        return Size;
    }

    public String getSelectedColour() {
        return Colour;
    }

    public int getSelectedItemId() {
        return ItemId;
    }

    public double getSelectedSizePrice() {
        return SelectedSizePrice;
    }

    public double getSelectedMrp() {
        return SelectedMrp;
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

    public String getImagePath() {
        return ImagePath;
    }
}
