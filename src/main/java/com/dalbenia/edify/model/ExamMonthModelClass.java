/*
 * Gson fills the exam's id, name and date from the keys in SerializedName; the class only reads
 * them back.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam of a month, as GetExams returns it.
 */
public class ExamMonthModelClass {

    @Expose @SerializedName("ExaminationID") private int ExaminationID;
    @Expose @SerializedName("ExamName") private String ExamName;
    @Expose @SerializedName("DateOfExam") private String DateOfExam;

    /**
     * Exposes ExaminationID under the shorter name getExamId.
     */
    public int getExamId() {
        return ExaminationID;
    }

    public String getExamName() {
        return ExamName;
    }

    public String getDateOfExam() {
        return DateOfExam;
    }
}
