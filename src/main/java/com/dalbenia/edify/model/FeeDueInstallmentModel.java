/*
 * One installment with its due lines, filled by Gson and read back unchanged through getters; it
 * has the same JSON fields as FeeDueInstallmentModelClass but no setters or selection state.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeDueInstallmentModel {

    @Expose @SerializedName("InstallmentName") private String InstallmentName;
    @Expose @SerializedName("DueDate1") private String DueDate1;
    /**
     * An int flag, kept exactly as received.
     */
    @Expose @SerializedName("FreezeBit") private int FreezeBit;
    @Expose @SerializedName("FeeDuesDetails") private ArrayList<FeeDueDetailsModelClass> FeeDuesDetails;

    public String getInstallmentName() {
        return InstallmentName;
    }

    public String getDueDate1() {
        return DueDate1;
    }

    public int getFreezeBit() {
        return FreezeBit;
    }

    public ArrayList<FeeDueDetailsModelClass> getFeeDuesDetails() {
        return FeeDuesDetails;
    }
}
