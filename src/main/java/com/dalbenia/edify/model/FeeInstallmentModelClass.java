/*
 * One installment's name and total balance, filled by Gson from the keys in SerializedName and
 * read back unchanged.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeInstallmentModelClass {

    @Expose @SerializedName("FeeInstallmentName") private String FeeInstallmentName;
    @Expose @SerializedName("TotalBalance") private double TotalBalance;

    public String getFeeInstallmentName() {
        return FeeInstallmentName;
    }

    public double getTotalBalance() {
        return TotalBalance;
    }
}
