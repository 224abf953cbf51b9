/*
 * Holds one webinar entry that Gson decodes from JSON. Gson maps each key named in @SerializedName
 * onto a private field, and keys missing from the payload stay at their Java defaults. The class
 * has only getters, so nothing here changes the fields after decoding.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class McbLiveWebinorsModel {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("ProfilePic")
    @Expose
    private String profilePic;
    @SerializedName("SpeakerName")
    @Expose
    private String speakerName;
    @SerializedName("WebinarGUID")
    @Expose
    private String webinarGUID;
    @SerializedName("WebinarProgramID")
    @Expose
    private int programId;
    @SerializedName("WebinarProgramType1")
    @Expose
    private String programType;
    /**
     * A numeric flag read from the IsRegistered key; a missing key reads as 0.
     */
    @SerializedName("IsRegistered")
    @Expose
    private int registerStatus;

    public int getProgramId() {
        return programId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }

    public String getProgramType() {
        return programType;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }
}
