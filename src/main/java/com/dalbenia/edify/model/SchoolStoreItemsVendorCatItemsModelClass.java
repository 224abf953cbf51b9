package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * an ordered item as the order screens show it
 */
public class SchoolStoreItemsVendorCatItemsModelClass {
    @Expose
    @SerializedName("ItemName")
    private String itemName;

    @Expose
    @SerializedName("Colour")
    private String colour;

    @Expose
    @SerializedName("SaleQuantity")
    private int saleQuantity;

    @Expose
    @SerializedName("IsGenderSpecific")
    private boolean isGenderSpecific;

    @Expose
    @SerializedName("SalePrice")
    private double salePrice;

    @Expose
    @SerializedName("Size")
    private String size;

    @Expose
    @SerializedName("SchoolStoreItemCategoryName")
    private String schoolStoreItemCategoryName;

    @Expose
    @SerializedName("ImagePath")
    private String imagePath;

    @Expose
    @SerializedName("ItemDescription")
    private String itemDescription;

    @Expose
    @SerializedName("IsLanguage")
    private boolean isLanguage;

    @Expose
    @SerializedName("Brand")
    private String brand;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public void setSaleQuantity(int saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    public boolean getIsGenderSpecific() {
        return isGenderSpecific;
    }

    public void setIsGenderSpecific(boolean isGenderSpecific) {
        this.isGenderSpecific = isGenderSpecific;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSchoolStoreItemCategoryName() {
        return schoolStoreItemCategoryName;
    }

    public void setSchoolStoreItemCategoryName(String schoolStoreItemCategoryName) {
        this.schoolStoreItemCategoryName = schoolStoreItemCategoryName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDesctiption(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public boolean isLanguage() {
        return isLanguage;
    }

    public void setLanguage(boolean isLanguage) {
        this.isLanguage = isLanguage;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

}
