/*
 * Gson data holder for one webinar program: speaker details, title, day, caption, outcome, short
 * note and meeting URL and password. All values are strings passed through getters without
 * changes.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebinarProgramDataModel {

    @Expose
    @SerializedName("WebinarGUID")
    private String webinarGUID;
    @Expose
    @SerializedName("SpeakerName")
    private String speakerName;
    @Expose
    @SerializedName("ProfilePic")
    private String profilePic;
    @Expose
    @SerializedName("Title")
    private String title;
    /**
     * The lowercase JSON key "day" must match exactly, because Gson compares key names
     * case-sensitively.
     */
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("Caption")
    private String caption;
    @Expose
    @SerializedName("OutcomeOfProgram")
    private String outcomeOfProgram;
    @Expose
    @SerializedName("ShortNote")
    private String shortNote;
    @Expose
    @SerializedName("Designation")
    private String designation;
    @Expose
    @SerializedName("InformationAboutSpeaker")
    private String informationAboutSpeaker;
    /**
     * The meeting URL and password are stored as plain strings exactly as received.
     */
    @Expose
    @SerializedName("MeetingUrl")
    private String meetingUrl;
    @Expose
    @SerializedName("MeetingPwd")
    private String meetingPwd;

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

    public String getCaption() {
        return caption;
    }

    public String getOutcomeOfProgram() {
        return outcomeOfProgram;
    }

    public String getShortNote() {
        return shortNote;
    }

    public String getDesignation() {
        return designation;
    }

    public String getInformationAboutSpeaker() {
        return informationAboutSpeaker;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public String getMeetingPwd() {
        return meetingPwd;
    }
}
