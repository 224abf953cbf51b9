/*
 * Holds one exam's score for a subject within a month, which Gson reads from ExaminationID, Date,
 * Marks and ExamName.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthSubjectWiseExamAnalysisModelClass {
    @SerializedName("ExaminationID")
    @Expose
    public int examId;
    @SerializedName("Date")
    @Expose
    public String examDate;
    /**
     * A double, so fractional marks such as 7.5 survive decoding.
     */
    @SerializedName("Marks")
    @Expose
    public double marks;
    @SerializedName("ExamName")
    @Expose
    public String examName;

    public String getExamName() {
        return examName;
    }

    public double getMarks() {
        return marks;
    }
}
