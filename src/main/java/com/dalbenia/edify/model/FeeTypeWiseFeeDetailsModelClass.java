/*
 * One fee type's figures under a due date, nested in DueDateWiseFeeDetailsModelClass. Gson fills
 * all eight fields, and setters let code change the fee type, the amounts and the concession flag
 * afterwards. DueDate and InstallmentName keep their parsed values.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeTypeWiseFeeDetailsModelClass {

    @Expose @SerializedName("FeeType") private String FeeType;
    @Expose @SerializedName("DueDate") private String DueDate;
    @Expose @SerializedName("InstallmentName") private String InstallmentName;
    @Expose @SerializedName("AmountToBePaid") private double AmountToBePaid;
    @Expose @SerializedName("Concession") private double Concession;
    @Expose @SerializedName("Paid") private double Paid;
    @Expose @SerializedName("Balance") private double Balance;
    /**
     * False when the key is missing, as a primitive boolean.
     */
    @Expose @SerializedName("IsConcessionApplicable") private boolean IsConcessionApplicable;

    public String getFeeType() {
        return FeeType;
    }

    public void setFeeType(String feeType) {
        this.FeeType = feeType;
    }

    public String getDueDate() {
        return DueDate;
    }

    public String getInstallmentName() {
        return InstallmentName;
    }

    public double getAmountToBePaid() {
        return AmountToBePaid;
    }

    public void setAmountToBePaid(double amountToBePaid) {
        this.AmountToBePaid = amountToBePaid;
    }

    public double getConcession() {
        return Concession;
    }

    public void setConcession(double concession) {
        this.Concession = concession;
    }

    public double getPaid() {
        return Paid;
    }

    /**
     * Each setter changes only its own figure: with AmountToBePaid 2000 and Balance 2000,
     * setPaid(500) leaves Balance at 2000 until setBalance(1500) is called.
     */
    public void setPaid(double paid) {
        this.Paid = paid;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        this.Balance = balance;
    }

    public boolean isConcessionApplicable() {
        return IsConcessionApplicable;
    }

    /**
     * Sets IsConcessionApplicable; the setter name drops the Is.
     */
    public void setConcessionApplicable(boolean concessionApplicable) {
        this.IsConcessionApplicable = concessionApplicable;
    }
}
