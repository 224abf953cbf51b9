/*
 * Read-only Gson target; all four values are Strings taken as sent, and there are no setters.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a discipline record: sub-category, date, time (HH:mm:ss) and remarks.
 */
public class CodeOfConductdatum {

    @Expose @SerializedName("SubCategoryName") private String SubCategoryName;
    @Expose @SerializedName("Date") private String Date;
    /**
     * Kept apart from Date, so a caller that needs a single moment must join the two values.
     */
    @Expose @SerializedName("Time") private String Time;
    @Expose @SerializedName("Remarks") private String Remarks;

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public String getDate() {
        return Date;
    }

    public String getTime() {
        return Time;
    }

    public String getRemarks() {
        return Remarks;
    }
}
