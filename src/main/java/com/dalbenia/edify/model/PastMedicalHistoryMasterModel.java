/*
 * One master past-medical-history option parsed by Gson. toString returns the name, so
 * toString-based list displays show it, and the int id is read by getter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastMedicalHistoryMasterModel {

    @SerializedName("PastMedicalHistoryID")
    @Expose
    private int pastMedicalHistoryId;
    @SerializedName("PastMedicalHistoryName")
    @Expose
    private String pastMedicalHistoryName;

    @Override
    public String toString() {
        return pastMedicalHistoryName;
    }

    public int getPastMedicalHistoryId() {
        return pastMedicalHistoryId;
    }
}
