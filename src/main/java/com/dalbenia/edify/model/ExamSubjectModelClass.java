/*
 * Gson fills the subject name and its list of marks entries; both are read back unchanged.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One subject's marks in each exam of a month.
 */
public class ExamSubjectModelClass {

    @Expose @SerializedName("SubjectName") private String SubjectName;
    @Expose @SerializedName("SubMarksList") private ArrayList<MonthSubjectWiseExamAnalysisModelClass> SubMarksList;

    public String getSubjectName() {
        return SubjectName;
    }

    /**
     * The stored list itself, not a copy; null when SubMarksList is missing from the JSON.
     */
    public ArrayList<MonthSubjectWiseExamAnalysisModelClass> getSubMarksList() {
        return SubMarksList;
    }
}
