/*
 * One transaction status entry that Gson fills and the getters return unchanged, with the amount
 * as a double and the other values as text.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeTransactionStatusModelClass {

    @Expose @SerializedName("CreatedDate") private String CreatedDate;
    @Expose @SerializedName("Amount") private double Amount;
    /**
     * Text as received; nothing here checks it against a fixed set of states.
     */
    @Expose @SerializedName("TransactionStatus") private String TransactionStatus;
    @Expose @SerializedName("OpTransactionId") private String OpTransactionId;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public double getAmount() {
        return Amount;
    }

    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public String getOpTransactionId() {
        return OpTransactionId;
    }
}
