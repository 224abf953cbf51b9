/*
 * Holds one exam's result for a month; Gson maps ExaminationID, ObjectiveExamTypeID, Marks and
 * ExamName into public fields.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthWiseExamAnalysisModelClass {
    @SerializedName("ExaminationID")
    @Expose
    public int examId;
    @SerializedName("ObjectiveExamTypeID")
    @Expose
    public int examTypeId;
    @SerializedName("Marks")
    @Expose
    public double marks;
    @SerializedName("ExamName")
    @Expose
    public String examName;

    /**
     * An explicit no-argument constructor, which Gson uses to create the instance before it sets
     * the fields.
     */
    public MonthWiseExamAnalysisModelClass() {

    }

    public String getExamName() {
        return examName;
    }

    public double getMarks() {
        return marks;
    }
}
