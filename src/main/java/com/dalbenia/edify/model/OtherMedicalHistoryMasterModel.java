/*
 * One master medical-history option parsed by Gson. toString returns the name, so toString-based
 * list displays show it, and the int id is read by getter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherMedicalHistoryMasterModel {

    @SerializedName("OtherMedicalHistoryID")
    @Expose
    private int otherMedicalHistoryId;
    @SerializedName("OtherMedicalHistoryName")
    @Expose
    private String otherMedicalHistoryName;

    @Override
    public String toString() {
        return otherMedicalHistoryName;
    }

    public int getOtherMedicalHistoryId() {
        return otherMedicalHistoryId;
    }
}
