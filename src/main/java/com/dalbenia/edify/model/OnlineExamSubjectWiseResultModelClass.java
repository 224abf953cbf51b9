/*
 * Holds one subject's part of an exam result, read by Gson and listed inside
 * OnlineExamResultModelClass. The percentage and rank arrive from JSON rather than being computed
 * here from the marks.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineExamSubjectWiseResultModelClass {

    @SerializedName("SubjectName")
    @Expose
    public String subjectName;
    @SerializedName("SubjectTotalMarks")
    @Expose
    public double subjectTotalMarks;
    /**
     * The field name is spelled differently from its JSON key, and the key must stay as written
     * for Gson to fill the field.
     */
    @SerializedName("SubjectToalMax")
    @Expose
    public double subjectTotalMax;
    @SerializedName("SubjectPercentage")
    @Expose
    public double subjectPercentage;
    @SerializedName("SubjectRank")
    @Expose
    public int subjectRank;

    public String getSubjectName() {
        return subjectName;
    }

    public double getSubjectTotalMarks() {
        return subjectTotalMarks;
    }

    public double getSubjectTotalMax() {
        return subjectTotalMax;
    }

    public double getSubjectPercentage() {
        return subjectPercentage;
    }

    public int getSubjectRank() {
        return subjectRank;
    }
}
