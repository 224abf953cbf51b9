package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school store kit of an academic year (the "data" rows of AcademicYearWiseKitsModel).
 */
public class KitWiseModelClass {

    @Expose @SerializedName("KitId") private int KitId;
    @Expose @SerializedName("KitName") private String KitName;
    @Expose @SerializedName("AssignedLevel") private int AssignedLevel;

    public int getKitId() {
        return KitId;
    }

    public String getKitName() {
        return KitName;
    }

    public int getAssignedLevel() {
        return AssignedLevel;
    }
}
