/*
 * Reads the same JSON keys as SchoolStoreItemsVendorsModel, but its category list holds
 * SchoolStoreItemsVendorCatsModelClass, whose items are in turn
 * SchoolStoreItemsVendorCatItemsModelClass. Parsing a vendor object into this class therefore
 * produces the ModelClass types at every level, while the other class produces the Model types.
 */
package com.dalbenia.edify.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * an order's part from one vendor, as the to-pay screen shows it
 */
public class SchoolStoreItemsVendorsModelClass {
    @Expose
    @SerializedName("VendorName")
    private String vendorName;

    /**
     * VendorID, SchoolStoreSaleID, SchoolStorePaymentID, FeeAccountID and PaymentModeID are ints,
     * so an absent key reads as 0.
     */
    @Expose
    @SerializedName("VendorID")
    private int vendorId;

    @Expose
    @SerializedName("SchoolStoreSaleID")
    private int schoolStoreSaleId;

    @Expose
    @SerializedName("SchoolStorePaymentID")
    private int schoolStorePaymentId;

    /**
     * Held as a double as sent, and nothing here relates it to the items' sale prices.
     */
    @Expose
    @SerializedName("TotalSaleAmount")
    private double totalSaleAmount;

    @Expose
    @SerializedName("FeeAccountID")
    private int feeAccountId;

    @Expose
    @SerializedName("PaymentModeID")
    private int paymentModeId;

    /**
     * The generic element type here decides which category class Gson instantiates. The list is
     * null when the key is missing.
     */
    @Expose
    @SerializedName("SchoolStoreItemVendorCats")
    private ArrayList<SchoolStoreItemsVendorCatsModelClass> schoolStoreItemVendorCats;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getSchoolStoreSaleId() {
        return schoolStoreSaleId;
    }

    public void setSchoolStoreSaleId(int schoolStoreSaleId) {
        this.schoolStoreSaleId = schoolStoreSaleId;
    }

    public int getSchoolStorePaymentId() {
        return schoolStorePaymentId;
    }

    public void setSchoolStorePaymentId(int schoolStorePaymentId) {
        this.schoolStorePaymentId = schoolStorePaymentId;
    }

    public double getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public void setTotalSaleAmount(double totalSaleAmount) {
        this.totalSaleAmount = totalSaleAmount;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public void setFeeAccountId(int feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public void setPaymentModeId(int paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<SchoolStoreItemsVendorCatsModelClass> getSchoolStoreItemVendorCats() {
        return schoolStoreItemVendorCats;
    }

    /**
     * Replaces the whole list reference, and a null argument is stored as is.
     */
    public void setSchoolStoreItemVendorCats(ArrayList<SchoolStoreItemsVendorCatsModelClass> schoolStoreItemVendorCats) {
        this.schoolStoreItemVendorCats = schoolStoreItemVendorCats;
    }

}
