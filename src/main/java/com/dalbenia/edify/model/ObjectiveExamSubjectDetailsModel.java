/*
 * Wraps the ObjectiveExamSubjects array of a response, which Gson decodes into a list of
 * ExamSubjectModelClass; the list is null if the key is missing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjectiveExamSubjectDetailsModel {
    @SerializedName("ObjectiveExamSubjects")
    @Expose
    private ArrayList<ExamSubjectModelClass> examSubjectDetails;

    public ArrayList<ExamSubjectModelClass> getExamSubjectDetails() {
        return examSubjectDetails;
    }
}
