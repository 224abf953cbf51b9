/*
 * One student's entry in the other-medical-history list, parsed by Gson: a record id, the master
 * id, a name, a date and comments. The date field is filled from the VaccinationDate key and kept
 * as a string, so any date handling is left to the caller.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherMedicalHistoryModel {

    @SerializedName("StudentOtherMedicalHistoryID")
    @Expose
    private int studentOtherMedicalHistoryId;
    /**
     * Uses the same OtherMedicalHistoryID key as OtherMedicalHistoryMasterModel, which lets an
     * entry be matched to a master option.
     */
    @SerializedName("OtherMedicalHistoryID")
    @Expose
    private int otherMedicalHistoryId;
    @SerializedName("OtherMedicalHistoryName")
    @Expose
    private String otherMedicalHistoryName;
    @SerializedName("VaccinationDate")
    @Expose
    private String date;
    @SerializedName("Comments")
    @Expose
    private String comments;

    public int getOtherMedicalHistoryId() {
        return otherMedicalHistoryId;
    }

    public int getStudentOtherMedicalHistoryId() {
        return studentOtherMedicalHistoryId;
    }

    public String getOtherMedicalHistoryName() {
        return otherMedicalHistoryName;
    }

    public String getDate() {
        return date;
    }

    public String getComments() {
        return comments;
    }
}
