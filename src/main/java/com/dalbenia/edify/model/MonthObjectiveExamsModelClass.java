/*
 * Holds one objective exam held in a month, as decoded by Gson: its date, type name, type id, exam
 * id and exam name.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthObjectiveExamsModelClass {

    /**
     * The fields are public, so callers can read them directly as well as through the getters.
     */
    @SerializedName("ExamDate")
    @Expose
    public String examDate;

    @SerializedName("ExamType")
    @Expose
    public String examType;
    @SerializedName("ObjectiveExamTypeID")
    @Expose
    public int objectiveExamTypeId;

    @SerializedName("ExaminationID")
    @Expose
    public int examId;
    @SerializedName("ExamName")
    @Expose
    public String examName;

    public String getExamDate() {
        return examDate;
    }

    public int getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamType() {
        return examType;
    }
}
