package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The student's marks in one exam, as GetStudentMarks returns them: a row per subject, and for an objective
 * exam a row per question (SubjectWiseResult) with the exam's subjects.
 */
public class StudentMarksModel {

    @Expose @SerializedName("OverAllResult") private ArrayList<ResultModelClass> OverAllResult;
    @Expose @SerializedName("SubjectWiseResult") private ArrayList<ResultModelClass> SubjectWiseResult;
    @Expose @SerializedName("Subjects") private ArrayList<SubjectModelClass> Subjects;

    public ArrayList<ResultModelClass> getOverAllResult() {
        return OverAllResult;
    }

    public ArrayList<ResultModelClass> getSubjectWiseResult() {
        return SubjectWiseResult;
    }

    public ArrayList<SubjectModelClass> getSubjects() {
        return Subjects;
    }
}
