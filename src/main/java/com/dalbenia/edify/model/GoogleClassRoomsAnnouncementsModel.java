/*
 * Read-only JSON model for one classroom announcement: subject name, link, title and a date
 * string.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleClassRoomsAnnouncementsModel {

    public String getSubjectName() {
        return subjectName;
    }

    public String getAlternateLink() {
        return alternateLink;
    }

    public String getTitle() {
        return title;
    }

    public String getsDate() {
        return sDate;
    }

    @Expose
    @SerializedName("SubjectName") private String subjectName;
    @Expose
    @SerializedName("alternateLink") private String alternateLink;
    @Expose @SerializedName("Title") private String title;
    /**
     * The date key here is lowercase "sdate", unlike the assignments model's "SDate"; keys are
     * case-sensitive, so each must match its own payload.
     */
    @Expose @SerializedName("sdate") private String sDate;
}
