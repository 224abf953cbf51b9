/*
 * A label and an int value that Gson or the setters fill, and that shows its label in a spinner.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeDetailsTypeModelClass {

    @Expose @SerializedName("FeeDetailsType") private String FeeDetailsType;
    @Expose @SerializedName("Value") private int Value;

    public void setFeeDetailsType(String feeDetailsType) {
        this.FeeDetailsType = feeDetailsType;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        this.Value = value;
    }

    /**
     * Returns the label so a spinner shows it; it is null until set.
     */
    @Override
    public String toString() {
        return FeeDetailsType;
    }
}
