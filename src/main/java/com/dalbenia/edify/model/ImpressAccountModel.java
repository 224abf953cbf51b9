/*
 * Gson fills two amounts and two lists from the account reply. The class offers getters only and
 * does no arithmetic, so both totals are the server's figures and are not summed from the lists.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The child's impress (deposit) account as GetImpressAccountDetailsResult sends it: the totals and the two lists.
 */
public class ImpressAccountModel {

    /**
     * Primitive doubles are 0.0 when their key is absent, so a missing total cannot be told apart
     * from a real zero.
     */
    @Expose @SerializedName("BalanceAmount") private double BalanceAmount;
    @Expose @SerializedName("DepositsAmount") private double DepositsAmount;
    /**
     * Both lists are null, not empty, when their key is absent.
     */
    @Expose @SerializedName("Deposits") private ArrayList<DepositsModelClass> Deposits;
    @Expose @SerializedName("Transactions") private ArrayList<TransactionsModelClass> Transactions;

    public double getBalanceAmount() {
        return BalanceAmount;
    }

    public double getDepositsAmount() {
        return DepositsAmount;
    }

    public ArrayList<DepositsModelClass> getDeposits() {
        return Deposits;
    }

    public ArrayList<TransactionsModelClass> getTransactions() {
        return Transactions;
    }
}
