/*
 * Holds one due date's fee figures as Gson fills them from JSON. The amounts are doubles, and the
 * per-fee-type breakdown nests as a list. There are only getters, so after parsing only the
 * objects inside that list can change.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DueDateWiseFeeDetailsModelClass {

    @Expose @SerializedName("DueDate") private String DueDate;
    @Expose @SerializedName("AmountToBePaid") private double AmountToBePaid;
    @Expose @SerializedName("Paid") private double Paid;
    @Expose @SerializedName("Balance") private double Balance;
    @Expose @SerializedName("FeeTypeWiseFeeDetails") private ArrayList<FeeTypeWiseFeeDetailsModelClass> FeeTypeWiseFeeDetails;

    public String getDueDate() {
        return DueDate;
    }

    public double getAmountToBePaid() {
        return AmountToBePaid;
    }

    public double getPaid() {
        return Paid;
    }

    public double getBalance() {
        return Balance;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object; it is null
     * when the JSON has no FeeTypeWiseFeeDetails key.
     */
    public ArrayList<FeeTypeWiseFeeDetailsModelClass> getFeeTypeWiseFeeDetails() {
        return FeeTypeWiseFeeDetails;
    }
}
