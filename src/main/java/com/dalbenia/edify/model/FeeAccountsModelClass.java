/*
 * One fee account as Gson parses it: its balances as doubles, its due date as text and its fee
 * types as a nested list, each read back unchanged through a getter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeAccountsModelClass {

    /**
     * Taken from the JSON as sent; nothing here sums the account or fee-type balances to derive
     * it.
     */
    @Expose @SerializedName("OverAllBalance") private double OverAllBalance;
    @Expose @SerializedName("FeeAccountId") private int FeeAccountId;
    @Expose @SerializedName("FeeAccount") private String FeeAccount;
    @Expose @SerializedName("FeeAccountBalance") private double FeeAccountBalance;
    @Expose @SerializedName("ImmediateBalance") private double ImmediateBalance;
    @Expose @SerializedName("DueDate") private String DueDate;
    /**
     * The stored list itself; null when the FeeTypes key is missing.
     */
    @Expose @SerializedName("FeeTypes") private ArrayList<FeeTypeModelClass> FeeTypes;

    public double getOverAllBalance() {
        return OverAllBalance;
    }

    public int getFeeAccountId() {
        return FeeAccountId;
    }

    public String getFeeAccount() {
        return FeeAccount;
    }

    public double getFeeAccountBalance() {
        return FeeAccountBalance;
    }

    public double getImmediateBalance() {
        return ImmediateBalance;
    }

    public String getDueDate() {
        return DueDate;
    }

    public ArrayList<FeeTypeModelClass> getFeeTypes() {
        return FeeTypes;
    }
}
