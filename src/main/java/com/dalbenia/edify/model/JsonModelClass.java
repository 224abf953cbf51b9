/*
 * A Gson-mapped row for one installment's fee type, holding its balance, a tax amount and the tax
 * name. Each of the six fields has a getter and a setter, so an instance can be filled in code as
 * well as by Gson.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Balance is a String while GstAmount is a double, so a caller adding them must parse Balance
 * first. A null or unparsable Balance then fails at that point, not during Gson mapping.
 */
public class JsonModelClass {

    /**
     * FeeInstallmentID is 0 when its key is absent.
     */
    @Expose @SerializedName("FeeInstallmentID") private int FeeInstallmentID;
    @Expose @SerializedName("InstallmentName") private String InstallmentName;
    @Expose @SerializedName("FeeType") private String FeeType;
    @Expose @SerializedName("Balance") private String Balance;
    /**
     * GstAmount is 0.0 when its key is missing.
     */
    @Expose @SerializedName("GstAmount") private double GstAmount;
    @Expose @SerializedName("TaxName") private String TaxName;

    public int getFeeInstallmentID() {
        return FeeInstallmentID;
    }

    public void setFeeInstallmentID(int feeInstallmentID) {
        this.FeeInstallmentID = feeInstallmentID;
    }

    public String getInstallmentName() {
        return InstallmentName;
    }

    public void setInstallmentName(String installmentName) {
        this.InstallmentName = installmentName;
    }

    public String getFeeType() {
        return FeeType;
    }

    public void setFeeType(String feeType) {
        this.FeeType = feeType;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        this.Balance = balance;
    }

    public double getGstAmount() {
        return GstAmount;
    }

    public void setGstAmount(double gstAmount) {
        this.GstAmount = gstAmount;
    }

    public String getTaxName() {
        return TaxName;
    }

    public void setTaxName(String taxName) {
        this.TaxName = taxName;
    }
}
