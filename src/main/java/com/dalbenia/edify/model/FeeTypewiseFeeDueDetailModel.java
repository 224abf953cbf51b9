/*
 * Mutable holder for one fee-due row that the app builds itself, with public fields and
 * getter/setter pairs over the same state, so direct field writes and setter calls affect the same
 * values. It carries the fee type, amounts, installment name, several identifiers, GST percentage,
 * flags and a per-row selection state. It also holds a reference to an ImageView, which ties each
 * instance to a live view. No constructor is declared, so every field starts at its Java default
 * until a setter or direct assignment fills it.
 */
package com.dalbenia.edify.model;

import android.widget.ImageView;

public class FeeTypewiseFeeDueDetailModel {

    /**
     * Holds a view object rather than data, so an instance kept past the life of its screen keeps
     * that view reachable; null until setCheckboxImg is called.
     */
    public ImageView checkboxImg;
    /**
     * Amounts such as balance are kept as strings, so any arithmetic on them needs parsing first,
     * and a null or non-numeric value fails at that point rather than here.
     */
    public String feeType,balance,installmentName;
    public String feeInstallmentStudentID;

    public double getGstPercentage() {
        return gstPercentage;
    }

    public void setGstPercentage(double gstPercentage) {
        this.gstPercentage = gstPercentage;
    }

    /**
     * Stays 0.0 unless setGstPercentage is called, so code that applies it to an amount adds
     * nothing by default.
     */
    public double gstPercentage;

    public int getIsAllowPartialPayment() {
        return isAllowPartialPayment;
    }

    public void setIsAllowPartialPayment(int isAllowPartialPayment) {
        this.isAllowPartialPayment = isAllowPartialPayment;
    }

    /**
     * Kept as an int flag rather than a boolean, so callers compare it against a number; the
     * default is 0.
     */
    public int isAllowPartialPayment;
    /**
     * Tracks whether the row is chosen; starts false on every new instance and changes only
     * through setSelected or direct assignment.
     */
    public boolean selected;

    public String getFeeAccountId() {
        return feeAccountId;
    }

    public void setFeeAccountId(String feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public String feeAccountId;

    public String getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(String fineAmount) {
        this.fineAmount = fineAmount;
    }

    /**
     * Fine amount as text, null until set.
     */
    public String fineAmount;

    public String getAssignFeeTypeId() {
        return assignFeeTypeId;
    }

    public void setAssignFeeTypeId(String assignFeeTypeId) {
        this.assignFeeTypeId = assignFeeTypeId;
    }

    public String assignFeeTypeId;

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String paymentTypeId;

    public String getFeePlanFeeTypeID() {
        return feePlanFeeTypeID;
    }

    public void setFeePlanFeeTypeID(String feePlanFeeTypeID) {
        this.feePlanFeeTypeID = feePlanFeeTypeID;
    }

    public String feePlanFeeTypeID;

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    /**
     * Plain int with default 0 until set.
     */
    public int pType;

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    /**
     * Due amount as text, separate from balance; the two are set independently and nothing here
     * keeps them consistent.
     */
    public String dueAmount;

    public int getFreezeBit() {
        return freezeBit;
    }

    public void setFreezeBit(int freezeBit) {
        this.freezeBit = freezeBit;
    }

    /**
     * Int flag, 0 until set.
     */
    public int freezeBit;


    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }



    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }



    public String getInstallmentName() {
        return installmentName;
    }

    public void setInstallmentName(String installmentName) {
        this.installmentName = installmentName;
    }


    public ImageView getCheckboxImg() {
        return checkboxImg;
    }

    public void setCheckboxImg(ImageView checkboxImg) {
        this.checkboxImg = checkboxImg;
    }

    public String getFeeInstallmentStudentID() {
        return feeInstallmentStudentID;
    }

    public void setFeeInstallmentStudentID(String feeInstallmentStudentID) {
        this.feeInstallmentStudentID = feeInstallmentStudentID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDueDate(String dueDate) {
    }


    public void setFeeAccountName(String feeAccountName) {
    }

    public void setIsTransportFee(int isTransportFee) {
    }

    public void setOccuranceID(String occuranceID) {
    }

    public void setInstallmentId(String installmentId) {
    }

    public void setDiscount(String discount) {
    }

    public void setAmountToBePaid(String amountPaid) {
    }

    public void setAmountPaid(String amountPaid) {
    }

    public void setFineStatus(String fineStatus) {
    }

    public void setPostponedDate(String postponedDate) {
    }


}
