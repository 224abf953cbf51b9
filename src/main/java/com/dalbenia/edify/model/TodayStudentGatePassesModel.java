/*
 * Gson data holder splitting today's gate pass data into two lists: today's pickups and
 * pre-approved passes. Each list is parsed from its own JSON key.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TodayStudentGatePassesModel {

    /**
     * Either list is null when its key is missing from the response, so check before iterating.
     */
    @Expose
    @SerializedName("TodayPickups")
    private ArrayList<PickupGatePassModel> todayPickups;
    @Expose
    @SerializedName("PreApprovedGatePasses")
    private ArrayList<StudentGatePassModel> preApprovedGatePasses;

    public ArrayList<PickupGatePassModel> getTodayPickups() {
        return todayPickups;
    }

    public ArrayList<StudentGatePassModel> getPreApprovedGatePasses() {
        return preApprovedGatePasses;
    }
}
