/*
 * Read-only Gson model with five String fields and getters only, so values come only from Gson's
 * reflection. EntryTokenID is a String, not a number, and VisitorPhoto is likewise the raw string
 * from the JSON; both are kept exactly as sent. Each field is null when its key is missing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of today's pick-up visits for the child, with its entry token, as getTodayStudentGatePass returns it.
 */
public class PickupGatePassModel {

    @Expose @SerializedName("EntryTokenID") private String EntryTokenID;
    @Expose @SerializedName("FullName") private String FullName;
    @Expose @SerializedName("MobileNo") private String MobileNo;
    @Expose @SerializedName("Remarks") private String Remarks;
    @Expose @SerializedName("VisitorPhoto") private String VisitorPhoto;

    public String getEntryTokenID() {
        return EntryTokenID;
    }

    public String getFullName() {
        return FullName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getVisitorPhoto() {
        return VisitorPhoto;
    }
}
