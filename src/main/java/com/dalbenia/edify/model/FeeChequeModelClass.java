package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * one fee line of a paid transaction: fee type and the amount paid for it (numeric text)
 */
public class FeeChequeModelClass {

    @Expose @SerializedName("FeeType") private String FeeType;
    @Expose @SerializedName("InstallmentAmount") private String InstallmentAmount;

    public String getFeeType() {
        return FeeType;
    }

    public String getInstallmentAmount() {
        return InstallmentAmount;
    }
}
