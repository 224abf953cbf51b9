package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// The student's marks in one exam, as GetStudentMarks returns them.
public class StudentMarksModel {

    @Expose @SerializedName("OverAllResult") private ArrayList<ResultModelClass> OverAllResult;

    public ArrayList<ResultModelClass> getOverAllResult() {
        return OverAllResult;
    }
}
