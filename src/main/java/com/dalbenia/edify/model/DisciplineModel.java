/*
 * Read-only Gson target for one discipline record: a category, the issue text and two dates as
 * Strings, plus a String transaction id and an int main id.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One discipline (code of conduct) record of the student, as getDesciplan returns it.
 */
public class DisciplineModel {

    @Expose @SerializedName("MainCategoryName") private String MainCategoryName;
    @Expose @SerializedName("CreatedDate") private String CreatedDate;
    @Expose @SerializedName("IssueDetails") private String IssueDetails;
    /**
     * The incident date, kept apart from CreatedDate; both stay as the server's text.
     */
    @Expose @SerializedName("DateofIncidence") private String DateofIncidence;
    /**
     * TransactionID is a String while CocMainID below is an int, so the two ids are not
     * interchangeable.
     */
    @Expose @SerializedName("TransactionID") private String TransactionID;
    @Expose @SerializedName("CocMainID") private int CocMainID;

    public String getMainCategoryName() {
        return MainCategoryName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getIssueDetails() {
        return IssueDetails;
    }

    public String getDateofIncidence() {
        return DateofIncidence;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public int getCocMainID() {
        return CocMainID;
    }
}
