/*
 * Describes one fee due line as decoded by Gson. It holds the fee account and type, the
 * installment and due date, and the money columns (balance, concession, fine, paid and fee type
 * amount), plus a tax name and GST percentage. The money values arrive as Strings, so callers must
 * parse them before doing arithmetic. The account id, PType and GST percentage decode as numbers.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferFeeDueDetailsModelClass {
    @SerializedName("FeeAccountID")
    @Expose
    private int feeAccountId;
    @SerializedName("FeeAccountName")
    @Expose
    private String feeAccountName;
    /**
     * Id keys such as FeeTypeID, AssignFeeTypeID and FeePlanFeeTypeID are stored as Strings and
     * returned as given, without conversion.
     */
    @SerializedName("FeeTypeID")
    @Expose
    private String feeTypeId;
    @SerializedName("FeeType")
    @Expose
    private String feeType;
    @SerializedName("AssignFeeTypeID")
    @Expose
    private String assignFeeTypeId;
    @SerializedName("FeePlanFeeTypeID")
    @Expose
    private String feePlanFeeTypeID;
    /**
     * Balance, OfferConcessionAmount, FineAmount, Paid and FeeTypeAmmount are strings, and a
     * missing key yields null, so any code that parses them must guard against null.
     */
    @SerializedName("Balance")
    @Expose
    private String balance;
    @SerializedName("OfferConcessionAmount")
    @Expose
    private String concession;
    @SerializedName("FineAmount")
    @Expose
    private String fineAmount;
    @SerializedName("TaxHeader")
    @Expose
    private String taxName;
    /**
     * GST_Percentage decodes as a double, and is 0.0 when the key is missing.
     */
    @SerializedName("GST_Percentage")
    @Expose
    private double gstPercentage;
    /**
     * PType is an int read through getpType, which keeps the lowercase p of the field name.
     */
    @SerializedName("PType")
    @Expose
    private int pType;
    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    @SerializedName("FeeInstallmentStudentID")
    @Expose
    private String feeInstallmentStudentID;
    @SerializedName("InstallmentName")
    @Expose
    private String installmentName;
    @SerializedName("Paid")
    @Expose
    private String amountPaid;
    @SerializedName("FeeTypeAmmount")
    @Expose
    private String feeTypeAmount;


    public String getFeeAccountName() {
        return feeAccountName;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public String getAssignFeeTypeId() {
        return assignFeeTypeId;
    }

    public String getBalance() {
        return balance;
    }


    public String getConcession() {
        return concession;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getFeeInstallmentStudentID() {
        return feeInstallmentStudentID;
    }


    public String getFeeType() {
        return feeType;
    }

    public String getFeeTypeId() {
        return feeTypeId;
    }


    public String getFineAmount() {
        return fineAmount;
    }

    public String getInstallmentName() {
        return installmentName;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public int getpType() {
        return pType;
    }

    public String getFeePlanFeeTypeID() {
        return feePlanFeeTypeID;
    }

    public double getGstPercentage() {
        return gstPercentage;
    }

    public String getTaxName() {
        return taxName;
    }

}
