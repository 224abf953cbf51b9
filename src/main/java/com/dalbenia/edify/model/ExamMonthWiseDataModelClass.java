/*
 * Gson fills a month from JSON, or code builds one through the constructor; in both cases the
 * getters return the stored values, including the exam list, unchanged.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One month of the exams list with the exams held in it.
 */
public class ExamMonthWiseDataModelClass {

    @Expose @SerializedName("MonthName") private String MonthName;
    @Expose @SerializedName("Month") private int Month;
    @Expose @SerializedName("Year") private int Year;
    @Expose @SerializedName("ObjectiveExams") private ArrayList<MonthObjectiveExamsModelClass> ObjectiveExams;

    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getExamList.
     */
    public ExamMonthWiseDataModelClass(String monthName, int month, int year, ArrayList<MonthObjectiveExamsModelClass> exams) {
        MonthName = monthName;
        Month = month;
        Year = year;
        ObjectiveExams = exams;
    }

    public String getMonthName() {
        return MonthName;
    }

    public int getMonth() {
        return Month;
    }

    public int getYear() {
        return Year;
    }

    /**
     * Returns ObjectiveExams under a different name.
     */
    public ArrayList<MonthObjectiveExamsModelClass> getExamList() {
        return ObjectiveExams;
    }
}
