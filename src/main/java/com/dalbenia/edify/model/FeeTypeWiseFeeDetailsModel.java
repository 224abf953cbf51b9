/*
 * Read-only breakdown of one fee type's amount, concession, paid and balance figures that Gson
 * fills; the class does no arithmetic between them, so Balance is whatever the JSON gave.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeTypeWiseFeeDetailsModel {

    @Expose @SerializedName("FeeType") private String FeeType;
    @Expose @SerializedName("FeeTypeAmount") private double FeeTypeAmount;
    @Expose @SerializedName("Concession") private double Concession;
    @Expose @SerializedName("Paid") private double Paid;
    @Expose @SerializedName("Balance") private double Balance;
    /**
     * A primitive boolean, so it is false when the key is missing.
     */
    @Expose @SerializedName("IsConcessionApplicable") private boolean IsConcessionApplicable;

    public String getFeeType() {
        return FeeType;
    }

    public double getFeeTypeAmount() {
        return FeeTypeAmount;
    }

    public double getConcession() {
        return Concession;
    }

    public double getPaid() {
        return Paid;
    }

    public double getBalance() {
        return Balance;
    }

    public boolean isConcessionApplicable() {
        return IsConcessionApplicable;
    }
}
