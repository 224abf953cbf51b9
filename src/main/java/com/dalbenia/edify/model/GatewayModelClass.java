/*
 * JSON item giving a payment gateway's numeric id and display name, read through getters only.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GatewayModelClass {

    public int getPaymentGatewayID() {
        return PaymentGatewayID;
    }

    public String getPaymentGatewayName() {
        return PaymentGatewayName;
    }

    /**
     * Field names start with capitals but still bind through the SerializedName keys.
     */
    @Expose @SerializedName("PaymentGatewayID") private int PaymentGatewayID;
    @Expose @SerializedName("PaymentGatewayName") private String PaymentGatewayName;
}
