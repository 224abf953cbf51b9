/*
 * Represents one mother-tongue option; Gson maps MotherTongueID, MotherTongueName and CreatedDate
 * from JSON.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MotherTongue {

    /**
     * A boxed Integer, so a missing or null MotherTongueID gives null instead of 0.
     */
    @SerializedName("MotherTongueID")
    @Expose
    private Integer motherTongueID;
    @SerializedName("MotherTongueName")
    @Expose
    private String motherTongueName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public Integer getMotherTongueID() {
        return motherTongueID;
    }


    public String getMotherTongueName() {
        return motherTongueName;
    }

}
