/*
 * JSON response shape for one fee-due row, filled by Gson through the @SerializedName keys and
 * read only through getters, since no setters exist. Each private field maps to one JSON key. A
 * key missing from the payload leaves Strings null, ints 0, doubles 0.0 and the boolean false.
 * When Gson is built with excludeFieldsWithoutExposeAnnotation, the @Expose marks are what make
 * these fields eligible; otherwise they have no effect.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeTypewiseFeeDueDetailModelClass {

    @Expose @SerializedName("FeeType") private String feeType;

    public String getFeeType() {
        return feeType;
    }

    public String getFeeTypeAmount() {
        return feeTypeAmount;
    }

    public String getBalance() {
        return balance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDiscount() {
        return discount;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getInstallmentName() {
        return installmentName;
    }

    public String getFeeInstallmentStudentID() {
        return feeInstallmentStudentID;
    }

    public String getFeeAccountId() {
        return feeAccountId;
    }

    public String getFineAmount() {
        return fineAmount;
    }

    public String getAssignFeeTypeId() {
        return assignFeeTypeId;
    }

    public String getInstallmentId() {
        return installmentId;
    }

    public String getFeePlanFeeTypeID() {
        return feePlanFeeTypeID;
    }

    public String getOccuranceID() {
        return occuranceID;
    }

    public String getFineStatus() {
        return fineStatus;
    }

    public String getPostponedDate() {
        return postponedDate;
    }

    public double getGstPercentage() {
        return gstPercentage;
    }

    public String getFeeAccountName() {
        return feeAccountName;
    }

    public int getpType() {
        return pType;
    }

    /**
     * Two getters sit on one line; freezeBit comes from a lowercase key, while the other flags
     * come from capitalised keys.
     */
    public int getFreezeBit() {return freezeBit;} public boolean isTransportFee() {
        return isTransportFee;
    }

    public int getIsAllowPartialPayment() {
        return isAllowPartialPayment;
    }

    /**
     * Key matching is exact and case-sensitive, so "FeeTypeAmmount" must match the server's key
     * letter for letter, or the field stays null.
     */
    @Expose @SerializedName("FeeTypeAmmount") private String feeTypeAmount;
    @Expose @SerializedName("Balance") private String balance;
    @Expose @SerializedName("DueDate") private String dueDate;
    /**
     * The Java name differs from the wire key: discount is read from "Concession".
     */
    @Expose @SerializedName("Concession") private String discount;
    @Expose @SerializedName("IsAllowPartialPayment") private int isAllowPartialPayment;
    /**
     * amountPaid is read from the "Paid" key.
     */
    @Expose @SerializedName("Paid") private String amountPaid;
    @Expose @SerializedName("InstallmentName") private String installmentName;
    @Expose @SerializedName("FeeInstallmentStudentID") private String feeInstallmentStudentID;
    @Expose @SerializedName("FineAmount") private String fineAmount;
    @Expose @SerializedName("FeePlanFeeTypeID") private String feePlanFeeTypeID;
    @Expose @SerializedName("OccuranceID") private String occuranceID;
    @Expose @SerializedName("FineStatus") private String fineStatus;
    @Expose @SerializedName("PostponedDate") private String postponedDate;
    @Expose @SerializedName("AssignFeeTypeID") private String assignFeeTypeId;
    @Expose @SerializedName("FeeAccountID") private String feeAccountId;
    @Expose @SerializedName("InstallmentID") private String installmentId;
    /**
     * Parsed as a JSON number into a double; absent means 0.0.
     */
    @Expose @SerializedName("GST_Percentage") private double gstPercentage;
    @Expose @SerializedName("FeeAccountName") private String feeAccountName;
    @Expose @SerializedName("PType") private int pType;
    /**
     * Gson's boolean reader takes JSON true/false, or a string it parses as a boolean.
     */
    @Expose @SerializedName("IsTransportFee") private boolean isTransportFee;
    /**
     * Lowercase "freezebit" is distinct from any "FreezeBit" key, because Gson matches keys
     * case-sensitively.
     */
    @Expose @SerializedName("freezebit") private int freezeBit;
}
