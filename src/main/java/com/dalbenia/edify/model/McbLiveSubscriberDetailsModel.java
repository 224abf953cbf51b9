/*
 * Read-only Gson model for one subscriber's details: an int id and five Strings for the student's
 * contact, the father's name and the school. With no setters or constructor, values come only from
 * Gson's reflection. SubscriberId is 0 and the Strings are null when their keys are missing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class McbLiveSubscriberDetailsModel {

    @Expose @SerializedName("SubscriberId") private int SubscriberId;
    @Expose @SerializedName("Mobile") private String Mobile;
    @Expose @SerializedName("StudentName") private String StudentName;
    @Expose @SerializedName("EmailAddress") private String EmailAddress;
    @Expose @SerializedName("FatherName") private String FatherName;
    @Expose @SerializedName("SchoolName") private String SchoolName;

    public int getSubscriberId() {
        return SubscriberId;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getSchoolName() {
        return SchoolName;
    }
}
