/*
 * Gson data holder for one financial transaction: amount, date, id, category and description. It
 * is Serializable, and its fields are public as well as exposed through getters.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionsModelClass implements Serializable {

    /**
     * Stored as a double, so decimal amounts can pick up binary rounding, and a missing key reads
     * 0.0.
     */
    @Expose
    @SerializedName("Amount")
    public double amount;
    /**
     * The date is kept as the raw string from JSON, with no parsing here.
     */
    @Expose
    @SerializedName("Date")
    public String date;
    @Expose
    @SerializedName("TransactionID")
    public String transactionId;
    @Expose
    @SerializedName("CategoryName")
    public String categoryName;
    @Expose
    @SerializedName("Description")
    public String description;

    public double getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }
}
