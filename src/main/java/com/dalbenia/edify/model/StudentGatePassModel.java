/*
 * Holds one gate-pass entry that Gson fills by reflection from its SerializedName keys and exposes
 * through getters only. Most values are Strings, including GatePassID, Date, Time and CreatedDate,
 * so no parsing or checking happens here. IsApproved is an int, not a boolean, so the state is
 * whatever number the reply sends. It reads 0 when the key is missing, the same as an explicit 0.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the child's gate passes, as getTodayStudentGatePass (pre-approved), getStudentPendingGatePass and
 * getStudentGatePass (approved or rejected) return it.
 */
public class StudentGatePassModel {

    /**
     * GatePassID is text, so ids must be compared with equals rather than ==.
     */
    @Expose @SerializedName("GatePassID") private String GatePassID;
    @Expose @SerializedName("FullName") private String FullName;
    @Expose @SerializedName("StudentPhoto") private String StudentPhoto;
    @Expose @SerializedName("Date") private String Date;
    @Expose @SerializedName("Time") private String Time;
    @Expose @SerializedName("Reason") private String Reason;
    @Expose @SerializedName("Relationship") private String Relationship;
    @Expose @SerializedName("Name") private String Name;
    /**
     * GoingWithParent is a boolean that reads false when absent. Its getter is named
     * getGoingWithParent rather than taking the is-form used by the display settings.
     */
    @Expose @SerializedName("GoingWithParent") private boolean GoingWithParent;
    @Expose @SerializedName("PointOfContactNum") private String PointOfContactNum;
    @Expose @SerializedName("PermissionGivenBy") private String PermissionGivenBy;
    @Expose @SerializedName("IsApproved") private int IsApproved;
    @Expose @SerializedName("ApprovedByUser") private String ApprovedByUser;
    @Expose @SerializedName("CreatedDate") private String CreatedDate;

    public String getGatePassID() {
        return GatePassID;
    }

    public String getFullName() {
        return FullName;
    }

    public String getStudentPhoto() {
        return StudentPhoto;
    }

    public String getDate() {
        return Date;
    }

    public String getTime() {
        return Time;
    }

    public String getReason() {
        return Reason;
    }

    public String getRelationship() {
        return Relationship;
    }

    public String getName() {
        return Name;
    }

    public boolean getGoingWithParent() {
        return GoingWithParent;
    }

    public String getPointOfContactNum() {
        return PointOfContactNum;
    }

    public String getPermissionGivenBy() {
        return PermissionGivenBy;
    }

    public int getIsApproved() {
        return IsApproved;
    }

    public String getApprovedByUser() {
        return ApprovedByUser;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }
}
