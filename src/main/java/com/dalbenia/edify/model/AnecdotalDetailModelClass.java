/*
 * Gson model of one anecdotal record for a student: record and enrollment ids, student name,
 * anecdote name, image URL, date, remarks and the user name held as appliedBy. The ids have no
 * getters, and only studentName can be changed after parsing, through its setter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnecdotalDetailModelClass {
    @SerializedName("ID")
    @Expose
    private int anecdotesId;
    @SerializedName("StudentEnrollmentID")
    @Expose
    private int studentEnrollmentId;
    @SerializedName("FullName")
    @Expose
    private String studentName;
    @SerializedName("AnecdotesName")
    @Expose
    private String anecdotesName;
    @SerializedName("ImageURL")
    @Expose
    private String imageURL;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Remarks")
    @Expose
    private String remaks;
    /**
     * Filled from JSON key UserName, not from a key that matches the field name.
     */
    @SerializedName("UserName")
    @Expose
    private String appliedBy;


    public String getAnecdotesName() {
        return anecdotesName;
    }


    public String getRemaks() {
        return remaks;
    }

    public String getAppliedBy() {
        return appliedBy;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDate() {
        return date;
    }

    public String getImageURL() {
        return imageURL;
    }
}
