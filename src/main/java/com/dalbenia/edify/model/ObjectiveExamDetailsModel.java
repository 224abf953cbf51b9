/*
 * Wraps the ObjectiveExamMonths array of a response, which Gson decodes into a list of
 * ExamMonthWiseDataModelClass; the list is null when the key is missing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjectiveExamDetailsModel {

    @SerializedName("ObjectiveExamMonths")
    @Expose
    private ArrayList<ExamMonthWiseDataModelClass> examDetails;

    public ArrayList<ExamMonthWiseDataModelClass> getExamDetails() {
        return examDetails;
    }
}
