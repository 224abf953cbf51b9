/*
 * JSON container grouping four health-history lists, each decoded by Gson into its own element
 * type from the field's generic type. A list is null when its key is absent and empty when the
 * array is empty, so callers must check for both before iterating.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HealthHistoryModel {

    /**
     * Field name and getter say healthIssues, but the key read is "MedicalHistory".
     */
    @Expose @SerializedName("MedicalHistory") private ArrayList<HealthIssuesModel> healthIssues;
    @Expose @SerializedName("PastMedicalHistories") private ArrayList<PastMedicalHistoryModel> pastMedicalHistory;
    @Expose @SerializedName("OtherMedicalHistories") private ArrayList<OtherMedicalHistoryModel> otherMedicalHistory;
    @Expose @SerializedName("ClinicalEvaluations") private ArrayList<ClinicalEvaluationsModel> clinicalEvaluations;

    public ArrayList<PastMedicalHistoryModel> getPastMedicalHistory() {
        return pastMedicalHistory;
    }

    public ArrayList<ClinicalEvaluationsModel> getClinicalEvaluations() {
        return clinicalEvaluations;
    }

    public ArrayList<OtherMedicalHistoryModel> getOtherMedicalHistory() {
        return otherMedicalHistory;
    }

    public ArrayList<HealthIssuesModel> getHealthIssues() {
        return healthIssues;
    }
}
