/*
 * One fee type of an account, as Gson parses it, with its amount and balance as doubles and its
 * installments as a nested list, all read back unchanged.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeTypeModelClass {

    @Expose @SerializedName("FeeType") private String FeeType;
    @Expose @SerializedName("DueDate") private String DueDate;
    @Expose @SerializedName("FeeTypeAmount") private double FeeTypeAmount;
    /**
     * Taken as sent; it is not summed here from the installments' TotalBalance values.
     */
    @Expose @SerializedName("TotalBalance") private double TotalBalance;
    @Expose @SerializedName("FeeInstallments") private ArrayList<FeeInstallmentModelClass> FeeInstallments;

    public String getFeeType() {
        return FeeType;
    }

    public String getDueDate() {
        return DueDate;
    }

    public double getFeeTypeAmount() {
        return FeeTypeAmount;
    }

    public double getTotalBalance() {
        return TotalBalance;
    }

    public ArrayList<FeeInstallmentModelClass> getFeeInstallments() {
        return FeeInstallments;
    }
}
