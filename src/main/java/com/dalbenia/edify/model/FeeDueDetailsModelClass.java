/*
 * One fee due line, as found in the FeeDuesDetails list of an installment. Gson fills the
 * annotated fields, and every field also has a setter, so code can build or change a line by hand.
 * Most amounts and ids are kept as strings, while FeeTypeId and PType are ints, GstPercentage is a
 * double and IsTransportFee is a boolean. Discount and PaymentTypeId have no Gson annotations, so
 * a Gson built with excludeFieldsWithoutExposeAnnotation leaves them null and only their setters
 * fill them.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeDueDetailsModelClass {

    /**
     * Gson matches the SerializedName strings, not the field names, to the JSON keys, so a field
     * may be renamed freely, but editing a key string stops that field from being filled.
     */
    @Expose @SerializedName("DueDate") private String DueDate;
    @Expose @SerializedName("FeeType") private String FeeType;
    @Expose @SerializedName("InstallmentName") private String InstallmentName;
    @Expose @SerializedName("FeeAccountId") private String FeeAccountId;
    /**
     * Amount held as text, as are AmountToBePaid, Concession, AmountPaid and FineAmount; a caller
     * doing arithmetic parses it first, for example Double.parseDouble("1250.50") gives 1250.5,
     * and a null value throws.
     */
    @Expose @SerializedName("Balance") private String Balance;
    @Expose @SerializedName("FineAmount") private String FineAmount;
    @Expose @SerializedName("AssignFeeTypeId") private String AssignFeeTypeId;
    /**
     * Unlike the other ids here, an int, so a missing key leaves 0 rather than null.
     */
    @Expose @SerializedName("FeeTypeId") private int FeeTypeId;
    @Expose @SerializedName("InstallmentId") private String InstallmentId;
    @Expose @SerializedName("AmountToBePaid") private String AmountToBePaid;
    @Expose @SerializedName("Concession") private String Concession;
    @Expose @SerializedName("AmountPaid") private String AmountPaid;
    @Expose @SerializedName("FeePlanFeeTypeID") private String FeePlanFeeTypeID;
    @Expose @SerializedName("FeeInstallmentStudentID") private String FeeInstallmentStudentID;
    /**
     * Spelled as the JSON key spells it; the getter and setter keep the same spelling.
     */
    @Expose @SerializedName("OccuranceID") private String OccuranceID;
    @Expose @SerializedName("FineStatus") private String FineStatus;
    @Expose @SerializedName("PostponedDate") private String PostponedDate;
    @Expose @SerializedName("FeeAccountName") private String FeeAccountName;
    /**
     * Read and written through getpType and setpType.
     */
    @Expose @SerializedName("PType") private int PType;
    /**
     * Gson sets this boolean directly from the JSON, while code sets it through setIsTransportFee,
     * which takes an int.
     */
    @Expose @SerializedName("IsTransportFee") private boolean IsTransportFee;
    /**
     * A double, unlike the text amounts around it; the class only stores it and does no tax
     * arithmetic.
     */
    @Expose @SerializedName("GstPercentage") private double GstPercentage;
    @Expose @SerializedName("TaxName") private String TaxName;
    /**
     * No Expose or SerializedName, unlike the fields above.
     */
    private String Discount;
    private String PaymentTypeId;

    public String getDueDate() {
        return DueDate;
    }

    /**
     * Setters assign the value as given, with no check or conversion; for example, setBalance does
     * not touch AmountToBePaid or AmountPaid.
     */
    public void setDueDate(String dueDate) {
        this.DueDate = dueDate;
    }

    public String getFeeType() {
        return FeeType;
    }

    public void setFeeType(String feeType) {
        this.FeeType = feeType;
    }

    public String getInstallmentName() {
        return InstallmentName;
    }

    public void setInstallmentName(String installmentName) {
        this.InstallmentName = installmentName;
    }

    public String getFeeAccountId() {
        return FeeAccountId;
    }

    public void setFeeAccountId(String feeAccountId) {
        this.FeeAccountId = feeAccountId;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        this.Balance = balance;
    }

    public String getFineAmount() {
        return FineAmount;
    }

    public void setFineAmount(String fineAmount) {
        this.FineAmount = fineAmount;
    }

    public String getAssignFeeTypeId() {
        return AssignFeeTypeId;
    }

    public void setAssignFeeTypeId(String assignFeeTypeId) {
        this.AssignFeeTypeId = assignFeeTypeId;
    }

    public int getFeeTypeId() {
        return FeeTypeId;
    }

    public void setFeeTypeId(int feeTypeId) {
        this.FeeTypeId = feeTypeId;
    }

    public String getInstallmentId() {
        return InstallmentId;
    }

    public void setInstallmentId(String installmentId) {
        this.InstallmentId = installmentId;
    }

    public String getAmountToBePaid() {
        return AmountToBePaid;
    }

    public void setAmountToBePaid(String amountToBePaid) {
        this.AmountToBePaid = amountToBePaid;
    }

    public String getConcession() {
        return Concession;
    }

    public void setConcession(String concession) {
        this.Concession = concession;
    }

    public String getAmountPaid() {
        return AmountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.AmountPaid = amountPaid;
    }

    public String getFeePlanFeeTypeID() {
        return FeePlanFeeTypeID;
    }

    public void setFeePlanFeeTypeID(String feePlanFeeTypeID) {
        this.FeePlanFeeTypeID = feePlanFeeTypeID;
    }

    public String getFeeInstallmentStudentID() {
        return FeeInstallmentStudentID;
    }

    public void setFeeInstallmentStudentID(String feeInstallmentStudentID) {
        this.FeeInstallmentStudentID = feeInstallmentStudentID;
    }

    public String getOccuranceID() {
        return OccuranceID;
    }

    public void setOccuranceID(String occuranceID) {
        this.OccuranceID = occuranceID;
    }

    public String getFineStatus() {
        return FineStatus;
    }

    public void setFineStatus(String fineStatus) {
        this.FineStatus = fineStatus;
    }

    public String getPostponedDate() {
        return PostponedDate;
    }

    public void setPostponedDate(String postponedDate) {
        this.PostponedDate = postponedDate;
    }

    public String getFeeAccountName() {
        return FeeAccountName;
    }

    public void setFeeAccountName(String feeAccountName) {
        this.FeeAccountName = feeAccountName;
    }

    public int getpType() {
        return PType;
    }

    public void setpType(int pType) {
        this.PType = pType;
    }

    /**
     * The getter is named isTransportFees, with an s that the field lacks.
     */
    public boolean isTransportFees() {
        return IsTransportFee;
    }

    public double getGstPercentage() {
        return GstPercentage;
    }

    public void setGstPercentage(double gstPercentage) {
        this.GstPercentage = gstPercentage;
    }

    public String getTaxName() {
        return TaxName;
    }

    public void setTaxName(String taxName) {
        this.TaxName = taxName;
    }

    /**
     * Only 1 gives true: setIsTransportFee(1) stores true, while 0, 2 or -1 all store false.
     */
    public void setIsTransportFee(int isTransportFee) {
        this.IsTransportFee = isTransportFee == 1;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        this.Discount = discount;
    }

    public String getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.PaymentTypeId = paymentTypeId;
    }
}
