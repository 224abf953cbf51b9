/*
 * Gson fills an offer's visibility flag, setting id, expiry date and description; the getters
 * return them unchanged.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeOffersModel {

    /**
     * An int flag, 0 when the key is missing; the class attaches no meaning to its values.
     */
    @Expose @SerializedName("OfferVisible") private int OfferVisible;
    @Expose @SerializedName("FeeTotalPaidConcessionSettingID") private int FeeTotalPaidConcessionSettingID;
    @Expose @SerializedName("ExpiryDate") private String ExpiryDate;
    @Expose @SerializedName("Description") private String Description;

    public int getOfferVisible() {
        return OfferVisible;
    }

    public int getFeeTotalPaidConcessionSettingID() {
        return FeeTotalPaidConcessionSettingID;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public String getDescription() {
        return Description;
    }
}
