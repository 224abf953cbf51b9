/*
 * Gson fills a receipt's payment details and its fee lines; every value comes back unchanged
 * through a getter, and with no setters the object holds exactly what was parsed.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * one paid fee transaction (receipt) of GetViewTransactions, with its fee lines
 */
public class FeeTransactionDetailsModelClass {

    @Expose @SerializedName("ReceiptNo") private String ReceiptNo;
    @Expose @SerializedName("McbTransactionID") private String McbTransactionID;
    @Expose @SerializedName("PaidDate") private String PaidDate;
    /**
     * The amount is text, so a caller that adds up receipts parses it; for example,
     * Double.parseDouble("3000.00") gives 3000.0.
     */
    @Expose @SerializedName("PaidAmount") private String PaidAmount;
    @Expose @SerializedName("PaymentMode") private String PaymentMode;
    /**
     * The numeric mode beside the PaymentMode text; both come from the JSON, and nothing here
     * keeps them in step.
     */
    @Expose @SerializedName("PaymentModeID") private int PaymentModeID;
    /**
     * BankName, DdNo, ChequeDate and the Net and SW fields are separate strings that may be null
     * when the JSON leaves them out; the class does not pick which apply to a given mode.
     */
    @Expose @SerializedName("BankName") private String BankName;
    @Expose @SerializedName("DdNo") private String DdNo;
    @Expose @SerializedName("ChequeDate") private String ChequeDate;
    @Expose @SerializedName("TransactionID") private String TransactionID;
    @Expose @SerializedName("NetRemarks") private String NetRemarks;
    @Expose @SerializedName("NetDate") private String NetDate;
    @Expose @SerializedName("SWBankName") private String SWBankName;
    @Expose @SerializedName("MID") private String MID;
    /**
     * The only key here that starts in lower case, so its getter is getaCode.
     */
    @Expose @SerializedName("aCode") private String aCode;
    @Expose @SerializedName("SWDate") private String SWDate;
    /**
     * Despite the name, holds the receipt's fee lines; the getter returns the stored list, which
     * is null when the key is missing.
     */
    @Expose @SerializedName("ChequeModelClasses") private ArrayList<FeeChequeModelClass> ChequeModelClasses;

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public String getMcbTransactionID() {
        return McbTransactionID;
    }

    public String getPaidDate() {
        return PaidDate;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public int getPaymentModeID() {
        return PaymentModeID;
    }

    public String getBankName() {
        return BankName;
    }

    public String getDdNo() {
        return DdNo;
    }

    public String getChequeDate() {
        return ChequeDate;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public String getNetRemarks() {
        return NetRemarks;
    }

    public String getNetDate() {
        return NetDate;
    }

    public String getSWBankName() {
        return SWBankName;
    }

    public String getMID() {
        return MID;
    }

    public String getaCode() {
        return aCode;
    }

    public String getSWDate() {
        return SWDate;
    }

    public ArrayList<FeeChequeModelClass> getChequeModelClasses() {
        return ChequeModelClasses;
    }
}
