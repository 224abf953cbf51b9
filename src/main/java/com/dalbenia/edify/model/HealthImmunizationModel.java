/*
 * A read-only record that Gson fills from the keys Date, ImmunizationName, VaccineType and
 * Comments. There are no setters, so the values change only through deserialization.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One immunization in the student's health record.
 */
public class HealthImmunizationModel {

    /**
     * The date stays a raw string with no parsing or format check, and a missing key leaves it
     * null.
     */
    @Expose @SerializedName("Date") private String Date;
    @Expose @SerializedName("ImmunizationName") private String ImmunizationName;
    @Expose @SerializedName("VaccineType") private String VaccineType;
    @Expose @SerializedName("Comments") private String Comments;

    public String getDate() {
        return Date;
    }

    public String getImmunizationName() {
        return ImmunizationName;
    }

    public String getVaccineType() {
        return VaccineType;
    }

    public String getComments() {
        return Comments;
    }
}
