/*
 * One student's past medical history entry parsed by Gson. It carries the same
 * PastMedicalHistoryID key as PastMedicalHistoryMasterModel, so it can be matched to a master
 * option. The date field is filled from the ObservedDate key and stays a string. Only getters are
 * provided.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastMedicalHistoryModel {
    @SerializedName("StudentPastMedicalHistoryID")
    @Expose
    private int studentPastMedicalHistoryId;
    @SerializedName("PastMedicalHistoryID")
    @Expose
    private int pastMedicalHistoryId;
    @SerializedName("PastMedicalHistoryName")
    @Expose
    private String pastMedicalHistoryName;
    @SerializedName("ObservedDate")
    @Expose
    private String date;
    @SerializedName("Comments")
    @Expose
    private String comments;

    /**
     * Defaults to false when the HistoryAvailable key is absent, so a missing key reads the same
     * as no history.
     */
    @SerializedName("HistoryAvailable")
    @Expose
    private boolean historyAvailable;

    public int getPastMedicalHistoryId() {
        return pastMedicalHistoryId;
    }

    public int getStudentPastMedicalHistoryId() {
        return studentPastMedicalHistoryId;
    }

    public String getPastMedicalHistoryName() {
        return pastMedicalHistoryName;
    }

    public String getDate() {
        return date;
    }

    public String getComments() {
        return comments;
    }


    public boolean isHistoryAvailable() {
        return historyAvailable;
    }
}
