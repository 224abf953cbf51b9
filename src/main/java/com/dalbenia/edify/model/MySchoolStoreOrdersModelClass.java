/*
 * Describes one school store order that Gson decodes from JSON. It covers the sale ids and date,
 * the money amounts, order and payment status, delivery tracking, kit details, and the delivery
 * address with map coordinates. Each JSON key in @SerializedName fills exactly one private field,
 * and the class exposes only read-only getters. Keys missing from a response leave numbers at 0,
 * booleans false and strings null, and callers see these values unchanged through the getters.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MySchoolStoreOrdersModelClass {

    /**
     * SaleDate is kept as the raw string from the payload; no date parsing happens here.
     */
    @SerializedName("SaleDate")
    @Expose
    private String date;
    @SerializedName("MCBTransactionID")
    @Expose
    private String transactionId;
    @SerializedName("SchoolStoreSaleID")
    @Expose
    private int schoolStoreSaleId;
    /**
     * SaleTotal, ActualSaleTotal, CouponAmount and DeliveryCharges are separate doubles. This
     * class does no arithmetic between them, so any combined figure has to be worked out by the
     * caller.
     */
    @SerializedName("SaleTotal")
    @Expose
    private double saleTotal;
    @SerializedName("AcademicYearID")
    @Expose
    private int academicYearId;
    /**
     * Two status ids are stored apart, MCBSchoolStoreOrderStatusID and SchoolStoreOrderStatusID,
     * each with its own getter, while the status text comes from SchoolStoreOrderStatus.
     */
    @SerializedName("MCBSchoolStoreOrderStatusID")
    @Expose
    private int mcbOrderStatusId;
    @SerializedName("SchoolStoreOrderStatusID")
    @Expose
    private int orderStatusId;
    @SerializedName("SchoolStoreOrderStatus")
    @Expose
    private String orderStatus;
    /**
     * The payment mode arrives both as text and as a numeric id, and the two are stored in
     * separate fields.
     */
    @SerializedName("PaymentMode")
    @Expose
    private String paymentTypeText;
    @SerializedName("PaymentModeID")
    @Expose
    private int paymentModeId;
    @SerializedName("CouponAmount")
    @Expose
    private double couponAmount;
    @SerializedName("waybill")
    @Expose
    private String waybill;
    @SerializedName("PaidDate")
    @Expose
    private String paidDate;
    /**
     * Boolean fields decode from JSON true or false; a missing key leaves them false.
     */
    @SerializedName("IsCashOnDelivery")
    @Expose
    private boolean isCashDelivery;
    @SerializedName("ActualSaleTotal")
    @Expose
    private double actualSaleTotal;
    @SerializedName("DeliveryCharges")
    @Expose
    private double deliveryCharges;
    /**
     * isKit is read through isKit(), and KitName carries the kit's label.
     */
    @SerializedName("IsKit")
    @Expose
    private boolean isKit;
    @SerializedName("ReceiptNo")
    @Expose
    private String receiptNo;
    /**
     * The delivery address fields are plain strings copied from the payload, with no checking or
     * formatting in this class.
     */
    @SerializedName("AddressTitle")
    @Expose
    private String addressTitle;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("MiddleName")
    @Expose
    private String middleName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Address1")
    @Expose
    private String address1;
    @SerializedName("Address2")
    @Expose
    private String address2;
    @SerializedName("Mobile")
    @Expose
    private String mobileNo;
    @SerializedName("PinCode")
    @Expose
    private String pincode;
    @SerializedName("SelectedLocation")
    @Expose
    private String selectedLocality;
    @SerializedName("DeliveryCharges_DisplayName")
    @Expose
    private String deliveryChargesDisplayName;
    /**
     * The coordinates decode as doubles from Latitude and Langitude; missing keys give 0.0.
     */
    @SerializedName("Latitude")
    @Expose
    private double latitude;
    @SerializedName("Langitude")
    @Expose
    private double langitude;

    @SerializedName("KitName")
    @Expose
    private String kitName;

    public String getDeliveryChargesDisplayName() {
        return deliveryChargesDisplayName;
    }

    public boolean isCashDelivery() {
        return isCashDelivery;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getWaybill() {
        return waybill;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public int getMcbOrderStatusId() {
        return mcbOrderStatusId;
    }

    public int getOrderStatusId() {
        return orderStatusId;
    }

    public String getKitName() {
        return kitName;
    }

    public boolean isKit() {
        return isKit;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSelectedLocality() {
        return selectedLocality;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public int getSchoolStoreSaleId() {
        return schoolStoreSaleId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getDate() {
        return date;
    }

    public double getSaleTotal() {
        return saleTotal;
    }

    public String getPaymentTypeText() {
        return paymentTypeText;
    }
}
