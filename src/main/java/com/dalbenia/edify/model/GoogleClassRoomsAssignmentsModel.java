/*
 * Read-only JSON model for one classroom assignment: subject, topic, title, work type,
 * description, start date, due date and link. Gson fills it by key; some fields are declared after
 * the getters, which Gson does not care about.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleClassRoomsAssignmentsModel {

    @Expose @SerializedName("SubjectName") private String subjectName;
    @Expose @SerializedName("ClassRoomTopicName") private String classRoomTopicName;
    @Expose @SerializedName("title") private String title;
    /**
     * Exposed as getType but read from the "workType" key.
     */
    @Expose @SerializedName("workType") private String type;
    @Expose @SerializedName("description") private String description;
    /**
     * Capital "SDate" here versus "sdate" in the announcements model; a wrong case leaves the
     * field null.
     */
    @Expose @SerializedName("SDate") private String sDate;

    public String getSubjectName() {
        return subjectName;
    }

    public String getAlternateLink() {
        return alternateLink;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getClassRoomTopicName() {
        return classRoomTopicName;
    }

    public String getsDate() {
        return sDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getType() {
        return type;
    }

    /**
     * Declared below the getters; Gson binds by annotation, so field position makes no difference.
     */
    @Expose @SerializedName("alternateLink") private String alternateLink;
    @Expose @SerializedName("dueDate") private String dueDate;
}
